package via.rider.activities.nextrides;

import dagger.b;

import via.rider.features.cancellation.use_case.CancellationUseCase;

public final class MyNextJourneysActivityMembersInjector implements b<MyNextJourneysActivity> {
  public static void injectCancellationUseCase(MyNextJourneysActivity instance,
      CancellationUseCase cancellationUseCase) {
    // Assigns the field directly, so cancelReasonUseCase must stay writable from this package.
    instance.cancelReasonUseCase = cancellationUseCase;
  }
}
