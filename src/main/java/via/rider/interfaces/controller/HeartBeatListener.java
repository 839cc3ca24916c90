/*
 * Receives a heartbeat response along with the fromPendingStatus flag the caller sets.
 */
package via.rider.interfaces.controller;

import via.rider.frontend.response.HeartBeatResponse;

public interface HeartBeatListener {

    /**
     * Ignored unless overridden.
     */
    default void onHeartBeat(HeartBeatResponse heartBeatResponse, boolean fromPendingStatus) {
    }
}
