/*
 * Lists payment methods in rows built in code, followed by one row that adds a method. Selection
 * state is the selectedCardId field together with the selectable flag; setSelectable and
 * setSelectedCardId change it and refresh every row. A tap on a method row updates the selection
 * before the listener hears of the tap. Row buttons for making a method default or removing it go
 * straight to the listener.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.List;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.interfaces.PaymentMethodListener;
import via.rider.util.ProfileUtils;

/**
 * The rider's payment methods, one row each, the selected one marked. A tap on a row goes to the
 * listener; while the list is selectable the tapped row also becomes the selected one.
 */
public class CreditCardsAdapter extends RecyclerView.Adapter<CreditCardsAdapter.CardViewHolder> {

    private final Context context;
    private final List<PaymentMethodDetails> paymentMethods;
    private final PaymentMethodListener listener;
    /**
     * Matched against PaymentMethodDetails ids; an id that matches no method leaves no row marked.
     */
    private long selectedCardId;
    /**
     * While false, no row shows as selected and taps do not change selectedCardId.
     */
    private boolean selectable = true;

    public CreditCardsAdapter(Context context, ProfileUtils.ProfilesFlow profilesFlow,
                              List<PaymentMethodDetails> paymentMethods, long selectedCardId,
                              PaymentMethodListener listener, boolean accessFromTickets) {
        this.context = context;
        this.paymentMethods = paymentMethods;
        this.selectedCardId = selectedCardId;
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void setSelectedCardId(long selectedCardId) {
        this.selectedCardId = selectedCardId;
        notifyDataSetChanged();
    }

    /** The methods, then a row that adds one. */
    @Override
    public int getItemCount() {
        return (paymentMethods == null ? 0 : paymentMethods.size()) + 1;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // Example: with two methods the count is 3 and position 2 is the add row; with a null list
        // the count is 1 and position 0 is that row.
        if (paymentMethods == null || position == paymentMethods.size()) {
            holder.iconView.setImageResource(R.drawable.ic_credit_card_24);
            holder.nameView.setText(R.string.add_payment_header_text);
            // Buttons are hidden here because holders are shared between add and method rows;
            // method rows set each of them visible again.
            holder.checkView.setVisibility(ImageView.GONE);
            holder.setDefaultView.setVisibility(ImageView.GONE);
            holder.removeView.setVisibility(ImageView.GONE);
            holder.itemView.setOnClickListener(v -> listener.onAddPaymentMethodClicked());
            return;
        }
        PaymentMethodDetails details = paymentMethods.get(position);
        holder.iconView.setImageResource(ProfileUtils.getPaymentIcon(details, true, true));
        holder.nameView.setText(getDisplayName(details));
        // A method without an id is never marked, even when selectable is true.
        boolean selected = selectable && details.getId() != null && details.getId() == selectedCardId;
        // INVISIBLE rather than GONE keeps the check's space, so unmarked rows line up with the
        // marked one.
        holder.checkView.setVisibility(selected ? ImageView.VISIBLE : ImageView.INVISIBLE);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(v -> onPaymentMethodClicked(details));
        // Shown only on methods that are not already the default.
        holder.setDefaultView.setVisibility(details.isDefault() ? ImageView.GONE : ImageView.VISIBLE);
        holder.setDefaultView.setOnClickListener(v -> listener.onSetDefaultClicked(details));
        holder.removeView.setVisibility(ImageView.VISIBLE);
        holder.removeView.setOnClickListener(v -> listener.onRemoveClicked(details));
    }

    private void onPaymentMethodClicked(PaymentMethodDetails details) {
        // The row is marked first, with setSelectedCardId refreshing the list, and then the
        // listener runs; an id-less method is passed to the listener without being selected.
        if (selectable && details.getId() != null) {
            setSelectedCardId(details.getId());
        }
        listener.onPaymentMethodClicked(details);
    }

    private String getDisplayName(PaymentMethodDetails details) {
        ViewableCardDetails card = details.getViewableCardDetails();
        // Example: name Visa and last four digits 1234 give Visa, four bullet dots, then 1234;
        // without digits the name alone is used, then the email, then an empty string.
        if (card != null && !TextUtils.isEmpty(card.getLastFourDigits())) {
            String name = TextUtils.isEmpty(details.getName()) ? "" : details.getName() + " ";
            return name + "\u2022\u2022\u2022\u2022 " + card.getLastFourDigits();
        }
        if (!TextUtils.isEmpty(details.getName())) {
            return details.getName();
        }
        return !TextUtils.isEmpty(details.getEmail()) ? details.getEmail() : "";
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final CustomTextView nameView;
        final ImageView checkView;
        final CustomTextView setDefaultView;
        final CustomTextView removeView;

        CardViewHolder(LinearLayout row) {
            super(row);
            Context context = row.getContext();
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // One spacer_16 size is used for the row's padding and for the gaps between its views.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.spacer_16);
            row.setPadding(padding, padding, padding, padding);
            iconView = new ImageView(context);
            row.addView(iconView);
            nameView = new CustomTextView(context);
            nameView.setPaddingRelative(padding, 0, padding, 0);
            // Zero width with weight 1 lets the name take all the width the icon and buttons
            // leave, pushing the buttons to the row's end.
            row.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            checkView = new ImageView(context);
            checkView.setImageResource(R.drawable.ic_ride_approved);
            row.addView(checkView);
            setDefaultView = new CustomTextView(context);
            setDefaultView.setText(R.string.payment_method_set_default);
            setDefaultView.setPaddingRelative(padding, 0, 0, 0);
            row.addView(setDefaultView);
            removeView = new CustomTextView(context);
            removeView.setText(R.string.payment_method_remove);
            removeView.setPaddingRelative(padding, 0, 0, 0);
            row.addView(removeView);
        }
    }
}
