package via.rider.components.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.ride.TravelReasonDetails;

/**
 * A wheel of the travel reasons the rider can give; the reason in the middle of the wheel is the
 * selected one.
 */
public class TravelReasonsWheelPicker extends NumberPicker {

    /**
     * Told the reason the rider turned the wheel to.
     */
    public interface OnTravelReasonSelectionListener {
        void onTravelReasonSelected(@NonNull TravelReasonDetails travelReason);
    }

    private List<TravelReasonDetails> items = new ArrayList<>();
    @Nullable
    private OnTravelReasonSelectionListener listener;

    public TravelReasonsWheelPicker(Context context) {
        this(context, null);
    }

    public TravelReasonsWheelPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelReasonsWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWrapSelectorWheel(false);
        // The shown texts are not editable.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldValue, newValue) -> notifySelection());
    }

    /**
     * Shows the reasons and turns the wheel to the first one. No listener is told.
     */
    public void setItems(@NonNull List<TravelReasonDetails> items) {
        this.items = new ArrayList<>(items);
        String[] texts = new String[this.items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = this.items.get(i).getTravelReasonText();
        }
        // The displayed values must be cleared before the range shrinks below their count.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(texts.length - 1, 0));
        setDisplayedValues(texts.length > 0 ? texts : null);
        setValue(0);
    }

    public void setOnTravelReasonSelectionListener(@Nullable OnTravelReasonSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel to the reason (the first one when it is not in the list) and reports it as
     * selected, since the rider sees it chosen.
     */
    public void setDefaultSelection(@Nullable TravelReasonDetails travelReason) {
        int index = items.indexOf(travelReason);
        setValue(Math.max(index, 0));
        notifySelection();
    }

    @Nullable
    public TravelReasonDetails getSelectedItem() {
        return items.isEmpty() ? null : items.get(getValue());
    }

    private void notifySelection() {
        TravelReasonDetails selectedItem = getSelectedItem();
        if (listener != null && selectedItem != null) {
            listener.onTravelReasonSelected(selectedItem);
        }
    }
}
