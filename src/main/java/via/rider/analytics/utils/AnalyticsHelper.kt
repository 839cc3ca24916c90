package via.rider.analytics.utils

object AnalyticsHelper {

    /**
     * Empty values are sent as the string "null", like the other absent values.
     */
    fun processParameters(parameters: MutableMap<String, String>) {
        parameters.entries.forEach { entry ->
            if (entry.value.isEmpty()) {
                entry.setValue("null")
            }
        }
    }
}
