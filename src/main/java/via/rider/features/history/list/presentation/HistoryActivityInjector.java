/*
 * Declares the one call a component uses to fill in a HistoryActivity's injected members.
 */
package via.rider.features.history.list.presentation;

public interface HistoryActivityInjector {
    void injectHistoryActivity(HistoryActivity historyActivity);
}
