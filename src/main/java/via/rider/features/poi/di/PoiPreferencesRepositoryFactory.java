/*
 * Dagger factory that builds a PoiPreferencesRepository from SharedPreferences and a Gson instance
 * through PoiModule. Each get() resolves both providers and delegates to the static method, which
 * keeps the module call and the null check in one place for direct callers too.
 */
package via.rider.features.poi.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiPreferencesRepository;

public final class PoiPreferencesRepositoryFactory implements Factory<PoiPreferencesRepository> {
  private final PoiModule module;
  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
  private final javax.inject.Provider<Gson> gsonProvider;

  public PoiPreferencesRepositoryFactory(PoiModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider, javax.inject.Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PoiPreferencesRepository get() {
    return providePoiPreferencesRepository(module, sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static PoiPreferencesRepository providePoiPreferencesRepository(PoiModule instance,
      SharedPreferences sharedPreferences, Gson gson) {
    // Rejects a null return from the module with an exception, so injected repositories are never
    // null.
    return Preconditions.checkNotNullFromProvides(instance.providePoiPreferencesRepository(sharedPreferences, gson));
  }
}
