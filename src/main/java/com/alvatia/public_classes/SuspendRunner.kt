package com.alvatia.public_classes

/**
 * Runs an update through the given api with a [WorkerFlowCoroutine] over a list, which fills a
 * task list, and then runs every collected task.
 */
object SuspendRunner {
    /**
     * Runs every collected task even when one fails; the first failure is rethrown at the end
     * with the later ones suppressed into it.
     */
    @JvmStatic
    suspend fun invokeAll(list: List<*>, api: DataInitApi) {
        // update fills this list; the tasks run only after it returns, in list order.
        val taskList = ArrayList<suspend () -> Unit>()
        (api as DataInitApiImpl).update(WorkerFlowCoroutine(list, taskList, null))

        //creating special exception aggregator to aggregate exceptions
        var exception: Throwable? = null
        for (task in taskList) {
            try {
                task.invoke()
            } catch (t: Throwable) {
                if (exception == null) {
                    exception = t
                } else ExceptionHelper.addSuppressed(exception, t)
            }
        }
        if (exception != null) throw exception
    }
}
