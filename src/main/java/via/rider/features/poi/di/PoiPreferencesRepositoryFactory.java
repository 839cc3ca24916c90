package via.rider.features.poi.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiPreferencesRepository;

public final class PoiPreferencesRepositoryFactory implements Factory<PoiPreferencesRepository> {
  /**
   * SharedPreferences and Gson are passed in, so PoiModule does not pick the preferences file or
   * the Gson settings.
   */
  public static PoiPreferencesRepository providePoiPreferencesRepository(PoiModule instance,
      SharedPreferences sharedPreferences, Gson gson) {
    return Preconditions.d(instance.providePoiPreferencesRepository(sharedPreferences, gson));
  }
}
