/*
 * Shared logic for support screens that turns taps on support actions into analytics events and
 * follow-up screens. Each action tap is tracked, checked for connectivity and logged. It is then
 * routed by its action list type to a details request, a web view, the help center or an email
 * intent. A details response opens SupportActionActivity for result with request code 2048, and
 * onActivityResult hands that screen's executed flag to the subclass. The SupportActionsController
 * is built in onCreate, and the help center subscription is kept until finish disposes it.
 */
package via.rider.activities.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.forter.mobile.fortersdk.models.TrackType;
import com.mparticle.MParticle;

import io.reactivex.disposables.Disposable;

import isleofman.rider.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import via.rider.adapters.support.SupportAdapter;
import via.rider.controllers.SupportActionsController;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportItemOption;
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLink;
import via.rider.frontend.request.GetSupportActionDetailsRequest;
import via.rider.frontend.request.GetSupportActionsListRequest;
import via.rider.frontend.response.GetSupportActionDetailsResponse;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.RiderScreen;
import via.rider.managers.HeartBeatManager;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.ActionAnalyticsMapper;
import via.rider.util.DialogUtils;
import via.rider.util.EmailIntentBuilder;
import via.rider.util.PermissionsHelper;
import via.rider.util.TrackingUtils;

/**
 * Abstract base activity for handling support-related actions.
 * Extends InjectableSupportActivity and implements SupportAdapter.ItemClickListener
 * to handle user interactions with support items and actions.
 */
public abstract class BaseSupportActivity extends InjectableSupportActivity implements SupportAdapter.ItemClickListener, RiderScreen {

    private static final ViaLogger logger = ViaLogger.getLogger(BaseSupportActivity.class);

    /**
     * Set only by the help center branch of onSupportActionClick, and cleared in finish after it
     * is disposed.
     */
    private Disposable helpCenterDisposable;
    private PermissionsHelper permissionsHelper = new PermissionsHelper();

    /**
     * Created in onCreate and null until then, so the tap paths that use it depend on onCreate
     * having run.
     */
    protected SupportActionsController supportActionsController;
    protected LocalRiderConfigurationRepository localConfigRepository;

    @Override
    public void onStatusChanged(@NonNull @NotNull int status) {

    }

    /**
     * The ride status property is the string null unless a ride is active and the ride repository
     * holds a ride id.
     */
    @Override
    public void onHelpCenterClick() {
        AnalyticsLogger.logCustomProperty("help_center_click", MParticle.EventType.Transaction , new HashMap<String, String>() {{
            put("ride_id", getRideId());
            put("ride_status", isRideActive() && rideRepository.getRideId().isPresent() ? getRideStatus() : "null");
            put("origin", getActivityOrigin());
        }});
    }

    //region onClick functions
    @Override
    public void onAccountAction(@NonNull ContactSupportItem supportItem) {

    }

    @Override
    public void onFeedbackAccountAction(@NonNull ContactSupportLegalItemLink legalLinkItem) {

    }

    @Override
    public void onSupportAccountEvent(@NonNull ContactSupportItemOption option) {

    }

    /**
     * Blocks further taps on the item for one second, then opens an email app. itemView may be
     * null, as the email branch of onSupportActionClick passes it, and blocking is then skipped.
     */
    protected void onSendUsFeedbackClick(@NonNull SupportAction action, View itemView) {
        logger.info("SupportCenter: onSendUsFeedbackClick");
        disableClickTemporarily(itemView);
        sendEmail(resolveFeedbackEmailText(action), itemView);
    }

    /**
     * Uses the email of the action, or the configured default when the action has none.
     */
    private String resolveFeedbackEmailText(@Nullable SupportAction action) {
        // Only a non-empty platforms email from the action is used; an empty one falls back to the
        // default read from the local rider configuration.
        String platforms_email = DisplayStatus.getPlatformsEmail(action);
        if (!platforms_email.equals(""))
            return platforms_email;
        else
            return DisplayStatus.getDefaultEmail(localRiderConfigurationRepository);
    }

    /**
     * Re-enables the view 1000 ms later through a posted runnable; a null view is left alone.
     */
    private void disableClickTemporarily(@NonNull View itemView) {
        if (itemView != null) {
            itemView.setClickable(false);
            itemView.postDelayed(() ->
                    enableClick(itemView)
                    , 1000);
        }
    }

    private void sendEmail(String feedbackText, View view) {
        // The intent carries the current credentials, the feedback text and the tenant id. If no
        // app can handle it, startActivity throws ActivityNotFoundException and a long toast is
        // shown instead.
        Intent intent = EmailIntentBuilder.createEmailIntent(credentialsRepository.getCredentials(), feedbackText, getTenantId());
        disableClickTemporarily(view);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.couldnt_start_email_app), Toast.LENGTH_LONG).show();
        }
    }

    private static void enableClick(View itemView) {
        itemView.setClickable(true);
    }

    /**
     * Passed unchanged as the ride id of the action details request, so null sends the request
     * without a ride.
     */
    @Nullable
    protected abstract Long getRideIdOrNull();

    /**
     * Receives the flag returned by SupportActionActivity, which is false when the result intent
     * lacks the extra.
     */
    protected abstract void onSupportActionExecuted(boolean actionExecuted);

    /**
     * With no stored credentials, nothing is sent and no progress appears. Otherwise progress
     * stays visible until the response handler hides it through the controller or the error
     * handler hides it directly.
     */
    protected void requestActionDetails(@NonNull final SupportAction action, @Nullable Long rideId) {
        Optional<WhoAmI> credentials = credentialsRepository.getCredentials();
        if (credentials.isPresent()) {
            showProgress(true);
            new GetSupportActionDetailsRequest(credentials.get(), getCityId(), getCurrentLocation(), "1", rideId, action.getActionId(),
                    actionDetailResponse -> onActionDetailsResponse(action, actionDetailResponse),
                    this::onActionDetailsError)
                    .send();
        }
    }

    protected void requestSupportActionsList(@NonNull WhoAmI whoAmI, @Nullable Long rideId,
            @NonNull ResponseListener<GetSupportActionsListResponse> responseListener, @NonNull ErrorListener errorListener) {
        new GetSupportActionsListRequest(whoAmI, getCityId(), getCurrentLocation(), "1", rideId, responseListener, errorListener).send();
    }

    /**
     * A null or empty action id logs nothing.
     */
    protected void logIncidentClick(String actionId) {
        if (!TextUtils.isEmpty(actionId)) {
            AnalyticsLogger.logCustomProperty("support_center_incident_click", MParticle.EventType.Transaction, new HashMap<String, String>() {{
                put("origin", getIncidentOrigin());
                put("incident_type", actionId);
                put("ride_id", getRideId());
            }});
        }
    }

    /**
     * Puts the original action and its details into extras, then starts the action screen for
     * result with code 2048, which onActivityResult matches.
     */
    private void onActionDetailsResponse(SupportAction action, GetSupportActionDetailsResponse response) {

        logger.debug("Support: get action details response");
        Intent intent = new Intent(this, SupportActionActivity.class);
        intent.putExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ORIGINAL_ACTION_EXTRA", action);
        intent.putExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ACTION_DETAILS_EXTRA", response);
        // This runs after the two putExtra calls, so an extra of the same name in the launching
        // intent replaces them. The ride id and origin extras read here also reach the next screen
        // when present.
        intent.putExtras(getIntent());
        launchActivityForResult(intent, 2048);
        supportActionsController.setProgressVisible(false, 500L);
    }

    /**
     * Hides the progress shown by requestActionDetails and leaves the error display to
     * handleApiError.
     */
    private void onActionDetailsError(APIError error) {

        logger.error("Support: get action details error");
        showProgress(false);
        handleApiError(error, null);
    }

    protected String getIncidentOrigin() {
        String incidentOrigin = getIntent().getStringExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN");
        return TextUtils.isEmpty(incidentOrigin) ? "support_center" : incidentOrigin;
    }

    private String getRideStatus() {

        // Returns the name of the current or pending ride status from HeartBeatManager, or the
        // string null when there is none.
        return HeartBeatManager.getInstance().getCurrentOrPendingRideStatus() == null ? "null" : HeartBeatManager.getInstance().getCurrentOrPendingRideStatus().name();
    }

    /**
     * Prefers the ride id extra from the intent, with Long.MIN_VALUE marking it as absent. Failing
     * that, it uses the repository ride id while a ride is active, and otherwise returns the
     * string null. Example: with no extra and an active ride 42 in the repository, the result is
     * "42".
     */
    protected String getRideId() {
        Long activityRideId = getIntent().getLongExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_RIDE_ID", Long.MIN_VALUE);
        if (activityRideId != Long.MIN_VALUE) {
            return String.valueOf(activityRideId);
        } else if (isRideActive() && rideRepository.getRideId().isPresent()) {
            activityRideId = rideRepository.getRideId().orElse(Long.MIN_VALUE);
            if (activityRideId != Long.MIN_VALUE) {
                return String.valueOf(activityRideId);
            }
        }
        return "null";
    }

    /**
     * Returns the origin of the Activity passed in the intent, or side_menu when none was passed.
     * @return the origin of the activity.
     */
    protected String getActivityOrigin() {
        String activityOrigin = getIntent().getStringExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN");
        return TextUtils.isEmpty(activityOrigin) ? "side_menu" : activityOrigin;
    }

    /**
     * Sends the same ride id, status and origin properties as onHelpCenterClick, but under event
     * type Other.
     */
    protected void logSupportCenterImpression() {
        AnalyticsLogger.logCustomProperty("support_center_impression", MParticle.EventType.Other, new HashMap<String, String>() {{
            put("ride_id", getRideId());
            put("ride_status", isRideActive() && rideRepository.getRideId().isPresent() ? getRideStatus() : "null");
            put("origin", getActivityOrigin());
        }});
    }

    /**
     * Handles clicks on support actions by navigating to the appropriate screens or performing actions.
     *
     * @param action The SupportAction that was clicked.
     */
    @Override
    public void onSupportActionClick(@NonNull SupportAction action) {
        logger.debug("SupportCenter: onSupportActionClick " + action);
        // Tracking comes before the connectivity check, so a tap is recorded even when offline.
        TrackingUtils.track(TrackType.TAP , ActionAnalyticsMapper.toAnalyticsValue(action));

        // When offline, nothing is routed or logged as an incident, and a connection error dialog
        // is shown instead.
        if (ConnectivityUtils.isConnected(this)) {
            logIncidentClick(action.getActionId());
            switch (action.getActionInfo().getActionListType()) {
                case ActionTypeView:
                    Long rideId = getRideIdOrNull();
                    requestActionDetails(action, rideId);
                    break;
                case ActionTypeWeb:
                    // The web and help center branches do nothing when the action has no
                    // parameters.
                    if (null != action.getActionInfo().getActionParameters()) {
                        showProgress(true);
                        Intent intent = new Intent(this, SupportCenterWebViewActivity.class);
                        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", action.getActionInfo().getActionParameters().getUrl());
                        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getString(R.string.support_title));
                        launchActivity(intent);
                        supportActionsController.setProgressVisible(false, 500L);
                    }
                    break;

                case ActionTypeHelpCenter:
                    logger.info("SupportCenter: click on faq");
                    if(null != action.getActionInfo().getActionParameters()) {
                        helpCenterDisposable = supportActionsController.openHelpCenter(action.getActionInfo().getActionParameters().getHelpCenterUrl(), action.getActionInfo().getActionParameters().getCategoryId());
                    }
                    break;
                case ActionTypeEmail:
                    logger.info("SupportCenter: click on platforms email");
                    // No view is passed, so no item is blocked from further taps.
                    onSendUsFeedbackClick(action, null);
                    break;
            }

        } else {
            DialogUtils.showConnectionError(this);
        }
    }

    @Override
    public void finish() {
        // Disposing before super.finish stops the help center subscription from delivering to this
        // activity. Clearing the field makes a repeated finish skip this step.
        if(null != helpCenterDisposable) {
            helpCenterDisposable.dispose();
            helpCenterDisposable = null;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        // Only a successful result with data from the action details screen reaches the subclass;
        // every result still goes on to the superclass.
        if (requestCode == 2048 && resultCode == RESULT_OK && data != null) {
            onSupportActionExecuted(data.getBooleanExtra("via.rider.activities.support.SupportCenterActivity.ACTION_EXECUTED_EXTRA", false));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportActionsController = new SupportActionsController(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper sees each permission result after the superclass has handled it.
        permissionsHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
