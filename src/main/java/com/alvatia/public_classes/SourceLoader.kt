/*
 * Declares the state and contracts of a Glide source load. A SourceLoader holds the current
 * LoadData, any data waiting to be cached and its original key. LoadHelper carries the disk cache
 * strategy. FetchTask receives fetch success or failure and exposes the executors it runs on.
 */
package com.alvatia.public_classes

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.ModelLoader
import java.util.concurrent.Executor

/** A source load in progress: the current load, data waiting to be cached, and the task to call back. */
class SourceLoader(val helper: LoadHelper, val callback: FetchTask) {
    /**
     * Starts null, like pendingData and originalKey.
     */
    var currentLoad: ModelLoader.LoadData<*>? = null
    var pendingData: Any? = null
    var originalKey: Key? = null
}

/** What a load may cache. */
class LoadHelper(val cacheStrategy: DiskCacheStrategy)

/** The decode task a source load reports to; it is re-run on its engine's executor. */
interface FetchTask : Runnable {
    var runReason: Int
    val engine: EngineRunner

    /**
     * attemptedKey may be null, and data is typed Any? so it may be null as well.
     */
    fun onFetchReady(sourceKey: Key, data: Any?, fetcher: DataFetcher<*>, dataSource: DataSource, attemptedKey: Key?)

    fun onFetchFailed(attemptedKey: Key?, e: Exception, fetcher: DataFetcher<*>, dataSource: DataSource)
}

/** The executors a decode task runs on. */
class EngineRunner(val useUnlimitedPool: Boolean, val unlimitedExecutor: Executor, val sourceExecutor: Executor)
