/*
 * Supplies the history list view model's class name to Dagger; get() and the static method both
 * return the same constant string, checked for null.
 */
package via.rider.features.history.list.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryListViewModelClassNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideHistoryListViewModelClassName();
  }

  public static String provideHistoryListViewModelClassName() {
    return Preconditions.checkNotNullFromProvides(HistoryListViewModelClassName.getClassName());
  }
}
