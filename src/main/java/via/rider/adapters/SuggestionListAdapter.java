/*
 * Feeds a list widget one text row per suggestion, using the view-holder pattern. A row is
 * inflated only when no convertView is offered, its TextView is cached in the view's tag, and
 * recycled rows reuse it. Items are read directly from the list passed in, and a null list counts
 * as empty.
 */
package via.rider.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import isleofman.rider.R;

import java.util.List;

import via.rider.frontend.entity.ride.SuggestionItem;

public class SuggestionListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    private List<SuggestionItem> items;

    public SuggestionListAdapter(Context context, List<SuggestionItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SuggestionItem getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the layout params on the row's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.suggestion_list_item, null);
            holder = new SuggestionViewHolder();
            holder.titleView = convertView.findViewById(R.id.tvTitle);

            convertView.setTag(holder);
        } else {
            // The tag is only set on views created above, so any convertView is expected to come
            // from this adapter.
            holder = (SuggestionViewHolder) convertView.getTag();
        }

        SuggestionItem item = getItem(position);

        // Setting all values in listview
        holder.titleView.setText(item.getText());
        // The color state list is applied again on every bind, including for recycled rows.
        holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.list_item_text));

        return convertView;
    }

    static class SuggestionViewHolder {
        public TextView titleView;
    }
}
