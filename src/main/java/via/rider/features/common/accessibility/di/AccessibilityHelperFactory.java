/*
 * Dagger factory for AccessibilityVisibilityHelper. On each get call, it resolves Resources and an
 * AnnouncementDisplayer from their providers and hands them to the AccessibilityModule through the
 * static helper. The helper wraps the module's result in Dagger's null check, so a null return
 * fails with an exception instead of being injected.
 */
package via.rider.features.common.accessibility.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.AnnouncementDisplayer;

public final class AccessibilityHelperFactory implements Factory<AccessibilityVisibilityHelper> {
    private final AccessibilityModule module;
    private final javax.inject.Provider<Resources> resourcesProvider;
    /**
     * Supplies the AnnouncementDisplayer that is passed to the module as its drawer argument.
     */
    private final javax.inject.Provider<AnnouncementDisplayer> drawerProvider;

    public AccessibilityHelperFactory(AccessibilityModule module, javax.inject.Provider<Resources> resourcesProvider, javax.inject.Provider<AnnouncementDisplayer> drawerProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
        this.drawerProvider = drawerProvider;
    }

    @Override
    public AccessibilityVisibilityHelper get() {
        // Both providers are queried on every call, in resources-then-drawer order, before the
        // module is invoked.
        return provideAccessibilityVisibilityHelper(module, resourcesProvider.get(), drawerProvider.get());
    }

    public static AccessibilityVisibilityHelper provideAccessibilityVisibilityHelper(AccessibilityModule instance,
                                                                                     Resources resources, AnnouncementDisplayer drawer) {
        return Preconditions.checkNotNullFromProvides(instance.createAccessibilityVisibilityHelper(resources, drawer));
    }
}
