package via.rider.features.signup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.c;
import dagger.hilt.internal.e;

import via.rider.activities.BaseActivity;

abstract class AddPaymentMethodOnSignupBaseActivity extends BaseActivity {
  private boolean injected = false;

  /**
   * Registering in the constructor puts the listener in place before any context becomes
   * available.
   */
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
    // onInject may run more than once; this flag makes injection happen at most once per instance.
    if (!injected) {
      injected = true;
      ((AddPaymentMethodOnSignupInjector) ((c) e.a(this)).S()).injectActivity((AddPaymentMethodOnSignupActivity) e.a(this));
    }
  }
}
