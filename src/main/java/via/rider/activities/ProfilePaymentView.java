/*
 * Payment section of the profile screen, built on BaseProfileView with the payment_component
 * layout. Callers use its setters to show card details, a card name or a corporate name. Each
 * plain text setter calls its WithDescription variant with a null description, which leaves any
 * earlier accessibility description in place. updateNameVisibility decides which name and info
 * views appear for enterprise and non-enterprise profiles. While loading, the content area is
 * stretched to full width.
 */
package via.rider.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import isleofman.rider.R;

import via.rider.RiderConsts;
import via.rider.components.BaseProfileView;
import via.rider.components.CustomTextView;

public class ProfilePaymentView extends BaseProfileView
{
    private View paymentContentView;
    private CustomTextView creditCardInfoView;
    private ImageView creditCardIconView;
    private CustomTextView creditCardNameView;
    private CustomTextView corporateCCNameView;

    public ProfilePaymentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.payment_component;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        corporateCCNameView = findViewById(R.id.tvCCName);
        creditCardInfoView = findViewById(R.id.tvProfileCCInfo);
        paymentContentView = findViewById(R.id.flPaymentContent);
        creditCardIconView = findViewById(R.id.ivProfileCC);
        creditCardNameView = findViewById(R.id.tvProfileCCName);
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);

        if (isLoading) {
            // While loading, the content area fills the parent width, and it shrinks back to wrap
            // its content afterwards.
            paymentContentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            paymentContentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setCorporateCCName(@Nullable String ccName) {
        setCorporateCCNameWithDescription(ccName, null);
    }

    public void setCreditCardIconVisibility(int visibilityValue)
    {
        // This changes the base class's iconView, not creditCardIconView.
        iconView.setVisibility(visibilityValue);
    }

    public void setCreditCardInfo(@Nullable String creditCardInfo)
    {
        setCreditCardInfoWithDescription(creditCardInfo, null);
    }

    public void setCreditCardName(@Nullable String creditCardName)
    {
        setCreditCardNameWithDescription(creditCardName, null);
    }

    @Override
    public void setProfileName(@Nullable String profileName)
    {
        super.setProfileName(profileName);

        // The placeholder is hidden whenever a profile name is set, even a null one. The null
        // check covers a layout without a placeholder.
        if(placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    public void setCreditCardEnabled(boolean enabled) {
        // Disabling blocks clicks only on the icon, and halves the opacity of both the icon and
        // the info text.
        creditCardIconView.setClickable(enabled);
        creditCardIconView.setAlpha((enabled ? RiderConsts.fullScale : RiderConsts.halfScale));
        creditCardInfoView.setAlpha(enabled ? RiderConsts.fullScale : RiderConsts.halfScale);
    }

    public void setCorporateCCNameWithDescription(@Nullable String ccName, @Nullable String ccNameContentDescription) {
        corporateCCNameView.setText(ccName);

        // A null description leaves the previous content description unchanged rather than
        // clearing it. The other two WithDescription setters behave the same way.
        if (ccNameContentDescription != null) {
            corporateCCNameView.setContentDescription(ccNameContentDescription);
        }
    }

    public void setCreditCardInfoWithDescription(@Nullable String creditCardInfo, @Nullable String contentDescription)
    {
        creditCardInfoView.setText(creditCardInfo);
        if(contentDescription != null)
        {
            creditCardInfoView.setContentDescription(contentDescription);
        }
    }

    public void setCreditCardNameWithDescription(@Nullable String creditCardName, @Nullable String contentDescription)
    {
        creditCardNameView.setText(creditCardName);
        if(contentDescription != null)
        {
            creditCardNameView.setContentDescription(contentDescription);
        }
    }

    public void updateNameVisibility(boolean isEnterprise, boolean showNameIfNotEnterprise)
    {
        // For enterprise profiles, only the corporate name is shown. For non-enterprise profiles,
        // the card info is shown, plus the card name when showNameIfNotEnterprise is true. For
        // example, (false, true) shows both the name and the info, and (true, true) shows only the
        // corporate name.
        corporateCCNameView.setVisibility(isEnterprise ? View.VISIBLE : View.GONE);
        creditCardNameView.setVisibility(!isEnterprise && showNameIfNotEnterprise ? View.VISIBLE : View.GONE);
        creditCardInfoView.setVisibility(isEnterprise ? View.GONE : View.VISIBLE);
    }

    public void setCreditCardNameVisibility(boolean shouldShow) {
        creditCardNameView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
}
