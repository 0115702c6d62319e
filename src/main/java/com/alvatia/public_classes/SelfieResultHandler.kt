/*
 * Handles results observed by the selfie step by mode. Mode 1 reacts to a face-match result: on
 * success it turns the score into a percentage, sends it with the stored selfie image through
 * updateSelfieScore and attaches observers that reuse this class with modes 2 and 3. In mode 1,
 * errors show a toast and loading disables the continue button. Modes 0, 2 and 3 pass a state
 * result to ModuleHandler.handleFragmentState, and modes 0 and 2 first refresh timeoutMillis on
 * success.
 */
package com.alvatia.public_classes

import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.calletor.models.CustomerStateResponse
import com.calletor.models.FaceMatchScoreResponse
import com.calletor.models.SelfieScoreRequest
import com.calletor.utils.ModuleHandler

// The mode selects which observed result this handler processes.
class SelfieResultHandler(private val fragment: SelfieFragment, private val mode: Int) : Function1<Any?, Any?> {
   override fun invoke(p1: Any?): Any? {
      val unitResult: Any = Unit
      when (mode) {
         0 -> {
            val result = p1 as ApiResult<*>
            if (result is SuccessState<*>) {
               val stateResponse = result.data as CustomerStateResponse
               var timeout = stateResponse.response?.data?.module?.timeout
               if (timeout == null) {
                  timeout = 3000L
               }

               fragment.timeoutMillis = timeout
            }

            // Mode 0 takes a bare ApiResult, while mode 2 unwraps a Resource before doing the same
            // work.
            ModuleHandler.handleFragmentState(
               result,
               fragment.authToken ?: "",
               fragment.loadingDialog,
               fragment,
               FormStepCallback(fragment.viewModel, fragment, 3),
               fragment.timeoutMillis
            )
            return unitResult
         }

         1 -> {
            // When the Resource gives no content, the button and dialog are left as they are and
            // Unit is returned.
            val result = (p1 as Resource<*>).getContentIfNotHandled() as ApiResult<*>?
            if (result != null) {
               // Success and error both re-enable the continue button, and only loading disables
               // it.
               if (result is SuccessState<*>) {
                  (fragment.binding.btnContinue as AppCompatButton).isEnabled = true
                  fragment.loadingDialog.dismiss()
                  // The score is scaled by 100 and truncated toward zero, so 0.876 becomes 87 and
                  // is stored as 87.0.
                  val score = ((result.data as FaceMatchScoreResponse).response.faceMatchScore * 100.0).toInt()
                  val request = SelfieScoreRequest()
                  request.faceMatchScore = score.toDouble()
                  request.selfieImageBase64 = fragment.selfieImageBase64
                  fragment.viewModel.updateSelfieScore(fragment.authToken, request)
                  // The first success for a view attaches a pair of observers. They are tied to
                  // viewLifecycleOwner and go away with the view.
                  if (!fragment.viewModel.getStateResponse.hasObservers()) {
                     fragment.viewModel.updateFaceMatchScoreResponse.observe(
                        fragment.viewLifecycleOwner,
                        LiveDataObserver(29, SelfieResultHandler(fragment, 2))
                     )
                     fragment.viewModel.getStateResponse.observe(
                        fragment.viewLifecycleOwner,
                        LiveDataObserver(29, SelfieResultHandler(fragment, 3))
                     )
                  }
               } else if (result is ErrorState) {
                  (fragment.binding.btnContinue as AppCompatButton).isEnabled = true
                  fragment.loadingDialog.dismiss()
                  // A null message shows Unknown Error, and duration 1 is Toast.LENGTH_LONG.
                  Toast.makeText(fragment.activity, result.message ?: "Unknown Error", 1).show()
               } else if (result is LoadingState<*>) {
                  (fragment.binding.btnContinue as AppCompatButton).isEnabled = false
               } else {
                  throw NoWhenBranchMatchedException()
               }
            }

            return unitResult
         }

         2 -> {
            // A missing content returns before timeoutMillis or the state handler is touched.
            val result = ((p1 as Resource<*>).getContentIfNotHandled() as ApiResult<*>?) ?: return unitResult
            if (result is SuccessState<*>) {
               val stateResponse = result.data as CustomerStateResponse
               var timeout = stateResponse.response?.data?.module?.timeout
               if (timeout == null) {
                  timeout = 3000L
               }

               fragment.timeoutMillis = timeout
            }

            ModuleHandler.handleFragmentState(
               result,
               fragment.authToken ?: "",
               fragment.loadingDialog,
               fragment,
               FormStepCallback(fragment.viewModel, fragment, 3),
               fragment.timeoutMillis
            )
            return unitResult
         }

         else -> {
            // This mode does not update timeoutMillis, so the handler uses the last value a
            // success stored, or the fragment's initial value.
            val result = p1 as ApiResult<*>
            ModuleHandler.handleFragmentState(
               result,
               fragment.authToken ?: "",
               fragment.loadingDialog,
               fragment,
               FormStepCallback(fragment.viewModel, fragment, 3),
               fragment.timeoutMillis
            )
            return unitResult
         }
      }
   }
}
