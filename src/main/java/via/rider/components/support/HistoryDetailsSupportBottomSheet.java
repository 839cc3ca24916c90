/*
 * A vertical panel whose open or closed state is simply its visibility. showActions rebuilds every
 * row from the given list and makes the panel visible, isOpened reads that visibility back, and
 * close hides it again. Each row sends the action it was built from straight to the caller's
 * callback, so the panel keeps no list of actions itself.
 */
package via.rider.components.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import java.util.List;

import isleofman.rider.R;

import via.rider.frontend.entity.support.SupportAction;
import via.rider.infra.interfaces.ActionCallback;

/**
 * The sheet of a ride's history details that lists the support actions for the ride, one row
 * each. It sits at the bottom of the screen and starts closed.
 */
public class HistoryDetailsSupportBottomSheet extends LinearLayout {

    public HistoryDetailsSupportBottomSheet(Context context) {
        this(context, null);
    }

    public HistoryDetailsSupportBottomSheet(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryDetailsSupportBottomSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // A clickable view takes the touches that land on it, so taps on the sheet's empty parts
        // do not reach the views beneath it.
        setClickable(true);
        setVisibility(GONE);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        }
        super.setLayoutParams(params);
    }

    /**
     * Lists the actions and opens the sheet; a tap on a row goes to the callback.
     */
    public void showActions(@NonNull List<SupportAction> actions, @NonNull ActionCallback<SupportAction> onActionClick) {
        // Clearing first means a second call replaces the rows instead of adding more below the
        // old ones.
        removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            SupportAction action = actions.get(i);
            BottomSheetElementView row = new BottomSheetElementView(getContext());
            // A null label becomes an empty title rather than being passed to the row.
            row.setTitle(action.getLabel() != null ? action.getLabel() : "");
            // Only rows before the last get a divider: with three actions, rows 0 and 1 show one
            // and row 2 does not.
            row.setBottomDividerVisible(i < actions.size() - 1);
            // The lambda captures this iteration's action, so each row reports its own action.
            row.setOnClickListener(v -> onActionClick.call(action));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The sheet opens even for an empty list, and then it shows no rows.
        setVisibility(VISIBLE);
    }

    public boolean isOpened() {
        return getVisibility() == VISIBLE;
    }

    public void close() {
        setVisibility(GONE);
    }
}
