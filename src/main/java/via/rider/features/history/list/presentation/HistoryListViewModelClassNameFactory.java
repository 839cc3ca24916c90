package via.rider.features.history.list.presentation;

import dagger.internal.e;
import dagger.internal.h;

public final class HistoryListViewModelClassNameFactory implements e<String> {
  /**
   * Reads its value from HistoryListViewModelClassName, so this method and that class always
   * return the same name.
   */
  public static String provideHistoryListViewModelClassName() {
    return h.d(HistoryListViewModelClassName.getClassName());
  }
}
