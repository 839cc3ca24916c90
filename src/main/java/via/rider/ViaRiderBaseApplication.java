/*
 * Base for the rider application: it owns the application-level dependency component and triggers
 * field injection when the app starts. A component manager builds AppComponent from a supplier
 * that binds this application as the context, and onCreate runs injection before the superclass
 * setup.
 */
package via.rider;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

abstract class ViaRiderBaseApplication extends MultiDexApplication implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Records whether inject() has already asked the component to process this instance.
   */
  private boolean injected = false;

  private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
          // The supplier registers this application as the ApplicationContextModule's context, so
          // Context bindings in the component resolve to it.
          return AppComponent
              .builder()
              .applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(ViaRiderBaseApplication.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    // Delegates to the manager, which obtains the component through the supplier above.
    return getComponentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void inject() {
    // Members injection runs only once per application instance.
    if (!injected) {
      // Set before the callback runs, so a re-entrant call during injection does not inject a
      // second time.
      injected = true;
      ((via.rider.ApplicationCallback) generatedComponent()).onAppCreated(((via.rider.ViaRiderApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate(), so a subclass override that calls super.onCreate()
    // first already has its fields set when its own body starts.
    inject();
    super.onCreate();
  }
}
