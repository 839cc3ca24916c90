/*
 * Builds the title, a hidden counter text and a hidden round dot in code. It keeps the bound
 * MenuItem and NavigationDrawerItem for callers to read back. bind stores both and calls refresh,
 * which resets the title to the item's label. The counter and the dot are driven separately,
 * through setBadgeText and setBadgeVisibility. InboxMenuItemView extends refresh to show or hide
 * the dot from the inbox count.
 */
package via.rider.components.dynamicmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import isleofman.rider.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.model.NavigationDrawerItem;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * One entry of the side menu: its label, a counter text and a dot that flag news on it.
 */
public class MenuItemView extends LinearLayout {

    private final CustomTextView titleView;
    private final CustomTextView badgeTextView;
    private final View badgeView;
    @Nullable
    private MenuItem menuItem;
    @Nullable
    private NavigationDrawerItem navigationDrawerItem;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is at least 56dp tall whatever its text size.
        setMinimumHeight(dp(56));
        setPadding(dp(24), 0, dp(24), 0);
        setClickable(true);
        setFocusable(true);

        titleView = new CustomTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        badgeTextView = new CustomTextView(context);
        badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Stays hidden until setBadgeText is given a non-empty text.
        badgeTextView.setVisibility(GONE);
        addView(badgeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        badgeView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // An oval GradientDrawable filled with the notification colour forms the dot.
        dot.setColor(ContextCompat.getColor(context, R.color.colorNotification));
        badgeView.setBackground(dot);
        // The dot is decorative, so screen readers skip it.
        badgeView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        badgeView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8));
        // An 8dp gap separates the dot from the text before it.
        dotParams.setMarginStart(dp(8));
        addView(badgeView, dotParams);
    }

    private int dp(int value) {
        // The cast truncates, so at density 1.33125 dp(8) is 10.65 and becomes 10 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the menu item; the label comes from the server's menu metadata.
     */
    public void bind(MenuItem menuItem, NavigationDrawerItem navigationDrawerItem, FragmentActivity activity,
                     LocalRiderConfigurationRepository riderConfigurationRepository) {
        this.menuItem = menuItem;
        this.navigationDrawerItem = navigationDrawerItem;
        // Redraws at once, so a rebind replaces any title set earlier through setTitleText.
        refresh();
    }

    /**
     * Shows the item's own label again, in place of a title with a count.
     */
    public void refresh() {
        // Without a bound item the title is cleared.
        setTitleText(menuItem != null ? menuItem.getLabel() : null);
    }

    @Nullable
    public MenuItem getMenuItem() {
        return menuItem;
    }

    @Nullable
    public NavigationDrawerItem getNavigationDrawerItem() {
        return navigationDrawerItem;
    }

    public void setTitleText(@Nullable String title) {
        titleView.setText(title);
    }

    /**
     * Shows the text next to the title, such as a counter; an empty text hides it.
     */
    public void setBadgeText(@Nullable CharSequence text) {
        badgeTextView.setText(text);
        // A null or empty text hides the counter, so an empty text clears it completely.
        badgeTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setBadgeVisibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        badgeView.setVisibility(visibility);
    }
}
