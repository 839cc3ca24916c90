/*
 * Data-binding adapters that push bound values into views: images, suggestion lists, edit-text
 * contents, counters, expense codes, visibility and focus. Several of them skip the update when
 * the new value would change nothing, so repeated rebinds leave the view as it is.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import via.rider.adapters.AddressSuggestionsAdapter;
import via.rider.components.map.ExpenseCodeMandatoryViewNew;
import via.rider.model.RecentExpenseCode;
import via.rider.model.SerializableSuggestion;
import via.rider.statemachine.AnimatedVisibility;

/**
 * Binding adapters of the app's layouts. The static ones are called by the bindings directly;
 * bindFocus and setAnimatedVisibility are reached through the binding component.
 */
public class BindingAdapters {

    /**
     * Length of the fade-in in setAnimatedVisibility; hiding a view is not animated.
     */
    private static final long FADE_IN_DURATION_MS = 200L;

    @BindingAdapter("imageResource")
    public static void bindImageResource(ImageView view, int imageResource) {
        // 0 means no icon, which leaves the current image in place.
        if (imageResource != 0) {
            view.setImageResource(imageResource);
        }
    }

    @BindingAdapter("suggestions")
    public static void bindSuggestions(RecyclerView view, @Nullable List<SerializableSuggestion> suggestions) {
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        // A null list, or any adapter other than AddressSuggestionsAdapter (including none),
        // leaves the list untouched.
        if (suggestions != null && adapter instanceof AddressSuggestionsAdapter) {
            ((AddressSuggestionsAdapter) adapter).setSuggestions(suggestions, view);
        }
    }

    @BindingAdapter("boundText")
    public static void bindText(EditText view, @Nullable String text) {
        // Text the field already shows is not set again, so typing keeps its cursor.
        String current = view.getText() == null ? "" : view.getText().toString();
        // Null is treated as empty, so null and "" count as the same text.
        String value = text == null ? "" : text;
        if (!current.equals(value)) {
            view.setText(value);
            // After an outside change the cursor moves to the end; for example, setting "abc"
            // leaves the selection at 3.
            view.setSelection(value.length());
        }
    }

    public static void setCount(TextView view, int count) {
        view.setText(String.valueOf(count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("recentExpenseCode")
    public static void setRecentExpenseCode(ExpenseCodeMandatoryViewNew view, @Nullable RecentExpenseCode recentExpenseCode) {
        view.setRecentExpenseCode(recentExpenseCode);
    }

    @BindingAdapter("toolbarVisibility")
    public static void setToolbarVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    @BindingAdapter("focus")
    public void bindFocus(EditText view, boolean focus) {
        // A false value never clears focus; it only means no new request is made.
        if (focus && !view.hasFocus()) {
            view.requestFocus();
        }
    }

    @BindingAdapter("animatedVisibility")
    public void setAnimatedVisibility(View view, @Nullable AnimatedVisibility visibility) {
        // Null and any other value leave the view as it is.
        if (visibility == AnimatedVisibility.ANIMATE_VISIBLE) {
            // Fades in only a view that is not shown yet.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(1f).setDuration(FADE_IN_DURATION_MS).start();
            }
        } else if (visibility == AnimatedVisibility.GONE) {
            // Stops a running fade so it cannot keep changing alpha, then resets alpha to 1 so the
            // view is fully opaque if something else shows it again.
            view.animate().cancel();
            view.setAlpha(1f);
            view.setVisibility(View.GONE);
        }
    }
}
