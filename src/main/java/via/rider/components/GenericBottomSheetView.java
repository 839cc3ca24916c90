package via.rider.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import via.rider.interfaces.BottomSheetListener;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.idle.PickupDropoffBottomStateChangedEvent;
import via.smvvm.BaseView;
import via.statemachine.Event;

/**
 * The container of the map screen's generic bottom sheet. Content is put in with
 * {@link #setViewContent}, whose options are chained after it; the sheet moves to its state once
 * the chain is done. States are the {@link BottomSheetBehavior} STATE_ values.
 */
public class GenericBottomSheetView extends CoordinatorLayout {

    private static final float MASK_ALPHA = 0.5f;

    private final View mask;
    private final FrameLayout sheet;
    private final BottomSheetBehavior<FrameLayout> behavior = new BottomSheetBehavior<>();
    @Nullable
    private View contentView;
    @Nullable
    private View stickBottomView;
    @Nullable
    private BottomSheetListener bottomSheetListener;

    private boolean startCollapsed;
    private boolean systemUIMaskShown;
    private int targetState = BottomSheetBehavior.STATE_HIDDEN;
    private boolean cancelable;
    private boolean animationEnabled = true;
    private boolean pickupDropoffFlow;
    private boolean draggable = true;
    private boolean lockBottomSheet;
    private boolean outerStateChange;

    public GenericBottomSheetView(Context context) {
        this(context, null);
    }

    public GenericBottomSheetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericBottomSheetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mask = new View(context);
        mask.setBackgroundColor(Color.BLACK);
        mask.setAlpha(0f);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> cancel());
        addView(mask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sheet = new FrameLayout(context);
        sheet.setBackgroundColor(Color.WHITE);
        LayoutParams sheetParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetParams.setBehavior(behavior);
        addView(sheet, sheetParams);

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                onSheetStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (systemUIMaskShown) {
                    mask.setVisibility(slideOffset > 0 ? VISIBLE : GONE);
                    mask.setAlpha(Math.max(0f, slideOffset) * MASK_ALPHA);
                }
            }
        });
    }

    /**
     * Puts the content in the sheet, with an optional view that sticks to the bottom of the screen
     * under it. The sheet shows in initialState first and then moves to state, unless
     * {@link #startCollapsed} asks for the collapsed state; options chained after this call apply.
     */
    public GenericBottomSheetView setViewContent(@NonNull View content, @Nullable View stickBottomView, int peekHeight,
                                                 boolean hideable, int initialState, int state, boolean skipCollapsed) {
        sheet.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        sheet.addView(content);
        contentView = content;

        if (this.stickBottomView != null) {
            removeView(this.stickBottomView);
        }
        this.stickBottomView = stickBottomView;
        if (stickBottomView != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            addView(stickBottomView, params);
        }

        // Options of an earlier content do not carry over.
        startCollapsed = false;
        systemUIMaskShown = false;
        mask.setVisibility(GONE);
        targetState = BottomSheetBehavior.STATE_HIDDEN;
        cancelable = false;
        animationEnabled = true;
        pickupDropoffFlow = false;
        lockBottomSheet = false;
        setDraggable(true);

        behavior.setHideable(hideable);
        behavior.setSkipCollapsed(skipCollapsed);
        behavior.setPeekHeight(peekHeight, false);
        behavior.setState(initialState);
        setVisibility(VISIBLE);
        post(() -> behavior.setState(startCollapsed ? BottomSheetBehavior.STATE_COLLAPSED : state));
        return this;
    }

    public GenericBottomSheetView startCollapsed(boolean startCollapsed) {
        this.startCollapsed = startCollapsed;
        return this;
    }

    /**
     * Dims the screen behind the sheet as it opens above its collapsed height. The dimmed screen
     * takes the taps meant for what lies under it.
     */
    public GenericBottomSheetView showSystemUIMask() {
        systemUIMaskShown = true;
        return this;
    }

    /**
     * The state the sheet goes to when it is cancelled.
     */
    public GenericBottomSheetView setBottomSheetTargetState(int targetState) {
        this.targetState = targetState;
        return this;
    }

    /**
     * Whether a tap on the dimmed screen behind the sheet cancels it.
     */
    public GenericBottomSheetView setBottomSheetCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Whether peek height changes animate.
     */
    public GenericBottomSheetView setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        return this;
    }

    /**
     * In the pickup and drop-off flow, every settled state is also reported to the trip state
     * machine.
     */
    public GenericBottomSheetView setPickupDropoffFlow(boolean pickupDropoffFlow) {
        this.pickupDropoffFlow = pickupDropoffFlow;
        return this;
    }

    public GenericBottomSheetView setDraggable(boolean draggable) {
        this.draggable = draggable;
        behavior.setDraggable(draggable && !lockBottomSheet);
        return this;
    }

    public GenericBottomSheetView setBottomSheetColor(@ColorRes int colorRes) {
        sheet.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public boolean getLockBottomSheet() {
        return lockBottomSheet;
    }

    /**
     * A locked sheet can be neither dragged nor cancelled.
     */
    public void setLockBottomSheet(boolean lockBottomSheet) {
        this.lockBottomSheet = lockBottomSheet;
        behavior.setDraggable(draggable && !lockBottomSheet);
    }

    public void setPeekHeight(int peekHeight) {
        behavior.setPeekHeight(peekHeight, animationEnabled);
    }

    public int getState() {
        return behavior.getState();
    }

    public void setBottomSheetListener(@Nullable BottomSheetListener bottomSheetListener) {
        this.bottomSheetListener = bottomSheetListener;
    }

    /**
     * The collapsed height of the sheet together with the view stuck under it.
     */
    public int getPeekHeightIncludingStickBottomView() {
        int stickHeight = stickBottomView != null && stickBottomView.getVisibility() != GONE
                ? stickBottomView.getHeight() : 0;
        return behavior.getPeekHeight() + stickHeight;
    }

    /**
     * Moves the sheet to the state for a caller that has already handled it: the change is not
     * reported to the listener or the content.
     */
    public void setBottomSheetStateByOuterWithoutFurtherHandling(int state) {
        if (behavior.getState() != state) {
            outerStateChange = true;
            behavior.setState(state);
        }
    }

    private void cancel() {
        if (cancelable && !lockBottomSheet) {
            behavior.setState(targetState);
        }
    }

    private void onSheetStateChanged(View bottomSheet, int newState) {
        boolean settled = newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING;
        if (systemUIMaskShown && settled) {
            boolean expanded = newState == BottomSheetBehavior.STATE_EXPANDED;
            mask.setVisibility(expanded ? VISIBLE : GONE);
            mask.setAlpha(expanded ? MASK_ALPHA : 0f);
        }
        if (outerStateChange) {
            outerStateChange = !settled;
            return;
        }
        if (bottomSheetListener != null) {
            bottomSheetListener.onBottomSheetStateChanged(bottomSheet, newState);
        }
        if (contentView instanceof BaseView) {
            ((BaseView<?, ?>) contentView).onBottomSheetStateChanged(bottomSheet, newState);
        }
        if (pickupDropoffFlow && settled) {
            TripStateMachine.getInstance().dispatch(new Event.Builder(PickupDropoffBottomStateChangedEvent.class));
        }
    }
}
