/*
 * Shows one support issue whose action and details arrive as serialized intent extras, fills the
 * screen from them, and runs the issue's action when its button is tapped. onCreate reads both
 * extras into fields and finishes at once if either is missing, so every later handler can use
 * them without null checks. A button tap dispatches on the action type to a phone call (after a
 * permission request), an email app, a web page, or a server request whose reply is shown in a
 * dialog. Analytics events record the screen impression and each contact attempt. The activity
 * returns RESULT_OK with a boolean extra that says whether a server action completed.
 */
package via.rider.activities.support;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;

import isleofman.rider.R;
import via.rider.activities.BaseToolbarActivity;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.enums.icons.SupportActionBigIcon;
import via.rider.frontend.entity.support.enums.icons.SupportActionResponseIcon;
import via.rider.frontend.request.ExecuteSupportActionRequest;
import via.rider.frontend.response.ExecuteSupportActionResponse;
import via.rider.frontend.response.GetSupportActionDetailsResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.Optional;
import via.rider.util.DateFormatter;
import via.rider.util.DialogUtils;
import via.rider.util.EmailIntentBuilder;
import via.rider.util.PermissionsHelper;

/**
 * Screen for a single support action; it handles its own clicks through onClick and needs both
 * intent extras before anything is bound.
 */
public class SupportActionActivity extends BaseToolbarActivity implements View.OnClickListener {
  private static final ViaLogger logger = ViaLogger.getLogger(SupportActionActivity.class);

  private RelativeLayout progressLayout;
  private CustomTextView toolbarTitle;
  private CustomTextView issueTitle;
  private CustomTextView issueSubText;
  private CustomButton actionButton;
  private ResizableImageView bottomSkyline;
  private CustomTextView goToHistoryView;
  private ImageView reviewingNoShowLogo;
  private View rideDetailsCard;
  private CustomTextView rideDateView;
  private CustomTextView rideTimeView;
  private CustomTextView rideCostView;
  private CustomTextView rideOriginView;
  private CustomTextView rideDestinationView;

  /**
   * Set by readSupportAction in onCreate; handlers later call getActionId() on it without a null
   * check, which depends on onCreate finishing whenever it is null.
   */
  private SupportAction supportAction;
  /**
   * Set by readActionDetails in onCreate; it supplies the header texts, ride summary and action
   * type used by handleIssueAction.
   */
  private GetSupportActionDetailsResponse actionDetailsResponse;
  /**
   * Keeps the pending permission callback, so onRequestPermissionsResult must forward results to
   * it for callDriver's callback to run.
   */
  private PermissionsHelper permissionHelper = new PermissionsHelper();

  @Override
  protected int getNavigationIconRes() {
    return R.drawable.ic_back_arrow;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_support_action;
  }

  @Override
  public int getToolbarId() {
    return R.id.toolbar;
  }

  /**
   * Only the action button and the history link are handled here; clicks from any other view that
   * uses this listener do nothing.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.cbIssueAction) {
      handleIssueAction(actionDetailsResponse);
    } else if (id == R.id.tvGoToHistory) {
      logger.debug("Support: go to ride history click");
      // Blocks a second tap for one second so a double tap does not open history twice.
      disableTemporarily(goToHistoryView);
      launchActivity(new Intent(this, HistoryActivity.class));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    progressLayout = (RelativeLayout) findViewById(R.id.rlProgressLayout);
    // When there is no toolbar, toolbarTitle stays null and setToolbarTitle then does nothing.
    if (toolbarView != null) {
      toolbarTitle = (CustomTextView) toolbarView.findViewById(R.id.toolbar_title);
    }
    issueTitle = (CustomTextView) findViewById(R.id.tvIssueTitle);
    issueSubText = (CustomTextView) findViewById(R.id.tvIssueSubText);
    actionButton = (CustomButton) findViewById(R.id.cbIssueAction);
    bottomSkyline = (ResizableImageView) findViewById(R.id.ivIssueDetailsBottomSkyline);
    goToHistoryView = (CustomTextView) findViewById(R.id.tvGoToHistory);

    reviewingNoShowLogo = (ImageView) findViewById(R.id.ivReviewingNoShowLogo);
    rideDetailsCard = findViewById(R.id.cvIssueRideDetails);
    rideDateView = (CustomTextView) findViewById(R.id.tvIssueRideDetailsDate);
    rideTimeView = (CustomTextView) findViewById(R.id.tvIssueRideDetailsTime);
    rideCostView = (CustomTextView) findViewById(R.id.tvIssueRideDetailsCost);
    rideOriginView = (CustomTextView) findViewById(R.id.tvIssueRideDetailsOrigin);
    rideDestinationView = (CustomTextView) findViewById(R.id.tvIssueRideDetailsDestination);

    // Both reads also store their results in fields. The && short-circuits, so the details extra
    // is not read when the action extra is missing.
    if (readSupportAction() != null && readActionDetails() != null) {
      // With no ride summary the ride id is null, and the impression logs it as the string "null".
      logIncidentImpression(supportAction.getActionId(), (actionDetailsResponse.getRideSummary() != null) ? actionDetailsResponse.getRideSummary().getRideId() : null);
      bindDetails(supportAction, actionDetailsResponse);
    } else {
      logger.error("Support: no issue type specified, finishing activity");
      // Still finishes with RESULT_OK; the false extra tells the caller that nothing was executed.
      finishWithResult(false);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  /**
   * The first server button's text replaces the default OK label. Confirming the dialog finishes
   * the screen with true. A confirmation text also changes the screen behind the dialog.
   */
  private void showExecuteResponse(@NonNull ExecuteSupportActionResponse executeActionResponse) {
    logger.info("SupportCenter: reportAndLogout execute support action response");
    String positiveButtonText = getString(R.string.ok);
    if (executeActionResponse.getButtons() != null && !executeActionResponse.getButtons().isEmpty()) {
      positiveButtonText = executeActionResponse.getButtons().get(0).getText();
    }
    DialogUtils.showTitledDialog(this, executeActionResponse.getTitle(), executeActionResponse.getBody(), positiveButtonText,
      (dialog, which) -> onConfirmDialogDismissed(dialog, which));
    if (!TextUtils.isEmpty(executeActionResponse.getConfirmationText())) {
      showConfirmation(executeActionResponse.getConfirmationText(), executeActionResponse.getSupportActionResponseIcon());
    }
  }

  /**
   * Hides the progress overlay shown by executeServerAction before showing the error dialog; the
   * screen stays open so the user can retry.
   */
  private void showExecuteError(APIError apiError) {
    logger.error("SupportCenter: execute support action error");
    setProgressVisible(false);
    showErrorDialog(apiError, null);
  }

  private void onConfirmDialogDismissed(DialogInterface dialog, int which) {
    finishWithResult(true);
  }

  /**
   * A null icon leaves the logo's current image and only makes it visible. Hiding the action
   * button stops the action from being run again.
   */
  private void showConfirmation(@NonNull String confirmationText, @Nullable SupportActionResponseIcon responseIcon) {
    if (responseIcon != null) {
      reviewingNoShowLogo.setImageResource(responseIcon.getIconResId());
    }
    reviewingNoShowLogo.setVisibility(View.VISIBLE);
    issueSubText.setVisibility(View.GONE);
    actionButton.setVisibility(View.GONE);
    setHeader(confirmationText);
  }

  @SuppressLint("MissingPermission")
  private void callDriver(@NonNull String driverPhoneNumber) {
    // Request code 4 pairs this request with the forwarded permission result; the callback gets
    // whether the call permission was granted.
    permissionHelper.requestPermissionsWithCallback(this, 4, isAllowed -> dialPhone(driverPhoneNumber, isAllowed), PermissionsHelper.callPhonePermissions);
  }

  /**
   * Sends the request only when the device is online and credentials are stored. Without
   * credentials it returns with no request and no dialog.
   */
  private void executeServerAction(@Nullable final Long rideId, @NonNull final String actionId) {
    if (ConnectivityUtils.isConnected(this)) {
      final Optional<WhoAmI> optPrincipal = credentialsRepository.getCredentials();
      if (optPrincipal.isPresent()) {
        // Progress stays visible until onExecuteResponse or showExecuteError hides it.
        setProgressVisible(true);
        // The contact option for a server action is logged as the literal string "null".
        logIncidentInteraction(supportAction.getActionId(), "null", rideId);
        // The success callback goes to onExecuteResponse and the failure callback to
        // showExecuteError.
        ExecuteSupportActionRequest request = new ExecuteSupportActionRequest(optPrincipal.get(), getCityId(), getCurrentLocation(), "1",
          rideId, actionId, response -> onExecuteResponse(response), apiError -> showExecuteError(apiError));
        request.send();
      }
    } else {
      DialogUtils.showConnectionError(this);
    }
  }

  /**
   * The result code is always RESULT_OK, so the caller must read the boolean extra to learn the
   * outcome.
   */
  private void finishWithResult(boolean isActionExecuted) {
    logger.debug("SupportCenter: finishing with result == " + isActionExecuted);
    setResult(RESULT_OK, new Intent().putExtra("via.rider.activities.support.SupportCenterActivity.ACTION_EXECUTED_EXTRA", isActionExecuted));
    finish();
  }

  private void setProgressVisible(boolean visible) {
    progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * An empty or missing extra falls back to "support_center" as the analytics origin.
   */
  private String readIncidentOrigin() {
    String incidentOrigin = getIntent().getStringExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN");
    return TextUtils.isEmpty(incidentOrigin) ? "support_center" : incidentOrigin;
  }

  /**
   * Registers the click listeners, then fills the icon and title, the texts, and the ride card
   * from the details.
   */
  private void bindDetails(@NonNull SupportAction originalAction, @NonNull GetSupportActionDetailsResponse details) {
    goToHistoryView.setOnClickListener(this);
    actionButton.setOnClickListener(this);
    rideDetailsCard.setOnClickListener(this);

    // Without action parameters the screen uses the ACCIDENT image and the generic support title.
    if (originalAction.getActionInfo().getActionParameters() != null) {
      bottomSkyline.setImageResource(originalAction.getActionInfo().getActionParameters().getSupportActionBigIcon().getIconResId());
      setToolbarTitle(originalAction.getActionInfo().getActionParameters().getActionViewTitle());
    } else {
      bottomSkyline.setImageResource(SupportActionBigIcon.ACCIDENT.getIconResId());
      setToolbarTitle(getString(R.string.support_title));
    }

    setHeader(details.getHeader());
    setSubHeader(details.getSubHeader());
    setActionButtonText(details.getActionButtonTitle());

    // An empty link text keeps whatever text the layout already has.
    if (!TextUtils.isEmpty(details.getGoToRideHistoryLinkText())) {
      goToHistoryView.setText(details.getGoToRideHistoryLinkText());
    }

    if (details.getRideSummary() != null) {
      setCost(details.getRideSummary().getAmountChargedStr());
      // A non-empty description text is shown as the date and the time row is hidden. Otherwise
      // the timestamp is split into a formatted date and a formatted time.
      if (TextUtils.isEmpty(details.getRideSummary().getRideOccurrenceDescription().getText())) {
        setRideDate(DateFormatter.formatDate(details.getRideSummary().getRideOccurrenceDescription().getTimestamp()));
        setRideTime(DateFormatter.formatTime(details.getRideSummary().getRideOccurrenceDescription().getTimestamp()));
      } else {
        setRideDate(details.getRideSummary().getRideOccurrenceDescription().getText());
        setRideTime(null);
      }
      setOrigin(details.getRideSummary().getOrigin());
      setDestination(details.getRideSummary().getDestination());
    }
  }

  private void setHeader(@NonNull String title) {
    issueTitle.setText(title);
  }

  private void setSubHeader(@NonNull String subHeader) {
    issueSubText.setText(subHeader);
  }

  private void setActionButtonText(@NonNull String actionButtonText) {
    actionButton.setText(actionButtonText);
  }

  /**
   * A null or empty amount hides the cost row instead of showing a blank.
   */
  private void setCost(@Nullable String amountPaid) {
    if (TextUtils.isEmpty(amountPaid)) {
      rideCostView.setVisibility(View.GONE);
    } else {
      rideCostView.setText(amountPaid);
      rideCostView.setVisibility(View.VISIBLE);
    }
  }

  private void setRideDate(@NonNull String rideDate) {
    rideDateView.setText(rideDate);
  }

  /**
   * Shows the time through a string resource that wraps it; a null or empty time hides the row.
   */
  private void setRideTime(@Nullable String rideTime) {
    if (!TextUtils.isEmpty(rideTime)) {
      rideTimeView.setText(getString(R.string.support_action_ride_time, rideTime));
      rideTimeView.setVisibility(View.VISIBLE);
    } else {
      rideTimeView.setVisibility(View.GONE);
    }
  }

  private void setOrigin(@NonNull String origin) {
    rideOriginView.setText(origin);
  }

  private void setDestination(@NonNull String destination) {
    rideDestinationView.setText(destination);
  }

  /**
   * Falls back to the generic support title when the given title is null or empty.
   */
  protected void setToolbarTitle(@Nullable String title) {
    if (toolbarTitle != null) {
      toolbarTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.support_title) : title);
    }
  }

  /**
   * Stores the extra in supportAction as a side effect; the caller also uses the returned value as
   * its presence check.
   */
  private SupportAction readSupportAction() {
    supportAction = (SupportAction) getIntent().getSerializableExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ORIGINAL_ACTION_EXTRA");
    return supportAction;
  }

  private GetSupportActionDetailsResponse readActionDetails() {
    actionDetailsResponse = (GetSupportActionDetailsResponse) getIntent().getSerializableExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ACTION_DETAILS_EXTRA");
    return actionDetailsResponse;
  }

  /**
   * Logs a "phone" contact first. ACTION_CALL dials at once, while ACTION_DIAL only fills in the
   * number.
   */
  private void dialPhone(String phoneNumber, Boolean isAllowed) {
    logIncidentInteraction(supportAction.getActionId(), "phone", resolveRideId(actionDetailsResponse));
    // Calls directly when the permission was granted, otherwise only opens the dialer
    final Intent intent = new Intent(isAllowed ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * Static so the delayed runnable in disableTemporarily holds only the view.
   */
  private static void enableClick(View viewToEnable) {
    viewToEnable.setClickable(true);
  }

  /**
   * A null response only hides progress: no dialog is shown and the screen stays open.
   */
  private void onExecuteResponse(ExecuteSupportActionResponse response) {
    logger.info("SupportCenter: execute support action response");
    if (response != null) {
      showExecuteResponse(response);
    }
    setProgressVisible(false);
  }

  /**
   * The ride id is sent as its decimal string, or as "null" when absent, because the map's values
   * must be strings.
   */
  private void logIncidentImpression(@NonNull final String supportActionId, @Nullable final Long rideId) {
    AnalyticsLogger.logCustomProperty("support_center_incident_impression", MParticle.EventType.Other, new HashMap<String, String>() {{
      put("origin", readIncidentOrigin());
      put("incident_type", supportActionId);
      put("ride_id", rideId == null ? "null" : String.valueOf(rideId));
    }});
  }

  /**
   * Logged as a Transaction event, unlike the impression, which is logged as Other.
   */
  private void logIncidentInteraction(@NonNull final String supportActionId, @NonNull final String contactOption, final Long rideId) {
    AnalyticsLogger.logCustomProperty("support_center_incident_interaction", MParticle.EventType.Transaction, new HashMap<String, String>() {{
      put("incident_type", supportActionId);
      put("contact_option", contactOption);
      put("ride_id", rideId != null ? String.valueOf(rideId) : "null");
    }});
  }

  // Ignores further clicks on the view for one second
  private void disableTemporarily(@NonNull final View viewToDisable) {
    // The runnable is posted to the view, so it runs on the UI thread. A tap at time t makes the
    // view clickable again at about t plus 1000 ms.
    viewToDisable.setClickable(false);
    viewToDisable.postDelayed(() -> enableClick(viewToDisable), 1000);
  }

  /**
   * The button is locked for a second whichever branch runs. Action types with no case here do
   * nothing.
   */
  private void handleIssueAction(@NonNull GetSupportActionDetailsResponse response) {
    logger.debug("Support: issue action click: " + response);
    disableTemporarily(actionButton);
    switch (response.getExecuteAction().getActionDetailsType()) {
      case ActionDetailsCall:
        callDriver(response.getExecuteAction().getExecuteActionParameters().getDriverPhoneNumber());
        break;
      case ActionDetailsEmail:
        sendFeedbackEmail(response.getExecuteAction().getExecuteActionParameters().getSupportEmail());
        break;
      case ActionDetailsServer:
        // The ride id comes only from the ride summary and is null without one; resolveRideId is
        // not used here.
        executeServerAction(response.getRideSummary() != null ? response.getRideSummary().getRideId() : null, supportAction.getActionId());
        break;
      case ActionDetailsWeb:
        openWebAction(response);
        break;
      default:
        break;
    }
  }

  private void openWebAction(@NonNull GetSupportActionDetailsResponse details) {
    // Missing parameters make the tap do nothing, with no analytics event and no navigation.
    if (details.getExecuteAction().getExecuteActionParameters() != null) {
      logIncidentInteraction(supportAction.getActionId(), "zd_ticket", resolveRideId(details));

      final Intent intent = new Intent(this, SupportCenterWebViewActivity.class);
      intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", details.getExecuteAction().getExecuteActionParameters().getUrl());
      // The web view always gets the generic support title, not the action's own title.
      intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getString(R.string.support_title));
      launchActivity(intent);
    }
  }

  private void sendFeedbackEmail(@NonNull String supportEmail) {
    logger.info("SupportCenter: onSendUsFeedbackClick");
    logIncidentInteraction(supportAction.getActionId(), "email", resolveRideId(actionDetailsResponse));
    // Progress is shown and hidden in the same call around startActivity, so it is at most briefly
    // visible.
    setProgressVisible(true);
    Intent emailIntent = EmailIntentBuilder.buildFeedbackIntent(credentialsRepository.getCredentials(), supportEmail, String.valueOf(getCityId()));
    try {
      startActivity(emailIntent);
    } catch (ActivityNotFoundException e) {
      DialogUtils.showAlert(this, getString(R.string.couldnt_start_email_app));
    }
    setProgressVisible(false);
  }

  /**
   * Returns the ride id from the details' ride summary if there is one. Otherwise, while a ride is
   * active and the repository holds an id, it returns that id. In any other case it returns null.
   */
  private Long resolveRideId(@Nullable GetSupportActionDetailsResponse details) {
    if ((details != null) && (details.getRideSummary() != null)) {
      return details.getRideSummary().getRideId();
    }
    return isRideActive() && rideRepository.getRideId().isPresent() ? rideRepository.getRideId().orElse(null) : null;
  }
}
