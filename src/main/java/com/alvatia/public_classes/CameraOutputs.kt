/*
 * Small pieces for running a surface processor's tasks: OutputSurface runs work on its executor
 * with a fallback, PairTask registers an output, and CloseTask closes one.
 */
package com.alvatia.public_classes

import android.graphics.SurfaceTexture
import androidx.camera.core.SurfaceOutput
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/** Holds a surface processor node's output. */
class ProcessorHolder(val output: Any?)

/**
 * A surface processor's outputs. [submit] runs a task on its executor, or the fallback when the
 * processor is aborted or the executor refuses it.
 */
class OutputSurface(val executor: Executor) {
    val aborted = AtomicBoolean(false)
    val outputs = ArrayList<SurfaceOutput>()

    fun submit(task: Runnable, fallback: Runnable) {
        try {
            // The abort flag is read when the task runs, not when it is submitted, so aborting
            // after submission still routes the work to the fallback.
            executor.execute { if (aborted.get()) fallback.run() else task.run() }
        } catch (e: RejectedExecutionException) {
            // A refused task runs its fallback at once, on the caller's thread.
            fallback.run()
        }
    }
}

/** Adds an output to a surface processor. */
class PairTask(val kind: Int, val target: OutputSurface, val output: SurfaceOutput) : Runnable {
    override fun run() {
        target.outputs.add(output)
    }
}

/** Closes a surface output. */
class CloseTask(val kind: Int, val output: SurfaceOutput) : Runnable {
    override fun run() {
        output.close()
    }
}

/** The texture view a surface-release callback belongs to. */
class TextureCallback(val owner: Any?)

/** A texture view's texture waiting to be released. */
class TextureViewHost {
    var pendingTexture: SurfaceTexture? = null
}
