/*
 * Base activity that has Hilt inject AddPaymentMethodOnSignupActivity's fields as soon as the
 * activity receives its Context. The constructor registers a context-available listener that calls
 * onInject. The injected flag makes injection run at most once even if onInject is called again,
 * and the cast assumes the running instance is an AddPaymentMethodOnSignupActivity.
 */
package via.rider.features.signup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.rider.activities.BaseActivity;

abstract class AddPaymentMethodOnSignupBaseActivity extends BaseActivity {
  private boolean injected = false;

  AddPaymentMethodOnSignupBaseActivity() {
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
      ((AddPaymentMethodOnSignupInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity((AddPaymentMethodOnSignupActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
