/*
 * Shows recurring-ride choices as selectable cards and tracks a single selected RecurringType.
 * Binding fills each card's title and subtitle, hides either one when it is empty, and marks the
 * card whose option type equals the selected type. A tap on a different option makes its type the
 * selected one and rebinds all cards, so only that card shows as selected. The listener is then
 * told of the tapped option whether or not the selection changed.
 */
package via.rider.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.Date;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.recurring.RecurringOption;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.DateFormatter;

public class RepeatOptionAdapter extends RecyclerView.Adapter<RepeatOptionAdapter.RepeatOptionViewHolder> {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(RepeatOptionAdapter.class);
    private List<RecurringOption> options;
    private OnRepeatOptionSelectedListener listener;
    /**
     * Template params (full width, wrap height) that onBindViewHolder copies for each card.
     */
    private FrameLayout.LayoutParams layoutParams;
    /**
     * May be null, in which case no card shows as selected until one is tapped.
     */
    private RecurringType selectedType;
    /**
     * When non-null, its day of the week fills the subtitle placeholder.
     */
    private Date date;

    public RepeatOptionAdapter(List<RecurringOption> options, OnRepeatOptionSelectedListener listener, RecurringType selectedItem, Date date) {
        // Sets the list, the listener and the template params before the selected type and the
        // date.
        initOptions(options, listener);
        this.selectedType = selectedItem;
        this.date = date;
    }

    private RecurringOption getOption(int position) {
        return options == null ? null : options.get(position);
    }

    private void initOptions(List<RecurringOption> options, OnRepeatOptionSelectedListener listener) {
        this.options = options;
        this.listener = listener;
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private boolean isOptionSelected(RecurringOption option) {
        // Uses equals on the type, so no option matches while selectedType is null.
        return selectedType != null && selectedType.equals(option.getType());
    }

    private void onOptionClicked(RecurringOption option, RepeatOptionViewHolder finalHolder, View view) {
        LOGGER.debug("Repeat schedule: option click : " + option);

        // Tapping the option that is already selected skips the rebind but still calls the
        // listener.
        if (!isOptionSelected(option)) {
            selectedType = option.getType();
            finalHolder.cardView.setSelected(false);
            notifyDataSetChanged();
        }

        if (listener != null) {
            listener.onOptionSelected(option);
        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RepeatOptionViewHolder holder, int position) {
        RecurringOption option = getOption(position);
        if (option == null) {
            return;
        }

        // Each card needs its own params, otherwise the margins set here would apply to every card
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(layoutParams);
        // Every card except the first gets a top margin from resources to space the cards apart;
        // the first card sits flush.
        if (position != 0) {
            cardParams.setMargins(0, ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.scheduler_repeat_option_top_margin), 0, 0);
        } else {
            cardParams.setMargins(0, 0, 0, 0);
        }

        holder.cardView.setLayoutParams(cardParams);

        if (!TextUtils.isEmpty(option.getTitle())) {
            holder.headerView.setText(option.getTitle());
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(option.getSubTitle())) {
            // Example: a subtitle "Every {dayOfTheWeek}" with a date has each placeholder replaced
            // by DateFormatter's day-of-week string; without a date the subtitle is shown as is,
            // placeholder included.
            holder.explanationView.setText(date == null ? option.getSubTitle() : option.getSubTitle().replace("{dayOfTheWeek}", DateFormatter.formatDayOfWeek(date)));
            holder.explanationView.setVisibility(View.VISIBLE);
        } else {
            holder.explanationView.setVisibility(View.GONE);
        }

        boolean isSelected = isOptionSelected(option);
        // Selection is recomputed on every bind, so after notifyDataSetChanged only the card of
        // the newly selected type stays selected.
        holder.cardView.setSelected(isSelected);
        holder.cardView.setOnClickListener(view -> onOptionClicked(option, holder, view));
    }

    @NonNull
    @Override
    public RepeatOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepeatOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_repeat_option_bg, parent, false));
    }

    public interface OnRepeatOptionSelectedListener {
        void onOptionSelected(RecurringOption option);
    }

    public static class RepeatOptionViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private CustomTextView headerView;
        private CustomTextView explanationView;

        public RepeatOptionViewHolder(View itemView) {
            super(itemView);

            // With recycling off, each card's params and selection stay tied to a single position.
            setIsRecyclable(false);

            cardView = itemView.findViewById(R.id.cvRepeatOption);
            headerView = itemView.findViewById(R.id.tvRepeatHeader);
            explanationView = itemView.findViewById(R.id.tvRepeatExplanation);
        }
    }
}
