package via.rider;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Supplies the Jackson ObjectMapper from AppModule; it takes no dependencies.
 */
public final class ObjectMapperFactory implements dagger.internal.e<ObjectMapper> {
  public static ObjectMapper provideObjectMapper(AppModule instance) {
    return dagger.internal.h.d(instance.provideObjectMapper());
  }
}
