package via.rider.features.common.accessibility.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.AnnouncementDisplayer;

public final class AccessibilityHelperFactory implements Factory<AccessibilityVisibilityHelper> {

    /**
     * The module builds the helper. The AnnouncementDisplayer is passed through as its drawer
     * argument, so the helper depends on that binding being provided.
     */
    public static AccessibilityVisibilityHelper provideAccessibilityVisibilityHelper(AccessibilityModule instance,
                                                                                     Resources resources, AnnouncementDisplayer drawer) {
        return Preconditions.d(instance.createAccessibilityVisibilityHelper(resources, drawer));
    }
}
