/*
 * Sets ProfileActivity.deleteAccountRepository from a Provider of AccountDeletionRepository:
 * injectMembers takes one value per call, and the static injectDeleteAccountRepository assigns it
 * directly, so it can also be called with a repository obtained elsewhere.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.delete_account.repository.AccountDeletionRepository;

public final class ProfileActivityMembersInjector implements MembersInjector<ProfileActivity> {
  private final javax.inject.Provider<AccountDeletionRepository> deleteAccountRepositoryProvider;

  public ProfileActivityMembersInjector(javax.inject.Provider<AccountDeletionRepository> deleteAccountRepositoryProvider) {
    this.deleteAccountRepositoryProvider = deleteAccountRepositoryProvider;
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    injectDeleteAccountRepository(instance, deleteAccountRepositoryProvider.get());
  }

  public static void injectDeleteAccountRepository(ProfileActivity instance,
      AccountDeletionRepository deleteAccountRepository) {
    instance.deleteAccountRepository = deleteAccountRepository;
  }
}
