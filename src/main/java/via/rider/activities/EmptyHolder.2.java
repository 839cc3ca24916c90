package via.rider.activities;

/**
 * Has no members and cannot be subclassed.
 */
public final class EmptyHolder {
}
