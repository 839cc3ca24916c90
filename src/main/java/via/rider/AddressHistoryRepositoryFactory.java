package via.rider;

import android.content.Context;

import via.rider.repository.AddressHistoryRepository;

/**
 * Supplies the AddressHistoryRepository that AppModule builds from the context.
 */
public final class AddressHistoryRepositoryFactory implements dagger.internal.e<AddressHistoryRepository> {
  public static AddressHistoryRepository provideAddressHistoryRepository(AppModule instance,
      Context context) {
    return dagger.internal.h.d(instance.provideAddressHistoryRepository(context));
  }
}
