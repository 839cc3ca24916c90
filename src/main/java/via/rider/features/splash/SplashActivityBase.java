/*
 * Abstract layer over SplashActivity that triggers Hilt field injection once a Context becomes
 * available. The constructor registers the listener, and the injected flag limits
 * injectSplashActivityKt to a single call. The cast assumes the running instance is a
 * SplashActivityKt.
 */
package via.rider.features.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class SplashActivityBase extends SplashActivity {
  private boolean injected = false;

  SplashActivityBase() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        onInject();
      }
    });
  }

  @Override
  protected void onInject() {
    if (!injected) {
      injected = true;
      ((SplashActivityKt_GeneratedInjector) ((dagger.hilt.internal.GeneratedComponentManager<?>) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectSplashActivityKt((SplashActivityKt) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
