/*
 * A listener that accepts any option and returns Unit at once, whatever its tag and kind.
 */
package com.alvatia.public_classes

import com.calletor.models.PaymentOptions

/** The payment-options adapter's default selection listener: it does nothing. */
class PaymentOptionsAction(val tag: Byte, val kind: Int) : (PaymentOptions) -> Unit {
    override fun invoke(option: PaymentOptions) = Unit
}
