/*
 * Runs the ride credit screen: it shows the rider's credit balance, a list of credit purchase
 * options and an auto-refill checkbox, and drives the purchase and auto-refill requests. onCreate
 * wires the views and, when online, shows the progress overlay and applies the current persona.
 * Once the API client connects, the account is fetched through AccountStore and
 * AccountSuccessListener fills in the balance, options adapter and auto-refill state. A purchase
 * goes option tap, confirm dialog, ConfirmPaymentUseCase nonce, MakePurchaseRequest, then a fresh
 * account fetch. The fields buyRidesButtonClicked, purchaseInProcess and purchaseEnabled are
 * shared across these callbacks to block repeated taps and keep the progress overlay consistent.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.UserCanceledException;
import com.forter.mobile.fortersdk.models.TrackType;
import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import isleofman.rider.R;
import kotlin.Unit;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.adapters.CreditPurchaseAdapter;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.billing.CreditOptionSelectedLog;
import via.rider.analytics.logs.billing.PurchaseSource;
import via.rider.analytics.logs.billing.RideCreditEntryLog;
import via.rider.analytics.logs.billing.RideCreditEntrySource;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomLinkerBar;
import via.rider.components.CustomTextView;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.frontend.entity.payment.CreditCardDetailsInit;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.purchase.BuyRidesInfo;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;
import via.rider.frontend.entity.purchase.PaymentAction;
import via.rider.frontend.entity.rider.AccountBalance;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.error.CreditCardInvalid;
import via.rider.frontend.error.PaymentError;
import via.rider.frontend.error.TException;
import via.rider.frontend.network.ApiCallbacks;
import via.rider.frontend.request.MakePurchaseRequest;
import via.rider.frontend.request.SetAutoRefillRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.MakePurchaseResponse;
import via.rider.frontend.response.SetAutoRefillResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.managers.PlatformConfigManager;
import via.rider.model.payments.NonceCreationException;
import via.rider.model.payments.PaymentRequest;
import via.rider.model.payments.TechnicalIssueException;
import via.rider.repository.RideCounterRepository;
import via.rider.repository.RideCreditRepository;
import via.rider.util.AccountTextUtils;
import via.rider.util.AnnouncementDialogHelper;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;
import via.rider.util.ResponseErrorUtils;
import via.rider.util.TrackingUtils;
import via.rider.util.TypefaceUtils;

/**
 * Handles its own clicks on the auto-refill checkbox and the refer-friends icon, and receives
 * option taps from CreditPurchaseAdapter through OptionClickListener.
 */
public class RideCreditActivity extends RideCreditBaseActivity implements View.OnClickListener,
		CreditPurchaseAdapter.OptionClickListener {
	private static final ViaLogger logger = ViaLogger.getLogger(RideCreditActivity.class);

	/**
	 * Boolean extra written by createIntentWithAnnouncementFlag and read back in trackScreenOpened
	 * to pick the analytics entry source.
	 */
	private static final String EXTRA_OPEN_FROM_ANNOUNCEMENT = "via.rider.activities.RideCreditActivity.EXTRA_OPEN_FROM_ANNOUNCEMENT";

	private RecyclerView purchaseOptionsList;
	private CheckableImageView autoRefillCheckbox;
	private CustomTextView autoRefillHeader;
	private CustomTextView autoRefillHelp;
	private CustomTextView remainingCreditText;
	private CustomTextView rideCreditBalance;
	private TextView profilesInfo;
	private View autoRefillLayout;
	private RelativeLayout screenContainer;
	private RelativeLayout noOptionsHolder;
	private CustomLinkerBar openViaPass;
	private View multiCurrencyInfo;

	private RelativeLayout progressLayout;
	private View topDivider;

	private CreditPurchaseAdapter optionsAdapter;
	/**
	 * Set to true when a purchase confirm dialog opens. It is cleared on cancel, when offline, on
	 * purchase success or error, on nonce failure and in onStop. While it is true, onOptionClick
	 * ignores further taps, so only one confirm dialog or purchase runs at a time.
	 */
	private Boolean buyRidesButtonClicked;
	/**
	 * Text from BuyRidesInfo; when it is non-empty and the balance is low, turning auto-refill on
	 * asks for confirmation first.
	 */
	private String autoRefillConfirmationText;
	/**
	 * Recomputed in updateBalance as getBalanceRideCredit() < 1000.0; for example, 999.5 gives
	 * true and 1000.0 gives false.
	 */
	private Boolean lowBalance = false;
	/**
	 * Starts true and is set true again after result code 22; AccountSuccessListener clears it.
	 * onConnected only refetches the account while it is true.
	 */
	private boolean needsAccountRefresh = true;
	private AccountStore accountDataManager;
	private RideCreditRepository rideCreditRepository;
	private RideCounterRepository rideCounterRepository;
	private ImageView referFriendsButton;

	/**
	 * True only while the current persona is PERSONAL; it gates option taps in onOptionClick and
	 * checkbox clicks in onClick.
	 */
	private boolean purchaseEnabled = true;
	protected PaymentProvider paymentProvider;
	protected ConfirmPaymentUseCase confirmPaymentUseCase;
	/**
	 * True from sendPurchaseRequest until a purchase listener fires. While it is set, account
	 * callbacks leave the progress overlay visible so the purchase spinner is not hidden early.
	 */
	private boolean purchaseInProcess = false;

	{
		// The field is a boxed Boolean; without this initializer it would be null and the unboxing
		// in onOptionClick would throw NullPointerException.
		buyRidesButtonClicked = Boolean.FALSE;
	}

	/**
	 * Plain entry point; the intent always carries the announcement extra, set to false here.
	 */
	public static Intent createIntent(Context context) {
		return createIntentWithAnnouncementFlag(context, false);
	}

	public static Intent createIntentWithAnnouncementFlag(Context context, boolean openFromAnnouncement) {
		Intent intent = new Intent(context, RideCreditActivity.class);
		intent.putExtra(EXTRA_OPEN_FROM_ANNOUNCEMENT, openFromAnnouncement);
		return intent;
	}

	@Override
	protected boolean showsBackArrow() {
		return true;
	}

	@Override
	protected int getNavigationIconRes() {
		return R.drawable.ic_back_arrow;
	}

	@Override
	protected boolean shouldSkipToolbarSetup() {
		return false;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.ride_credit_activity;
	}

	@Override
	public int getToolbarId() {
		return R.id.toolbar;
	}

	@Override
	protected AccessFromScreenEnum getAccessFromScreen() {
		return AccessFromScreenEnum.RideCredit;
	}

	/**
	 * Both repositories are assigned before any early exit, because onDestroy reads
	 * rideCreditRepository even when the offline branch ends creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.accountDataManager = AccountStore.get();
		this.rideCreditRepository = RideCreditRepository.getInstance(getApplicationContext());

		// Setup the refer friends button
		if (rootView != null) {
			referFriendsButton = rootView.findViewById(R.id.ivGoToReferFriends);
		}

		if (referFriendsButton != null) {
			referFriendsButton.setImageResource(PlatformConfigManager.ReferFriendsConfig.getToolbarIconResId());
			referFriendsButton.setVisibility(
					PlatformConfigManager.RideCreditConfig.shouldShowReferFriendsInRideCredit(localRiderConfigurationRepository) ?
							View.VISIBLE : View.GONE);
			referFriendsButton.setOnClickListener(this);
		}

		this.rideCounterRepository = new RideCounterRepository(this);

		noOptionsHolder = (RelativeLayout) findViewById(R.id.rlRideCreditNoOptionsHolder);
		topDivider = findViewById(R.id.topDivider);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		screenContainer = (RelativeLayout) findViewById(R.id.ride_credit_screen_container);
		purchaseOptionsList = (RecyclerView) findViewById(R.id.purchase_options_list);
		// The list is sized by its parent rather than by its items, which lets RecyclerView skip
		// relayout when the adapter data changes.
		purchaseOptionsList.setHasFixedSize(true);

		purchaseOptionsList.setLayoutManager(new LinearLayoutManager(this));

		autoRefillLayout = findViewById(R.id.llAutorefill);
		autoRefillCheckbox = (CheckableImageView) findViewById(R.id.billing_auto_refill);

		// CheckableImageView is an image, so this delegate adds the check-box role description
		// that TalkBack reads out for the control.
		ViewCompat.setAccessibilityDelegate(autoRefillCheckbox,
				new AccessibilityDelegateCompat() {

					@Override
					public void onInitializeAccessibilityNodeInfo(View host,
							AccessibilityNodeInfoCompat info) {
						super.onInitializeAccessibilityNodeInfo(host, info);
						info.setRoleDescription(
								getResources().getString(R.string.talkback_role_check_box));
					}
				}
		);

		autoRefillCheckbox.setOnClickListener(this);
		// Each check change rebuilds the content description, so the spoken prompt (select or
		// unselect) always matches the current state.
		autoRefillCheckbox.setOnCheckListener(this::onAutoRefillCheckChanged);
		autoRefillHelp = (CustomTextView) findViewById(R.id.auto_refill_help_1);
		autoRefillHeader = (CustomTextView) findViewById(R.id.auto_refill_header);
		multiCurrencyInfo = findViewById(R.id.ivMulticurrencyInfo);
		remainingCreditText = (CustomTextView) findViewById(R.id.tvRemainingCreditText);
		rideCreditBalance = (CustomTextView) findViewById(R.id.ride_credit_balance);
		profilesInfo = findViewById(R.id.tvProfilesInfo);

		// A placeholder balance is shown until the account response arrives and updateBalance
		// replaces it.
		rideCreditBalance.setText(getString(R.string.ride_credit_balance_value, getString(R.string.ride_credit_empty_balance)));
		updateRemainingCreditLabel();
		// Online path: the via pass hint is built from the cached account data, and the link is
		// shown only when the platform config enables switching to via pass.
		if (ConnectivityUtils.isConnected(this)) {
			String hint = AccountTextUtils.formatCreditHint(accountDataManager.getData().getValue());
			openViaPass = findViewById(R.id.open_via_pass);
			openViaPass.setAnswerHint(getString(R.string.ride_credit_suggestion_hint_link_bar, hint));
			openViaPass.setOnClickListener(this::openViaPass);
			if (!PlatformConfigManager.RideCreditConfig.isSwitchToViaPassEnabled()) {
				setOpenViaPassVisibility(View.GONE);
			} else {
				setOpenViaPassVisibility(View.VISIBLE);
			}

			// The overlay stays up until AccountSuccessListener or ExitOnErrorListener hides it
			// after the account fetch.
			progressLayout.setVisibility(View.VISIBLE);
			PersonaInfo personaInfo = ProfileUtils.getCurrentPersona();
			// At this point optionsAdapter is still null, so this call only sets purchaseEnabled,
			// the colors and the checkbox enabled state.
			if (personaInfo != null) {
				onPersonaChanged(personaInfo.getPersonaType());
			}
		} else {
			// Offline: a connection dialog is shown and the screen finishes when it is dismissed;
			// no account fetch is started.
			DialogUtils.showConnectionDialog(this, this::finishOnDialogDismiss);
			return;
		}
	}

	private void finishOnDialogDismiss(DialogInterface dialog, int which) {
		finish();
	}

	private void setOpenViaPassVisibility(int visibility) {
		if (openViaPass != null) {
			openViaPass.setVisibility(visibility);
		}
	}

	@Override
	protected String getToolbarTitleKey() {
		return "via.rider.repository.RIDE_CREDIT_TOOLBAR_TITLE";
	}

	@Override
	protected void onDestroy() {
		// Cached credit state is kept while the repository reports a purchase in process, so a
		// purchase that is still running keeps its state after this screen is destroyed.
		if (!rideCreditRepository.isPurchaseInProcess()) {
			rideCreditRepository.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so trackScreenOpened reads the announcement flag of the most
		// recent launch.
		setIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the tap guard when the screen leaves the foreground, so options can be tapped
		// again on return.
		setBuyRidesButtonClicked(false);
	}

	/**
	 * Used when the options list is empty and the placeholder is enabled. It hides the main
	 * container and shows the balance, or the empty-balance text when the balance string is empty.
	 * It also wires the promo code button and shows the coming-soon text according to the config.
	 */
	private void showNoOptionsState(AccountBalance balance) {
		CustomTextView textMessage =
				(CustomTextView) this.noOptionsHolder.findViewById(R.id.tvNoOptionsRemainingCreditText);
		CustomTextView balanceTextView =
				(CustomTextView) this.noOptionsHolder.findViewById(R.id.tvNoOptionsRemainingCreditValue);

		LinearLayout promoCodeButton =
				(LinearLayout) this.noOptionsHolder.findViewById(R.id.llRideCreditPromoCodeBtn);

		boolean shouldShowComingSoonText =
				PlatformConfigManager.RideCreditConfig.showRideCreditComingSoonText();
		((CustomTextView) findViewById(R.id.tvRideCreditComingSoon))
				.setVisibility(shouldShowComingSoonText ? View.VISIBLE : View.GONE);

		textMessage.setText(ProfileUtils.hasMultipleProfiles()
				? R.string.ride_credit_balance_personal : R.string.ride_credit_balance);
		if (!TextUtils.isEmpty(balance.getBalanceAsString())) {
			balanceTextView.setText(getString(R.string.ride_credit_balance_value, balance.getBalanceAsString().trim()));
		} else {
			balanceTextView.setText(getString(R.string.ride_credit_balance_value, getString(R.string.ride_credit_empty_balance)));
		}

		promoCodeButton.setOnClickListener(this::openPromoCodes);
		screenContainer.setVisibility(View.GONE);
		this.noOptionsHolder.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		super.onConnected(connectionHint);
		logger.debug("onConnected()");
		// The account is fetched only when still needed, so reconnects after a successful load do
		// not fetch it again.
		if (needsAccountRefresh) {
			connectApiClient(this::onApiClientConnected,
					new RequestFailureInvestigation(getClass(),
							"onApiClientConnected"));
		}
	}

	/**
	 * Both connection callbacks ignore the boolean and refresh the account; they differ only in
	 * the investigation tag passed on.
	 */
	private void onApiClientConnected(boolean result) {
		refreshAccount(new RequestFailureInvestigation(getClass(), "onApiClientConnected"));
	}

	private void onApiClientConnectionFailed(boolean result) {
		refreshAccount(new RequestFailureInvestigation(getClass(), "onApiClientConnectionFailed"));
	}

	/**
	 * Open promo codes page
	 *
	 * @param view the view clicked
	 */
	private void openPromoCodes(View view) {
		launchActivity(new Intent(this, PromoCodeActivity.class));
	}

	/**
	 * Open via pass page
	 *
	 * @param view the view clicked
	 */
	private void openViaPass(View view) {
		launchActivity(ViaPassActivity.createIntent(this));
		// Called after launching so the base class can react to leaving this screen.
		onNavigateAway();
	}

	@Override
	public void onOptionClick(CreditPurchaseOption option, int position) {
		logger.debug( "onOptionClicked. setIsABuyRidesButtonAlreadyClicked" + buyRidesButtonClicked + " mIsPurchaseEnabled = " + purchaseEnabled);
		if (!buyRidesButtonClicked && purchaseEnabled) {
			setBuyRidesButtonClicked(true);
			DialogUtils.showConfirmDialog(this, option.getOptionConfirmation(),
					getString(R.string.confirm),
					(dialog, which) -> onPurchaseConfirmed(option, position, dialog, which),
					getString(R.string.cancel),
					(dialog, which) -> onPurchaseCancelled(option, position, dialog, which), false);
		}
	}

	/**
	 * Asks the payment use case for a nonce covering the option's price in cents and currency,
	 * tagged PURCHASE_CREDIT with the option id as a string. On success the nonce is passed to
	 * startPurchaseWithNonce; on failure, onPurchaseError runs.
	 */
	public void startPurchase(CreditPurchaseOption option) {
		confirmPaymentUseCase.executeOnIO(this,
				paymentProvider,
				new PaymentRequest(option.getAmountToPayInCents(),
						option.getCurrency(), false, true),
				PaymentAction.PURCHASE_CREDIT, String.valueOf(option.getId()),
				Collections.emptyMap(),
				(doNoncePayload) -> this.startPurchaseWithNonce(option, doNoncePayload),
				(error) -> this.onPurchaseError(error));
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		super.onConnectionFailed(result);
		logger.debug("onConnectionFailed()");
		// If the failure can be resolved, a resolution flow starts with request code 9000. In
		// every case the client then reconnects, and its callback refreshes the account.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(this, 9000);
			} catch (IntentSender.SendIntentException e) {
				logger.error("connection failed: " + e);
			}
		} else {
			logger.debug("onConnectionFailed() with error: " + result.getErrorCode());
		}
		connectApiClient(this::onApiClientConnectionFailed,
				new RequestFailureInvestigation(getClass(),
						"onApiClientConnectionFailed"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 22 marks the account as stale and fetches it again right away.
		if (requestCode == 22) {
			needsAccountRefresh = true;
			refreshAccount(new RequestFailureInvestigation(RideCreditActivity.class,
					"onActivityResult"));
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.billing_auto_refill) {
			if (!purchaseEnabled) {
				return;
			}
			// The checkbox is flipped first so it shows the chosen state. If a request is running
			// (overlay visible), it is flipped straight back, so nothing changes. Example:
			// unchecked, low balance, confirmation text present; the box shows checked and the
			// dialog opens. Confirm leads to toggleAutoRefill, which sees checked=true. Cancel
			// flips the box back to unchecked.
			boolean previousCheckState = autoRefillCheckbox.isChecked();
			autoRefillCheckbox.setChecked(!autoRefillCheckbox.isChecked());
			if (progressLayout.getVisibility() == View.VISIBLE) {
				autoRefillCheckbox.setChecked(!autoRefillCheckbox.isChecked());
			} else if (lowBalance && !TextUtils.isEmpty(autoRefillConfirmationText) && !previousCheckState) {
				DialogUtils.showConfirmDialog(this, autoRefillConfirmationText,
						getString(R.string.confirm),
						(dialog, which) -> confirmAutoRefillDialog(dialog, which),
						getString(R.string.cancel),
						(dialog, which) -> revertAutoRefillCheckbox(dialog, which), false);
			} else {
				toggleAutoRefill();
			}
		} else if (id == R.id.ivGoToReferFriends) {
			openReferFriends();
		}
	}

	private void confirmAutoRefillDialog(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
		toggleAutoRefill();
	}

	private void revertAutoRefillCheckbox(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
		autoRefillCheckbox.setChecked(!autoRefillCheckbox.isChecked());
	}

	private void toggleAutoRefill() {
		// This holds the state the click just set, that is, the state being requested: true means
		// enable and false means disable.
		boolean previousState = autoRefillCheckbox.isChecked();
		if (ConnectivityUtils.isConnected(this)) {
			TrackingUtils.trackEvent(TrackType.TAP, "AUTO_REFILL_CREDIT");
			progressLayout.setVisibility(View.VISIBLE);

			// The event name follows the requested state; ride_id is the literal string "null"
			// when there is no active ride or ride id.
			AnalyticsLogger.logCustomProperty(
					previousState ? "enable_ride_credit_auto_refill" :
							"disable_ride_credit_auto_refill", MParticle.EventType.Other,
					new HashMap<String, String>() {{
						put("ride_id", isRideActive() && rideRepository.getRideId().isPresent() ? String.valueOf(rideRepository.getRideId().orElse(null)) : "null");
					}});

			// Enabling needs a recurring-payment nonce: a zero-amount PaymentRequest in the
			// currency of the first purchase option, or "USD" when there are no options. Disabling
			// sends the request directly without a nonce.
			if (previousState) {
				String currency = "USD";
				List<CreditPurchaseOption> creditPurchaseOptions = AccountStore.get().getLiveData().getValue().getCreditPurchaseOptions();
				if (creditPurchaseOptions != null && !creditPurchaseOptions.isEmpty()) {
					currency = creditPurchaseOptions.get(0).getCurrency();
				}
				confirmPaymentUseCase.executeOnIO(this,
						paymentProvider,
						new PaymentRequest(0, currency, true, false),
						PaymentAction.FIRST_RECURRING_PURCHASE_CREDIT, null, Collections.emptyMap(),
						(nonce) -> this.onAutoRefillNonce(nonce),
						(e) -> this.onNonceError(e));
			} else {
				requestAutoRefill(false, null);
			}
		} else {
			DialogUtils.showConnectionDialog(this, null);
			// Offline: the checkbox goes back to the state it had before the click.
			autoRefillCheckbox.setChecked(!previousState);
		}
	}

	/**
	 * Returns Unit because the use case takes Kotlin function callbacks.
	 */
	private Unit onAutoRefillNonce(CreditCardDetailsInit nonce) {
		requestAutoRefill(true, nonce);
		return Unit.INSTANCE;
	}

	/**
	 * Every branch unchecks the box, since checkedState is true. API errors also show the server
	 * message or announcement, and other exceptions show an error. A nonce cancelled by the user
	 * (cancel request code present) only unchecks the box and hides the overlay.
	 */
	private Unit onNonceError(Throwable e) {
		logger.error("Unable to generate nonce");
		if (e instanceof APIError) {
			new AutoRefillErrorListener(true).onErrorResponse((APIError) e);
		} else if (e instanceof NonceCreationException
				&& ((NonceCreationException) e).getCancelRequestCode() != null) {
			new AutoRefillErrorListener(true).revertCheckbox();
		} else {
			new AutoRefillErrorListener(true).onAutoRefillError(e);
		}
		return Unit.INSTANCE;
	}

	private void onAutoRefillCheckChanged(boolean checked) {
		updateAutoRefillDescription(checked);
	}

	/**
	 * The description is the select or unselect prompt followed by the current help text, so it
	 * must be rebuilt after autoRefillHelp changes.
	 */
	private void updateAutoRefillDescription(boolean checked) {
		if (checked) {
			this.autoRefillCheckbox.setContentDescription(getString(R.string.talkback_unselect_auto_refill)
					+ " " + this.autoRefillHelp.getText().toString());
		} else {
			this.autoRefillCheckbox.setContentDescription(getString(R.string.talkback_select_auto_refill)
					+ " " + this.autoRefillHelp.getText().toString());
		}
	}

	/**
	 * Marks the purchase as running before sending, so account callbacks that arrive meanwhile
	 * keep the overlay visible. Both listeners keep the option for their analytics.
	 */
	private void sendPurchaseRequest(@NonNull CreditPurchaseOption purchaseOption,
	                                 @Nullable CreditCardDetailsInit nonce) {
		purchaseInProcess = true;
		progressLayout.setVisibility(View.VISIBLE);
		new MakePurchaseRequest(getWhoAmI(),
				getCityId(),
				purchaseOption.getId(),
				null, getCurrentLocation(),
				nonce,
				new PurchaseSuccessListener(purchaseOption),
				new PurchaseErrorListener(purchaseOption)
		).send();
	}

	/**
	 * preserveCheckState is true on the enable path, where a nonce is attached, and false on the
	 * disable path, where the nonce is null.
	 */
	private void requestAutoRefill(boolean preserveCheckState,
	                               @Nullable CreditCardDetailsInit nonce) {
		new SetAutoRefillRequest(getWhoAmI(),
				getCityId(),
				preserveCheckState,
				getCurrentLocation(),
				nonce,
				new AutoRefillSuccessListener(this),
				new AutoRefillErrorListener(true)
		).send();
	}

	/**
	 * Adapts the store's Kotlin callback to the existing AccountSuccessListener.
	 */
	private Unit onAccountResponse(ApiCallbacks.ResponseWrapper<GetAccountResponse> wrapper) {
		new AccountSuccessListener().onResponse(wrapper.getResponse());
		return Unit.INSTANCE;
	}

	private Unit onAccountError(ApiCallbacks.ErrorWrapper errorResponse) {
		// Errors are shown only when ResponseErrorUtils allows it; the exception is cast to
		// APIError for ExitOnErrorListener.
		if (ResponseErrorUtils.shouldShowError(errorResponse.getException())) {
			new ExitOnErrorListener().onErrorResponse((APIError) errorResponse.getException());
		}
		return Unit.INSTANCE;
	}

	private void refreshAccount(RequestFailureInvestigation investigation) {
		// Shows the overlay, then fetches the account from the network; the result goes to
		// onAccountResponse or onAccountError.
		progressLayout.setVisibility(View.VISIBLE);
		accountDataManager.getNetworkAsync(true, null, null, null, investigation,
				this::onAccountResponse, this::onAccountError);
	}


	/**
	 * Updates the balance text (or the empty placeholder) and sets RESULT_OK with the balance
	 * string, so the caller receives the latest value. It also recomputes lowBalance for the
	 * auto-refill confirmation check.
	 */
	private void updateBalance(AccountBalance accountBalance) {
		if (!TextUtils.isEmpty(accountBalance.getBalanceAsString())) {
			rideCreditBalance.setText(getString(R.string.ride_credit_balance_value,
					accountBalance.getBalanceAsString().trim()));
		} else {
			rideCreditBalance.setText(getString(R.string.ride_credit_balance_value,
					getString(R.string.ride_credit_empty_balance)));
		}
		Intent intent = new Intent();
		intent.putExtra("via.rider.activities.RideCreditActivity.EXTRA_RIDE_CREDIT_BALANCE", accountBalance.getBalanceAsString());
		setResult(RESULT_OK, intent);
		lowBalance = accountBalance.getBalanceRideCredit() < 1000.0;
	}

	/**
	 * PERSONAL enables purchases; auto-refill also needs the
	 * auto-refill-with-default-payment-method feature toggle. Text colors and the checkbox image
	 * and enabled state follow these two flags. When the adapter already exists, its enabled state
	 * is updated in place.
	 */
	@Override
	public void onPersonaChanged(PersonaType personaType) {
		// The get account response has already been handled then the purchase options will be already set
		if (optionsAdapter != null) {
			optionsAdapter.setEnabled(
					personaType.equals(PersonaType.PERSONAL));
		}
		purchaseEnabled = personaType.equals(PersonaType.PERSONAL);
		boolean autoRefillEnabled = purchaseEnabled &&
				localFeatureToggleRepository.isAutoRefillWithDefaultPMEnabled();

		int disabledAutoRefillColor = ContextCompat.getColor(this, R.color.auto_refill_description_disabled);
		int enabledAutoRefillColor = ContextCompat.getColor(this, R.color.ride_credit_autorefill_color);
		remainingCreditText.setTextColor(purchaseEnabled ? enabledAutoRefillColor : disabledAutoRefillColor);
		rideCreditBalance.setTextColor(purchaseEnabled ? enabledAutoRefillColor : disabledAutoRefillColor);
		autoRefillHeader.setTextColor(autoRefillEnabled ? enabledAutoRefillColor : disabledAutoRefillColor);
		autoRefillHelp.setTextColor(autoRefillEnabled ? ContextCompat.getColor(this, R.color.profile_ride_credit_text_color)
				: disabledAutoRefillColor);
		autoRefillCheckbox.setImageResource(autoRefillEnabled ?
				R.drawable.autorefill_checkbox : R.drawable.autorefill_checkbox_disabled);
		autoRefillCheckbox.setEnabled(autoRefillEnabled);
		profilesInfo.setTextColor(purchaseEnabled ? enabledAutoRefillColor : disabledAutoRefillColor);

		updateVoucherInfo();
	}

	/**
	 * The voucher warning appears when the default payment method is a voucher and the persona is
	 * PERSONAL. Otherwise the profile info text is shown only when there is more than one profile.
	 */
	private void updateVoucherInfo() {
		// Resolved through ObjectUtils.resolveOrNull, so a null result falls through to the
		// profiles branch.
		PaymentMethodDetails paymentMethodDetails = ObjectUtils.resolveOrNull(RideCreditActivity::getDefaultPaymentMethod);
		if (paymentMethodDetails != null
				&& PaymentMethodType.VOUCHER.equals(paymentMethodDetails.getPaymentMethod())
				&& PersonaType.PERSONAL.equals(ProfileUtils.getCurrentPersona().getPersonaType())) {
			profilesInfo.setText(getString(R.string.voucher_warning, getString(R.string.ride_credit_title),
					ProfileUtils.getPaymentMethodName(paymentMethodDetails)));
			profilesInfo.setVisibility(View.VISIBLE);
		} else {
			profilesInfo.setVisibility((ProfileUtils.getProfilesCount() > 1) ? View.VISIBLE : View.GONE);
			profilesInfo.setText(getString(R.string.profile_ride_credit_info));
		}
	}

	private static PaymentMethodDetails getDefaultPaymentMethod() {
		return ProfileUtils.getPaymentMethodById(ProfileUtils.getCurrentPersona().getDefaultPaymentMethodId());
	}

	/**
	 * Reads the selected payment method, not the default; trackScreenOpened calls it through
	 * resolveOrElse with a FALSE fallback.
	 */
	private static Boolean isNrccPaymentMethod() {
		return ProfileUtils.getSelectedPaymentMethod().getPaymentMethod().equals(
				PaymentMethodType.NRCC);
	}

	/**
	 * Single setter for the tap guard, so every change is logged.
	 */
	private void setBuyRidesButtonClicked(boolean value) {
		this.buyRidesButtonClicked = value;
		logger.debug("setIsABuyRidesButtonAlreadyClicked = " + value);
	}

	@Override
	protected void setDividerVisible(boolean visible) {
		this.topDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Fills the screen from a fresh account response, posts it on the event bus and clears
	 * needsAccountRefresh. With no options and the placeholder enabled, it shows the no-options
	 * state. Otherwise it updates the balance, the via pass link, auto-refill, the options list
	 * and the voucher info, or it finishes with an error when buy-rides info is missing.
	 */
	private class AccountSuccessListener implements ResponseListener<GetAccountResponse> {

		@Override
		public void onResponse(GetAccountResponse response) {
			needsAccountRefresh = false;
			ViaRiderApplication.getInstance().getEventBus().post(response);
			final AccountBalance accountBalance = response.getRiderAccount().getAccountBalance();
			onAccountUpdated();
			// Only an empty or null options list combined with the placeholder config gives the
			// no-options state; otherwise the full screen is built.
			if (PlatformConfigManager.RideCreditConfig.showEmptyRideCreditOptionsPlaceholder()
					&& (response.getCreditPurchaseOptions() == null
					|| response.getCreditPurchaseOptions().isEmpty())) {
				showNoOptionsState(accountBalance);
			} else {

				updateBalance(accountBalance);
				// The via pass link is shown only when the via pass config is on and the rider has
				// subscription options or an active subscription. For example, an empty options
				// list and no active subscription hides it.
				if (!((response.getSubscriptionPurchaseOptions() != null
						&& !response.getSubscriptionPurchaseOptions().isEmpty())
						|| (response.getRiderAccount().getActiveSubscription() != null))
						|| !PlatformConfigManager.RideCreditConfig.isSwitchToViaPassEnabled()) {
					setOpenViaPassVisibility(View.GONE);
				} else {
					setOpenViaPassVisibility(View.VISIBLE);
				}

				BuyRidesInfo buyRidesInfo = response.getBuyRidesInfo();
				// Without BuyRidesInfo the screen cannot show auto-refill, so a server error
				// dialog is shown and the activity finishes on close.
				if (buyRidesInfo != null) {
					updateRemainingCreditLabel();
					autoRefillConfirmationText = buyRidesInfo.getAutorefillConfirmationText();
					// Setting the checked state here also fires onAutoRefillCheckChanged; the
					// explicit call below rebuilds the description after autoRefillHelp gets its
					// new text.
					autoRefillCheckbox.setChecked(accountBalance.getDoAutoRefill());
					autoRefillHelp.setText(buyRidesInfo.getAutorefillSubHeader());
					updateAutoRefillDescription(autoRefillCheckbox.isChecked());

					TextPaint tp = new TextPaint();
					tp.setTextSize(getResources().getDimensionPixelSize(R.dimen.ride_big_price_size));
					tp.setTypeface(TypefaceUtils.getTypeface(RideCreditActivity.this,
							getResources().getString(R.string.typeface_thin)));

					// The persona is applied before the adapter is built, so the new adapter gets
					// the correct purchaseEnabled flag. The onPersonaChanged call only touches an
					// adapter created by an earlier response.
					if (response.getCreditPurchaseOptions() != null) {
						PersonaInfo personaInfo = ProfileUtils.getCurrentPersona();
						if (personaInfo != null) {
							purchaseEnabled = personaInfo.getPersonaType().equals(
									PersonaType.PERSONAL);
							onPersonaChanged(personaInfo.getPersonaType());
						}
						optionsAdapter = new CreditPurchaseAdapter(RideCreditActivity.this,
								response.getCreditPurchaseOptions(), RideCreditActivity.this, 0,
								purchaseEnabled);
						purchaseOptionsList.setAdapter(optionsAdapter);
						optionsAdapter.notifyDataSetChanged();
						trackScreenOpened();
					}
					// An activated rider with an active subscription never sees the via pass link,
					// even if the check above showed it.
					if (response.getRiderAccount().getActivated() &&
							response.getRiderAccount().getActiveSubscription() != null) {
						setOpenViaPassVisibility(View.GONE);
					}

					autoRefillHeader.setText(response.getBuyRidesInfo().getAutorefillHeader());
					String multiCurrencyMessage =
							response.getRiderAccount().getAccountBalance().getMultiCurrencyMessage();
					// INVISIBLE rather than GONE keeps the icon's layout space when there is no
					// message.
					if (multiCurrencyMessage != null) {
						multiCurrencyInfo.setOnClickListener(view -> showMultiCurrencyMessage(multiCurrencyMessage, view));
						multiCurrencyInfo.setVisibility(View.VISIBLE);
					} else {
						multiCurrencyInfo.setVisibility(View.INVISIBLE);
					}
					screenContainer.setVisibility(View.VISIBLE);
					onAccountUpdated();

					int extraPadding = getResources().getDimensionPixelSize(R.dimen.extra_click_padding);

					// Enlarges the checkbox touch area by extra_click_padding on each side. It is
					// posted to the layout so it runs after the views have been measured.
					Runnable r = ActivityUtil.getTouchDelegateAction(autoRefillCheckbox, true, extraPadding, extraPadding, extraPadding, extraPadding);
					if (r != null) {
						autoRefillLayout.post(r);
					}

					updateVoucherInfo();
				} else {
					DialogUtils.showAlertDialog(RideCreditActivity.this,
							getString(R.string.error_server),
							(dialog, which) -> finishOnDialogClose(dialog, which));
				}
			}
			// The overlay stays visible while a purchase is running, so the purchase flow's own
			// listeners can hide it.
			if (!purchaseInProcess) {
				progressLayout.setVisibility(View.GONE);
			}
		}

		private void showMultiCurrencyMessage(String multiCurrencyMessage, View view) {
			DialogUtils.showTitledAlert(RideCreditActivity.this, null, multiCurrencyMessage, getString(R.string.got_it));
		}

		private void finishOnDialogClose(DialogInterface dialog, int which) {
			finish();
		}
	}

	/**
	 * Uses the personal wording when the rider has more than one profile.
	 */
	private void updateRemainingCreditLabel() {
		remainingCreditText
				.setText(ProfileUtils.hasMultipleProfiles()
						? R.string.ride_credit_balance_personal
						: R.string.ride_credit_balance);
	}

	private void trackScreenOpened() {
		// The screen counts as opened from an announcement only when the extra is true and the
		// selected payment method is NRCC; otherwise it is logged as "side_menu".
		boolean isOpenFromAnnouncement = getIntent().hasExtra(EXTRA_OPEN_FROM_ANNOUNCEMENT) && getIntent().getBooleanExtra(EXTRA_OPEN_FROM_ANNOUNCEMENT, false);
		Boolean isNrccPaymentMethod = (Boolean) ObjectUtils.resolveOrElse(RideCreditActivity::isNrccPaymentMethod, Boolean.FALSE);
		String accessedFrom = isOpenFromAnnouncement && isNrccPaymentMethod
				? RideCreditEntrySource.Announcement.INSTANCE.getValue() : "side_menu";

		AnalyticsTracker.getInstance(this).trackAnalyticsLog(new RideCreditEntryLog(accessedFrom));
	}

	/**
	 * Stores the updated account, then reads it back from the store. It falls back to the
	 * response's account if the store returns nothing.
	 */
	private class AutoRefillSuccessListener implements ResponseListener<SetAutoRefillResponse> {
		private Activity activity;

		private AutoRefillSuccessListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(SetAutoRefillResponse response) {
			accountDataManager.updateAccount(response.getRiderAccount());
			handleAutoRefillResult(accountDataManager.getData().getValue(), response);
		}

		private void handleAutoRefillResult(GetAccountResponse getAccountResponse,
		                                    SetAutoRefillResponse setAutoRefillResponse) {
			RiderAccount account = getAccountResponse != null ? getAccountResponse.getRiderAccount() : setAutoRefillResponse.getRiderAccount();
			progressLayout.setVisibility(View.GONE);
			onAccountUpdated();
			// When the server sends a message, the balance is updated only after the dialog is
			// dismissed; otherwise it is updated immediately.
			if (setAutoRefillResponse.getMessage() != null) {
				DialogUtils.showAlertDialog(activity, setAutoRefillResponse.getMessage(),
						(dialog, which) -> this.onAutoRefillDialogDismissed(account, dialog, which));
			} else {
				updateBalance(ObjectUtils.resolveOrNull(account::getAccountBalance));
			}
		}

		private void onAutoRefillDialogDismissed(RiderAccount account, DialogInterface dialog, int which) {
			updateBalance(ObjectUtils.resolveOrNull(account::getAccountBalance));
		}
	}

	/**
	 * Reverting sets the checkbox to the opposite of checkedState. Every instance in this activity
	 * passes true, so a revert always leaves the box unchecked and hides the overlay.
	 */
	private class AutoRefillErrorListener implements ErrorListener {
		private final boolean checkedState;

		private AutoRefillErrorListener(boolean checkedState) {
			this.checkedState = checkedState;
		}

		private void revertCheckbox() {
			autoRefillCheckbox.setChecked(!checkedState);
			progressLayout.setVisibility(View.GONE);
		}

		void onAutoRefillError(Throwable error) {
			revertCheckbox();
			showError(error, null);
		}

		/**
		 * The error is rethrown to dispatch on its type. Card or payment errors that carry an
		 * announcement show that announcement; any other API error shows the generic error dialog.
		 */
		@Override
		public void onErrorResponse(APIError error) {
			revertCheckbox();
			try {
				throw error;
			} catch (CreditCardInvalid | PaymentError e) {
				if (e.getAnnouncement() != null) {
					showAnnouncement(e.getAnnouncement());
				} else {
					showError(error, null);
				}
			} catch (APIError e) {
				showError(error, null);
			}
		}
	}

	/**
	 * After an account fetch fails, the overlay is hidden unless a purchase is running. TException
	 * errors finish the activity when their dialog closes; other API errors only show a dialog.
	 */
	private class ExitOnErrorListener implements ErrorListener {

		@Override
		public void onErrorResponse(APIError error) {
			if (!purchaseInProcess) {
				progressLayout.setVisibility(View.GONE);
			}
			updateRemainingCreditLabel();

			try {
				throw error;
			} catch (TException e) {
				showError(error, this::finishAfterDialog);
			} catch (APIError e) {
				showError(error, null);
			}
		}

		private void finishAfterDialog(DialogInterface dialog, int which) {
			finish();
		}
	}

	/**
	 * Clears purchaseInProcess, then fetches the account again so the success dialog and balance
	 * use fresh data.
	 */
	private class PurchaseSuccessListener implements
			ResponseListener<MakePurchaseResponse> {

		private CreditPurchaseOption selectedOption;

		private PurchaseSuccessListener(CreditPurchaseOption selectedOption) {
			this.selectedOption = selectedOption;
		}

		@Override
		public void onResponse(MakePurchaseResponse response) {
			purchaseInProcess = false;
			fetchAccount(true, account -> this.handlePurchaseResponses(response, account),
							this::onPurchaseApiError,
							new RequestFailureInvestigation(getClass(), "onActivityResult"));
		}

		private void handlePurchaseResponses(MakePurchaseResponse makePurchaseResponse,
		                                     GetAccountResponse getAccountResponse) {
			showPurchaseSuccess(getAccountResponse, makePurchaseResponse);
		}

		private void onPurchaseApiError(APIError error) {
			new ExitOnErrorListener().onErrorResponse(error);
		}

		private void showPurchaseSuccess(GetAccountResponse getAccountResponse,
		                                 MakePurchaseResponse makePurchaseResponse) {
			// The fetched account is preferred; the purchase response's account is used when the
			// fetch returns nothing.
			RiderAccount riderAccount = getAccountResponse != null ? getAccountResponse.getRiderAccount() : makePurchaseResponse.getAccount();
			onAccountUpdated();

			// Logs price and granted credit in cents with a Success status and whether a ride is
			// active.
			if (selectedOption != null) {
				HashMap<String, String> purchaseAnalyticsMap = new HashMap<>();
				purchaseAnalyticsMap.put("purchase_price", String.valueOf(selectedOption.getAmountToPayInCents()));
				purchaseAnalyticsMap.put("credit_value", String.valueOf(selectedOption.getAmountGrantedInCents()));
				purchaseAnalyticsMap.put("status", "Success");
				if (isRideActive()) {
					purchaseAnalyticsMap.put("during_ride", "Yes");
				} else {
					purchaseAnalyticsMap.put("during_ride", "No");
				}
				AnalyticsLogger.logCustomProperty("CreditPurchase", MParticle.EventType.Transaction, purchaseAnalyticsMap);

			}
			// The tap guard is cleared and the overlay hidden before the success message. The
			// balance text changes on dismiss, while the ride counter gets the new balance and its
			// zero-balance flag reset at once.
			setBuyRidesButtonClicked(false);
			progressLayout.setVisibility(View.GONE);
			DialogUtils.showAlertDialog(RideCreditActivity.this, makePurchaseResponse.getMessage(),
					(dialog, which) -> this.onPurchaseDialogDismissed(riderAccount, dialog, which));
			rideCounterRepository.setLastBalanceValue(riderAccount.getAccountBalance().getBalanceRideCredit());
			rideCounterRepository.setBalanceGoesToZeroShown(false);
		}

		private void onPurchaseDialogDismissed(RiderAccount riderAccount, DialogInterface dialog, int which) {
			updateBalance(riderAccount.getAccountBalance());
		}
	}

	/**
	 * Clears purchaseInProcess and the tap guard, logs a Failure analytics event and hides the
	 * overlay. The error is then passed to handleError.
	 */
	private class PurchaseErrorListener implements ErrorListener {

		private CreditPurchaseOption selectedOption;

		private PurchaseErrorListener(CreditPurchaseOption selectedOption) {
			this.selectedOption = selectedOption;
		}

		@Override
		public void onErrorResponse(APIError exception) {
			purchaseInProcess = false;
			if (selectedOption != null) {
				HashMap<String, String> purchaseAnalyticsMap = new HashMap<>();
				purchaseAnalyticsMap.put("purchase_price", String.valueOf(selectedOption.getAmountToPayInCents()));
				purchaseAnalyticsMap.put("credit_value", String.valueOf(selectedOption.getAmountGrantedInCents()));
				purchaseAnalyticsMap.put("status", "Failure");

				if (isRideActive()) {
					purchaseAnalyticsMap.put("during_ride", "Yes");
				} else {
					purchaseAnalyticsMap.put("during_ride", "No");
				}
				AnalyticsLogger.logCustomProperty("CreditPurchase", MParticle.EventType.Transaction, purchaseAnalyticsMap);
			}
			setBuyRidesButtonClicked(false);
			progressLayout.setVisibility(View.GONE);
			// Whatever handleError throws is dispatched by type: announcements for card or payment
			// errors, then announcement-aware handling for other API errors, then a generic
			// dialog. If handleError returns normally, nothing more is shown.
			try {
				handleError(exception, AccessFromScreenEnum.RideCredit);
			} catch (CreditCardInvalid | PaymentError e) {
				if (e.getAnnouncement() != null) {
					showAnnouncement(e.getAnnouncement());
				} else {
					showError(exception, null);
				}
			} catch (APIError e) {
				if (!AnnouncementDialogHelper.showAnnouncementError(RideCreditActivity.this, e)) {
					showError(exception, null);
				}
			} catch (Throwable throwable) {
				showError(throwable, null);
			}
		}
	}

	/**
	 * Logs the Confirm choice with the list position. Offline, it shows a connection dialog and
	 * clears the tap guard. Online, the guard stays set until the purchase listeners or
	 * onPurchaseError clear it.
	 */
	private void onPurchaseConfirmed(CreditPurchaseOption purchaseOption, int position,
	                                 DialogInterface dialog, int which) {
		trackPurchaseSelected(purchaseOption, position, PurchaseSource.Confirm.INSTANCE);
		if (!ConnectivityUtils.isConnected(this)) {
			DialogUtils.showConnectionDialog(this, null);
			setBuyRidesButtonClicked(false);
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			startPurchase(purchaseOption);
		}

	}

	private void onPurchaseCancelled(CreditPurchaseOption purchaseOption, int position,
	                                 DialogInterface dialog, int which) {
		// Cancel logs the choice and clears the guard so another option can be tapped.
		trackPurchaseSelected(purchaseOption, position, PurchaseSource.Cancel.INSTANCE);
		setBuyRidesButtonClicked(false);
	}

	/**
	 * Logs the option id, its list position and whether it was confirmed or cancelled, under the
	 * "credits_list" source.
	 */
	private void trackPurchaseSelected(CreditPurchaseOption option, int position, PurchaseSource source) {
		AnalyticsTracker.getInstance(this).trackAnalyticsLog(new CreditOptionSelectedLog("credits_list",
				position, option.getId(), source));
	}

	/**
	 * Handles nonce failures before any purchase request is sent, so purchaseInProcess is not
	 * touched. A null error, a cancelled nonce or a user cancel stays silent. A
	 * TechnicalIssueException shows the server error, and anything else shows the Google Pay
	 * error. The dialogs and the overlay hide run through runOnUiThread, whatever thread delivers
	 * the callback.
	 */
	private Unit onPurchaseError(Throwable e) {
		logger.error("Unable to generate nonce");
		if (e == null) {
			// nothing to do
		} else if (e instanceof NonceCreationException &&
				((NonceCreationException)e).getCancelRequestCode() != null) {
			// nothing to do
		} else if (e instanceof UserCanceledException) {
			// nothing to do
		} else if (e instanceof TechnicalIssueException) {
			runOnUiThread(this::showServerError);
		} else {
			runOnUiThread(this::showGooglePayError);
		}
		runOnUiThread(this::hideProgress);
		setBuyRidesButtonClicked(false);
		return Unit.INSTANCE;
	}

	private void showServerError() {
		DialogUtils.showAlert(this, this.getString(R.string.error_server));
	}

	private void showGooglePayError() {
		DialogUtils.showAlert(this, this.getString(R.string.gpay_regular_error));
	}

	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * Success callback of the payment use case. It keeps the overlay visible and sends the
	 * purchase request with the nonce.
	 */
	private Unit startPurchaseWithNonce(CreditPurchaseOption purchaseOption, CreditCardDetailsInit nonce) {
		progressLayout.setVisibility(View.VISIBLE);
		sendPurchaseRequest(purchaseOption, nonce);
		return Unit.INSTANCE;
	}
}
