package via.rider.features.options.ui

/**
 * How a menu option is drawn: IMPORTANT options (like cancel) stand out from the others.
 */
enum class OptionStyle {
    DEFAULT,
    IMPORTANT,
}
