package via.rider.managers

/**
 * Hands the shared heartbeat manager to the state machine's handlers.
 */
class HeartBeatManagerProvider {

    companion object {

        fun create(): HeartBeatManagerKT = getInstance()

        @JvmStatic
        fun getInstance(): HeartBeatManagerKT = HeartBeatManager.getInstance()
    }
}
