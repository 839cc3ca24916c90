/*
 * Binds a String to the value of AppModule.provideAppVersion, and throws NullPointerException if
 * that value is null.
 */
package via.rider;

public final class ApiKeyFactory implements dagger.internal.Factory<String> {
  private final AppModule module;

  public ApiKeyFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiKey(module);
  }

  public static String provideApiKey(AppModule instance) {
    // Takes the module directly, so it works without a factory instance.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppVersion());
  }
}
