/*
 * Shows the rider's profiles in a RecyclerView built from code, one horizontal row per item. Each
 * row has the persona name on the left and an optional payment method text on the right. The
 * adapter holds its own copy of the items; updateItems and clear change that copy and redraw every
 * row. A tap on a row reports its item to the click listener.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.model.ProfileItem;

/**
 * The rider's profiles, one row each: the profile's name and, when asked for, the payment method
 * it pays with. A tap on a row goes to the click listener.
 */
public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ProfileViewHolder> {

    private final Context context;
    private final List<ProfileItem> items;
    private final boolean showPaymentMethod;
    private final ProfileItemClickListener clickListener;

    public ProfilesAdapter(Context context, List<ProfileItem> items, boolean showPaymentMethod,
                           ProfileItemClickListener clickListener) {
        this.context = context;
        // Copied, so later changes to the caller's list are not seen until updateItems.
        this.items = new ArrayList<>(items);
        this.showPaymentMethod = showPaymentMethod;
        this.clickListener = clickListener;
    }

    public void updateItems(List<ProfileItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfileViewHolder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        ProfileItem item = items.get(position);
        // A missing persona info or persona type leaves the name empty.
        PersonaType personaType = item.getPersonaInfo() != null ? item.getPersonaInfo().getPersonaType() : null;
        holder.nameView.setText(personaType != null ? context.getString(personaType.getTextId()) : "");
        String paymentMethod = getPaymentMethodText(item.getPaymentMethodDetails());
        holder.paymentView.setText(paymentMethod);
        // The payment text shows only when the adapter was asked for it and the text is not empty;
        // a method whose name is null counts as empty.
        holder.paymentView.setVisibility(showPaymentMethod && !TextUtils.isEmpty(paymentMethod)
                ? CustomTextView.VISIBLE : CustomTextView.GONE);
        holder.itemView.setOnClickListener(v -> clickListener.onProfileItemClick(item));
    }

    /**
     * Three cases. No details gives the profile_payment_method string. A card with last four
     * digits gives four bullets and the digits, e.g. "•••• 4242". Otherwise the method's own name
     * is returned, which may be null.
     */
    private String getPaymentMethodText(PaymentMethodDetails details) {
        if (details == null) {
            return context.getString(R.string.profile_payment_method);
        }
        ViewableCardDetails card = details.getViewableCardDetails();
        if (card != null && !TextUtils.isEmpty(card.getLastFourDigits())) {
            return "\u2022\u2022\u2022\u2022 " + card.getLastFourDigits();
        }
        return details.getName();
    }

    static class ProfileViewHolder extends RecyclerView.ViewHolder {
        final CustomTextView nameView;
        final CustomTextView paymentView;

        ProfileViewHolder(LinearLayout row) {
            super(row);
            Context context = row.getContext();
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.spacer_16);
            row.setPadding(padding, padding, padding, padding);
            nameView = new CustomTextView(context);
            // Zero width with weight 1 lets the name take the space left over, which pushes the
            // payment text to the end of the row.
            row.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            paymentView = new CustomTextView(context);
            row.addView(paymentView);
        }
    }

    /**
     * Called with the bound item when its row is tapped.
     */
    public interface ProfileItemClickListener {
        void onProfileItemClick(ProfileItem item);
    }

    /**
     * The click listener of the payment defaults list; the same call as {@link ProfileItemClickListener}.
     */
    public interface ProfilesClickListener extends ProfileItemClickListener {
    }
}
