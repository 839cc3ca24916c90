package via.rider.activities.searchingfordriver.di;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase;
import via.rider.managers.ConcessionPlusOneManager;

public final class SearchingForDriverUseCaseFactory implements e<SearchingForDriverUseCase> {
  public static SearchingForDriverUseCase provideSearchingForDriverUseCase(SearchingForDriverModule module,
      Context context, ConcessionPlusOneManager concessionPlusOneManager) {
    // Delegates to the module's provideUseCase with the given context and manager, and passes the
    // result through h.d.
    return h.d(module.provideUseCase(context, concessionPlusOneManager));
  }
}
