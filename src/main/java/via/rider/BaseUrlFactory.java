/*
 * Supplies a String whose value comes from AppModule.provideSdkVersion; get() and the static
 * method follow the same path.
 */
package via.rider;

public final class BaseUrlFactory implements dagger.internal.Factory<String> {
  private final AppModule module;

  public BaseUrlFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBaseUrl(module);
  }

  public static String provideBaseUrl(AppModule instance) {
    // A null result raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSdkVersion());
  }
}
