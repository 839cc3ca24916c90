package via.rider.features.common.viewmodel

/**
 * The state of a server request whose result a screen shows.
 */
sealed class RequestState<T> {
    class Loading<T> : RequestState<T>()

    class Success<T>(val data: T) : RequestState<T>()

    class Error<T> : RequestState<T>()
}
