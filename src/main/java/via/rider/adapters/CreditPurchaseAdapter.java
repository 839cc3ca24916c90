/*
 * Shows credit purchase options as cards in a RecyclerView. Each card gets its price, currency,
 * explanation and body text from its option, and every card is tinted by a single enabled flag.
 * Each bind measures the card at natural size, so the square background image is at least as tall
 * as the card; the price view is widened to a shared minimum width when one is given. Taps on an
 * enabled card go back to the caller through OptionClickListener with the option and its position.
 * setEnabled re-tints every card by rebinding the whole list.
 */
package via.rider.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.util.BidiUtils;
import via.rider.util.CurrencyFormatter;

public class CreditPurchaseAdapter extends RecyclerView.Adapter<CreditPurchaseAdapter.PurchaseOptionViewHolder> {
    /**
     * Minimum side, in pixels, of the square background image, read from the application resources
     * when the adapter is created.
     */
    private final int bgImageHeight = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.ride_credit_bg_image_height);
    protected Activity activity;
    private List<CreditPurchaseOption> options;
    /**
     * Minimum width in pixels for the price view; 0 means the price keeps its own measured width.
     */
    private int optionWidth;
    private OptionClickListener listener;
    private boolean enabled;

    /**
     * The list is kept by reference, so changes the caller makes to it show up only after this
     * adapter is notified.
     */
    public CreditPurchaseAdapter(Activity activity, List<CreditPurchaseOption> options, OptionClickListener listener, int optionWidth, boolean enabled) {
        this.activity = activity;
        this.options = options;
        this.optionWidth = optionWidth;
        this.listener = listener;
        this.enabled = enabled;
    }

    private String formatAmount(CreditPurchaseOption option) {
        return CurrencyFormatter.formatCents(option.getAmountGrantedInCents());
    }

    /**
     * The view argument is not used, and a null listener makes the tap do nothing.
     */
    private void onOptionClicked(CreditPurchaseOption option, int pos, View view) {
        if (listener != null) {
            listener.onOptionClick(option, pos);
        }
    }

    /**
     * Returns null only when there is no list; a position outside the list still throws from
     * List.get.
     */
    public CreditPurchaseOption getOption(int position) {
        return options == null ? null : options.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseOptionViewHolder holder, int position) {
        final CreditPurchaseOption option = getOption(position);

        if (option == null) {
            return;
        }

        // With no granted amount the price view keeps its current text.
        if (option.getAmountGrantedInCents() != null) {
            final String amountFormatted;
            amountFormatted = formatAmount(option);

            holder.getPriceView().setText(amountFormatted);
        }

        String explanation = option.getOptionExplanation();
        // The newer explanation wins whenever it is non-empty; otherwise the older one is used,
        // even if that is null or empty.
        explanation = !TextUtils.isEmpty(option.getOptionExplanationNew()) ? option.getOptionExplanationNew(): explanation;
        holder.explanationView.setText(explanation);

        // The body text follows the same preference: the newer body is used unless it is null or
        // empty.
        String subHeader = TextUtils.isEmpty(option.getOptionBodyNew()) ? option.getOptionBody() : option.getOptionBodyNew();
        holder.bodyView.setText(subHeader);

        // The click passes the position captured at this bind, not the holder's current adapter
        // position.
        holder.cardView.setOnClickListener(view -> onOptionClicked(option, position, view));

        // Measuring with 0, 0 (unspecified in both directions) asks for natural size, which the
        // next check reads from the price view's measured width.
        holder.priceLayout.measure(0, 0);

        // Example: with optionWidth 240 and a measured price width of 180, the price view is
        // forced to 240 px; a measured width of 300 is left alone.
        if (optionWidth != 0 && optionWidth > holder.getPriceView().getMeasuredWidth()) {
            holder.getPriceView().getLayoutParams().width = optionWidth;
        }

        holder.bodyView.measure(0, 0);

        // The whole card is measured after the price width change so that its measured height
        // reflects the final content.
        holder.itemView.measure(0, 0);

        int finalHeight = holder.itemView.getMeasuredHeight();

        // Example: a card measuring 150 px tall with bgImageHeight 200 gives a 200 by 200 image,
        // and a 260 px card gives 260 by 260; width is set equal to height so the image stays
        // square.
        int height = Math.max(finalHeight, bgImageHeight);
        holder.backgroundImage.getLayoutParams().height = height;
        holder.backgroundImage.getLayoutParams().width = height;
        holder.currencyView.setText(option.getCurrency());

        // The profile info line is always hidden here, though it still gets a color below.
        holder.profilesInfoView.setVisibility(View.GONE);

        // Disabled cards use one disabled color for price, currency, explanation and body; enabled
        // cards use the primary color for price and currency and the header and subheader colors
        // for the other two.
        holder.getPriceView().setTextColor(enabled ? ContextCompat.getColor(activity, R.color.colorPrimary) : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.currencyView.setTextColor(enabled ? ContextCompat.getColor(activity, R.color.colorPrimary) : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.explanationView.setTextColor(enabled ? ContextCompat.getColor(activity, R.color.viapass_header_color) : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.bodyView.setTextColor(enabled ? ContextCompat.getColor(activity, R.color.viapass_subheader_color) : ContextCompat.getColor(activity, R.color.purchase_text_color_disabled));
        holder.backgroundImage.setColorFilter(ContextCompat.getColor(activity, enabled ? R.color.colorPrimary : R.color.purchase_card_color_disabled));
        holder.profilesInfoView.setTextColor(ContextCompat.getColor(activity, R.color.profileInfoColorDimmed));
        holder.leftLineView.setBackgroundColor(ContextCompat.getColor(activity, enabled ? R.color.colorPrimary : R.color.purchase_card_color_disabled));

        // Enabled, clickable and focusable are switched together so a disabled card takes neither
        // taps nor focus.
        holder.cardView.setEnabled(enabled);
        holder.cardView.setClickable(enabled);
        holder.cardView.setFocusable(enabled);

        // In right-to-left layouts the price no longer follows the currency; instead the currency
        // sign is placed to the left of the price and gets its own bottom margin.
        if (BidiUtils.isRtlEnabled(activity)) {
            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.getPriceView().getLayoutParams();
            priceParams.removeRule(RelativeLayout.END_OF);
            holder.getPriceView().setLayoutParams(priceParams);
            RelativeLayout.LayoutParams currencyParams = (RelativeLayout.LayoutParams) holder.currencyView.getLayoutParams();
            currencyParams.addRule(RelativeLayout.LEFT_OF, holder.getPriceView().getId());
            currencyParams.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.price_sign_margin_rtl);
            holder.currencyView.setLayoutParams(currencyParams);
        }

        AccessibilityUtils.changeTalkBackViewClassNameToButton(holder.cardView);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @NonNull
    @Override
    public PurchaseOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_option_card, parent, false);

        return new PurchaseOptionViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every card so colors and clickability follow the new flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.notifyDataSetChanged();
    }

    public interface OptionClickListener {
        void onOptionClick(CreditPurchaseOption option, int pos);
    }

    public static class PurchaseOptionViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView explanationView, bodyView;
        public CardView cardView;
        public View priceLayout;
        public CustomTextView currencyView;
        public CustomTextView profilesInfoView;
        public CustomTextView balanceView;
        public ImageView backgroundImage;
        public View leftLineView;
        private CustomTextView priceView;

        public PurchaseOptionViewHolder(View itemView) {
            super(itemView);

            // Holders are non-recyclable, so the layout params and rules changed in
            // onBindViewHolder never carry over to another position's card.
            setIsRecyclable(false);
            this.priceView = itemView.findViewById(R.id.tvActualPrice);
            this.explanationView = itemView.findViewById(R.id.purchase_options_text);
            this.bodyView = itemView.findViewById(R.id.subheader_text);
            this.cardView = itemView.findViewById(R.id.purchase_options_card_view);
            this.backgroundImage = itemView.findViewById(R.id.ivRideCreditBackground);
            this.priceLayout = itemView.findViewById(R.id.llPrice);
            this.currencyView = itemView.findViewById(R.id.tvDollar);
            this.profilesInfoView = itemView.findViewById(R.id.tvProfilesInfo);
            this.balanceView = itemView.findViewById(R.id.ride_credit_balance);
            this.leftLineView = itemView.findViewById(R.id.leftLine);
        }

        CustomTextView getPriceView() {
            return this.priceView;
        }
    }
}
