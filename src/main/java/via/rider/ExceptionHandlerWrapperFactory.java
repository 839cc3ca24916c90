package via.rider;

import via.rider.infra.exception.ExceptionHandlerWrapper;

/**
 * Supplies the ExceptionHandlerWrapper from AppModule.provideExceptionHandler; it needs no
 * context.
 */
public final class ExceptionHandlerWrapperFactory implements dagger.internal.e<ExceptionHandlerWrapper> {
  public static ExceptionHandlerWrapper provideExceptionHandlerWrapper(AppModule instance) {
    return dagger.internal.h.d(instance.provideExceptionHandler());
  }
}
