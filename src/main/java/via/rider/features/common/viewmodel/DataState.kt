/*
 * Sealed result wrapper for a view model to expose: loading, success carrying data, or error with
 * an optional exception.
 */
package via.rider.features.common.viewmodel

sealed class DataState<DataModel> {
    class Loading<DataModel> : DataState<DataModel>()

    class Success<DataModel>(val data: DataModel) : DataState<DataModel>()

    class Error<DataModel>(val exception: Exception? = null) : DataState<DataModel>()
}
