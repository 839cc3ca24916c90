/*
 * Produces an AddressHistoryRepository for injection by passing a Context from the provider into
 * AppModule.provideAddressHistoryRepository.
 */
package via.rider;

import android.content.Context;

import via.rider.repository.AddressHistoryRepository;

public final class AddressHistoryRepositoryFactory implements dagger.internal.Factory<AddressHistoryRepository> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public AddressHistoryRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddressHistoryRepository get() {
    // The Context is resolved when get() runs, not at construction, so building the factory does
    // not touch the Context binding.
    return provideAddressHistoryRepository(module, contextProvider.get());
  }

  public static AddressHistoryRepository provideAddressHistoryRepository(AppModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so no
    // caller receives a null repository.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAddressHistoryRepository(context));
  }
}
