package via.rider;

/**
 * Supplies the String returned by AppModule.provideSdkVersion().
 */
public final class BaseUrlFactory implements dagger.internal.e<String> {
  public static String provideBaseUrl(AppModule instance) {
    return dagger.internal.h.d(instance.provideSdkVersion());
  }
}
