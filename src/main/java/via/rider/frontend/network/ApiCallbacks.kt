package via.rider.frontend.network

/**
 * The outcome of an API call: the response, or the exception it failed with.
 */
sealed class ApiCallbacks<T> {

    class ResponseWrapper<T>(val response: T) : ApiCallbacks<T>() {
        val data: T
            get() = response
    }

    class ErrorWrapper<T>(val exception: Exception) : ApiCallbacks<T>()

    fun onSuccess(action: (ResponseWrapper<T>) -> Unit): ApiCallbacks<T> {
        if (this is ResponseWrapper) action(this)
        return this
    }

    fun onFailure(action: (ErrorWrapper<T>) -> Unit): ApiCallbacks<T> {
        if (this is ErrorWrapper) action(this)
        return this
    }
}
