/*
 * Helpers for screen readers. One tells whether a reader such as TalkBack is running; the others
 * replace a view's accessibility delegate so the view is announced as a button.
 */
package via.rider.infra.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import via.rider.infra.ViaInfra;

public class AccessibilityUtils {

    /**
     * True when a screen reader such as TalkBack is running (touch exploration is on).
     */
    public static boolean isVoiceOverEnabled() {
        // No context is read as no reader running.
        Context context = ViaInfra.getContext();
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // isEnabled() is true for any accessibility service; touch exploration narrows the check
        // to readers that speak what is touched.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Makes TalkBack announce the view as a button.
     */
    public static void changeTalkBackViewClassNameToButton(View view) {
        // This replaces any accessibility delegate already set on the view.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // The default node info, such as text and state, is filled first, and only the
                // class name is changed.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Makes TalkBack announce the view as a button whose click action reads the given label.
     */
    public static void changeTalkBackActionClickAndClassNameToButton(String clickLabel, View view) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                // Adding ACTION_CLICK with a label lets the reader speak that label as the click
                // hint instead of a generic one.
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, clickLabel));
            }
        });
    }
}
