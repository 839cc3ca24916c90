package via.rider.model.support;

/**
 * An entry of the help center list.
 */
public interface SupportListItem {
}
