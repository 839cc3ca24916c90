/*
 * Fills the cancellation use case field of a MyNextJourneysActivity. injectMembers takes a fresh
 * value from the stored provider on each call and hands it to the static setter, which can also be
 * called directly with a ready value.
 */
package via.rider.activities.nextrides;

import dagger.MembersInjector;

import via.rider.features.cancellation.use_case.CancellationUseCase;

public final class MyNextJourneysActivityMembersInjector implements MembersInjector<MyNextJourneysActivity> {
  private final javax.inject.Provider<CancellationUseCase> cancellationUseCaseProvider;

  public MyNextJourneysActivityMembersInjector(javax.inject.Provider<CancellationUseCase> cancellationUseCaseProvider) {
    this.cancellationUseCaseProvider = cancellationUseCaseProvider;
  }

  @Override
  public void injectMembers(MyNextJourneysActivity instance) {
    injectCancellationUseCase(instance, cancellationUseCaseProvider.get());
  }

  public static void injectCancellationUseCase(MyNextJourneysActivity instance,
      CancellationUseCase cancellationUseCase) {
    // The field is written directly, so it must stay visible to this package.
    instance.cancelReasonUseCase = cancellationUseCase;
  }
}
