/*
 * Provides the LeanplumVariablesWorker from AppModule.provideLeanplumVariablesWorker, which needs
 * no inputs.
 */
package via.rider;

import via.rider.util.leanplum.LeanplumVariablesWorker;

public final class LeanplumVariablesWorkerFactory implements dagger.internal.Factory<LeanplumVariablesWorker> {
  private final AppModule module;

  public LeanplumVariablesWorkerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LeanplumVariablesWorker get() {
    // Each call invokes the module again; this factory holds no instance.
    return provideLeanplumVariablesWorker(module);
  }

  public static LeanplumVariablesWorker provideLeanplumVariablesWorker(AppModule instance) {
    // Null results throw NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLeanplumVariablesWorker());
  }
}
