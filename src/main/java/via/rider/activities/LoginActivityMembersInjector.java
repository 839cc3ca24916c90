/*
 * Fills LoginActivity's loadLoggedInUserDataUseCase from a Provider: injectMembers takes one value
 * from the provider per call and hands it to the static injectLoggedInUserData, which assigns the
 * field directly, so that setter also works with a value obtained elsewhere.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final javax.inject.Provider<LoadLoggedInUserDataUseCase> loggedInUserDataProvider;

  public LoginActivityMembersInjector(javax.inject.Provider<LoadLoggedInUserDataUseCase> loggedInUserDataProvider) {
    this.loggedInUserDataProvider = loggedInUserDataProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectLoggedInUserData(instance, loggedInUserDataProvider.get());
  }

  public static void injectLoggedInUserData(LoginActivity instance,
      LoadLoggedInUserDataUseCase loggedInUserData) {
    instance.loadLoggedInUserDataUseCase = loggedInUserData;
  }
}
