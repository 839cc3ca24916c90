/*
 * Shows a mixed list of section headers and places in one row layout, with headers told apart from
 * places by their suggestion type. The list can be swapped through setSuggestions, which also
 * scrolls the shown list back to its top. Binding gives each place row a click handler that passes
 * its suggestion to the consumer, and strips clicks from header rows.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;
import via.rider.model.SerializableSuggestion;
import via.rider.model.SuggestionType;

/**
 * The address search results: section headers (favorites, lookup results, history) and the
 * places under them. A tap on a place goes to the click consumer; headers are not clickable. The
 * rows are the same for every address type.
 */
public class AddressSuggestionsAdapter extends RecyclerView.Adapter<AddressSuggestionsAdapter.SuggestionViewHolder> {

    private final Context context;
    private final Consumer<SerializableSuggestion> clickConsumer;
    /**
     * May be null if the constructor got null; setSuggestions never stores null.
     */
    private List<SerializableSuggestion> suggestions;

    public AddressSuggestionsAdapter(Context context, List<SerializableSuggestion> suggestions,
                                     AddressType addressType, Consumer<SerializableSuggestion> clickConsumer) {
        this.context = context;
        this.suggestions = suggestions;
        this.clickConsumer = clickConsumer;
    }

    /**
     * Replaces the rows and scrolls the list back to its top.
     */
    public void setSuggestions(List<SerializableSuggestion> suggestions, View suggestionsView) {
        this.suggestions = suggestions != null ? suggestions : new ArrayList<>();
        notifyDataSetChanged();
        // Only a RecyclerView can be scrolled here; any other view just gets the new data.
        if (suggestionsView instanceof RecyclerView) {
            ((RecyclerView) suggestionsView).scrollToPosition(0);
        }
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type ordinal keeps headers and places in separate recycling pools, though both
        // inflate the same layout.
        return suggestions.get(position).getSuggestionType().ordinal();
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.suggestion_list_item, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        SerializableSuggestion suggestion = suggestions.get(position);
        Integer headerRes = getHeaderRes(suggestion.getSuggestionType());
        if (headerRes != null) {
            holder.titleView.setText(headerRes);
            // Order matters: setting a click listener, even a null one, makes a view clickable, so
            // clickability is turned off afterwards. Without this, a recycled place row would keep
            // its old click.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        SerializableFavorite place = suggestion.getSerializableFavorite();
        String name = place.getName();
        String description = place.getDesc();
        // Example: name Home with description 1 Main St shows both on two lines; an empty name
        // shows the description alone, and a description equal to the name is not repeated.
        if (TextUtils.isEmpty(name)) {
            holder.titleView.setText(description);
        } else if (TextUtils.isEmpty(description) || description.equals(name)) {
            holder.titleView.setText(name);
        } else {
            holder.titleView.setText(name + "\n" + description);
        }
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(v -> clickConsumer.accept(suggestion));
    }

    /**
     * Returns null for every type that is not a header, which onBindViewHolder reads as a place
     * row.
     */
    private static Integer getHeaderRes(SuggestionType type) {
        switch (type) {
            case SUGGESTION_TYPE_HEADER_FAVORITE:
                return R.string.suggestions_header_favorites;
            case SUGGESTION_TYPE_HEADER_SUGGESTION:
                return R.string.suggestions_header_suggestions;
            case SUGGESTION_TYPE_HEADER_HISTORY:
                return R.string.suggestions_header_history;
            default:
                return null;
        }
    }

    static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        SuggestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
        }
    }
}
