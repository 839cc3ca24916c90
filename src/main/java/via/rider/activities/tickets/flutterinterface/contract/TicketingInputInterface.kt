/*
 * Requests the ticketing content can make of the app. getWhosAsking is the only one that returns
 * its answer; the others return nothing, and where the content asks for data, as with
 * getAppConfigurations, getTicketActivated or getDefaultPaymentMethod, the answer is sent back
 * later through a TicketingContract call.
 */
package via.rider.activities.tickets.flutterinterface.contract

/**
 * What the ticketing content asks of the app.
 */
interface TicketingInputInterface {

    fun onScanTicket()

    fun getAppConfigurations()

    fun getTicketActivated()

    fun onError(showPopUp: Boolean, error: String)

    fun onEvent(analyticsAttributes: String)

    fun onTicketValidationFinishedMessage(
        title: String?,
        body: String?,
        buttonLabel: String?,
        validationStatus: String,
        isActivated: Boolean
    )

    fun getWhosAsking(): String

    fun getDefaultPaymentMethod()

    fun onPurchaseMake(purchaseData: String, amount: Double)

    fun onTitleChange(title: String)

    fun onPaymentMethodsClicked()

    fun onCancel()

    fun onBackPress()

    fun onRemoveTicketMessage(
        title: String?,
        body: String?,
        removeButtonLabel: String?,
        cancelButtonLabel: String?,
        ticketId: String?
    )

    fun onLoading(isLoading: Boolean)

    fun logDebug(message: String)
}
