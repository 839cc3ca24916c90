package via.rider.frontend.entity.support

/**
 * What a support action opens: its own screen, a web page, the help center or an email.
 */
enum class SupportActionType {
    ActionTypeView,
    ActionTypeWeb,
    ActionTypeHelpCenter,
    ActionTypeEmail
}
