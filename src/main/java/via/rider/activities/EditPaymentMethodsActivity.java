/*
 * Edits the rider's payment methods in one of two modes, chosen by whether the intent carries a
 * payment method. Without one, it builds a card form in code and sends the card's last four digits
 * and type to the server. With one, it shows that method's name and a button that deletes it on
 * the server. Each mode ends the screen with RESULT_OK. The extras tell the calling screen what
 * happened: the new card, a removal flag, or an error with the method that was not removed.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.card.payment.CreditCard;
import isleofman.rider.R;
import via.rider.components.payment.creditcard.CreditCardInputView;
import via.rider.components.payment.creditcard.CreditCardState;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.frontend.entity.card.CreditCardType;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.CreditCardDetailsInit;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.request.DeletePaymentMethodRequest;
import via.rider.frontend.request.PaymentMethodInitRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.DialogUtils;
import via.rider.util.ProfileUtils;

/**
 * Adds a payment method to the rider's profile, or shows one with the option to remove it. The
 * change goes back to the calling screen as this screen's result.
 */
public class EditPaymentMethodsActivity extends InjectablePaymentMethodsActivity {

    /**
     * These three keys are filled by createIntent. The RESULT_ keys below are read back from this
     * screen's result.
     */
    static final String EXTRA_PAYMENT_METHOD = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PAYMENT_METHOD";
    static final String EXTRA_ACCOUNT = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCOUNT";
    static final String EXTRA_PERSONA_ID = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_ID";
    private static final String RESULT_EXTRA_IS_EDIT = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT";
    private static final String RESULT_EXTRA_ERROR = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR";
    private static final String RESULT_ORIGIN_CARD = "via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD";
    private static final String RESULT_EXTRA_CARD = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD";
    private static final String EXTRA_COMMUTER_BENEFIT_BINS = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_COMMUTER_BENEFIT_BINS";

    PaymentProvider paymentProvider;
    private CreditCardInputView cardInput;

    /**
     * All three extras are put even when their values are null. A null paymentMethod makes the
     * screen open the add-card form.
     */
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
        // The add flow sets its own content view, so the return skips the remove layout below.
        if (paymentMethod == null) {
            startAddFlow();
            return;
        }
        // Both modes build their views in code instead of from a layout resource.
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
     * The card form: number, expiry and CVV as the card input checks them. A valid card is added
     * to the profile; the calling screen offers it as the default.
     */
    private void startAddFlow() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cardInput = new CreditCardInputView(this);
        cardInput.setCommuterBenefitBins(getIntent().getStringArrayListExtra(EXTRA_COMMUTER_BENEFIT_BINS));
        // The scan listener comes from the parent class. A scanned card arrives through
        // onCardScanned below.
        cardInput.setScanCardClickListener(scanCardClickListener);
        root.addView(cardInput);
        Button saveButton = new Button(this);
        saveButton.setId(R.id.btnCreate);
        saveButton.setText(R.string.save);
        // The card state is read when Save is tapped, so it reflects what the rider has typed at
        // that moment.
        saveButton.setOnClickListener(v -> addCard(cardInput.getCreditCard()));
        root.addView(saveButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onCardScanned(CreditCard scannedCard) {
        // cardInput exists only in the add flow, where the scan button lives. The parent handles
        // the scan first, then the form is filled from it.
        super.onCardScanned(scannedCard);
        cardInput.setScannedCardResults(scannedCard);
    }

    /**
     * Only the last four digits leave the device; the rider server keeps the card.
     */
    private void addCard(CreditCardState card) {
        // An invalid card shows an alert and sends nothing.
        if (!card.isValid()) {
            DialogUtils.showAlert(this, getString(R.string.error_invalid_credit_card));
            return;
        }
        String number = card.getCardNumber().toString();
        // For example, the number 4111111111111111 gives "1111". The card type is worked out from
        // the full number, but only the last four digits and the type go into the request.
        ViewableCardDetails details = new ViewableCardDetails(number.substring(number.length() - 4), CreditCardType.forNumber(number), null, false, false, null);
        // When no persona was given this is null, and the request carries a null persona.
        Long personaId = (Long) getIntent().getSerializableExtra(EXTRA_PERSONA_ID);
        // On success the screen finishes with progress still showing. On failure progress is
        // hidden and the API error is shown, and the rider stays on the form and can try again.
        showProgress(true);
        new PaymentMethodInitRequest(getClientDetails(), getCityId(), RepositoriesContainer.getInstance().getCredentialsRepository().getRiderId(),
                new PaymentMethodForInit(PaymentMethodType.CREDIT_CARD, null, new CreditCardDetailsInit(null, PaymentMethodType.CREDIT_CARD, details)),
                getIntent().hasExtra(EXTRA_PERSONA_ID) ? personaId : null,
                response -> {
                    // The server's response goes back to the caller as the new card.
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA_CARD, response));
                    finish();
                },
                error -> {
                    showProgress(false);
                    showApiError(error, null);
                }).send();
    }

    private void removePaymentMethod(PaymentMethodDetails paymentMethod) {
        showProgress(true);
        // The method is deleted by its id for the current user.
        new DeletePaymentMethodRequest(getWhoAmI(), paymentMethod.getId(), getClientDetails(), getCityId(),
                response -> {
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA_IS_EDIT, true));
                    finish();
                },
                error -> {
                    // A failed removal also ends with RESULT_OK. The caller tells failure from
                    // success by the error extra, which comes with the method that was not
                    // removed.
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA_ERROR, error).putExtra(RESULT_ORIGIN_CARD, paymentMethod));
                    finish();
                }).send();
    }
}
