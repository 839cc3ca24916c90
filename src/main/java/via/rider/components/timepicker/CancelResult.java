package via.rider.components.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A vertical wheel of text items: the item snapped to the middle of the wheel is the current one.
 * Subclasses pad their items with {@link #getEmptyItems()} at both ends, so the first and last
 * real items can reach the middle. A load still running when the wheel leaves the window is
 * cancelled.
 *
 * @param <T> the values the items show
 */
public abstract class CancelResult<T> extends RecyclerView {

    private static final int EMPTY_ITEMS_COUNT = 10;

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private int currentItemPosition;
    private boolean showNow;

    protected TimePickerAdapter adapter;
    @Nullable
    protected Disposable loadDisposable;

    public CancelResult(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int position = findCenterPosition();
                if (position != NO_POSITION && position != currentItemPosition) {
                    currentItemPosition = position;
                    onItemScrolled(position, getItemText(position));
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    int position = findCenterPosition();
                    if (position != NO_POSITION) {
                        currentItemPosition = position;
                        onItemSelected(position, getItemText(position));
                    }
                }
            }
        });
    }

    protected abstract void onItemScrolled(int position, String item);

    protected abstract void onItemSelected(int position, String item);

    protected abstract String formatDisplayTime(T value);

    protected abstract String getCurrentTimeText();

    public abstract int getDefaultItemPosition();

    private int findCenterPosition() {
        View centerView = snapHelper.findSnapView(layoutManager);
        return centerView != null ? layoutManager.getPosition(centerView) : NO_POSITION;
    }

    private String getItemText(int position) {
        return adapter != null && position >= 0 && position < adapter.getItemCount() ? adapter.getItem(position) : "";
    }

    /**
     * The blank items that pad the wheel at each end.
     */
    protected List<String> getEmptyItems() {
        return new ArrayList<>(Collections.nCopies(EMPTY_ITEMS_COUNT, ""));
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    /**
     * Scrolls the wheel so that the item at the position sits in its middle.
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        currentItemPosition = selectedItemPosition;
        View item = layoutManager.getChildAt(0);
        int itemHeight = item != null ? item.getHeight() : 0;
        layoutManager.scrollToPositionWithOffset(selectedItemPosition, Math.max(0, (getHeight() - itemHeight) / 2));
    }

    protected Locale getCurrentLocale() {
        return getResources().getConfiguration().getLocales().get(0);
    }

    public boolean isShowNow() {
        return showNow;
    }

    public void setShowNow(boolean showNow) {
        this.showNow = showNow;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
