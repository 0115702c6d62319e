package com.alvatia.public_classes

internal class SuspendBlock(
    private val flag: Boolean,
    private val owner: IntelligenceSdk,
    private val id: Int
) {
    /**
     * Dispatches id to the owner only when flag is false.
     */
    suspend fun run() {
        if(!flag){
            owner.dispatch(id)
        }
    }
}
