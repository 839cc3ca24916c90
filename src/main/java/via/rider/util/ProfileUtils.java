/*
 * Reads the rider's personas and payment methods from the account that AccountStore currently
 * holds, resolves the active persona and its default payment method, picks icons for payment
 * methods, opens the profile and payment screens and logs profile switches. Every lookup goes
 * through the private getAccount, getPersonas and getPaymentMethods helpers at the bottom, which
 * turn a missing account or missing lists into null or empty lists. Public methods therefore
 * answer null, 0, false or -1 instead of throwing when no account is loaded. Nothing is cached in
 * this class, so each call sees the store's current account, including personas just stored by
 * savePersonas.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import isleofman.rider.R;
import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.EditProfileActivity;
import via.rider.activities.RiderActivity;
import via.rider.activities.listeners.ProfileUpdateListener;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.person.Personas;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.rider.DisabledAccountFields;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.request.ProfileUpdateRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.managers.PlatformConfigManager;
import via.rider.model.ProfileItem;

/**
 * The rider's profiles (personas) and their payment methods, as the stored account holds them,
 * and the screens that edit them.
 */
public class ProfileUtils {

    /**
     * Keys of the extras that openProfileDetails and openPaymentMethods put into their intents;
     * whoever reads those intents has to use the same strings.
     */
    private static final String PROFILE_FLOW_TYPE_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA";
    private static final String PERSONA_INFO_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA";
    private static final String FROM_SCREEN_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA";
    /**
     * Compared case-insensitively with the keys of the disabled account fields, so "Email" or
     * "EMAIL" from the server also match.
     */
    private static final String EMAIL_FIELD_KEY = "email";
    /**
     * Returned by getDefaultPaymentMethodId when no persona or no default id is found, so callers
     * get a primitive long instead of null.
     */
    private static final long NO_PAYMENT_METHOD_ID = -1;
    /**
     * Request codes handed to startActivityForResult; the calling activity tells the two results
     * apart by them in onActivityResult.
     */
    private static final int EDIT_PROFILE_REQUEST_CODE = 23;
    private static final int PAYMENT_METHODS_REQUEST_CODE = 14;

    /**
     * The profile a payment screen works on, and whether the profile is new.
     */
    public enum ProfilesFlow {
        /**
         * EDIT_BUSINESS_PROFILE and both NEW_ flows share SELF_BUSINESS, so isBusinessProfileFlow
         * is true for all three, and only the description string tells the corporate new flow from
         * the self business one.
         */
        EDIT_PERSONAL_PROFILE(PersonaType.PERSONAL, R.string.profile_personal_description),
        EDIT_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS, R.string.profile_business_description),
        NEW_SELF_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS, R.string.profile_new_self_business_description),
        NEW_CORPORATE_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS, R.string.profile_new_corporate_business_description);

        private final PersonaType personalType;
        @StringRes
        private final int descriptionId;

        ProfilesFlow(PersonaType personalType, @StringRes int descriptionId) {
            this.personalType = personalType;
            this.descriptionId = descriptionId;
        }

        public PersonaType getPersonalType() {
            return personalType;
        }

        @StringRes
        public int getDescriptionId() {
            return descriptionId;
        }

        /**
         * By ordinal, as the flow travels in intents; unknown ordinals give EDIT_PERSONAL_PROFILE.
         */
        public static ProfilesFlow getType(int ordinal) {
            // Example: ordinal 2 gives NEW_SELF_BUSINESS_PROFILE, while -1 or 4 fall back to
            // EDIT_PERSONAL_PROFILE; since intents carry the ordinal, the order of the constants
            // decides what a sent number means.
            ProfilesFlow[] flows = values();
            return ordinal >= 0 && ordinal < flows.length ? flows[ordinal] : EDIT_PERSONAL_PROFILE;
        }
    }

    // region Personas

    /**
     * The active persona, or the first one when none is marked active; null without an account.
     */
    @Nullable
    public static PersonaInfo getCurrentPersona() {
        // The store is read here and again inside getPersonas and findPersonaById; each read takes
        // its current account.
        GetAccountResponse account = getAccount();
        List<PersonaInfo> personas = getPersonas();
        // An empty list covers a missing account, a missing persona list and an account with no
        // personas alike.
        if (personas.isEmpty()) {
            return null;
        }
        // Example: personas with ids 5 and 8 and an active id of 9 find no match, so persona 5
        // (the first) is returned; a null active id takes the same fallback because
        // findPersonaById answers null for it.
        Long activeId = account != null && account.getPersonas() != null ? account.getPersonas().getActivePersonaId() : null;
        PersonaInfo active = findPersonaById(activeId);
        return active != null ? active : personas.get(0);
    }

    /**
     * Same result as getCurrentPersona; the profile and persona names refer to the same objects
     * throughout this class.
     */
    @Nullable
    public static PersonaInfo getProfile() {
        return getCurrentPersona();
    }

    @Nullable
    public static PersonaInfo findPersonaById(@Nullable Long personaId) {
        if (personaId == null) {
            return null;
        }
        // Ids are compared with equals on boxed Longs, so they match by value; when two personas
        // share an id, the first in the list wins.
        for (PersonaInfo persona : getPersonas()) {
            if (personaId.equals(persona.getPersonaId())) {
                return persona;
            }
        }
        return null;
    }

    @Nullable
    public static PersonaInfo getPersonaById(@Nullable Long personaId) {
        return findPersonaById(personaId);
    }

    public static int getPersonasCount() {
        return getPersonas().size();
    }

    /**
     * Same count as getPersonasCount; 0 when no account is loaded.
     */
    public static int getProfilesCount() {
        return getPersonasCount();
    }

    public static boolean hasMultiplePersonas() {
        return getPersonasCount() > 1;
    }

    public static boolean hasMultipleProfiles() {
        return hasMultiplePersonas();
    }

    /**
     * Profiles are offered once the server lists the rider's personas, so a rider with only the
     * personal one can add a business profile.
     */
    public static boolean isProfilesEnabled() {
        // False without an account or a persona list, since the count is then 0.
        return getPersonasCount() > 0;
    }

    /**
     * A business profile can be removed while another profile remains.
     */
    public static boolean canRemoveProfiles() {
        // With exactly one persona this is false, so the last remaining profile can't be removed.
        return hasMultiplePersonas();
    }

    /**
     * The charged profile can't change during a ride.
     */
    public static boolean isProfileSwitchBlocked() {
        // Read from the application at each call, so the answer follows the trip state at the
        // moment of asking.
        return ViaRiderApplication.getInstance().isActiveTrip();
    }

    /**
     * Stores the personas the server answered with into the account.
     */
    public static void savePersonas(Personas personas) {
        // Once stored, every getter here sees the new personas, because each one reads the store
        // again.
        AccountStore.get().updatePersonas(personas);
    }

    public static void setPersonas(Personas personas) {
        savePersonas(personas);
    }

    /**
     * One item per persona with its default payment method; with activeFirst the active persona
     * leads.
     */
    public static ArrayList<ProfileItem> getProfileItems(boolean activeFirst) {
        // Example: personas A, B, C with B active give B, A, C when activeFirst is set and A, B, C
        // otherwise.
        ArrayList<ProfileItem> items = new ArrayList<>();
        PersonaInfo current = getCurrentPersona();
        for (PersonaInfo persona : getPersonas()) {
            // A persona whose default id matches none of the account's payment methods gets an
            // item with a null method.
            ProfileItem item = new ProfileItem(persona, getPaymentMethodById(persona.getDefaultPaymentMethodId()));
            // The active item is found by identity (==), so it has to be the very object
            // getCurrentPersona picked from the persona list; every other item keeps its list
            // order.
            if (activeFirst && persona == current) {
                items.add(0, item);
            } else {
                items.add(item);
            }
        }
        return items;
    }

    // endregion

    // region Payment methods

    @Nullable
    public static PaymentMethodDetails getPaymentMethodById(@Nullable Long paymentMethodId) {
        if (paymentMethodId == null) {
            return null;
        }
        // Searches all payment methods of the account, not only those tied to one persona.
        for (PaymentMethodDetails details : getPaymentMethods(getRiderAccount())) {
            if (paymentMethodId.equals(details.getId())) {
                return details;
            }
        }
        return null;
    }

    /**
     * The current persona's default payment method, else the one the account marks default.
     */
    @Nullable
    public static PaymentMethodDetails getDefaultPaymentMethod() {
        return getDefaultPaymentMethod(getRiderAccount());
    }

    @Nullable
    public static PaymentMethodDetails getDefaultPaymentMethod(@Nullable RiderAccount account) {
        // The persona always comes from the stored account, even when another account is passed
        // in; only the list of methods comes from the argument.
        List<PaymentMethodDetails> methods = getPaymentMethods(account);
        PersonaInfo persona = getCurrentPersona();
        Long defaultId = persona != null ? persona.getDefaultPaymentMethodId() : null;
        // First pass: the current persona's own default. Example: persona default 7 and methods [3
        // marked default, 7] give 7.
        for (PaymentMethodDetails details : methods) {
            if (defaultId != null && defaultId.equals(details.getId())) {
                return details;
            }
        }
        // Second pass, reached when the persona's default is missing or absent from the list:
        // persona default 9 with the same methods gives 3; with no method marked default the
        // result is null.
        for (PaymentMethodDetails details : methods) {
            if (details.isDefault()) {
                return details;
            }
        }
        return null;
    }

    @Nullable
    public static PaymentMethodDetails getSelectedPaymentMethod() {
        return getDefaultPaymentMethod();
    }

    /**
     * The id of the persona's default payment method, or -1 when it has none.
     */
    public static long getDefaultPaymentMethodId(@Nullable Long personaId) {
        // -1 comes out when personaId is null, when no persona has that id, or when the persona
        // has no default method.
        PersonaInfo persona = findPersonaById(personaId);
        Long id = persona != null ? persona.getDefaultPaymentMethodId() : null;
        return id != null ? id : NO_PAYMENT_METHOD_ID;
    }

    public static long getDefaultCardId(@Nullable Long personaId) {
        return getDefaultPaymentMethodId(personaId);
    }

    public static boolean hasPaymentMethod() {
        return !getPaymentMethods(getRiderAccount()).isEmpty();
    }

    public static boolean hasCreditCard() {
        for (PaymentMethodDetails details : getPaymentMethods(getRiderAccount())) {
            // Only the CREDIT_CARD type counts; other methods such as PayPal or cash make this
            // false even though hasPaymentMethod is true.
            if (PaymentMethodType.CREDIT_CARD.equals(details.getPaymentMethod())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Riders without a billing account may ride without a payment method.
     */
    public static boolean isPaymentMethodOptional() {
        // Read from the billing configuration at each call.
        return !PlatformConfigManager.BillingConfig.hasBillingAccount();
    }

    /**
     * The name the server gives the method, for example "PayPal"; "" when it has none.
     */
    public static String getPaymentMethodName(@Nullable PaymentMethodDetails details) {
        // Never null, so the result can go straight into a text view.
        return details != null && details.getName() != null ? details.getName() : "";
    }

    /**
     * The bundled icon of a payment method: a card shows its brand when showCardBrand is set and
     * its corporate or commuter kind when showCardKind is set; no method shows the empty card.
     */
    @DrawableRes
    public static int getPaymentIcon(@Nullable PaymentMethodDetails details, boolean showCardBrand, boolean showCardKind) {
        // The checks run in order: no method, generic method, card details, then the method's
        // type; the first that applies decides the icon.
        if (details == null) {
            return R.drawable.ic_card_none;
        }
        // Checked before the card details, so a generic method shows its own icon even if it also
        // carries card details.
        if (details.isGenericPaymentMethod()) {
            return R.drawable.ic_generic_payment_method_24;
        }
        ViewableCardDetails card = details.getViewableCardDetails();
        if (card != null) {
            // Kind comes before brand, and corporate before commuter. Example: a corporate Visa
            // gives the corporate icon when showCardKind is set, the Visa logo when only
            // showCardBrand is set, and the plain card when both are false.
            if (showCardKind && card.isCorporateOnly()) {
                return R.drawable.ic_credit_corporate_24;
            }
            if (showCardKind && card.isCommuterBenefit()) {
                return R.drawable.ic_credit_cb_24;
            }
            if (showCardBrand && card.getCreditCardType() != null) {
                switch (card.getCreditCardType()) {
                    case MASTER_CARD:
                        return R.drawable.ic_mastercard_logo;
                    case VISA:
                        return R.drawable.ic_visa_logo;
                    case DISCOVER:
                        return R.drawable.ic_discover_logo;
                    case AMEX:
                        return R.drawable.ic_amex_logo;
                    case ELO:
                        return R.drawable.ic_elo_logo;
                    case JCB:
                        return R.drawable.ic_jcb_logo;
                    default:
                        break;
                }
            }
            // Reached for a card whose brand is unset, not in the switch, or not asked for.
            return R.drawable.ic_credit_card_24;
        }
        // Methods without card details, such as PayPal or cash, are shown by their type alone.
        return getPaymentTypeIcon(details.getPaymentMethod());
    }

    /**
     * The bundled icon of a kind of payment method; none shows the empty card.
     */
    @DrawableRes
    public static int getPaymentTypeIcon(@Nullable PaymentMethodType type) {
        if (type == null) {
            return R.drawable.ic_card_none;
        }
        switch (type) {
            case GOOGLE_PAY:
                return R.drawable.ic_google_pay_24;
            case APPLE_PAY:
                return R.drawable.ic_apple_pay_24;
            case PAYPAL:
                return R.drawable.ic_paypal_24;
            case VENMO:
                return R.drawable.ic_venmo_24;
            case CASH:
                return R.drawable.ic_card_cash_dark;
            case VOUCHER:
                return R.drawable.ic_voucher_24;
            case WALLET:
                return R.drawable.ic_generic_wallet_24;
            case SEPA:
                return R.drawable.ic_sepa_24;
            case OPAL_PAY:
                return R.drawable.ic_opal_pay_24;
            case GENERIC_PAYMENT_METHOD:
                return R.drawable.ic_generic_payment_method_24;
            // CREDIT_CARD and any type not listed above share the plain card icon.
            default:
                return R.drawable.ic_credit_card_24;
        }
    }

    // endregion

    // region Account fields

    /**
     * A locked account (not activated) hides its email and payment method.
     */
    public static boolean isAccountLocked() {
        RiderAccount account = getRiderAccount();
        // A missing account counts as not locked, so its fields are shown.
        return account != null && !account.getActivated();
    }

    /**
     * The server lists the email among the fields the rider may not edit.
     */
    public static boolean isEmailEditDisabled() {
        RiderAccount account = getRiderAccount();
        RiderProfile profile = account != null ? account.getRiderProfile() : null;
        // Without a profile or a list of disabled fields, the email stays editable.
        if (profile == null || profile.getDisabledAccountFields() == null) {
            return false;
        }
        for (DisabledAccountFields field : profile.getDisabledAccountFields()) {
            if (EMAIL_FIELD_KEY.equalsIgnoreCase(field.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the rider's profile with its changed mailing list choice.
     */
    public static void updateMailingList(RiderActivity activity, RiderProfile riderProfile, ProfileUpdateListener listener) {
        // The whole profile is sent, not only the mailing list choice; the result comes back
        // through the listener's success or error callback.
        new ProfileUpdateRequest(activity.getWhoAmI(), activity.getTenantId(), riderProfile, activity.getCityId(),
                listener::onSuccess, listener::onError).send();
    }

    // endregion

    // region Flows

    public static boolean isNewProfile(@Nullable ProfilesFlow flow) {
        // A null flow is not new, so requiresDefaultConfirmation(null) is true.
        return ProfilesFlow.NEW_SELF_BUSINESS_PROFILE.equals(flow) || ProfilesFlow.NEW_CORPORATE_BUSINESS_PROFILE.equals(flow);
    }

    public static boolean isPersonalProfileFlow(@Nullable ProfilesFlow flow) {
        // A null flow makes both this and isBusinessProfileFlow false.
        return flow != null && PersonaType.PERSONAL.equals(flow.getPersonalType());
    }

    public static boolean isBusinessProfileFlow(@Nullable ProfilesFlow flow) {
        return flow != null && !PersonaType.PERSONAL.equals(flow.getPersonalType());
    }

    /**
     * A new default is confirmed with the server for stored profiles; a new profile only keeps
     * the choice until it is created.
     */
    public static boolean requiresDefaultConfirmation(@Nullable ProfilesFlow flow) {
        // Example: EDIT_BUSINESS_PROFILE needs confirmation, NEW_CORPORATE_BUSINESS_PROFILE does
        // not.
        return !isNewProfile(flow);
    }

    // endregion

    // region Screens

    /**
     * Opens the profile's details (its payment methods and email).
     */
    public static void openProfileDetails(Activity activity, ProfileItem item, boolean fromAccount) {
        PersonaInfo persona = item.getPersonaInfo();
        // Any persona type other than PERSONAL opens the business edit flow, so a new-profile flow
        // is never started from here.
        ProfilesFlow flow = PersonaType.PERSONAL.equals(persona.getPersonaType())
                ? ProfilesFlow.EDIT_PERSONAL_PROFILE : ProfilesFlow.EDIT_BUSINESS_PROFILE;
        Intent intent = new Intent(activity, EditProfileActivity.class);
        // The flow travels as its ordinal, which ProfilesFlow.getType turns back into the
        // constant.
        intent.putExtra(PROFILE_FLOW_TYPE_EXTRA, flow.ordinal());
        intent.putExtra(PERSONA_INFO_EXTRA, persona);
        // The source screen is reduced to two values: Account when fromAccount is set, Billing
        // otherwise.
        intent.putExtra(FROM_SCREEN_EXTRA, fromAccount ? AccessFromScreenEnum.Account : AccessFromScreenEnum.Billing);
        activity.startActivityForResult(intent, EDIT_PROFILE_REQUEST_CODE);
    }

    public static void handleProfileItemClick(Activity activity, ProfileItem item, boolean fromAccount) {
        openProfileDetails(activity, item, fromAccount);
    }

    /**
     * Opens the payment methods screen; offline, the connection dialog instead. The progress view
     * is hidden either way.
     */
    public static void openPaymentMethods(Activity activity, AccessFromScreenEnum fromScreen, boolean forResult, @Nullable View progressView) {
        // Hidden before the connection check, so the progress view doesn't stay visible behind the
        // connection dialog.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (!ConnectivityUtils.isConnected(activity)) {
            DialogUtils.showConnectionDialog(activity, null);
            return;
        }
        Intent intent = EditCreditCardActivity.newIntent(activity);
        intent.putExtra(FROM_SCREEN_EXTRA, fromScreen);
        // Only with forResult is request code 14 used, so the caller can act on the screen's
        // result in onActivityResult.
        if (forResult) {
            activity.startActivityForResult(intent, PAYMENT_METHODS_REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the announcement, then runs onDone (null for nothing); without anything to show,
     * onDone runs at once.
     */
    public static void showAnnouncement(RiderActivity activity, @Nullable Announcement announcement, @Nullable Runnable onDone) {
        // A null announcement never reaches the helper; when the helper does show it, onDone runs
        // from deliverResult after the dialog is done.
        boolean shown = announcement != null && AnnouncementDialogHelper.showAnnouncement(activity, announcement,
                new AnnouncementDialogHelper.SynchronousCallbackWrapper<Void>(null) {
                    @Override
                    public void deliverResult(Void result) {
                        // The wrapper's own handling runs first, then onDone.
                        super.deliverResult(result);
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                }, null);
        // The direct call runs only when nothing was shown, so onDone is not started both from
        // here and from deliverResult.
        if (!shown && onDone != null) {
            onDone.run();
        }
    }

    public static void showSwitchAnnouncement(RiderActivity activity, @Nullable Announcement announcement, @Nullable Runnable onDone) {
        showAnnouncement(activity, announcement, onDone);
    }

    /**
     * Profile names are shown in the bold typeface.
     */
    public static void styleProfileName(TextView profileName) {
        // TypefaceUtils caches typefaces by name, so styling many names reuses one bold Typeface.
        profileName.setTypeface(TypefaceUtils.getTypeface(profileName.getContext(), R.string.typeface_bold));
    }

    // endregion

    // region Analytics

    /**
     * Logs a switch of the charged profile: from and to persona types, the screen and the ride
     * status at the time.
     */
    public static void logPersonaSwitch(@Nullable PersonaInfo from, @Nullable PersonaInfo to,
                                        AccessFromScreenEnum fromScreen, @Nullable RideStatus rideStatus) {
        // Absent values are written as the string "null" so each of the four properties always has
        // a value. Example: a personal to self business switch with no ride gives from_profile
        // "personal", to_profile "self_business", ride_status "null".
        Map<String, String> properties = new HashMap<>();
        properties.put("from_profile", personaTypeName(from));
        properties.put("to_profile", personaTypeName(to));
        properties.put("source", fromScreen != null ? fromScreen.getValue() : "null");
        properties.put("ride_status", rideStatus != null ? rideStatus.name().toLowerCase() : "null");
        AnalyticsLogger.logCustomProperty("switch_profile", MParticle.EventType.Navigation, properties);
    }

    public static void trackPersonaSwitch(@Nullable PersonaInfo from, @Nullable PersonaInfo to,
                                          AccessFromScreenEnum fromScreen, @Nullable RideStatus rideStatus) {
        // Same event as logPersonaSwitch with the same properties.
        logPersonaSwitch(from, to, fromScreen, rideStatus);
    }

    private static String personaTypeName(@Nullable PersonaInfo persona) {
        // The persona type's enum name in lower case, or "null" when the persona or its type is
        // missing.
        return persona != null && persona.getPersonaType() != null ? persona.getPersonaType().name().toLowerCase() : "null";
    }

    // endregion

    @Nullable
    private static GetAccountResponse getAccount() {
        // Null while the store holds no account; every lookup in this class starts from this read.
        return AccountStore.get().getData().getValue();
    }

    @Nullable
    private static RiderAccount getRiderAccount() {
        GetAccountResponse account = getAccount();
        return account != null ? account.getRiderAccount() : null;
    }

    @NonNull
    private static List<PersonaInfo> getPersonas() {
        GetAccountResponse account = getAccount();
        // Any of the three levels may be null, and each gives the same empty list.
        if (account == null || account.getPersonas() == null || account.getPersonas().getPersonas() == null) {
            return Collections.emptyList();
        }
        return account.getPersonas().getPersonas();
    }

    @NonNull
    private static List<PaymentMethodDetails> getPaymentMethods(@Nullable RiderAccount account) {
        // An empty list lets callers loop without null checks.
        if (account == null || account.getPaymentMethodDetails() == null) {
            return Collections.emptyList();
        }
        return account.getPaymentMethodDetails();
    }
}
