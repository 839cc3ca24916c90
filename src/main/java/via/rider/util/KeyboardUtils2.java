/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible display frame, and notifies registered listeners on each change. addListener
 * attaches a global layout observer to the activity's content view or to a view's root, and
 * records a runnable that detaches it. removeListener, or a listener returning true from its
 * callback, drops the listener and runs those runnables. One static visibility flag is shared by
 * every observer, so the first observer to see a change flips it and notifies all listeners, and
 * the rest return early.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.infra.utils.ListUtils;

public class KeyboardUtils2 {

    /**
     * The same listener can be added more than once, and each add attaches another layout
     * observer.
     */
    private static List<KeyboardListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * The last visibility reported. It starts false, so a layout that finds the keyboard open
     * triggers callbacks, while one that finds it closed at start does not.
     */
    private static boolean keyboardVisible = false;
    /**
     * Detaches the layout observers that were added for each registered listener.
     */
    private static final Map<KeyboardListener, List<Runnable>> detachers = Collections.synchronizedMap(new HashMap<>());

    static List getListeners() {
        return listeners;
    }

    static boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    static void setKeyboardVisible(boolean value) {
        keyboardVisible = value;
    }

    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // densityDpi / 160 is the density scale. For example, 100 dp at 480 dpi gives 100 × 3 =
        // 300 px.
        return valueInDp * (metrics.densityDpi / 160f);
    }

    private static View getContentView(Activity activity) {
        // The first child of android.R.id.content is the activity's own root layout. It is null
        // before a layout has been set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static boolean isKeyboardOpen(Activity activity) {
        final Rect rect = new Rect();
        final View contentView = getContentView(activity);
        // The keyboard counts as open when the hidden part of the root view exceeds 100 dp. For
        // example, a 2400 px root and a 1500 px visible frame at 480 dpi give 900 > 300, so it is
        // open.
        final int heightDiff = Math.round(dpToPx(activity, 100));
        contentView.getWindowVisibleDisplayFrame(rect);

        return contentView.getRootView().getHeight() - rect.height() > heightDiff;
    }

    /**
     * The listener is removed and the layout observers added at its registration are detached.
     */
    public static void removeListener(KeyboardUtils2.KeyboardListener keyboardListener) {
        listeners.remove(keyboardListener);
        List<Runnable> toDetach = detachers.remove(keyboardListener);
        if (toDetach != null) {
            for (Runnable detach : toDetach) {
                detach.run();
            }
        }
    }

    public static void addListener(Activity activity, KeyboardListener keyboardListener) {
        View parent = getContentView(activity);
        registerListener(parent, keyboardListener);

    }

    private static void registerListener(View view, KeyboardListener keyboardListener) {
        if (view == null) {
            // The message names the activity, but this check also covers the root view that the
            // View overload passes in.
            throw new NullPointerException("Parameter:activity must not be null");
        }

        if (keyboardListener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        }

        listeners.add(keyboardListener);

        final ViewTreeObserver observer = view.getViewTreeObserver();

        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect rect = new Rect();
            // The threshold is computed once, when the observer is created, from the view's own
            // context.
            private final int thresholdPx = Math.round(dpToPx(view.getContext(), 100));

            @Override
            public void onGlobalLayout() {
                view.getWindowVisibleDisplayFrame(rect);
                final boolean isVisible = view.getRootView().getHeight() - rect.height() > thresholdPx;

                // Only transitions are reported. Layouts that leave the state unchanged return
                // here.
                if (isVisible == isKeyboardVisible()) {
                    return;
                }

                setKeyboardVisible(isVisible);

                if (!ListUtils.isEmpty(getListeners())) {
                    List<KeyboardListener> removeListeners = new ArrayList<>();
                    for (int i = 0; i < getListeners().size(); i++) {

                        // call back the listeners
                        KeyboardListener listener = (KeyboardListener) getListeners().get(i);
                        // rect.height() is the height of the visible frame, which is the space
                        // left above the keyboard when it is open.
                        boolean removeListener = listener.onKeyboardChanged(isVisible, rect.height());

                        // if the listeners don't need us anymore
                        if (removeListener) {
                            removeListeners.add(listener);
                        }
                    }

                    // Removal waits until the loop ends so the list isn't changed while it is
                    // walked by index. removeListener also detaches every observer registered for
                    // that listener, this one included.
                    if (!ListUtils.isEmpty(removeListeners)) {
                        for (int i = 0; i < removeListeners.size(); i++) {
                            KeyboardListener keyboardListener = removeListeners.get(i);
                            removeListener(keyboardListener);
                        }
                    }
                }
            }
        };
        observer.addOnGlobalLayoutListener(layoutListener);
        // Locks the synchronized map so that the get, the put of a new list and the add to it
        // happen as one step when registrations run at the same time.
        synchronized (detachers) {
            List<Runnable> viewDetachers = detachers.get(keyboardListener);
            if (viewDetachers == null) {
                viewDetachers = new ArrayList<>();
                detachers.put(keyboardListener, viewDetachers);
            }
            // The detacher fetches the ViewTreeObserver again because the one captured at
            // registration may no longer be alive when removal runs.
            viewDetachers.add(() -> view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener));
        }
    }

    public static void addListener(View view, KeyboardListener keyboardListener) {
        // Registers on the root of the view's hierarchy, not on the view itself.
        View parent = view.getRootView();
        registerListener(parent, keyboardListener);
    }

    /**
     * KeyboardListener : Use this listener to inform about keyboard visibility changes.
     * So that you can act according to available screen size.
     */
    public interface KeyboardListener {
        /**
         * @param isVisible : Inform about visibility change.
         * @param heightPx  : Inform about available screen size, excluding toolbars & keyboard.
         * @return : return true if you don't need this listener anymore.
         */
        boolean onKeyboardChanged(boolean isVisible, final int heightPx);
    }
}
