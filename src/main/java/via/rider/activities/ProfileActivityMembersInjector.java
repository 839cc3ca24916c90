package via.rider.activities;

import dagger.b;

import via.rider.features.delete_account.repository.AccountDeletionRepository;

public final class ProfileActivityMembersInjector implements b<ProfileActivity> {

  /**
   * Assigns the field directly, so that field must stay non-private.
   */
  public static void injectDeleteAccountRepository(ProfileActivity instance,
      AccountDeletionRepository deleteAccountRepository) {
    instance.deleteAccountRepository = deleteAccountRepository;
  }
}
