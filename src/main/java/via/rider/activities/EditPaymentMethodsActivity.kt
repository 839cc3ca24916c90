/*
 * Builds the intents that open EditPaymentMethodsActivity, adding extras under keys declared in
 * this file. Both builders start from EditPaymentMethodsActivity.createIntent with the account and
 * persona id. The add path passes null as the payment method and adds the entry screen, commuter
 * benefit bins and persona type. The edit path passes the existing method and adds only the bins.
 */
package via.rider.activities

import android.content.Context
import android.content.Intent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.person.PersonaType
import via.rider.frontend.response.GetAccountResponse

/**
 * The keys are private to this file, so only these builders write them; whatever reads the extras
 * must use the same strings.
 */
private const val EXTRA_ACCESS_FROM_SCREEN = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCESS_FROM_SCREEN"
private const val EXTRA_PERSONA_TYPE = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE"
private const val EXTRA_COMMUTER_BENEFIT_BINS = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_COMMUTER_BENEFIT_BINS"

/**
 * Opens the payment method screen to add a method to the given profile.
 */
fun createIntent(
    context: Context,
    accessFromScreen: AccessFromScreenEnum?,
    personaId: Long?,
    account: GetAccountResponse?,
    commuterBenefitBins: ArrayList<String>?,
    personaType: PersonaType?
): Intent = EditPaymentMethodsActivity.createIntent(context, account, null, personaId)
    .putExtra(EXTRA_ACCESS_FROM_SCREEN, accessFromScreen)
    .putExtra(EXTRA_COMMUTER_BENEFIT_BINS, commuterBenefitBins)
    .putExtra(EXTRA_PERSONA_TYPE, personaType)

/**
 * Opens the payment method screen on an existing method.
 */
fun createEditPaymentMethodIntent(
    context: Context,
    paymentMethod: PaymentMethodDetails,
    personaId: Long?,
    account: GetAccountResponse?,
    commuterBenefitBins: ArrayList<String>?
): Intent = EditPaymentMethodsActivity.createIntent(context, account, paymentMethod, personaId)
    .putExtra(EXTRA_COMMUTER_BENEFIT_BINS, commuterBenefitBins)

/**
 * Takes the add path with only an entry screen: account, bins and persona type are passed as null,
 * so those extras are still put, with null values.
 */
fun newEditPaymentMethodsIntent(context: Context, accessFromScreen: AccessFromScreenEnum, personaId: Long?): Intent =
    createIntent(context, accessFromScreen, personaId, null, null, null)
