/*
 * Screen where the rider enters a promo code and sends it back to the caller as a result. The
 * toolbar apply button is enabled when the field has text, or when the screen was opened with a
 * non-empty "promo_code" extra, which also prefills the field. Pressing apply returns the field
 * text under a result extra and finishes. The toolbar title comes from the promo menu name in the
 * current account data, falling back to a localized default.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import isleofman.rider.R;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.components.CustomButton;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.SimpleTextWatcher;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.utils.KeyboardUtils;

public class PromoCodeActivity extends BaseToolbarActivity implements View.OnClickListener
{

    private CustomEditText promoCodeEditText;
    private CustomButton applyButton;
    private CustomTextView titleView;

    private final AccountStore accountDataManager = AccountStore.getInstance();

    @Override
    protected int getNavigationIconRes()
    {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.activity_promo_code;
    }

    @Override
    public int getToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.toolbarDone)
        {
            Intent intent = new Intent();
            // The field text is returned even when empty. For example, if the screen opens with a
            // prefilled code and the rider clears it, apply stays enabled and returns "".
            intent.putExtra("PromoCodeActivity.PROMOCODE.EXTRA", promoCodeEditText.getText().toString());
            setResult(RESULT_OK, intent);
            KeyboardUtils.hideKeyboard(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        promoCodeEditText = findViewById(R.id.promo_code_et);
        applyButton = findViewById(R.id.toolbarDone);
        applyButton.setOnClickListener(this);
        promoCodeEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable value)
            {
                // Because of hasPromoCodeIntent, the button stays enabled after a prefilled code
                // has been erased.
                boolean enabled = !TextUtils.isEmpty(value) || hasPromoCodeIntent();
                setApplyEnabled(enabled);
            }
        });

        // The title is set only when a toolbar exists and the looked-up title is non-empty.
        if (toolbarView != null)
        {
            titleView = toolbarView.findViewById(R.id.toolbar_title);

            String title = getPromoMenuTitle();
            if (!TextUtils.isEmpty(title))
            {
                titleView.setText(title);
            }
        }

        if (hasPromoCodeIntent())
        {
            final String promoCode = getIntent().getStringExtra("promo_code");
            // Setting the text fires the watcher above. The cursor is then moved to the end of the
            // prefilled code, and apply is enabled explicitly.
            promoCodeEditText.setText(promoCode);
            promoCodeEditText.setSelection(promoCode.length());
            setApplyEnabled(true);
        }
        else
        {
            setApplyEnabled(false);
        }
    }

    private String getPromoMenuTitle()
    {
        // The account data may not be loaded yet. The catch covers a null response or null promo
        // info, as well as any other exception, and falls back to the default title.
        GetAccountResponse accountResponse = (GetAccountResponse) accountDataManager.getLiveData().getValue();
        try
        {
            String menuName = accountResponse.getPromoCodeInfo().getMenuName();
            if (TextUtils.isEmpty(menuName))
            {
                return ViaRiderApplication.getInstance().getLocalizedResources().getString(R.string.promo_code_title);
            }
            return menuName;
        }
        catch (Exception ignored)
        {
            return ViaRiderApplication.getInstance().getLocalizedResources().getString(R.string.promo_code_title);
        }
    }

    private boolean hasPromoCodeIntent() {
        return getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("promo_code"));
    }

    private void setApplyEnabled(boolean enabled) {
        applyButton.setEnabled(enabled);
        // The text color and TalkBack description follow the enabled state: grey100 with the
        // enabled description, or grey60 with the disabled one.
        applyButton.setTextColor(ContextCompat.getColor(this, enabled ? R.color.color_grey100 : R.color.color_grey60));
        applyButton.setContentDescription(getString(enabled ? R.string.talkback_promo_code_btn_enabled : R.string.talkback_promo_code_btn_disabled));
    }
}
