/*
 * Defines the result types that screens observe. SuccessState, ErrorState and LoadingState are
 * open top-level classes that extend ApiResult and implement Resource, so one object serves under
 * either name. Results reach a screen through postResult, which wraps them in a one-shot Event
 * before setting the LiveData value.
 */
package com.alvatia.public_classes

import androidx.lifecycle.MutableLiveData

/**
 * What a screen's LiveData holds for one backend call: LoadingState while it runs, then the
 * SuccessState (ApiSuccess) or ErrorState (ApiError) that ApiRepository returns.
 */
sealed class ApiResult<out T> {
    typealias SuccessState<T> = com.alvatia.public_classes.SuccessState<T>
    typealias ErrorState = com.alvatia.public_classes.ErrorState
    typealias LoadingState<T> = com.alvatia.public_classes.LoadingState<T>
}

open class SuccessState<out T>(
    val value: T,
    val headers: Map<String, String>? = null
) : ApiResult<T>(), Resource<T> {
    val data: T get() = value
}

/**
 * Typed ApiResult<Nothing>, so with out-variance one ErrorState fits any ApiResult<T>.
 */
open class ErrorState(
    val message: String?,
    val errorBody: String? = null,
    val code: Int? = null
) : ApiResult<Nothing>(), Resource<Nothing>

open class LoadingState<out T> : ApiResult<T>(), Resource<T> {
    /**
     * Loading and the companion are two distinct LoadingState instances; LOADING returns Loading,
     * not the companion.
     */
    object Loading : com.alvatia.public_classes.LoadingState<Nothing>()

    /** The bare name LoadingState, like LoadingState.LOADING, stands for the loading value. */
    companion object : com.alvatia.public_classes.LoadingState<Nothing>() {
        // A getter: a stored field would hold null when Loading is initialised first.
        val LOADING get() = Loading
    }
}

typealias ApiSuccess<T> = SuccessState<T>
typealias ApiError = ErrorState

/** The same results under the names Resource.Success, Failure, Error and Loading. */
sealed interface Resource<out T> {
    typealias Success<T> = com.alvatia.public_classes.SuccessState<T>
    typealias Failure = com.alvatia.public_classes.ErrorState
    typealias Error = com.alvatia.public_classes.ErrorState
    typealias Loading = com.alvatia.public_classes.LoadingState.Loading

    /** The content of a one-shot Event; a bare state carries none. */
    fun getContentIfNotHandled(): T? = null
}

/** The same results under the name ApiState. */
typealias ApiState<T> = ApiResult<T>

/** A value handed to a screen once: getContentIfNotHandled yields it the first time only. */
open class Event<out T>(private val content: T) : Resource<T> {
    private var handled = false

    // If content is null, even the first call returns null, so handled and unhandled cannot be
    // told apart.
    override fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}

/** Resource(value) wraps a value as a one-shot Event. */
fun <T> Resource(content: T): Resource<T> = Event(content)

/** Posts a repository result to a screen's stream as a one-shot Event. */
@Suppress("UNCHECKED_CAST")
fun <T> postResult(result: Any?, liveData: MutableLiveData<T>) {
    // Setting value must happen on the main thread. The cast to T is unchecked, so a type mismatch
    // surfaces only when an observer uses the value.
    liveData.value = Resource(result) as T
}

fun <T> safeCallResult(result: Any?, liveData: MutableLiveData<T>) = postResult(result, liveData)
