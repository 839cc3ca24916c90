/*
 * Builds its children in code: a vertical column pinned to the top that holds the spread-the-love
 * box, with the header over the subheader, and the trip support button pinned to the bottom end.
 * Each constructor calls initViews after super, so every child exists before any setter runs.
 * Callers drive the view only through setters that change text or visibility. The sharing options
 * sit in a list the view owns, and reset empties that list and hides both the box and the button.
 */
package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import via.rider.components.CustomTextView;
import via.rider.components.support.TripSupportButtonNew;
import via.rider.frontend.entity.sharing.ReferralSharingOption;
import via.rider.frontend.entity.support.TripSupport;

/**
 * The view over the map while the rider is on board: the "spread the love" box with its sharing
 * options, and the trip support button.
 */
public class InRideView extends MapView2 {

    private LinearLayout topView;
    private LinearLayout spreadLoveView;
    private CustomTextView spreadLoveHeaderView;
    private CustomTextView spreadLoveSubHeaderView;
    private TripSupportButtonNew tripSupportButton;
    /**
     * Holds its own copy of the options. setSharingOptions replaces the contents rather than
     * keeping the caller's list, so later changes to that list do not reach here.
     */
    private final List<ReferralSharingOption> sharingOptions = new ArrayList<>();

    public InRideView(Context context) {
        super(context);
        initViews(context);
    }

    public InRideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InRideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        topView = new LinearLayout(context);
        topView.setOrientation(LinearLayout.VERTICAL);
        spreadLoveView = new LinearLayout(context);
        spreadLoveView.setOrientation(LinearLayout.VERTICAL);
        // Starts hidden, and only setSpreadLoveVisibility shows it, so isSpreadLoveVisible is
        // false until then.
        spreadLoveView.setVisibility(GONE);
        spreadLoveHeaderView = new CustomTextView(context);
        spreadLoveSubHeaderView = new CustomTextView(context);
        spreadLoveView.addView(spreadLoveHeaderView);
        spreadLoveView.addView(spreadLoveSubHeaderView);
        topView.addView(spreadLoveView);
        // The column spans the width and is as tall as its content. getTopViewHeight reports that
        // height, which reads 0 until the first layout pass.
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        tripSupportButton = new TripSupportButtonNew(context, null);
        tripSupportButton.setVisibility(GONE);
        addView(tripSupportButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setSharingOptions(@Nullable List<ReferralSharingOption> options) {
        sharingOptions.clear();
        // A null argument leaves the list empty rather than unchanged.
        if (options != null) {
            sharingOptions.addAll(options);
        }
    }

    public boolean isSpreadLoveVisible() {
        return spreadLoveView.getVisibility() == VISIBLE;
    }

    public void setSpreadLoveVisibility(int visibility) {
        spreadLoveView.setVisibility(visibility);
    }

    public void setSpreadTheLoveText(@Nullable String header, @Nullable String subHeader) {
        spreadLoveHeaderView.setText(header);
        spreadLoveSubHeaderView.setText(subHeader);
    }

    public void setTripSupportButtonConfig(@Nullable TripSupport tripSupport) {
        // Only presence matters here. Any non-null config shows the button and null hides it;
        // nothing inside the config is read.
        tripSupportButton.setVisibility(tripSupport != null ? VISIBLE : GONE);
    }

    public void setTripSupportButtonVisibility(int visibility) {
        tripSupportButton.setVisibility(visibility);
    }

    public void setInRideSupportButtonVisibility(int visibility) {
        tripSupportButton.setVisibility(visibility);
    }

    public int getTopViewHeight() {
        return topView.getHeight();
    }

    /**
     * Back to the state before the ride: no sharing options, the box and button hidden.
     */
    public void reset() {
        sharingOptions.clear();
        spreadLoveView.setVisibility(GONE);
        tripSupportButton.setVisibility(GONE);
    }
}
