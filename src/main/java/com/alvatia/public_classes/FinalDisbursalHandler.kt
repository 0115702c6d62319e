/*
 * Handles events for the final disbursal screen by mode. Mode 0 closes this activity and those
 * below it in its task with finishAffinity. Mode 1 and any other mode hand an ApiResult to
 * ModuleHandler.handleActivityState with a SharedCallback. Only mode 1 updates pollDelayMillis
 * from a successful CustomerStateResponse, and it falls back to 3000 ms when the timeout is
 * absent.
 */
package com.alvatia.public_classes

import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityFinalDisbursal
import com.calletor.utils.ModuleHandler

// The mode selects which observed result this handler processes.
class FinalDisbursalHandler(
   private val disbursal: ActivityFinalDisbursal,
   private val mode: Int
) : Function1<Any?, Any?> {
   override fun invoke(p1: Any?): Any? {
      val unitResult: Any = Unit
      return when (mode) {
         0 -> {
            disbursal.finishAffinity()
            unitResult
         }

         1 -> {
            val result = p1 as ApiResult<*>
            if (result is SuccessState<*>) {
               val stateResponse = result.data as CustomerStateResponse
               val timeout = stateResponse.response?.data?.module?.timeout ?: 3000L
               disbursal.pollDelayMillis = timeout
            }
            ModuleHandler.handleActivityState(
               result,
               disbursal.authToken,
               disbursal.loadingDialog,
               disbursal,
               SharedCallback(7, disbursal.viewModel, disbursal),
               disbursal.pollDelayMillis
            )
            unitResult
         }

         else -> {
            // Unlike mode 1, this branch keeps whatever pollDelayMillis already holds, even on
            // success.
            val result = p1 as ApiResult<*>
            ModuleHandler.handleActivityState(
               result,
               disbursal.authToken,
               disbursal.loadingDialog,
               disbursal,
               SharedCallback(7, disbursal.viewModel, disbursal),
               disbursal.pollDelayMillis
            )
            unitResult
         }
      }
   }
}
