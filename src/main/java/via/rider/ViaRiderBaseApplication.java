package via.rider;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

abstract class ViaRiderBaseApplication extends MultiDexApplication implements dagger.hilt.internal.c {
  private boolean injected = false;

  /**
   * The component is built only when get() is called, with this application wrapped as its
   * context.
   */
  private final dagger.hilt.android.internal.managers.d componentManager = new dagger.hilt.android.internal.managers.d(new dagger.hilt.android.internal.managers.e() {
        @Override
        public Object get() {
          return AppComponent
              .builder()
              .applicationContextModule(new dagger.hilt.android.internal.modules.c(ViaRiderBaseApplication.this))
              .build();
        }
      });

  @Override
  public final Object S() {
    return getComponentManager().S();
  }

  public final dagger.hilt.android.internal.managers.d getComponentManager() {
    return componentManager;
  }

  protected void inject() {
    // Members injection runs only once per application instance.
    if (!injected) {
      // The flag is set before the callback runs, so a re-entrant inject() does nothing.
      injected = true;
      ((via.rider.ApplicationCallback) S()).onAppCreated(((via.rider.ViaRiderApplication) dagger.hilt.internal.e.a(this)));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection happens before super.onCreate(), so onAppCreated runs ahead of the superclass
    // code.
    inject();
    super.onCreate();
  }
}
