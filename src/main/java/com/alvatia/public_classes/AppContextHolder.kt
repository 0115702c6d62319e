package com.alvatia.public_classes

import android.content.Context
import com.alvatia.intelligence.analytics.event.SdkError

class AppContextHolder(val context: Context) {
    suspend fun isAppTampering(params: ApiParams): Boolean =
        try {
            CoroutineScopeFactory.runScoped(TamperCheckBlock(this, null, 6)) as Boolean
        } catch (e: java.lang.Exception) {
            SdkError(
                "AppTamperingDetector",
                "isAppTampering : ${e.message}",
                requestId = params.requestId,
            )
            false
        }
}
