/*
 * Exposes the Jackson ObjectMapper returned by AppModule.provideObjectMapper, which takes no
 * inputs.
 */
package via.rider;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperFactory implements dagger.internal.Factory<ObjectMapper> {
  private final AppModule module;

  public ObjectMapperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return provideObjectMapper(module);
  }

  public static ObjectMapper provideObjectMapper(AppModule instance) {
    // A null mapper is rejected with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideObjectMapper());
  }
}
