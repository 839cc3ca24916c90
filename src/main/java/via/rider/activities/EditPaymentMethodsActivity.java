package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import isleofman.rider.R;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.request.DeletePaymentMethodRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.util.ProfileUtils;

/**
 * Adds a payment method to the rider's profile, or shows one with the option to remove it. The
 * change goes back to the calling screen as this screen's result.
 */
public class EditPaymentMethodsActivity extends InjectablePaymentMethodsActivity {

    static final String EXTRA_PAYMENT_METHOD = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PAYMENT_METHOD";
    static final String EXTRA_ACCOUNT = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCOUNT";
    static final String EXTRA_PERSONA_ID = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_ID";
    private static final String RESULT_EXTRA_IS_EDIT = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT";
    private static final String RESULT_EXTRA_ERROR = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR";
    private static final String RESULT_ORIGIN_CARD = "via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD";

    PaymentProvider paymentProvider;

    public static Intent createIntent(Context context, @Nullable GetAccountResponse account,
                                      @Nullable PaymentMethodDetails paymentMethod, @Nullable Long personaId) {
        return new Intent(context, EditPaymentMethodsActivity.class)
                .putExtra(EXTRA_ACCOUNT, account)
                .putExtra(EXTRA_PAYMENT_METHOD, paymentMethod)
                .putExtra(EXTRA_PERSONA_ID, personaId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentMethodDetails paymentMethod = (PaymentMethodDetails) getIntent().getSerializableExtra(EXTRA_PAYMENT_METHOD);
        if (paymentMethod == null) {
            startAddFlow();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView nameView = new TextView(this);
        nameView.setText(ProfileUtils.getPaymentMethodName(paymentMethod));
        root.addView(nameView);
        Button removeButton = new Button(this);
        removeButton.setText(R.string.edit_card_remove_confirmation);
        removeButton.setOnClickListener(v -> removePaymentMethod(paymentMethod));
        root.addView(removeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * The payment flow of the provider adds the method; the calling screen reloads the account.
     */
    private void startAddFlow() {
        long personaId = getIntent().getLongExtra(EXTRA_PERSONA_ID, ProfileUtils.getCurrentPersona() != null ? ProfileUtils.getCurrentPersona().getPersonaId() : 0L);
        new ViewModelProvider(this).get(AddPaymentMethodViewModel.class).startPaymentFlow(
                this, false, null, null, null, null, null, null, personaId, paymentProvider, true);
        setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA_IS_EDIT, true));
    }

    private void removePaymentMethod(PaymentMethodDetails paymentMethod) {
        showProgress(true);
        new DeletePaymentMethodRequest(getWhoAmI(), paymentMethod.getId(), getClientDetails(), getCityId(),
                response -> {
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA_IS_EDIT, true));
                    finish();
                },
                error -> {
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA_ERROR, error).putExtra(RESULT_ORIGIN_CARD, paymentMethod));
                    finish();
                }).send();
    }
}
