/*
 * Runs one of several suspend actions, chosen by caseId, each time the instance is invoked with a
 * CoroutineScope; case 2 uses the class itself as a coroutine body by launching SuspendTask(4).
 * Cases 2, 4 and 5 share TouchTimer's state, idleJob, lastTouchTime and lastActiveTime, plus
 * FileCache.isPending. The touch consumer in case 2 starts the case 4 idle timer, and that timer
 * calls deactivate once the timeout has passed. Other branches start request pipelines, fetch
 * remote config, measure frames through Choreographer or lower the log level.
 */
package com.alvatia.public_classes

import android.os.SystemClock
import android.view.Choreographer
import com.alvatia.intelligence.analytics.event.SdkError
import java.util.Objects
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alvatia.public_classes.SdkInstance as IntelligenceSdk
import com.alvatia.public_classes.BehaviouralStateMachine as TouchTimer
import com.alvatia.public_classes.HookingScanTask as RequestPipeline
import com.alvatia.public_classes.ScopeRunner as CoroutineUtils2
import com.alvatia.public_classes.ApiRequestAlt as ApiRequest

/**
 * caseId is fixed at construction, so an instance runs the same branch on every invoke.
 */
class SuspendTask(val caseId: Int) : suspend (CoroutineScope) -> Any? {

  override suspend fun invoke(scope: CoroutineScope): Any? {
      when (caseId) {
          // These endless delay loops never return normally; the coroutine ends only when it is
          // cancelled, which delay surfaces as an exception.
          0 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          1 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          2 -> {
              // consumes touch events and keeps the idle timer running while active
              TouchTimer.trigger.receive()
              // The receive above makes the loop wait for a trigger before its first state check,
              // and each pass ends on receive, so the state is examined once per trigger.
              while (true) {
                  try {
                      when (TouchTimer.state) {
                          TouchState.IDLE -> TouchTimer.activate()
                          TouchState.ACTIVE -> {
                              val idleJob = TouchTimer.idleJob
                              // A new idle timer is launched only when none exists or the previous
                              // one has finished, so repeated touches while ACTIVE reuse the
                              // running timer instead of stacking timers.
                              if (idleJob == null || !idleJob.isActive) {
                                  TouchTimer.idleJob?.cancel(null)
                                  TouchTimer.idleJob = TouchTimer.scope.launch(CoroutineName("BehaviouralStateMachine_idleTimer")) {
                                      SuspendTask(4)(this)
                                  }
                              }
                          }
                      }
                  } catch (e: Exception) {
                      // Exceptions from one pass are caught, so the consumer keeps receiving
                      // triggers afterwards.
                      SdkError("touchConsumer", e.message)
                      IntelligenceSdk.instance
                  }
                  TouchTimer.trigger.receive()
              }
          }
          3 -> {
              val job = ContinuationOwner(null)
              // Each run gets a fresh random UUID string as its request context; case 14 builds
              // the same pipeline.
              val requestContext = RequestContext(Objects.requireNonNull(UUID.randomUUID().toString()))
              val rpl = RequestPipeline(requestContext, job, null)
              CoroutineUtils2.runInScope(rpl)
              return Unit
          }
          4 -> {
              // waits until the idle timeout has passed since the last touch
              do {
                  // With a 30 s timeout and a touch 12 s ago, remaining is 30000 - 12000 = 18000
                  // ms. It is recomputed after each delay, so touches in between push the deadline
                  // further out.
                  val remaining = BehaviouralConfigProvider.getConfig().idleTimeoutSeconds * 1000L -
                          (SystemClock.elapsedRealtime() - TouchTimer.lastTouchTime)
                  if (remaining <= 0L) {
                      if (TouchTimer.state == TouchState.ACTIVE) {
                          TouchTimer.deactivate()
                      }
                      break
                  }
                  // The loop also stops, without calling deactivate, when the state leaves ACTIVE
                  // during the wait.
                  delay(remaining)
              } while (TouchTimer.state == TouchState.ACTIVE)
              return Unit
          }
          5 -> {
              // checks the inactivity timeout at most every 10 seconds while pending
              do {
                  var remaining = BehaviouralConfigProvider.getConfig().inactivityTimeoutSeconds * 1000L -
                          (SystemClock.elapsedRealtime() - TouchTimer.lastActiveTime)
                  if (remaining <= 0L) {
                      // The timeout fires only while a session is pending and an SDK instance
                      // exists; otherwise the loop just ends.
                      if (FileCache.isPending && IntelligenceSdk.instance != null) {
                          IntelligenceSdk.onSessionTimeout()
                      }
                      break
                  }
                  // With this cap, a remaining 45000 ms is waited out in 10 s steps, so the loop
                  // notices within 10 s when isPending turns false.
                  if (remaining > 10000L) {
                      remaining = 10000L
                  }
                  delay(remaining)
              } while (FileCache.isPending)
              return Unit
          }
          6 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          // The caller resumes when FrameStatsCallback resumes this continuation, or with null when
          // no frame callback could be posted.
          7 -> return suspendCoroutine<Any?> { cw ->
              val isValid = Ref.BooleanRef()
              try {
                  val choreographer = Choreographer.getInstance()
                  // These holders are created once and handed to FrameStatsCallback, so times and
                  // counts can build up across the frames it sees, and isValid is shared with it.
                  val startTime = Ref.LongRef()
                  val lastFrameTime = Ref.LongRef()
                  val frameCount = Ref.IntRef()
                  val slowFrameCount = Ref.IntRef()
                  choreographer.postFrameCallback(
                      FrameStatsCallback(startTime, lastFrameTime, frameCount, slowFrameCount, choreographer, isValid, cw)
                  )
              } catch (e: Exception) {
                  // no frame callback is posted
                  cw.resume(null)
              }
          }
          8 -> {
              // Does nothing when no SDK instance exists.
              IntelligenceSdk.instance?.initMandatoryParams(9)
              return Unit
          }
          9 -> {
              delay(3000L)
              val instance = MultiRoleHelper.SHARED
              // The level is read while holding the SHARED monitor. After the 3000 ms wait, level
              // 4 is lowered to 3, and any other level is left unchanged.
              val logLevel = synchronized(instance) {
                  MultiRoleHelper.logLevel
              }
              if (logLevel == 4) {
                  instance.setLogLevel(3)
              }
              return Unit
          }
          10 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          11 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          // Unlike cases 3 and 14, this branch returns the result of runInScope to the caller.
          12 -> return CoroutineUtils2.runInScope(ApiRequest(2, null))
          13 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          14 -> {
              val job = ContinuationOwner(null)
              val requestContext = RequestContext(Objects.requireNonNull(UUID.randomUUID().toString()))
              val rpl = RequestPipeline(requestContext, job, null)
              CoroutineUtils2.runInScope(rpl)
              return Unit
          }
          // Cases 15 and 16 both return the fetched config result.
          15 -> return RemoteConfigManager.fetchConfig()
          16 -> return RemoteConfigManager.fetchConfig()
          17 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          18 -> while (true) {
              delay(Long.MAX_VALUE)
          }
          else -> while (true) {
              delay(Long.MAX_VALUE)
          }
      }
  }
}
