/*
 * Handles results observed by the bank account details screen, and the constructor's mode picks
 * one of four branches. Modes 0, 1 and any other value pass a result to
 * ModuleHandler.handleActivityState with the screen's token, loading dialog and delay. Modes 1 and
 * the fallback first refresh delayMillis when a CustomerStateResponse arrives. Mode 2 drives the
 * loading dialog and fills the bank field's dropdown from a BankResponse, and each branch returns
 * Unit.
 */
package com.alvatia.public_classes

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.calletor.models.BankResponse
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityBankAccountDetails
import com.calletor.utils.ModuleHandler

// The mode selects which observed result this handler processes.
class BankDetailsHandler(private val details: ActivityBankAccountDetails, private val mode: Int) : Function1<Any?, Any?> {
   override fun invoke(p1: Any?): Any? {
      val unitResult: Any = Unit
      val defaultMode = ActivityBankAccountDetails.DEFAULT_MODE
      // Any mode other than 0, 1 or 2 falls to the last branch, which expects a Resource wrapper
      // rather than a bare ApiResult.
      return when (mode) {
         0 -> {
            ModuleHandler.handleActivityState(
               p1 as ApiResult<*>,
               details.authToken,
               details.loadingDialog,
               details,
               ActivityBridge(details.viewModel, details, 0),
               details.delayMillis
            )
            unitResult
         }

         1 -> {
            val result = p1 as ApiResult<*>
            if (result is SuccessState<*>) {
               val stateResponse = result.data as CustomerStateResponse
               // A timeout missing at any level of the response falls back to 3000 ms, so success
               // always sets the delay, while loading or error keeps the previous delayMillis.
               var timeout = stateResponse.response?.data?.module?.timeout
               if (timeout == null) {
                  timeout = 3000L
               }

               details.delayMillis = timeout
            }

            // The delay is read after the update above, so a success result is handled with its
            // own timeout.
            ModuleHandler.handleActivityState(
               result,
               details.authToken,
               details.loadingDialog,
               details,
               ActivityBridge(details.viewModel, details, 0),
               details.delayMillis
            )
            unitResult
         }

         2 -> {
            val result = p1 as ApiResult<*>
            // Loading only shows the dialog, and success and error both dismiss it first.
            if (result is LoadingState<*>) {
               details.loadingDialog.show()
            } else {
               if (result is SuccessState<*>) {
                  details.loadingDialog.dismiss()
                  val bankResponse = result.data as BankResponse
                  // A success flag that is false or null is treated as a failure and shows the
                  // failed_to_load_bank message.
                  if (bankResponse.success == true) {
                     val bankDetails = bankResponse.bankDetails
                     val bankNames: List<String>
                     if (bankDetails != null) {
                        val names = ArrayList<String>()

                        // Banks without a name are dropped, so three entries with one null name
                        // give a list of two names.
                        for (bank in bankDetails) {
                           val name = bank.name
                           if (name != null) {
                              names.add(name)
                           }
                        }

                        bankNames = names
                     } else {
                        bankNames = emptyList()
                     }

                     // The names are stored on the screen, and the adapter reads that stored list.
                     details.bankNames = bankNames
                     val adapter = ArrayAdapter(
                        details,
                        android.R.layout.simple_dropdown_item_1line,
                        details.bankNames
                     )
                     (details.binding.etAccountHolderBank as AutoCompleteTextView).setAdapter(adapter)
                     (details.binding.etAccountHolderBank as AutoCompleteTextView).setOnClickListener(DropdownClickListener(details, 1))
                     (details.binding.etAccountHolderBank as AutoCompleteTextView).threshold = 1
                  } else {
                     // Duration 0 is Toast.LENGTH_SHORT.
                     Toast.makeText(details, details.resources.getString(com.calletor.R.string.failed_to_load_bank), 0).show()
                  }
               } else if (result is ErrorState) {
                  details.loadingDialog.dismiss()
                  Toast.makeText(
                        details,
                        "Error: " + result.message,
                        0
                     )
                     .show()
               } else {
                  throw NoWhenBranchMatchedException()
               }
            }

            unitResult
         }

         else -> {
            // When getContentIfNotHandled gives null, the branch returns at once without touching
            // the delay or calling ModuleHandler.
            val result = ((p1 as Resource<*>).getContentIfNotHandled() as ApiResult<*>?) ?: return unitResult
            if (result is SuccessState<*>) {
               val stateResponse = result.data as CustomerStateResponse
               var timeout = stateResponse.response?.data?.module?.timeout
               if (timeout == null) {
                  timeout = 3000L
               }

               details.delayMillis = timeout
            }

            ModuleHandler.handleActivityState(
               result,
               details.authToken,
               details.loadingDialog,
               details,
               ActivityBridge(details.viewModel, details, 0),
               details.delayMillis
            )
            unitResult
         }
      }
   }
}
