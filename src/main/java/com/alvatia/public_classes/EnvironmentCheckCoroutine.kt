/*
 * Picks one check by caseIndex and reads its checker from holder inside runCatching, so a checker
 * that fails to resolve also falls back. Cases 0, 4, 6 and the default run a task through
 * ScopeRunner.runInScope. Case 2 goes through CheckTracer.trace under the name getClonedApp, and
 * the rest call the checker with config directly.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.GPSLocationData as SessionCheckResult

// Each case runs one environment check; a failing check yields that case's fallback value.
class EnvironmentCheckCoroutine(
    private val holder: EnvironmentCheckers,
    private val config: ApiParams,
    private val caseIndex: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return when (caseIndex) {
            // Only this case falls back to null rather than to a default value.
            0 -> runCatching<SessionCheckResult> {
                val h = holder.sessionAction.value
                ScopeRunner.runInScope(SessionTask(h, config, null, 18))
            }.getOrNull()
            1 -> runCatching<Boolean> {
                val h = holder.appContextHolder.value
                h.isAppTampering(config)
            }.getOrDefault(false)
            2 -> runCatching<Boolean> {
                val h = holder.clonedAppDetector.value
                CheckTracer.trace("getClonedApp", config, ClonedAppTask(h, config, null))
            }.getOrDefault(false)
            3 -> runCatching<Boolean> {
                val h = holder.deviceSignals.value
                h.checkSignal(config)
            }.getOrDefault(false)
            4 -> {
                // The holder is read outside runCatching so the fallback can touch it again, but
                // an exception thrown inside getOrElse is not caught and escapes invoke.
                val hookingDetector = holder.hookingDetector
                runCatching<HookingDetectionResponse> {
                    val h = hookingDetector.value
                    ScopeRunner.runInScope(HookingScanTask(config, h, null))
                }.getOrElse {
                    // The detector is resolved again before the empty response is built.
                    hookingDetector.value
                    HookingDetectionResponse(false, null, null, null, null, null, null, null, null, null)
                }
            }
            5 -> runCatching<Boolean> {
                val h = holder.contextHolder.value
                h.isProxy(config)
            }.getOrDefault(false)
            6 -> runCatching<Boolean> {
                val h = holder.apiCaller.value
                ScopeRunner.runInScope(ApiCallTask(h, config, null, 7))
            }.getOrDefault(false)
            // A failed mock-location check reports all three flags as false.
            7 -> runCatching<MockLocationResponse> {
                val h = holder.mockLocationDetector.value
                h.checkMockLocation(config)
            }.getOrElse {
                MockLocationResponse(false, false, false)
            }
            else -> runCatching<RootDetectionMessage> {
                val h = holder.defaultCache.value
                ScopeRunner.runInScope(SyncCoroutine(h, config))
            }.getOrElse {
                // In this fallback every flag is false and every list is empty, except the last
                // argument, which is true.
                RootDetectionMessage(
                    false, false,
                    emptyList(), emptyList(), emptyList(),
                    emptyList(), emptyList(), emptyList(),
                    false, emptyList(), false, false,
                    false, false, false, true
                )
            }
        }
    }
}
