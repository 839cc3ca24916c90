/*
 * Lays out one horizontal row in code: a hidden icon, a title and subtitle column that takes the
 * spare width, and the remove button, count and add button at fixed sizes. bind stores the type
 * and callback, then shows the type's texts and count. Each button proposes the stored count minus
 * or plus one to onPassengerCountChanged, which a subclass implements to settle, store and show
 * the final count. The buttons' enabled state changes only through the two setters, which also dim
 * a disabled button.
 */
package via.rider.components.passengers;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import isleofman.rider.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.infra.interfaces.ActionCallback;

/**
 * A row of one passenger or item type: its title and subtitle, and its count between a remove and
 * an add button. Whether each button may be used is decided by whoever holds the rows.
 */
public abstract class PassengerElementView extends LinearLayout {

    /**
     * Alpha of a disabled button; an enabled button goes back to fully opaque.
     */
    private static final float DISABLED_ALPHA = 0.3f;

    /**
     * Protected and GONE by default so that subclasses can show a type's icon. It is hidden from
     * accessibility services, which read the texts instead.
     */
    protected final ImageView iconView;
    private final CustomTextView titleView;
    private final CustomTextView subtitleView;
    private final CustomTextView countView;
    private final ImageView removeButton;
    private final ImageView addButton;
    private PlusOneType plusOneType;
    @Nullable
    private ActionCallback<PlusOneType> typeSelectedCallback;

    public PassengerElementView(Context context) {
        this(context, null);
    }

    public PassengerElementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, dp(8), 0, dp(8));

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        iconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutParams iconParams = new LayoutParams(dp(32), dp(32));
        iconParams.setMarginEnd(dp(12));
        addView(iconView, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new CustomTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(titleView);
        subtitleView = new CustomTextView(context);
        subtitleView.setTextColor(ContextCompat.getColor(context, R.color.color_grey70));
        texts.addView(subtitleView);
        // A width of 0 with weight 1 gives the text column all the width left after the icon, when
        // shown, and the three 40dp controls. This pushes the controls to the end of the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        removeButton = new ImageView(context);
        removeButton.setImageResource(R.drawable.ic_minus_plex);
        // Reads the count from the bound type at the moment of the click, so a type must be bound
        // first. The value passed can fall below zero or the type's minimum; the subclass is left
        // to limit it. The true flag asks for the callback to be told.
        removeButton.setOnClickListener(v -> onPassengerCountChanged(plusOneType.getCurrentPassengersCount() - 1, true));
        addView(removeButton, new LayoutParams(dp(40), dp(40)));
        countView = new CustomTextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(countView, new LayoutParams(dp(40), LayoutParams.WRAP_CONTENT));
        addButton = new ImageView(context);
        addButton.setImageResource(R.drawable.ic_plus_plex);
        addButton.setOnClickListener(v -> onPassengerCountChanged(plusOneType.getCurrentPassengersCount() + 1, true));
        addView(addButton, new LayoutParams(dp(40), dp(40)));
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result; for example, 12dp at
     * density 2.625 is 31.5, which becomes 31.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the type; the callback hears of each count the rider picks. A null type leaves the row
     * as it was.
     */
    public PassengerElementView bind(@Nullable PlusOneType plusOneType, @Nullable ActionCallback<PlusOneType> typeSelectedCallback) {
        // The callback is replaced even when the type is null, so passing null for both detaches
        // the row from any listener while its texts stay as they are.
        this.typeSelectedCallback = typeSelectedCallback;
        if (plusOneType != null) {
            setPlusOneType(plusOneType);
            titleView.setText(plusOneType.getTitle());
            String subtitle = plusOneType.getSubtitle();
            subtitleView.setText(subtitle);
            // Null and empty subtitles both hide the line, so no blank line is left under the
            // title.
            subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
            showCount(plusOneType.getCurrentPassengersCount());
        }
        return this;
    }

    public PlusOneType getPlusOneType() {
        return plusOneType;
    }

    public void setPlusOneType(@NonNull PlusOneType plusOneType) {
        this.plusOneType = plusOneType;
    }

    @Nullable
    protected ActionCallback<PlusOneType> getTypeSelectedCallback() {
        return typeSelectedCallback;
    }

    protected void showCount(int count) {
        countView.setText(String.valueOf(count));
        // Both descriptions carry the count being shown. Because this runs for every count shown,
        // not only in bind, screen readers hear the new count after each change.
        addButton.setContentDescription(getContext().getString(R.string.talkback_pu_add_passenger, String.valueOf(count)));
        removeButton.setContentDescription(getContext().getString(R.string.talkback_pu_remove_passenger, String.valueOf(count)));
    }

    public void setAddPassengersBtnEnabled(boolean enabled) {
        setButtonEnabled(addButton, enabled);
    }

    public void setRemovePassengersBtnEnabled(boolean enabled) {
        setButtonEnabled(removeButton, enabled);
    }

    private static void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        // Disabling also dims the button, so how it looks stays in step with whether it responds.
        button.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    /**
     * Takes the count the rider picked with the buttons; notifyPassengersCount says whether the
     * callback is told.
     */
    protected abstract void onPassengerCountChanged(int currentPassengersCount, boolean notifyPassengersCount);
}
