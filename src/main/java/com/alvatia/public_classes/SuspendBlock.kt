/*
 * Sends the user event with the stored id to the SDK instance, but only when the flag is false.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.SdkInstance as IntelligenceSdk

internal class SuspendBlock(
    private val flag: Boolean,
    private val owner: IntelligenceSdk,
    private val id: Int
) {
    suspend fun run() {
        if(!flag){
            owner.sendUserEvent(id)
        }
    }
}
