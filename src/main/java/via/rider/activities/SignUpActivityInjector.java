/*
 * Interface whose single method injects dependencies into a SignUpActivity.
 */
package via.rider.activities;

public interface SignUpActivityInjector {

  void injectSignUp(SignUpActivity entryActivityFragment);
}
