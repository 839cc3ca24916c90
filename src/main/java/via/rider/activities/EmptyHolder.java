package via.rider.activities;

/**
 * Final class with no members: it carries no state and no behavior.
 * Has no members and cannot be subclassed.
 */
public final class EmptyHolder {
}
