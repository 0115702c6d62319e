package com.alvatia.public_classes

/**
 * What a screen's LiveData holds for one backend call: LoadingState while it runs, then the
 * SuccessState (ApiSuccess) or ErrorState (ApiError) that ApiRepository returns.
 */
sealed class ApiResult<out T> {
    typealias SuccessState<T> = com.alvatia.public_classes.SuccessState<T>
    typealias ErrorState = com.alvatia.public_classes.ErrorState
    typealias LoadingState<T> = com.alvatia.public_classes.LoadingState<T>
}

open class SuccessState<out T>(val value: T) : ApiResult<T>() {
    val data: T get() = value
}

open class ErrorState(
    val message: String?,
    val errorBody: String? = null,
    val code: Int? = null
) : ApiResult<Nothing>()

open class LoadingState<out T> : ApiResult<T>() {
    object Loading : com.alvatia.public_classes.LoadingState<Nothing>()

    /** The bare name LoadingState, like LoadingState.LOADING, stands for the loading value. */
    companion object : com.alvatia.public_classes.LoadingState<Nothing>() {
        val LOADING = Loading
    }
}

typealias ApiSuccess<T> = SuccessState<T>
typealias ApiError = ErrorState
