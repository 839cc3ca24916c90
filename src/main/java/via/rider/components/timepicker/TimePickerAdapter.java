/*
 * Turns a list of strings into fixed-height text rows that are built in code rather than inflated;
 * a wheel reads a row's text back with getItem by position. The adapter keeps the list it was
 * given, so later changes to that list show only after the caller notifies the adapter.
 */
package via.rider.components.timepicker;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import via.rider.components.CustomTextView;

/**
 * The rows of a time picker wheel: one centred line of text each.
 */
public class TimePickerAdapter extends RecyclerView.Adapter<TimePickerAdapter.ItemViewHolder> {

    /**
     * Every row gets this height, converted to pixels for the screen density: at a density of 2 it
     * is 80 pixels.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private final List<String> items;

    public TimePickerAdapter(List<String> items) {
        this.items = items;
    }

    public String getItem(int position) {
        // The position must lie within the list, or List.get throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CustomTextView textView = new CustomTextView(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                parent.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        // The size is in scaled pixels, so the text follows the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return new ItemViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final CustomTextView textView;

        ItemViewHolder(@NonNull CustomTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
