package via.rider.features.idle.di;

import android.content.res.Resources;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.dialog.DialogManager;
import via.rider.features.idle.IdleNavigator;

public final class IdleNavigatorFactory implements e<IdleNavigator> {
  /**
   * Uses the supplied IdleModule instance and passes the dialog manager and resources through
   * unchanged.
   */
  public static IdleNavigator provideIdleNavigator(IdleModule instance,
      DialogManager dialogManager, Resources resources) {
    return h.d(instance.provideIdleNavigator(dialogManager, resources));
  }
}
