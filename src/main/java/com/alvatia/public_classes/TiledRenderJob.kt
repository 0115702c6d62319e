/*
 * isActive is true while any tile render or the preview still runs, and a null previewJob counts
 * as inactive. cancel stops every job.
 */
package com.alvatia.public_classes

/** The tile renders by tile index, and the preview render, of a tiled page. */
class TiledRenderJob(@JvmField val tileJobs: Map<Int, SingleRenderJob>, @JvmField val previewJob: SingleRenderJob?) : RenderJob {
    override fun isActive(): Boolean = tileJobs.values.any { it.isActive() } || previewJob?.isActive() == true

    override fun cancel() {
        tileJobs.values.forEach { it.cancel() }
        previewJob?.cancel()
    }
}
