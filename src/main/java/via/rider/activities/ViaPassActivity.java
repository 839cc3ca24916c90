/*
 * Builds a screen in code with a title and a list of header images, one for each subscription
 * purchase option in the rider's account. The account is fetched when the screen is created, and
 * its options replace the list. A failed fetch shows an error dialog. Dependencies are injected
 * through Hilt's generated component.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import isleofman.rider.R;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.model.RequestFailureInvestigation;

/**
 * The passes the rider can buy in the city, as the rider's account lists them.
 */
public class ViaPassActivity extends BaseToolbarActivity {

    ConfirmPaymentUseCase confirmPaymentUseCase;
    PaymentProvider paymentProvider;

    private boolean injected;
    private LinearLayout optionsLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, ViaPassActivity.class);
    }

    /**
     * Same as {@link #createIntent(Context)}, for the announcements.
     */
    public static Intent newIntent(Context context) {
        return createIntent(context);
    }

    @Override
    protected void inject() {
        // The flag makes injection happen once, however often inject is called.
        if (!injected) {
            injected = true;
            ((ViaPassInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectViaPass(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(R.string.viapass_title);
        root.addView(titleView);
        optionsLayout = new LinearLayout(this);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(optionsLayout);
        setContentView(root);
        // The failure dialog finishes the screen from its button only when showErrorDialog uses
        // the listener. An auth error logs the rider out instead, and a lost connection shows its
        // own dialog.
        fetchAccount(true, this::showOptions, error -> showErrorDialog(error, (dialog, which) -> finish()),
                new RequestFailureInvestigation(getClass(), "onCreate"));
    }

    private void showOptions(GetAccountResponse account) {
        // Clearing first keeps a second response from adding its images after those of the first.
        optionsLayout.removeAllViews();
        // With no options list, the list stays empty.
        if (account.getSubscriptionPurchaseOptions() == null) {
            return;
        }
        for (SubscriptionPurchaseOption option : account.getSubscriptionPurchaseOptions()) {
            // Each option adds only its header image, at full width and as tall as the brand icon
            // dimension, so three options give three images.
            ImageView headerView = new ImageView(this);
            Glide.with(this).load(option.getHeaderImageUrl()).into(headerView);
            optionsLayout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.viapass_brand_icon_height)));
        }
    }
}
