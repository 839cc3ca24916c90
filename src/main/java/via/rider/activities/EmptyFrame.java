/*
 * Final class that declares no fields, methods or constructors at all.
 */
package via.rider.activities;

public final class EmptyFrame {
}
