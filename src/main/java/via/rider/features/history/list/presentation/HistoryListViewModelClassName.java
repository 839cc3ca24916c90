/*
 * Returns the history list view model's fully qualified class name as a fixed string.
 */
package via.rider.features.history.list.presentation;

public final class HistoryListViewModelClassName {
  public static String getClassName() {
    return "via.rider.features.history.list.presentation.HistoryListViewModel";
  }
}
