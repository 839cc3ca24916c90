package via.rider;

/**
 * Supplies the String returned by AppModule.provideAppVersion().
 */
public final class ApiKeyFactory implements dagger.internal.e<String> {
  public static String provideApiKey(AppModule instance) {
    return dagger.internal.h.d(instance.provideAppVersion());
  }
}
