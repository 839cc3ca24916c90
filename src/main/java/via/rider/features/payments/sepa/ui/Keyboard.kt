package via.rider.features.payments.sepa.ui

/**
 * Whether the soft keyboard covers the screen.
 */
enum class Keyboard {
    Opened,
    Closed,
}
