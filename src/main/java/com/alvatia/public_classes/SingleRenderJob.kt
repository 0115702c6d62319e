/*
 * Adapts a coroutine Job to RenderJob, forwarding isActive and cancel straight to it.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.Job

/** One launched render: a full page, a preview or a tile. */
class SingleRenderJob(@JvmField val job: Job) : RenderJob {
    override fun isActive(): Boolean = job.isActive

    override fun cancel() = job.cancel()
}
