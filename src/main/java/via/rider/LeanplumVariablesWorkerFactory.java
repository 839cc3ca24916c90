package via.rider;

import via.rider.util.leanplum.LeanplumVariablesWorker;

/**
 * Supplies LeanplumVariablesWorker from AppModule; it takes no dependencies.
 */
public final class LeanplumVariablesWorkerFactory implements dagger.internal.e<LeanplumVariablesWorker> {
  public static LeanplumVariablesWorker provideLeanplumVariablesWorker(AppModule instance) {
    return dagger.internal.h.d(instance.provideLeanplumVariablesWorker());
  }
}
