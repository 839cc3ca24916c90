/*
 * Interface whose single method injects dependencies into a ProfileActivity.
 */
package via.rider.activities;

public interface ProfileActivityInjector {

  void injectProfile(ProfileActivity entryActivityFragment);
}
