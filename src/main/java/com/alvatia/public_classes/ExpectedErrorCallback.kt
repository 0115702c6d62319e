package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/** A self-check's listener that expects an error with this request id and text; anything else raises the integrity flags. */
class ExpectedErrorCallback(private val kind: Int, private val requestId: String, private val errorText: String) :
    IntelligenceListener {
    override fun onError(intelligenceError: IntelligenceError) {
        if (intelligenceError.requestId != requestId || intelligenceError.errorMessage != errorText) {
            IntegrityChecks.raiseFlags()
        }
    }

    /** An error was expected. */
    override fun onSuccess(intelligenceResponse: IntelligenceResponse) = IntegrityChecks.raiseFlags()
}
