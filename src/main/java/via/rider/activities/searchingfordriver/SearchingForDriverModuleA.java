/*
 * A final class with no members; it holds no state and defines no behavior.
 */
package via.rider.activities.searchingfordriver;

public final class SearchingForDriverModuleA {

}
