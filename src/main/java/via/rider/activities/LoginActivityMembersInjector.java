package via.rider.activities;

import dagger.b;

import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;

public final class LoginActivityMembersInjector implements b<LoginActivity> {

  /**
   * Assigns the field directly, so that field must stay non-private.
   */
  public static void injectLoggedInUserData(LoginActivity instance,
      LoadLoggedInUserDataUseCase loggedInUserData) {
    instance.loadLoggedInUserDataUseCase = loggedInUserData;
  }
}
