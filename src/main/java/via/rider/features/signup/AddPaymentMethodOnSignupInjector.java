/*
 * Component hook that performs field injection on an AddPaymentMethodOnSignupActivity.
 */
package via.rider.features.signup;

public interface AddPaymentMethodOnSignupInjector {
  void injectActivity(AddPaymentMethodOnSignupActivity activity);
}
