/*
 * Starts all six checks concurrently in the caller's scope and waits for every one; a throwing
 * check makes awaitAll fail, so no partial response is built.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.Continuation

/** Magisk detection: the Magisk checks of [DetectionCoroutine] run at once, combined into one response. */
@Suppress("UNCHECKED_CAST")
class ApiRequestAlt(arity: Int, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> MagiskResponse {
    override suspend fun invoke(scope: CoroutineScope): MagiskResponse {
        // Phases 4 and 8 are the isolated-service and native checks, 3 the properties, 5 the file
        // scan, 2 the Magisk paths and 6 the Magisk files.
        val results = listOf(4, 8, 3, 5, 2, 6).map { phase -> scope.async { DetectionCoroutine(phase)(scope) } }.awaitAll()
        // Index 4 holds phase 2 and index 5 holds phase 6, following the order of the phase list.
        val paths = results[4] as List<String>
        val files = results[5] as List<String>
        val flags = results.take(4).map { it as Boolean }
        // Any hit counts: all flags false but one file found still gives true.
        return MagiskResponse(flags.any { it } || paths.isNotEmpty() || files.isNotEmpty(), flags[0], flags[1], flags[2], flags[3], paths, files)
    }
}
