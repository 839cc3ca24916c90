/*
 * Base for SignUpActivity that injects once a context is available: the constructor registers a
 * listener calling inject, which casts the component from generatedComponent to
 * SignUpActivityInjector and calls injectSignUp with this activity cast to SignUpActivity. The
 * injected flag makes any later call return early, so injection runs once per instance.
 */
package via.rider.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class SignUpBaseActivity extends BaseUserPhotoActivity {

  private boolean
      injected;

  SignUpBaseActivity() {
    injected = false;
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((SignUpActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSignUp(((SignUpActivity) UnsafeCasts.unsafeCast(this)));
  }
}
