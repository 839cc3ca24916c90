package via.rider;

import android.content.Context;

import via.rider.repository.TravelReasonRepository;

/**
 * Supplies the TravelReasonRepository that AppModule builds from the context.
 */
public final class TravelReasonRepositoryFactory implements dagger.internal.e<TravelReasonRepository> {
  public static TravelReasonRepository provideTravelReasonRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideTravelReasonRepository(context));
  }
}
