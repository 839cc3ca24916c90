/*
 * Shows a screen with a title and one switch for whether the rider needs a wheelchair accessible
 * vehicle, built in code from the extras that createIntent packs. Flipping the switch logs the
 * change, then hands the rider's profile and callbacks to WavUtils.handleWavToggle, which gets the
 * success, account-updated, failure and revert steps as lambdas. revertToggle puts the switch back
 * without re-entering onWavToggled, so the switch and its listener are shared state that must stay
 * paired.
 */
package via.rider.activities.concessions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import via.rider.activities.BaseToolbarActivity;
import via.rider.analytics.logs.concessions.ConcessionToggleChangeAnalyticsLog;
import via.rider.analytics.logs.concessions.ConcessionToggleChangeResultAnalyticsLog;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.rider.WavInfo;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.util.WavUtils;

/**
 * The rider's concessions: whether rides need a wheelchair accessible vehicle.
 */
public class ConcessionsActivity extends BaseToolbarActivity {

    private static final String EXTRA_WAV_INFO = "via.rider.activities.concessions.ConcessionsActivity.EXTRA_WAV_INFO";
    private static final String EXTRA_SOURCE = "via.rider.activities.concessions.ConcessionsActivity.EXTRA_SOURCE";
    private static final String EXTRA_TITLE = "via.rider.activities.concessions.ConcessionsActivity.EXTRA_TITLE";

    private Switch wavToggle;

    /**
     * wavInfo may be null; onCreate then shows an unlabelled, unchecked switch. It is read back
     * with getSerializableExtra, so its class must be Serializable.
     */
    public static Intent createIntent(Context context, @Nullable WavInfo wavInfo, String source, String title) {
        return new Intent(context, ConcessionsActivity.class)
                .putExtra(EXTRA_WAV_INFO, wavInfo)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast yields null when the extra is absent.
        WavInfo wavInfo = (WavInfo) getIntent().getSerializableExtra(EXTRA_WAV_INFO);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(titleView);
        wavToggle = new Switch(this);
        // With null text, title in onWavToggled becomes an empty string for the analytics logs.
        wavToggle.setText(wavInfo != null ? wavInfo.getWavTitle() : null);
        wavToggle.setChecked(wavInfo != null && wavInfo.isWav());
        // The listener fires on every checked change, including programmatic ones, which is why
        // revertToggle detaches it first.
        wavToggle.setOnCheckedChangeListener((button, isChecked) -> onWavToggled(isChecked));
        root.addView(wavToggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void onWavToggled(boolean enabled) {
        GetAccountResponse account = accountStore.getData().getValue();
        // Without a loaded account nothing is sent or logged, and the switch keeps the position
        // the rider moved it to.
        if (account == null || account.getRiderAccount() == null) {
            return;
        }
        String title = wavToggle.getText().toString();
        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        // The attempt is logged before the update is sent, with enabled as "true" or "false" and
        // the source from the intent.
        new ConcessionToggleChangeAnalyticsLog(title, String.valueOf(enabled), source, "wav", null).send();
        RiderProfile riderProfile = account.getRiderAccount().getRiderProfile();
        // The last lambda restores the switch to !enabled, the position it had before the rider
        // flipped it.
        WavUtils.handleWavToggle(this, wavToggle, riderProfile, this::showProgress, enabled,
                response -> new ConcessionToggleChangeResultAnalyticsLog(title, String.valueOf(enabled), "success", null, null).send(),
                this::onAccountUpdated,
                error -> {
                    new ConcessionToggleChangeResultAnalyticsLog(title, String.valueOf(enabled), "failure", error.getFrontendError(), error.getMessage()).send();
                    showErrorDialog(error, null);
                },
                () -> revertToggle(!enabled),
                WavUtils.Source.ACCOUNT,
                true);
    }

    private void onAccountUpdated(GetAccountResponse account) {
        // Only marks the result as OK for the caller; the account passed in is not used.
        setResult(RESULT_OK);
    }

    private void revertToggle(boolean checked) {
        // Without this, setChecked would call onWavToggled again, logging and sending a second
        // update in the opposite direction.
        wavToggle.setOnCheckedChangeListener(null);
        wavToggle.setChecked(checked);
        wavToggle.setOnCheckedChangeListener((button, isChecked) -> onWavToggled(isChecked));
    }
}
