package via.rider.controllers;

import androidx.annotation.Nullable;

import via.rider.frontend.response.HeartBeatResponse;

/**
 * A controller of a model of type T that keeps the last heartbeat it was given and otherwise
 * ignores it.
 */
public class GenericController<T> extends BaseController {

    @Nullable
    protected final T model;
    @Nullable
    protected HeartBeatResponse lastHeartBeat;

    protected GenericController(@Nullable T model) {
        this.model = model;
    }

    public void onHeartBeat(HeartBeatResponse heartBeatResponse, boolean fromPendingStatus) {
        lastHeartBeat = heartBeatResponse;
    }
}
