/*
 * Runs nine detector checks concurrently in the caller's scope and waits for all of them. It then
 * casts each result by its position and combines them into one response, whose overall flag is
 * true when any present check reports a detection.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.Continuation

/** The hooking scan: every hook and root-tool check of the detector runs at once, combined into one response. */
class HookingScanTask(
    private val params: ApiParams,
    private val detector: ContinuationOwner,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> HookingDetectionResponse {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): HookingDetectionResponse {
        // The detector's types: 0 SandHook, 1 Substrate, 2 Frida, 3 Magisk, 4 Riru, 5 su, 6 TaiChi,
        // 7 VirtualXposed, 8 Xposed. A type without a context gives null.
        val results = (0..8).map { type ->
            scope.async(block = ContinuationLambda(detector, null, type) as suspend CoroutineScope.() -> Any?)
        }.awaitAll()
        val sandHook = results[0] as SandHookResponse?
        val substrate = results[1] as SubstrateResponse?
        val frida = results[2] as FridaResponse?
        val magisk = results[3] as MagiskResponse?
        val riru = results[4] as RiruResponse?
        val suExists = results[5] as ScreenStateResult?
        val taichi = results[6] as TaichiResponse?
        val virtualXposed = results[7] as VirtualXposedResponse?
        val xposed = results[8] as XposedResponse?
        val detected = sandHook?.getSandHookDetectionResult() == true || substrate?.substrateDetectionResult == true ||
            frida?.fridaDetectionResult == true || magisk?.magiskDetectionResult == true ||
            riru?.riruDetectionResult == true || suExists?.detected == true || taichi?.taichiDetectionResult == true ||
            virtualXposed?.virtualXposedDetectionResult == true || xposed?.xposedDetectionResult == true
        // The constructor takes the responses in its own argument order, not the type order used
        // above.
        return HookingDetectionResponse(detected, frida, substrate, sandHook, virtualXposed, taichi, xposed, suExists, magisk, riru)
    }
}
