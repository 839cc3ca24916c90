/*
 * Rebuilds the rider's profile from the given profile's name, contact, marketing text, consent and
 * field lists with the new WAV flag, sends it, and on success fetches the account from the
 * network. The toggle stays disabled and progress stays shown while the two requests run in
 * sequence. Each terminal callback re-enables the toggle and hides progress. Only a failed profile
 * update or a missing connection reverts the toggle. The caller's listeners receive the update
 * response, then the account response, or the update error.
 */
package via.rider.util;

import android.widget.CompoundButton;

import java.util.function.Consumer;

import kotlin.Unit;
import via.rider.account.data_manager.AccountStore;
import via.rider.activities.RiderActivity;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.RiderProfileBuilder;
import via.rider.frontend.request.ProfileUpdateRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;

/**
 * Changes whether the rider needs a wheelchair accessible vehicle (WAV).
 */
public class WavUtils {

    private static final ViaLogger logger = ViaLogger.getLogger(WavUtils.class);

    /**
     * The screen the change is made on.
     */
    public enum Source {
        ACCOUNT
    }

    /**
     * Sends the rider's profile with the WAV need set to enabled, then fetches the account, whose
     * WAV info follows the change. Progress shows from the request until the account arrives. On
     * failure, or offline, the toggle is reverted through revert. With showSuccessMessage the
     * server's message is shown after the change.
     */
    public static void handleWavToggle(RiderActivity activity,
                                       CompoundButton toggle,
                                       RiderProfile riderProfile,
                                       Consumer<Boolean> setProgressVisible,
                                       boolean enabled,
                                       ResponseListener<UpdateProfileResponse> onUpdated,
                                       ResponseListener<GetAccountResponse> onAccountUpdated,
                                       ErrorListener onError,
                                       Runnable revert,
                                       Source source,
                                       boolean showSuccessMessage) {
        logger.debug("WAV toggle from " + source + ": " + enabled);
        // Offline, nothing is sent. The toggle is reverted and the dialog shown, while progress
        // and the toggle's enabled state are left untouched.
        if (!ConnectivityUtils.isConnected(activity)) {
            revert.run();
            DialogUtils.showConnectionDialog(activity, null);
            return;
        }
        RiderProfile updatedProfile = RiderProfileBuilder.build(riderProfile.getName(), riderProfile.getContact(),
                riderProfile.getMarketingToggleText(), enabled, riderProfile.getDisabledAccountFields(),
                riderProfile.getHiddenAccountFields(), riderProfile.getRiderConsent());
        // Disabling the toggle blocks a second change while this one is in flight. Only a callback
        // of one of the two requests enables it again.
        toggle.setEnabled(false);
        setProgressVisible.accept(true);
        new ProfileUpdateRequest(activity.getWhoAmI(), activity.getTenantId(), updatedProfile, activity.getCityId(),
                response -> {
                    // The caller hears of the update, and any success alert appears, before the
                    // account refresh starts.
                    onUpdated.onResponse(response);
                    if (showSuccessMessage) {
                        DialogUtils.showAlert(activity, response.getMessage());
                    }
                    // Progress stays visible and the toggle disabled until refreshAccount's own
                    // callbacks run.
                    refreshAccount(toggle, setProgressVisible, onAccountUpdated, source);
                },
                error -> {
                    // On failure the toggle is made usable and progress hidden before revert flips
                    // it back and the caller receives the error.
                    toggle.setEnabled(true);
                    setProgressVisible.accept(false);
                    revert.run();
                    onError.onErrorResponse(error);
                }).send();
    }

    /**
     * Either outcome ends the progress begun in handleWavToggle. A failure is only logged; the
     * caller's account listener is not called and the toggle keeps its new position.
     */
    private static void refreshAccount(CompoundButton toggle, Consumer<Boolean> setProgressVisible,
                                       ResponseListener<GetAccountResponse> onAccountUpdated, Source source) {
        // The failure investigation is tagged with the source screen, for example "handleWavToggle
        // ACCOUNT".
        AccountStore.get().getNetworkAsync(true, null, null, null,
                new RequestFailureInvestigation(WavUtils.class, "handleWavToggle " + source),
                response -> {
                    toggle.setEnabled(true);
                    setProgressVisible.accept(false);
                    onAccountUpdated.onResponse(response.getResponse());
                    // These callbacks are Kotlin function types, so from Java each must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                },
                error -> {
                    toggle.setEnabled(true);
                    setProgressVisible.accept(false);
                    logger.warning("Account not refreshed after the WAV change: " + error.getException());
                    return Unit.INSTANCE;
                });
    }
}
