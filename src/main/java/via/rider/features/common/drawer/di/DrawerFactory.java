package via.rider.features.common.drawer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.drawer.AnnouncementDisplayer;

public final class DrawerFactory implements Factory<AnnouncementDisplayer> {

    /**
     * Exposes the module's drawer router as the AnnouncementDisplayer binding.
     */
    public static AnnouncementDisplayer provideDrawer(DrawerRouterModule instance) {
        return Preconditions.d(instance.provideDrawerRouter());
    }
}
