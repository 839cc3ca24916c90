/*
 * Dagger factory that obtains an AnnouncementDisplayer from DrawerRouterModule.provideDrawerRouter
 * and needs no other dependency. The static provideDrawer applies Dagger's null check, so a null
 * from the module throws rather than being injected.
 */
package via.rider.features.common.drawer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.drawer.AnnouncementDisplayer;

public final class DrawerFactory implements Factory<AnnouncementDisplayer> {
    private final DrawerRouterModule module;

    public DrawerFactory(DrawerRouterModule module) {
        this.module = module;
    }

    @Override
    public AnnouncementDisplayer get() {
        return provideDrawer(module);
    }

    public static AnnouncementDisplayer provideDrawer(DrawerRouterModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideDrawerRouter());
    }
}
