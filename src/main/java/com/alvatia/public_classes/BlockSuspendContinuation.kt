package com.alvatia.public_classes

// Runs the block on the first resume; a second resume only hands back the result.
class BlockSuspendContinuation(
    completion: l90?,
    context: ca0?,
    @JvmField val block: b21,
    @JvmField val receiver: l90,
) : n90(completion, context) {

    @JvmField
    var label: Int = 0

    /**
     * Label 1 is set before the block runs, so a resume arriving later returns its result instead
     * of running the block again.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val state = label
        if (state != 0) {
            if (state == 1) {
                label = 2
                td4.t(result)
                return result
            }
            qh1.o("This coroutine had already completed")
            return null
        }
        label = 1
        td4.t(result)
        return block.invoke(receiver, this)
    }
}
