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

open class SuccessState<out T>(val value: T) : ApiResult<T>(), Resource<T> {
    val data: T get() = value
}

open class ErrorState(
    val message: String?,
    val errorBody: String? = null,
    val code: Int? = null
) : ApiResult<Nothing>(), Resource<Nothing>

open class LoadingState<out T> : ApiResult<T>(), Resource<T> {
    object Loading : com.alvatia.public_classes.LoadingState<Nothing>()

    /** The bare name LoadingState, like LoadingState.LOADING, stands for the loading value. */
    companion object : com.alvatia.public_classes.LoadingState<Nothing>() {
        val LOADING = Loading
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
}

/** Resource(state) is the state itself. */
fun <T> Resource(state: Resource<T>): Resource<T> = state
