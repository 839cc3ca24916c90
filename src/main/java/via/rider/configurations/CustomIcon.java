package via.rider.configurations;

/**
 * Map icons that a seasonal configuration can replace.
 */
public enum CustomIcon {
    VAN_MARKER
}
