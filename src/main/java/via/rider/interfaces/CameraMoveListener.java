package via.rider.interfaces;

public interface CameraMoveListener {

    /**
     * @param reason one of GoogleMap.OnCameraMoveStartedListener's REASON_ values
     */
    void onCameraMoveStarted(int reason);

    void onCameraMoveFinished();

    void onCameraMoveCanceled();
}
