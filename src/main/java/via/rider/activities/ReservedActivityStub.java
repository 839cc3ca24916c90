/*
 * Empty final class that declares no fields, methods or constructors.
 */
package via.rider.activities;

public final class ReservedActivityStub {
}
