/*
 * Builds a SearchingForDriverUseCase on demand. The factory keeps a module plus providers for a
 * Context and a ConcessionPlusOneManager. get pulls a current value from each provider and passes
 * them to the static provideSearchingForDriverUseCase, which asks the module to build the use
 * case.
 */
package via.rider.activities.searchingfordriver.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase;
import via.rider.managers.ConcessionPlusOneManager;

public final class SearchingForDriverUseCaseFactory implements Factory<SearchingForDriverUseCase> {
  private final SearchingForDriverModule module;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<ConcessionPlusOneManager> concessionPlusOneManagerProvider;

  public SearchingForDriverUseCaseFactory(SearchingForDriverModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ConcessionPlusOneManager> concessionPlusOneManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.concessionPlusOneManagerProvider = concessionPlusOneManagerProvider;
  }

  @Override
  public SearchingForDriverUseCase get() {
    return provideSearchingForDriverUseCase(module, contextProvider.get(), concessionPlusOneManagerProvider.get());
  }

  public static SearchingForDriverUseCase provideSearchingForDriverUseCase(SearchingForDriverModule module,
      Context context, ConcessionPlusOneManager concessionPlusOneManager) {
    // checkNotNullFromProvides throws a NullPointerException instead of letting a null use case
    // reach the code that requested it.
    return Preconditions.checkNotNullFromProvides(module.provideUseCase(context, concessionPlusOneManager));
  }
}
