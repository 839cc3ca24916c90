package via.rider.managers

/**
 * The heartbeat manager of the singleton component, for code that is not injected.
 */
object DefaultHeartBeatManager {

    @JvmStatic
    fun getInstance(): HeartBeatManagerKT = ManagersEntryPoint.get().getHeartBeatManager()
}
