/*
 * Shows rating labels as toggle buttons in a RecyclerView, with two modes that switch which list
 * it reads. In normal mode every label from setLabels is shown, and a tap flips the selected flag
 * on the label object itself. In selection mode only the labels flagged at the time of the switch
 * are shown, and taps do nothing. The selected list is rebuilt from the flags by getSelectedLabels
 * and setSelectionMode, while setLabels clears it.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import via.rider.components.CustomButton;
import via.rider.frontend.entity.ride.RateLabel;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.infra.logging.ViaLogger;

public class RateLabelAdapter extends RecyclerView.Adapter<RateLabelAdapter.RateLabelViewHolder> {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(RateLabelAdapter.class);
    /**
     * Labels shown in normal mode; setLabels refills this list in place.
     */
    private List<RateLabel> rateLabels = new ArrayList<>();
    /**
     * Labels whose selected flag was set at the last rebuild; shown in selection mode.
     */
    private List<RateLabel> selectedLabels = new ArrayList<>();
    private boolean selectionMode = false;
    private RideSupplier rideSupplier;

    public RateLabelAdapter(RideSupplier rideSupplier) {
        this.rideSupplier = rideSupplier;
    }

    /**
     * The position indexes into whichever list the current mode uses, matching getItemCount.
     */
    private RateLabel getLabel(int position) {
        if (selectionMode) {
            return selectedLabels != null ? selectedLabels.get(position) : null;
        } else {
            return rateLabels != null ? rateLabels.get(position) : null;
        }
    }

    /**
     * The button state is flipped first and then copied onto the label, so the view and the model
     * flag agree.
     */
    private void onLabelClicked(RateLabelViewHolder holder, RateLabel label, View v) {
        if (!selectionMode) {
            holder.labelButton.setSelected(!holder.labelButton.isSelected());
            updateSelection(label, holder.labelButton.isSelected());
            LOGGER.debug("RATE LABEL: selected: " + holder.labelButton.isSelected() + " " + label);
        }
    }

    /**
     * Labels are matched by id, so every label sharing the tapped one's id changes together.
     */
    private void updateSelection(RateLabel currentLabel, boolean selected) {
        if (rateLabels != null && !rateLabels.isEmpty()) {
            for (ListIterator<RateLabel> it = rateLabels.listIterator(); it.hasNext(); ) {
                RateLabel label = it.next();

                if (Objects.equals(label.getId(), currentLabel.getId())) {
                    label.setSelected(selected);
                }

                it.set(label);
            }
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller holding it sees it change on
     * the next rebuild or setLabels.
     */
    private List<RateLabel> rebuildSelectedLabels() {
        selectedLabels.clear();

        if (rateLabels != null && !rateLabels.isEmpty()) {
            for (RateLabel label : rateLabels) {
                if (label.isSelected()) {
                    selectedLabels.add(label);
                }
            }
        }

        return selectedLabels;
    }

    @DrawableRes
    protected int getItemBackgroundRes() {
        return R.drawable.rate_item_bg;
    }

    public List<RateLabel> getSelectedLabels() {
        return rebuildSelectedLabels();
    }

    @Override
    public int getItemCount() {
        if (selectionMode) {
            return selectedLabels != null ? selectedLabels.size() : 0;
        } else {
            return rateLabels != null ? rateLabels.size() : 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RateLabelViewHolder holder, int position) {
        LOGGER.debug("RATE LABEL: onBindViewHolder() on position = " + position);
        RateLabel label = getLabel(position);
        if (label == null) {
            return;
        }

        holder.labelButton.setBackgroundResource(getItemBackgroundRes());
        holder.labelButton.setText(label.getText());
        holder.labelButton.setSelected(label.isSelected());
        holder.labelButton.setOnClickListener(v -> onLabelClicked(holder, label, v));
    }

    @NonNull
    @Override
    public RateLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RateLabelViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.rate_label_item,
                        parent,
                        false));
    }

    /**
     * A null or empty argument keeps the previous labels, and only a non-empty list replaces them.
     * Each incoming label has its flag cleared, which resets earlier selections on those objects.
     * The selected list is cleared in every case.
     */
    public void setLabels(List<RateLabel> rateLabels) {
        if (rateLabels != null && !rateLabels.isEmpty()) {
            this.rateLabels.clear();

            for (RateLabel label : rateLabels) {
                label.setSelected(false);
                this.rateLabels.add(label);
            }
        }

        this.selectedLabels.clear();

        notifyDataSetChanged();
    }

    /**
     * Rebuilding before notifying makes selection mode show exactly the labels flagged at the
     * moment of the switch. Example: with labels A, B and C and only B tapped, selection mode
     * shows just B.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        rebuildSelectedLabels();
        notifyDataSetChanged();
    }

    public static class RateLabelViewHolder extends RecyclerView.ViewHolder {
        private CustomButton labelButton;

        public RateLabelViewHolder(View itemView) {
            super(itemView);

            this.labelButton = itemView.findViewById(R.id.tvRateLabelName);
        }
    }
}
