/*
 * Shows the details of one past ride or payment event and gives the rider a way to report an issue
 * with it. The static start builds an Intent that carries the PaymentEvent, the optional
 * RideHistoryDetails, the ride id and the support origin extras. onCreate reads them back, stores
 * the event in the shared paymentEvent field, and inflates one info card with the date,
 * sub-service, addresses, driver and payment rows. The issue button either fetches support actions
 * and lists them in a bottom sheet, or falls back to the feedback flow. A finished support action
 * swaps the issue prompt for a confirmation mark.
 */
package via.rider.features.history.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Collections;

import isleofman.rider.R;
import via.rider.activities.RiderActivity;
import via.rider.activities.support.BaseSupportActivity;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.support.HistoryDetailsSupportBottomSheet;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.history.PaymentEvent;
import via.rider.frontend.entity.history.RideHistoryDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.managers.PlatformConfigManager;
import via.rider.util.IdFormatter;
import via.rider.util.address.AddressFormatter;
import via.rider.util.DateFormatter;
import via.rider.util.DialogUtils;

/**
 * featureConfig, credentialsRepository, toolbarView, requestSupportActionsList,
 * onSendUsFeedbackClick and logIncidentClick are used here but come from the superclasses.
 */
public class RideHistoryDetailsActivity extends BaseSupportActivity implements View.OnClickListener {
    private static final ViaLogger logger = ViaLogger.getLogger(RideHistoryDetailsActivity.class);

    private LinearLayout historyDetailsRoot;
    private View progressBar;
    private CustomTextView toolbarTitle;
    private CustomTextView issueHeader;
    private CustomButton issueButton;
    private ImageView reviewingNoShowLogo;
    private CustomTextView reviewingNoShowText;
    private HistoryDetailsSupportBottomSheet supportBottomSheet;
    private View supportContainer;
    /**
     * Set only in onCreate, before the card is bound, and then read by the bind helpers, the icon
     * choice, getRideIdOrNull and the support flow. It stays null when the screen opens on the
     * no-connection path or without the details extra.
     */
    private PaymentEvent paymentEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportContainer = findViewById(R.id.llHistoryDetailsSupportContainer);
        // The support area is always shown, whatever data arrives.
        supportContainer.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.rlProgressBar);
        historyDetailsRoot = findViewById(R.id.history_details_root);
        supportBottomSheet = findViewById(R.id.hdbsSupportOptions);
        reviewingNoShowLogo = findViewById(R.id.ivHistoryDetailsReviewingNoShowLogo);
        reviewingNoShowText = findViewById(R.id.ivHistoryDetailsReviewingNoShowText);
        issueHeader = findViewById(R.id.tvHistoryDetailsIssueHeader);
        issueButton = findViewById(R.id.tvHistoryDetailsIssueButton);
        // The activity itself is the listener, and onClick filters by view id.
        issueButton.setOnClickListener(this);

        // On the no-connection path nothing is bound. The dialog's dismiss handler finishes the
        // activity, so the empty screen is never left in use.
        if (getIntent().hasExtra("extra_no_connection") &&
                getIntent().getBooleanExtra("extra_no_connection", false)) {
            DialogUtils.showConnectionDialog(this, this::onNoConnectionDismissed);
            return;
        }

        // The card is bound only when both extras exist. paymentEvent is assigned first because
        // bindDateTime and bindSubService read the field, not a parameter.
        if (getIntent().hasExtra("extra_history_element") &&
                getIntent().hasExtra("extra_history_details_element")) {
            paymentEvent = (PaymentEvent)getIntent().getSerializableExtra("extra_history_element");
            bindInfoCard((RideHistoryDetails) getIntent().getSerializableExtra("extra_history_details_element"));
        }

        //set toolbar title
        if (getIntent().hasExtra("extra_history_details_element")) {
            // This block runs whenever the details extra exists, whether or not the card was bound
            // above.
            RideHistoryDetails rideHistoryDetailsElement = (RideHistoryDetails)getIntent().getSerializableExtra("extra_history_details_element");
            // The toolbar may be missing, so the title is set only when the toolbar view exists.
            if (toolbarView != null) {
                toolbarTitle = toolbarView.findViewById(R.id.tvHistoryDetailsToolbarTitle);

                toolbarTitle.setText(isViaExpress(rideHistoryDetailsElement)
                        ? R.string.history_express_detail_toolbar_title
                        : R.string.history_detail_toolbar_title);
            }

            // When there is no live support component, the issue header and button keep the texts
            // from the layout.
            if (rideHistoryDetailsElement.getLiveSupportComponent() != null) {
                issueHeader.setText(rideHistoryDetailsElement.getLiveSupportComponent().getTitle());
                issueButton.setText(rideHistoryDetailsElement.getLiveSupportComponent().getButtonTitle());
            }
        }
    }

    /**
     * Inflates the card without attaching it, fills each section, and only then appends it to the
     * root. The payment section is hidden when the ride cost string is empty, when there is no
     * event, or when billing config reports no billing account.
     */
    private void bindInfoCard(@NonNull RideHistoryDetails rideHistoryDetails) {
        final View historyDetailsCard = inflateLayout(R.layout.history_details_info_card);
        final View eventTime = historyDetailsCard.findViewById(R.id.rlHistoryDetailsEventTime);
        final View eventAddresses = historyDetailsCard.findViewById(R.id.rlHistoryDetailsAddresses);
        final View driverInfo = historyDetailsCard.findViewById(R.id.llHistoryDetailsDriverInfo);
        final View paymentEventInfo = historyDetailsCard.findViewById(R.id.llHistoryDetailsPaymentInfo);

        bindDateTime(rideHistoryDetails, eventTime);
        bindSubService(historyDetailsCard);
        bindAddresses(rideHistoryDetails, eventAddresses);
        bindDriverInfo(rideHistoryDetails, driverInfo);

        if (TextUtils.isEmpty(rideHistoryDetails.getRideCostStr()) || paymentEvent == null
                || !PlatformConfigManager.BillingConfig.hasBillingAccount()) {
            paymentEventInfo.setVisibility(View.GONE);
        } else {
            bindPaymentInfo(paymentEvent, rideHistoryDetails, paymentEventInfo);
        }

        historyDetailsRoot.addView(historyDetailsCard);
    }

    private void bindDriverInfo(@NonNull RideHistoryDetails rideHistoryDetails, @NonNull View driverInfo) {
        // Driver info needs both the feature flag and a non-null name. Otherwise the whole row is
        // hidden.
        if (featureConfig.showDriverInfoInWaitForRide() &&
                rideHistoryDetails.getDriverName() != null) {
            CustomTextView driverName = driverInfo.findViewById(R.id.tvHistoryDetailsDriverName);
            // The driver's name is highlighted in the medium typeface inside the light sentence.
            driverName.setText(IdFormatter.highlightText(this,
                    getString(R.string.history_details_driver, rideHistoryDetails.getDriverName()),
                    Collections.singletonList(rideHistoryDetails.getDriverName()),
                    R.string.typeface_light,
                    R.string.typeface_medium));
            driverInfo.setVisibility(View.VISIBLE);
        } else {
            driverInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to four rows: direct amount positive, direct amount negative, credit positive and
     * credit negative. A row appears only for an amount strictly above or below zero. Null or zero
     * amounts leave those rows as the layout defines them, while the total row is always filled.
     */
    private void bindPaymentInfo(@NonNull final PaymentEvent paymentEvent,
                                 @NonNull final RideHistoryDetails rideHistoryDetails,
                                 @NonNull final View paymentEventInfo) {
        if (paymentEvent.getDirectAmount() != null) {
            // A positive direct amount uses the row whose labels are mostly the "refunded"
            // strings. Negative amounts use the "charged" row below.
            if (paymentEvent.getDirectAmount() > 0) {
                LinearLayout valueHistoryCcFailed = paymentEventInfo.findViewById(R.id.history_cc_positive_value_failed_tv);
                CustomTextView historyCcFailedPlaceholder = paymentEventInfo.findViewById(R.id.history_cc_failed_positive_payment_placeholder);
                RelativeLayout historyDetailsCcPositive = paymentEventInfo.findViewById(R.id.hist_details_cc_positive);
                CustomTextView historyCcPositiveValue = paymentEventInfo.findViewById(R.id.history_cc_positive_value_tv);
                CustomTextView historyCcPositiveInfo = paymentEventInfo.findViewById(R.id.history_cc_positive_info_tv);

                // When the payment failed, the failure view is shown and the placeholder goes
                // INVISIBLE so it still takes space. Otherwise both are GONE.
                valueHistoryCcFailed.setVisibility(paymentEvent.isFailed() ? View.VISIBLE : View.GONE);
                historyCcFailedPlaceholder.setVisibility(paymentEvent.isFailed() ? View.INVISIBLE : View.GONE);
                historyDetailsCcPositive.setVisibility(View.VISIBLE);

                historyCcPositiveValue.setText(paymentEvent.getDirectAmountStr());
                // The amount turns red for a failed payment and uses the normal breakdown color
                // otherwise.
                historyCcPositiveValue.setTextColor(paymentEvent.isFailed() ?
                        ContextCompat.getColor(this, R.color.colorHistoryCardRed) :
                        ContextCompat.getColor(this, R.color.breakdown_text_color)
                );

                if (paymentEvent.getPaymentMethodType() != null) {
                    switch (paymentEvent.getPaymentMethodType()) {
                        case PAYPAL:
                            historyCcPositiveInfo.setText(R.string.history_details_refunded_to_paypal);
                            break;
                        case CREDIT_CARD:
                        case GOOGLE_PAY:
                            // Empty digits become "" so the format string never receives null. The
                            // highlight list still gets the raw value.
                            String lastFourDigitsNumber =
                                    TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? "" : paymentEvent.getCardFourDigits();
                            historyCcPositiveInfo.setText(IdFormatter.highlightText(this,
                                    getString(R.string.history_details_refunded_to_card, lastFourDigitsNumber),
                                    Collections.singletonList(paymentEvent.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_medium));
                            break;
                        case WALLET:
                        case GENERIC_PAYMENT_METHOD:
                            String lastFour =
                                    TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? "" : paymentEvent.getCardFourDigits();
                            historyCcPositiveInfo.setText(IdFormatter.highlightText(this,
                                    getString(R.string.history_details_charged_to_wallet_last_four_digits,
                                            lastFour),
                                    Collections.singletonList(paymentEvent.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_medium));
                            break;
                        default:
                            // Any other method type gets the generic refunded label with no method
                            // details.
                            historyCcPositiveInfo.setText(R.string.history_details_refunded);
                            break;
                    }
                } else {
                    historyCcPositiveInfo.setText(R.string.history_details_refunded);
                }
                // Called after both texts are set, so the spoken description matches what is
                // shown.
                setPaymentDescription(historyCcPositiveValue, historyCcPositiveInfo);
            } else if (paymentEvent.getDirectAmount() < 0) {
                LinearLayout valueHistoryCcFailed = paymentEventInfo.findViewById(R.id.history_cc_negative_value_failed_tv);
                CustomTextView historyCcFailedPayment = paymentEventInfo.findViewById(R.id.history_cc_failed_payment_placeholder);
                RelativeLayout historyDetailsCcNegative = paymentEventInfo.findViewById(R.id.hist_details_cc_negative);
                CustomTextView historyCcNegativeValue = paymentEventInfo.findViewById(R.id.history_cc_negative_value_tv);
                CustomTextView historyCcNegativeInfoText = paymentEventInfo.findViewById(R.id.history_cc_negative_info_tv);

                valueHistoryCcFailed.setVisibility(paymentEvent.isFailed() ? View.VISIBLE : View.GONE);
                historyCcFailedPayment.setVisibility(paymentEvent.isFailed() ? View.INVISIBLE : View.GONE);
                historyDetailsCcNegative.setVisibility(View.VISIBLE);

                historyCcNegativeValue.setText(paymentEvent.getDirectAmountStr());
                historyCcNegativeValue.setTextColor(paymentEvent.isFailed() ?
                        ContextCompat.getColor(this, R.color.colorHistoryCardRed) :
                        ContextCompat.getColor(this, R.color.breakdown_text_color)
                );

                // With a method type, an empty method name selects a label by type alone. A
                // non-empty name is put into the name-based templates further down.
                if (paymentEvent.getPaymentMethodType() != null) {
                    String paymentMethodName = paymentEvent.getPaymentMethodName();
                    if (TextUtils.isEmpty(paymentMethodName)) {
                        switch (paymentEvent.getPaymentMethodType()) {
                            case PAYPAL:
                                historyCcNegativeInfoText.setText(R.string.history_details_charged_to_paypal);
                                break;
                            case CREDIT_CARD:
                                String last4DigitsNumber =
                                        TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? "" : paymentEvent.getCardFourDigits();
                                historyCcNegativeInfoText.setText(IdFormatter.highlightText(this,
                                        getString(R.string.history_details_charged_to_card, last4DigitsNumber),
                                        Collections.singletonList(paymentEvent.getCardFourDigits()),
                                        R.string.typeface_light, R.string.typeface_bold));
                                break;
                            case CASH:
                                historyCcNegativeInfoText.setText(R.string.history_details_charged_to_cash);
                                break;
                            case SEPA:
                                historyCcNegativeInfoText.setText(R.string.history_details_charged_to_sepa);
                                break;
                            case WALLET:
                            case GENERIC_PAYMENT_METHOD:
                                // A wallet or generic method without card digits gets the plain
                                // wallet label. With digits, it gets the card template with the
                                // digits highlighted in bold.
                                if (TextUtils.isEmpty(paymentEvent.getCardFourDigits())) {
                                    historyCcNegativeInfoText.setText(R.string.history_details_charged_to_wallet);
                                } else {
                                    String fourDigits =
                                            TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? "" : paymentEvent.getCardFourDigits();
                                    historyCcNegativeInfoText.setText(IdFormatter.highlightText(this,
                                            getString(R.string.history_details_charged_to_card_template, fourDigits),
                                            Collections.singletonList(paymentEvent.getCardFourDigits()),
                                            R.string.typeface_light, R.string.typeface_bold));
                                }
                                break;
                            case VOUCHER:
                                historyCcNegativeInfoText.setText(R.string.history_details_charged_to_voucher);
                                break;
                            case OPAL_PAY:
                                historyCcNegativeInfoText.setText(R.string.history_details_charged_to_opalpay);
                                break;
                            default:
                                // Any unlisted type falls back to the card label with empty
                                // digits.
                                historyCcNegativeInfoText.setText(getString(R.string.history_details_charged_to_card, ""));
                                break;
                        }
                    } else {
                        // With a method name, credit card, wallet and generic methods all use the
                        // template with the name and the digits. Every other type uses the
                        // name-only template.
                        if (paymentEvent.getPaymentMethodType().equals(PaymentMethodType.CREDIT_CARD)) {
                            String cardFourDigits = TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? "" : paymentEvent.getCardFourDigits();
                            historyCcNegativeInfoText.setText(IdFormatter.highlightText(this,
                                    getString(R.string.history_details_charged_to_card_template, paymentMethodName, cardFourDigits),
                                    Collections.singletonList(paymentEvent.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_bold));
                        } else if (paymentEvent.getPaymentMethodType().equals(PaymentMethodType.WALLET) ||
                                paymentEvent.getPaymentMethodType().equals(PaymentMethodType.GENERIC_PAYMENT_METHOD)) {
                            String cardFourDigits = TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? "" : paymentEvent.getCardFourDigits();
                            historyCcNegativeInfoText.setText(IdFormatter.highlightText(this,
                                    getString(R.string.history_details_charged_to_card_template, paymentMethodName, cardFourDigits),
                                    Collections.singletonList(paymentEvent.getCardFourDigits()),
                                    R.string.typeface_light, R.string.typeface_bold));
                        } else {
                            historyCcNegativeInfoText.setText(getString(R.string.history_details_charged_to_template, paymentMethodName));
                        }
                    }
                } else {
                    // With no method type at all, the card label with empty digits is shown.
                    historyCcNegativeInfoText.setText(getString(R.string.history_details_charged_to_card, ""));
                }


                setPaymentDescription(historyCcNegativeValue, historyCcNegativeInfoText);
            }
        }

        // The credit rows set only the amount. Their labels stay as defined in the layout, and the
        // content description is built from that label.
        if (paymentEvent.getCreditAmount() != null) {
            if (paymentEvent.getCreditAmount() > 0) {
                RelativeLayout historyDetailsRideCreditPositive = paymentEventInfo.findViewById(R.id.hist_details_ride_credit_positive);
                CustomTextView historyRideCreditPositiveInfoText = paymentEventInfo.findViewById(R.id.history_ride_credit_positive_info_tv);
                CustomTextView historyRideCreditPositiveValue = paymentEventInfo.findViewById(R.id.history_ride_credit_positive_value_tv);

                historyDetailsRideCreditPositive.setVisibility(View.VISIBLE);

                historyRideCreditPositiveValue.setText(paymentEvent.getCreditAmountStr());
                setPaymentDescription(historyRideCreditPositiveValue, historyRideCreditPositiveInfoText);

            } else if (paymentEvent.getCreditAmount() < 0) {
                RelativeLayout historyDetailsRideCreditNegative = paymentEventInfo.findViewById(R.id.hist_details_ride_credit_negative);
                CustomTextView historyRideCreditNegativeInfoText = paymentEventInfo.findViewById(R.id.history_ride_credit_negative_info_tv);
                CustomTextView historyRideCreditNegativeValue = paymentEventInfo.findViewById(R.id.history_ride_credit_negative_value_tv);

                historyDetailsRideCreditNegative.setVisibility(View.VISIBLE);

                historyRideCreditNegativeValue.setText(paymentEvent.getCreditAmountStr());

                setPaymentDescription(historyRideCreditNegativeValue, historyRideCreditNegativeInfoText);
            }
        }
        CustomTextView totalValueTxt = paymentEventInfo.findViewById(R.id.tvHistoryDetailsTotalValue);
        CustomTextView totalTxt = paymentEventInfo.findViewById(R.id.tvHistoryDetailsTotal);

        // The total's label depends on whether the event happened after the ride.
        totalTxt.setText(paymentEvent.isPostRide() ? R.string.history_details_total_post_ride : R.string.history_details_total_pre_ride);
        // This method only runs when paymentEvent is non-null, so the total here is always the
        // event's amount string.
        totalValueTxt.setText(getAmountText(this.paymentEvent, rideHistoryDetails));

        // The section is made visible last, after all its rows are filled.
        paymentEventInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Uses only the first entry of the origin and destination lists. Both lists must be non-null
     * and non-empty, or both texts keep their layout values.
     */
    private void bindAddresses(@NonNull final RideHistoryDetails rideHistoryDetails, @NonNull final View eventAddresses) {
        ImageView eventLogoIv = eventAddresses.findViewById(R.id.ivHistoryDetailsEventLogo);
        TextView originTxt = eventAddresses.findViewById(R.id.tvHistoryDetailsOrigin);
        TextView destinationTxt = eventAddresses.findViewById(R.id.tvHistoryDetailsDestination);

        eventLogoIv.setImageResource(getEventIconRes());

        if (rideHistoryDetails.getDestinationAddress() != null &&
                rideHistoryDetails.getOriginAddress() != null &&
                !rideHistoryDetails.getDestinationAddress().isEmpty() &&
                !rideHistoryDetails.getOriginAddress().isEmpty()) {
            originTxt.setText(AddressFormatter.formatAddress(rideHistoryDetails.getOriginAddress().get(0)));
            destinationTxt.setText(AddressFormatter.formatAddress(rideHistoryDetails.getDestinationAddress().get(0)));
        }
    }

    /**
     * Prefers the pickup time from the event's own ride details. When those details are missing,
     * or the pickup time is 0 or less, the event time is used instead; for example, a pickup time
     * of 0 shows the event's date and time.
     */
    private void bindDateTime(@NonNull final RideHistoryDetails rideHistoryDetails, @NonNull final View eventTime) {
        TextView dateTxt = eventTime.findViewById(R.id.tvHistoryDetailsDate);
        TextView timeTxt = eventTime.findViewById(R.id.tvHistoryDetailsTime);
        TextView passengersAmountTxt = eventTime.findViewById(R.id.tvHistoryDetailsPassengersAmount);
        ImageView passengersIconIv = eventTime.findViewById(R.id.ivHistoryDetailsPassengersIcon);

        passengersIconIv.setImageResource(getPassengersIconRes(rideHistoryDetails));

        if (paymentEvent.getRideHistoryDetails() == null || paymentEvent.getRideHistoryDetails().getPickupTs() <= 0d) {
            dateTxt.setText(DateFormatter.formatDate(paymentEvent.getEventTs()));
            timeTxt.setText(getString(R.string.support_action_ride_time,
                    DateFormatter.formatTime(paymentEvent.getEventTs())));
        } else {
            dateTxt.setText(DateFormatter.formatDate(paymentEvent.getRideHistoryDetails().getPickupTs()));
            timeTxt.setText(getString(R.string.support_action_ride_time,
                    DateFormatter.formatTime(paymentEvent.getRideHistoryDetails().getPickupTs())));
        }

        // Counts above 1 use the plural string with the number, for example 3 gives the
        // multiple-passengers text with 3. Any count of 1 or less shows the one-passenger string.
        passengersAmountTxt.setText(rideHistoryDetails.getPassengersCount() > 1 ?
                getString(R.string.history_details_multiple_passengers, rideHistoryDetails.getPassengersCount()) :
                getString(R.string.history_details_one_passenger)
        );
    }

    /**
     * The sub-service label is hidden when the event's sub-service name is null or empty.
     */
    private void bindSubService(View container) {
        CustomTextView subServiceTv = container.findViewById(R.id.history_event_subservice);
        String subServiceName = ObjectUtils.resolveOrNull(this::getSubServiceName);
        if (!TextUtils.isEmpty(subServiceName)) {
            subServiceTv.setText(subServiceName);
            subServiceTv.setVisibility(View.VISIBLE);
        } else {
            subServiceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back in order: the event's amount string, then the ride cost string, then "" when both
     * objects are null.
     */
    protected String getAmountText(PaymentEvent paymentEvent, RideHistoryDetails rideHistoryDetails) {
        return paymentEvent != null
                ? paymentEvent.getAmountStr()
                : rideHistoryDetails != null ? rideHistoryDetails.getRideCostStr() : "";
    }

    @DrawableRes
    private int getEventIconRes() {
        // For RIDE events, a post-ride waived event gets the waived icon, and a post-ride event
        // that did not fail gets the recharge icon. For example, post-ride, not waived and failed
        // gives the plain ride icon. With no event at all, the plain ride icon is used.
        if (paymentEvent != null) {
            switch (paymentEvent.getPaymentEventType()) {
                case RIDE:
                    if (paymentEvent.isPostRide() && paymentEvent.isWaived()) {
                        return R.drawable.ic_history_waived_ride;
                    } else if (paymentEvent.isPostRide() && !paymentEvent.isFailed()) {
                        return R.drawable.ic_history_recharge;
                    }
                    return R.drawable.ic_history_ride;
                case RIDE_CANCEL:
                    // A cancellation charged after the ride shares the recharge icon. Other
                    // cancellations get the cancelled icon.
                    return paymentEvent.isPostRide() ?
                            R.drawable.ic_history_recharge : R.drawable.ic_history_ride_cancelled;
                case RIDE_NO_SHOW:
                    return R.drawable.ic_history_no_show;
                case RIDE_PASSENGER_COUNT_CHANGE:
                    return R.drawable.ic_history_plus_passengers;
                case REFUND:
                    return R.drawable.ic_history_refund_credit;
                default:
                    return R.drawable.ic_history_ride;
            }
        }
        return R.drawable.ic_history_ride;
    }

    @DrawableRes
    private int getPassengersIconRes(@NonNull final RideHistoryDetails rideHistoryDetails) {
        // Counts 1 to 4 map to their own icons. Every other value, including 0 and anything above
        // 4, gets the four-plus icon.
        switch (rideHistoryDetails.getPassengersCount()) {
            case 1:
                return R.drawable.ic_passengers_one_black;
            case 2:
                return R.drawable.ic_passengers_two_black;
            case 3:
                return R.drawable.ic_passengers_three_black;
            case 4:
                return R.drawable.ic_passengers_four_black;
            default:
                return R.drawable.ic_passengers_four_plus_black;
        }
    }

    private View inflateLayout(int layoutId) {
        // The root is passed for layout params, but the view is not attached, because bindInfoCard
        // adds it itself once it is filled.
        return LayoutInflater.from(historyDetailsRoot.getContext())
                .inflate(layoutId, historyDetailsRoot, false);
    }

    private boolean isViaExpress(RideHistoryDetails rideHistoryDetails) {
        // Null-safe: a missing details object or supplier counts as not express.
        return rideHistoryDetails != null &&
            rideHistoryDetails.getRideSupplier() != null &&
            rideHistoryDetails.getRideSupplier().equals(RideSupplier.VIA_EXPRESS);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.history_details_activity;
    }

    @Override
    public void onClick(View view) {
        // With additional support options enabled, the actions are fetched. Otherwise the rider
        // goes straight to the feedback flow and the click is logged as "fallback_email".
        if (view.getId() == R.id.tvHistoryDetailsIssueButton) {
            if (featureConfig.showAdditionalSupportOptions()) {
                loadSupportActions(paymentEvent);
            } else {
                onSendUsFeedbackClick(null, issueButton);
                logIncidentClick("fallback_email");
            }
        }
    }

    private String getSubServiceName() {
        return paymentEvent.getSubService();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open support sheet first, and leaves the screen only when the sheet is
        // already closed.
        if (supportBottomSheet.isOpened()) {
            supportBottomSheet.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Nullable
    protected Long getRideIdOrNull() {
        // Gives the support flow the ride id. It is null when there is no event or the event has
        // no ride details.
        return paymentEvent != null && paymentEvent.getRideHistoryDetails() != null ?
                paymentEvent.getRideHistoryDetails().getRideId() :
                null;
    }

    private void onNoConnectionDismissed(DialogInterface dialog, int which) {
        // Closes the screen because nothing was bound on the no-connection path.
        finish();
    }

    private void onSupportActionsLoaded(GetSupportActionsListResponse response) {
        // The progress bar shown in loadSupportActions is hidden here and in the error callback,
        // so it clears whichever way the request ends.
        progressBar.setVisibility(View.GONE);
        logger.error("HistorySupport: response received");
        // A null or empty action list is handled like a failure: fallback feedback and the
        // "fallback_email" log.
        if (response.getActions() == null || response.getActions().isEmpty()) {
            onSendUsFeedbackClick(null, issueButton);
            logIncidentClick("fallback_email");
        } else {
            supportBottomSheet.showActions(response.getActions(), this::onSupportActionClick);
        }
    }

    private void onSupportActionsError(APIError e) {
        logger.error("HistorySupport: get support actions list error");
        progressBar.setVisibility(View.GONE);
        onSendUsFeedbackClick(null, issueButton);
        logIncidentClick("fallback_email");
    }

    /**
     * Needs connectivity, a non-null event and stored credentials. If any is missing, the fallback
     * runs without a request. The progress bar stays visible until one of the two callbacks hides
     * it.
     */
    private void loadSupportActions(@Nullable PaymentEvent paymentEvent) {
        Optional<WhoAmI> whoAmiOptional = credentialsRepository.getCredentials();
        if (ConnectivityUtils.isConnected(this) &&
                paymentEvent != null &&
                whoAmiOptional.isPresent()) {
            progressBar.setVisibility(View.VISIBLE);
            requestSupportActionsList(
                    whoAmiOptional.get(),
                    paymentEvent.getRideHistoryDetails().getRideId(),
                    this::onSupportActionsLoaded,
                    this::onSupportActionsError
            );
        } else {
            onSendUsFeedbackClick(null, issueButton);
            logIncidentClick("fallback_email");
        }
    }

    private void setPaymentDescription(CustomTextView firstAmount, CustomTextView firstAmountLabel) {
        // Builds the spoken text from the label and the amount. For example, the label "Charged to
        // card 1234" and the amount "$5.00" both go into the talkback_history_payment template,
        // which is set on the amount view.
        firstAmount.setContentDescription(getString(R.string.talkback_history_payment,
                firstAmountLabel.getText(), firstAmount.getText()));
    }

    @Override
    protected void onSupportActionExecuted(boolean success) {
        logger.debug("HistorySupport: onSupportActionExecuted, success == " + success);

        // show the V mark when the support action completes successfully
        updateVMark(success);
    }

    private void updateVMark(boolean show) {
        logger.debug("HistorySupport: show the V mark. show == " + show);
        // Both pairs switch together: show=true hides the issue header and button and shows the
        // reviewing logo and text, and show=false does the reverse.
        reviewingNoShowLogo.setVisibility(show ? View.VISIBLE : View.GONE);
        reviewingNoShowText.setVisibility(show ? View.VISIBLE : View.GONE);
        issueHeader.setVisibility(show ? View.GONE : View.VISIBLE);
        issueButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSupportActionClick(@NonNull SupportAction action) {
        logger.debug("HistorySupport: onSupportActionClick");
        // The sheet is closed before the superclass handles the action, so it does not stay over
        // whatever the action opens.
        if (supportBottomSheet.isOpened()) {
            supportBottomSheet.close();
        }

        super.onSupportActionClick(action);
    }

    /**
     * historyElement must have non-null ride history details, because its ride id is read here.
     * Without rideHistoryDetails, the details extra is left out and onCreate binds neither the
     * card nor the toolbar title. REORDER_TO_FRONT brings an existing instance of this screen
     * forward instead of stacking a new one.
     */
    public static void start(RiderActivity fromActivity, PaymentEvent historyElement, @Nullable RideHistoryDetails rideHistoryDetails, boolean hasNoConnection) {
        Intent intent = new Intent(fromActivity, RideHistoryDetailsActivity.class)
                .putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_RIDE_ID", historyElement.getRideHistoryDetails().getRideId())
                .putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", "history")
                .putExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "history")
                .putExtra("extra_history_element", historyElement)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (rideHistoryDetails != null) {
            intent = intent.putExtra("extra_history_details_element", rideHistoryDetails);
        }
        // The no-connection flag is added only when needed. onCreate checks that it is both
        // present and true.
        fromActivity.launchActivity(hasNoConnection ?
                intent.putExtra("extra_no_connection", true) :
                intent
        );
    }
}
