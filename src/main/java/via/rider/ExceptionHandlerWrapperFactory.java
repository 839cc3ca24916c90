/*
 * Supplies ExceptionHandlerWrapper straight from AppModule.provideExceptionHandler, which takes no
 * arguments, so no providers are stored.
 */
package via.rider;

import via.rider.infra.exception.ExceptionHandlerWrapper;

public final class ExceptionHandlerWrapperFactory implements dagger.internal.Factory<ExceptionHandlerWrapper> {
  private final AppModule module;

  public ExceptionHandlerWrapperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ExceptionHandlerWrapper get() {
    return provideExceptionHandlerWrapper(module);
  }

  public static ExceptionHandlerWrapper provideExceptionHandlerWrapper(AppModule instance) {
    // A null handler from the module raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideExceptionHandler());
  }
}
