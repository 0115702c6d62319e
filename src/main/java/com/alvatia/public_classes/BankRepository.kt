/*
 * A single process-wide mutable slot; it stays null until a caller assigns a list.
 */
package com.alvatia.public_classes

import com.calletor.models.BankDetails

/** Hands the customer's existing bank accounts from ModuleHandler to the bank list screen. */
object BankRepository {
    var bankList: List<BankDetails>? = null
}
