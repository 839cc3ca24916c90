package via.rider.managers;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import isleofman.rider.R;

import java.util.concurrent.TimeUnit;

import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.intermodal.InterModalData;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.request.HeartBeatRequest;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.ClientUtil;
import via.rider.util.LocationUtils2;
import via.rider.util.RequestUtils;

public abstract class HeartBeatManager {

    private static final ViaLogger logger = ViaLogger.getLogger(HeartBeatManager.class);
    /**
     * Cached after the first getInstance() call; the instance comes from DefaultHeartBeatManager.
     */
    private static HeartBeatManagerKT heartBeatManager;
    /**
     * Set only when a response is accepted in HeartBeatSuccessListener. It starts at 0, so before
     * the first accepted response the gap looks very large.
     */
    private long lastUpdateTime = 0;
    private HeartBeatRequest heartBeatRequest;
    private ResponseListener<HeartBeatResponse> responseListener;
    private ErrorListener errorListener;
    private HeartBeatResponse heartBeatResponse;
    private InterModalData interModalData;
    /**
     * Static, so shared by every instance. true means a heartbeat was sent and no response or
     * error has come back yet. false means a non-important heartbeat may be sent.
     */
    private static volatile boolean heartBeatReady = true;
    /**
     * Wall-clock time of the most recent send, shared by all instances. It is also used to judge
     * whether a response arrived late.
     */
    private static volatile long lastHeartBeatSentTime = 0L;

    public static HeartBeatManagerKT getInstance() {
        if (heartBeatManager == null) {
            heartBeatManager = DefaultHeartBeatManager.getInstance();
        }
        return heartBeatManager;
    }

    private static Long getTimeSinceLastHeartbeat(Context appContext) {
        return LocalRiderConfigurationRepository.getInstance(appContext).getAppConfigurationMap().getTimeSinceLastHeartbeatInSeconds();
    }

    public void cancelHeartBeat() {
        if (heartBeatRequest != null) {
            logger.debug("cancelHeartBeat");
            heartBeatRequest.cancel();
        }
    }

    @Nullable
    public HeartBeatResponse getResponse() {
        return heartBeatResponse;
    }

    @Nullable
    public InterModalData getInterModalData() {
        return interModalData;
    }

    @Nullable
    public RideStatus getRideStatus() {
        return heartBeatResponse != null && heartBeatResponse.getCurrentRideDetails() != null ? heartBeatResponse.getCurrentRideDetails().getRideStatus() : null;
    }

    public long getLastHeartBeatTime() {
        return lastHeartBeatSentTime;
    }

    /**
     * call to HeartBeat request.
     *
     * @param appContext               app context
     * @param whoAmI                   rider
     * @param isImportant              true - send the request immediately , false - skipped while a previous heart beat request is pending
     * @param roomId                   current room id if exists
     * @param currentLocation          current rider location
     * @param currentRideId            current ride id
     * @param isInMapScreen            true if user is in map screen false otherwise
     * @param investigation            class containing additional data
     * @param responseListener         a callback listener will be invoked with the response
     * @param errorListener            a callback listener will be invoked in case of failure
     */
    @Deprecated
    public void sendHeartBeat(@NonNull Context appContext,
                              WhoAmI whoAmI,
                              boolean isImportant,
                              Long roomId,
                              Location currentLocation,
                              Long currentRideId,
                              boolean isInMapScreen,
                              RequestFailureInvestigation investigation,
                              long connectionTimeout,
                              final RetryPolicy retryPolicy,
                              final ResponseListener<HeartBeatResponse> responseListener,
                              final ErrorListener errorListener) {

        //if timeout passed since last heart beat sent = set ready to send
        if (System.currentTimeMillis() - lastHeartBeatSentTime > RiderFrontendConsts.HEART_BEAT_TIMEOUT_IN_MILLIS) {
            // A request outstanding longer than the timeout is treated as lost, so a non-important
            // heartbeat may go out again. Example: with a timeout of T ms, a call T+1 ms after the
            // last send goes out even if no reply has come.
            heartBeatReady = false;
        }

        //send heart beat if important or heart beat not ready
        if (isImportant || !heartBeatReady) {
            heartBeatReady = true;
            lastHeartBeatSentTime = System.currentTimeMillis();
            // Important calls send even while another request is outstanding. These fields are
            // overwritten here, and the inner listeners read them when a reply arrives, so a reply
            // to an earlier request reaches the latest listeners.
            this.responseListener = responseListener;
            this.errorListener = errorListener;
            logger.debug("sendHeartBeatRequest isImportant=" + isImportant);
            // heartBeatRequest is replaced, so cancelHeartBeat() only reaches the most recent
            // request.
            heartBeatRequest = new HeartBeatRequest(whoAmI, roomId, LocationUtils2.convertLocation(currentLocation), new ClientUtil(appContext).getClientDetails(), currentRideId, RequestUtils.getRequestContext(), isInMapScreen, connectionTimeout,
                    new HeartBeatSuccessListener(), new HeartBeatErrorListener());

            heartBeatRequest.setFailureInvestigation(investigation);
            heartBeatRequest.setRetryPolicy(retryPolicy);
            heartBeatRequest.send();
        }
    }

    /**
     * call to HeartBeat request in default timeout.
     *
     * @param appContext               app context
     * @param whoAmI                   rider
     * @param isImportant              true - send the request immediately , false - skipped while a previous heart beat request is pending
     * @param roomId                   current room id if exists
     * @param currentLocation          current rider location
     * @param currentRideId            current ride id
     * @param isInMapScreen            true if user is in map screen false otherwise
     * @param investigation            class containing additional data
     * @param responseListener         a callback listener will be invoked with the response
     * @param errorListener            a callback listener will be invoked in case of failure
     */
    public void sendHeartBeatWithDefaultTimeout(@NonNull Context appContext,
                              WhoAmI whoAmI,
                              boolean isImportant,
                              Long roomId,
                              Location currentLocation,
                              Long currentRideId,
                              boolean isInMapScreen,
                              RequestFailureInvestigation investigation,
                              final ResponseListener<HeartBeatResponse> responseListener,
                              final ErrorListener errorListener) {
        // Uses the heartbeat timeout as the connection timeout and passes no retry policy.
        sendHeartBeat(appContext, whoAmI, isImportant, roomId, currentLocation, currentRideId, isInMapScreen,  investigation,
                RiderFrontendConsts.HEART_BEAT_TIMEOUT_IN_MILLIS, null, responseListener, errorListener);
    }

    /**
     * call to HeartBeat request with the given client util.
     *
     * @param clientUtil               client util which manage all device data (carrier, network state...)
     * @param whoAmI                   rider
     * @param isImportant              true - send the request immediately , false - skipped while a previous heart beat request is pending
     * @param roomId                   current room id if exists
     * @param currentLocation          current rider location
     * @param currentRideId            current ride id
     * @param isInMapScreen            true if user is in map screen false otherwise
     * @param investigation            class containing additional data
     * @param responseListener         a callback listener will be invoked with the response
     * @param errorListener            a callback listener will be invoked in case of failure
     */
    public void sendHeartBeatWithDeviceInfo(ClientUtil clientUtil,
                              WhoAmI whoAmI,
                              boolean isImportant,
                              Long roomId,
                              Location currentLocation,
                              Long currentRideId,
                              boolean isInMapScreen,
                              RequestFailureInvestigation investigation,
                              long connectionTimeout,
                              final RetryPolicy retryPolicy,
                              final ResponseListener<HeartBeatResponse> responseListener,
                              final ErrorListener errorListener) {

        //if timeout passed since last heart beat sent = set ready to send
        if (System.currentTimeMillis() - lastHeartBeatSentTime > RiderFrontendConsts.HEART_BEAT_TIMEOUT_IN_MILLIS) {
            // Same gating as sendHeartBeat; keep the two in step. Only the source of the client
            // details differs.
            heartBeatReady = false;
        }

        //send heart beat if important or heart beat not ready
        if (isImportant || !heartBeatReady) {
            heartBeatReady = true;
            lastHeartBeatSentTime = System.currentTimeMillis();
            this.responseListener = responseListener;
            this.errorListener = errorListener;
            logger.debug("sendHeartBeatRequest isImportant=" + isImportant);
            heartBeatRequest = new HeartBeatRequest(whoAmI, roomId, LocationUtils2.convertLocation(currentLocation), clientUtil.getClientDetails(), currentRideId, RequestUtils.getRequestContext(), isInMapScreen, connectionTimeout,
                    new HeartBeatSuccessListener(), new HeartBeatErrorListener());

            heartBeatRequest.setFailureInvestigation(investigation);
            heartBeatRequest.setRetryPolicy(retryPolicy);
            heartBeatRequest.send();
        }
    }

    /**
     * Replaces the ETA text with the loading string when all of these hold: the ride is ACCEPTED,
     * the view already shows text, the configured wait is positive, and no accepted response came
     * within it. Example: a wait of 30 s with 45 000 ms since the last accepted response replaces
     * the text and returns true. A null view, an unset or zero wait, or any other status returns
     * false.
     */
    public boolean updateEtaDescriptionIfNoHeartBeat(@NonNull Context appContext, @Nullable TextView textView) {
        if (textView != null) {
            long timeSinceLastHeartBeat = System.currentTimeMillis() - lastUpdateTime;
            Long timeToWaitInSeconds = ObjectUtils.resolveOrNull(() -> getTimeSinceLastHeartbeat(appContext));
            boolean isWFRStatus = RideStatus.ACCEPTED.equals(getRideStatus());
            logger.debug(String.format("updateETADescriptionWhenHeartBeatIsNoUpdated " +
                    " isWFRStatus: %s, timeSinceLastHeartbeatInMillis: %s, timeToWaitInSeconds: %s", isWFRStatus, timeSinceLastHeartBeat, timeToWaitInSeconds));

            if (!TextUtils.isEmpty(textView.getText()) && isWFRStatus &&
                    timeToWaitInSeconds != null && timeToWaitInSeconds > 0 && timeSinceLastHeartBeat > TimeUnit.SECONDS.toMillis(timeToWaitInSeconds)) {
                String etaDescription = appContext.getString(R.string.loading);
                logger.debug("updateETADescriptionWhenHeartBeatIsNoUpdated etaDescription changed to: " + etaDescription);
                textView.setText(etaDescription);
                return true;
            }
        }
        return false;
    }

    public class HeartBeatSuccessListener implements ResponseListener<HeartBeatResponse> {

        @Override
        public void onResponse(HeartBeatResponse heartBeatResponse) {

            logger.info("Received HeartBeatResponse from server");
            // The singleton is told of every response before the lateness check below, so it also
            // sees replies that get dropped here.
            getInstance().onHeartBeatResponse(heartBeatResponse);

            //now this heart beat is replaced and ready to send
            heartBeatReady = false;

            if (heartBeatResponse.getInterModalData() != null) {
                // Kept only when the response carries a value, so an earlier value survives a
                // response without one.
                interModalData = heartBeatResponse.getInterModalData();
            }

            //heart beat response timed out, so the returned data is not updated
            if (getResponse() != null && System.currentTimeMillis()- lastHeartBeatSentTime >= RiderFrontendConsts.HEART_BEAT_TIMEOUT_IN_MILLIS) {
                // Lateness is measured from the most recent send, not from this request's own
                // send. The very first response is always accepted, since getResponse() is still
                // null. After that, a reply arriving T ms or more after the last send is dropped,
                // and the caller's listener is not called.
                logger.warning("Heart Beat Time out. arrived after " + (System.currentTimeMillis() - lastHeartBeatSentTime) + "millis, when heartbeat timeout is defined to " + RiderFrontendConsts.HEART_BEAT_TIMEOUT_IN_MILLIS + " millis");
            } else {
                // Only accepted replies update the stored response and the timestamp that
                // updateEtaDescriptionIfNoHeartBeat measures from.
                HeartBeatManager.this.heartBeatResponse = heartBeatResponse;
                lastUpdateTime = System.currentTimeMillis();
                responseListener.onResponse(heartBeatResponse);
            }
        }
    }

    public class HeartBeatErrorListener implements ErrorListener {

        @Override
        public void onErrorResponse(APIError error) {
            logger.info("OnHeartBeatError.onErrorResponse");

            //now this heart beat is replaced and ready to send
            heartBeatReady = false;

            // Forwards to whichever error listener the most recent send registered.
            errorListener.onErrorResponse(error);
        }

    }
}
