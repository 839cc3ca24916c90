/*
 * Shows a SEPA add-payment sheet built in Compose and hosted as a classic Android view.
 * SepaBottomSheet owns a text state for each field and passes them down to SepaForm and
 * BillingAddressComposable, which write back on every keystroke. From those states it derives a
 * PaymentMethod and hands it to PaymentStickyFooter, whose save button forwards it to the view
 * model's onContinue. Content, the country field and the footer each get SepaViewModel from the
 * current ViewModelStoreOwner, which holds the IBAN, the chosen country and whether billing fields
 * show. The host passes in initial values, a progress flow and an accessibility callback through
 * setters that write state read by Content.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package via.rider.features.payments.sepa.ui

import android.content.Context
import androidx.compose.ui.ExperimentalComposeUiApi
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme.colors
import com.pelvevan.design_system.ViaDesignSystemTheme.dimensions
import com.pelvevan.design_system.ViaDesignSystemTheme.labels
import com.pelvevan.design_system.dropShadow
import com.pelvevan.design_system.atom.IconAtom
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import com.pelvevan.design_system.atom.ShadowDefaults
import com.pelvevan.design_system.molecule.InputFieldDefaults
import com.pelvevan.design_system.molecule.PlexInputField
import via.rider.activities.CountrySearchActivity
import via.rider.configurations.Country
import via.rider.features.payments.sepa.viewmodel.SepaViewModel
import via.rider.model.payments.PaymentMethod
import via.rider.model.payments.SepaInitialValues
import via.rider.util.ContextActivityResolver
import isleofman.rider.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Draws a back arrow at the start and the centred title over it; tapping the arrow runs
 * onCloseDrawer with the given view model inside a coroutine launched on scope, not directly in
 * the click handler.
 */
@Composable
private fun AddPaymentDrawerHeader(
    scope: CoroutineScope,
    sepaViewModel: SepaViewModel,
    onCloseDrawer: (SepaViewModel) -> Unit
) {
    val backButtonContentDescription = stringResource(R.string.talkback_back)
    // Kept across recompositions so the ripple keeps tracking presses on this one icon.
    val source = remember { MutableInteractionSource() }
    val color = colors.ripple

    Box(modifier = Modifier) {
        // The icon itself is the touch target, 24dp square, and the bounded ripple of 12dp radius
        // fits that square; the semantics below give screen readers a button role and the back
        // label, since the icon carries no text.
        IconAtom(
            id = R.drawable.ic_back_arrow,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .clickable(
                    interactionSource = source,
                    indication = ripple(true, 12.dp, color),
                    onClick = {
                        scope.launch {
                            onCloseDrawer(sepaViewModel)
                        }
                    }
                )
                .semantics {
                    role = Role.Button
                    contentDescription = backButtonContentDescription
                },
            tint = colors.contentPrimary
        )

        Text(
            text = stringResource(R.string.add_sepa),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensions.sectionSpacing)
                .align(Alignment.Center)
                .semantics { },
            textAlign = TextAlign.Center,
            style = labels.titleMedium
        )
    }
}

/**
 * Emits the billing heading and the address fields straight into the caller's column. Each text
 * field writes its own state on every change, Next moves focus down through the fields, and Done
 * on the postal code clears focus to end the chain.
 */
@Composable
private fun BillingAddressComposable(
    streetTextState: MutableState<String>,
    apartmentTextState: MutableState<String>,
    cityTextState: MutableState<String>,
    postalTextState: MutableState<String>,
    launcher: androidx.activity.result.ActivityResultLauncher<Intent>
) {
    val manager = LocalFocusManager.current

    Text(
        text = stringResource(R.string.label_billing_address),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensions.sectionSpacing)
            .semantics { },
        color = colors.contentHeading,
        textAlign = TextAlign.Start,
        style = labels.bodyMedium
    )

    // Street and postal code declare autofill types so the platform can offer saved addresses;
    // apartment and city declare none.
    PlexInputField(
        value = streetTextState.value,
        onValueChange = { streetTextState.value = it },
        modifier = Modifier.padding(vertical = dimensions.fieldSpacing),
        label = stringResource(R.string.label_street_address),
        autofillTypes = listOf(AutofillType.AddressStreet),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(
            onNext = { manager.moveFocus(FocusDirection.Down) }
        )
    )

    PlexInputField(
        value = apartmentTextState.value,
        onValueChange = { apartmentTextState.value = it },
        modifier = Modifier.padding(vertical = dimensions.fieldSpacing),
        label = stringResource(R.string.label_apartment),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(
            onNext = { manager.moveFocus(FocusDirection.Down) }
        )
    )

    // The country is not typed in: this field opens the picker through launcher and only shows
    // what the view model holds.
    CountryCodeTextField(launcher = launcher)

    PlexInputField(
        value = cityTextState.value,
        onValueChange = { cityTextState.value = it },
        modifier = Modifier.padding(vertical = dimensions.fieldSpacing),
        label = stringResource(R.string.label_city),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(
            onNext = { manager.moveFocus(FocusDirection.Down) }
        )
    )

    PlexInputField(
        value = postalTextState.value,
        onValueChange = { postalTextState.value = it },
        modifier = Modifier.padding(vertical = dimensions.fieldSpacing),
        label = stringResource(R.string.label_postal),
        autofillTypes = listOf(AutofillType.PostalCode),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = { manager.clearFocus() }
        )
    )
}

/**
 * Looks like an input field but is a clickable box. Tapping builds an intent for
 * CountrySearchActivity with the boolean extra should.hide.phone set to true and starts it through
 * launcher, or does nothing when launcher is null. The pick comes back through the launcher
 * callback in SepaBottomSheet, which stores it in the view model; this field only reads
 * selectedCountry.
 */
@Composable
private fun CountryCodeTextField(
    modifier: Modifier = Modifier,
    launcher: androidx.activity.result.ActivityResultLauncher<Intent>?
) {
    val context = LocalContext.current
    // The resolved activity is the source context of the picker intent.
    val activity = ContextActivityResolver.resolveActivity(context)
    // Fails fast when no owner is provided; with an owner, viewModel() returns the SepaViewModel
    // already held by that owner rather than a new one.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val viewModel: SepaViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)
    // Collected so the shown name updates as soon as the picker result is stored.
    val selectedCountryFlow = viewModel.selectedCountry.collectAsState()

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = dimensions.fieldSpacing)
            .border(
                width = 1.dp,
                color = colors.border,
                shape = RoundedCornerShape(InputFieldDefaults.cornerRadius())
            )
            .background(
                colors.surface,
                shape = RoundedCornerShape(InputFieldDefaults.cornerRadius())
            )
            .clickable(
                role = Role.Button,
                onClick = {
                    val intent = Intent(activity, CountrySearchActivity::class.java).putExtra(
                        "should.hide.phone",
                        true
                    )
                    launcher?.launch(intent)
                })
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = dimensions.sectionSpacing, vertical = dimensions.fieldSpacing)
                .background(color = colors.surface),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.label_country),
                    style = labels.caption.copy(colors.contentPrimary)
                )

                // Before a country is chosen, or when it has no name, only the label shows.
                selectedCountryFlow.value?.name?.let {
                    Text(
                        text = it,
                        style = labels.bodyMedium
                    )
                }
            }

            // Takes the free width so the chevron sits at the end of the row.
            Spacer(Modifier.weight(1f))

            IconAtom(
                R.drawable.plex_chvron_down,
                Modifier.size(20.dp),
            )
        }
    }
}

/**
 * Holds the save button and the secure-payment banner. The button is enabled only when no save is
 * in progress and enabledState is true; while progress is true it shows loading and stays disabled
 * whatever enabledState says. A click sends the current PaymentMethod to onContinue, and does
 * nothing when the method is null or onContinue is unset.
 */
@Composable
private fun PaymentStickyFooter(
    modifier: Modifier,
    progressFlow: StateFlow<Boolean>,
    enabledState: State<Boolean>,
    sepaPaymentMethod: State<PaymentMethod?>
) {
    // Collected so the button follows each value the host's flow emits.
    val progress = progressFlow.collectAsState()

    // Access ViewModel inside the composable
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val sepaViewModel: SepaViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)

    // Drawn on its own surface with a shadow so the footer stands apart from the scrolling form
    // above it.
    Column(
        modifier = modifier
            .dropShadow(alpha = 0.2f, blurRadius = ShadowDefaults.blurRadius())
            .background(color = colors.surface)
            .padding(
                start = dimensions.sectionSpacing,
                top = dimensions.sectionSpacing,
                end = dimensions.sectionSpacing,
                bottom = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PlexCtaButton(
            text = stringResource(R.string.save),
            colors = PlexCtaButtonColors.colors(),
            enabled = !progress.value && enabledState.value,
            loading = progress.value,
            onClick = {
                sepaPaymentMethod.value?.let { sepaPaymentMethod ->
                    sepaViewModel.onContinue?.invoke(sepaPaymentMethod)
                }
            }
        )
        // Lock icon and caption shown under the button.
        SecurePaymentBanner()
    }
}

/**
 * A lock icon followed by the secured-payment caption in the secondary colour.
 */
@Composable
private fun SecurePaymentBanner() {
    Row(
        modifier = Modifier.padding(vertical = dimensions.sectionSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconAtom(
            id = R.drawable.plex_lock_icon,
            modifier = Modifier.padding(end = dimensions.sectionSpacing),
        )
        Text(
            text = stringResource(R.string.secured_payment),
            color = colors.contentSecondary,
            style = labels.caption
        )
    }
}

/**
 * Scrollable form for IBAN, name and email, with the billing address below it when the view
 * model's isBillingDetailsVisible is true, and the mandate text at the end. It reads and writes
 * only the states it is given; the caller owns them and derives the payment method from them.
 */
@Composable
private fun SepaForm(
    modifier: Modifier,
    sepaViewModel: SepaViewModel,
    launcher: ActivityResultLauncher<Intent>,
    ibanTextState: MutableState<String>,
    nameTextState: MutableState<String>,
    emailTextState: MutableState<String>,
    streetTextState: MutableState<String>,
    apartmentTextState: MutableState<String>,
    cityTextState: MutableState<String>,
    postalTextState: MutableState<String>
) {
    val shouldShowBillingDetails =
        sepaViewModel.isBillingDetailsVisible.collectAsState()

    // Keyed on the IBAN text, so each change cancels the previous run and sends the newest value
    // to the view model; it also runs on first composition, so a prefilled IBAN reaches the view
    // model without any typing.
    LaunchedEffect(ibanTextState.value) {
        sepaViewModel.updateIban(ibanTextState.value)
    }

    val manager = LocalFocusManager.current

    // verticalScroll lets the form scroll once the billing section makes it taller than the space
    // the caller gives it.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PlexInputField(
            value = ibanTextState.value,
            onValueChange = { ibanTextState.value = it },
            modifier = Modifier.padding(vertical = dimensions.fieldSpacing),
            label = stringResource(R.string.iban),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = { manager.moveFocus(FocusDirection.Down) }
            )
        )

        PlexInputField(
            value = nameTextState.value,
            onValueChange = { nameTextState.value = it },
            modifier = Modifier.padding(vertical = dimensions.fieldSpacing),
            label = stringResource(R.string.name),
            autofillTypes = listOf(AutofillType.PersonFullName),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = { manager.moveFocus(FocusDirection.Down) }
            )
        )

        // When billing fields are hidden, email is the last field, so its Next action clears focus
        // instead of moving on.
        PlexInputField(
            value = emailTextState.value,
            onValueChange = { emailTextState.value = it },
            modifier = Modifier.padding(vertical = dimensions.fieldSpacing),
            label = stringResource(R.string.label_email),
            autofillTypes = listOf(AutofillType.EmailAddress),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = {
                    if (shouldShowBillingDetails.value == true) {
                        manager.moveFocus(FocusDirection.Down)
                    } else {
                        manager.clearFocus()
                    }
                }
            )
        )

        // The address fields leave the composition when hidden, but their states live in the
        // caller, so text typed earlier comes back when the section shows again.
        if (shouldShowBillingDetails.value == true) {
            BillingAddressComposable(
                streetTextState,
                apartmentTextState,
                cityTextState,
                postalTextState,
                launcher
            )
        }

        // The view model's merchantName is formatted into the mandate string resource.
        Text(
            text = stringResource(R.string.sepa_mandate_legal_text, sepaViewModel.merchantName),
            modifier = Modifier.padding(vertical = dimensions.sectionSpacing),
            color = colors.contentSecondary,
            style = labels.bodyMedium.copy(fontSize = 12.sp),
        )
    }
}

/**
 * Tracks whether the soft keyboard is open by checking, on every global layout pass of the current
 * view, how much of the root view lies below the visible window frame. The listener is added when
 * the effect starts and removed on dispose or when LocalView changes, so it never outlives the
 * composition.
 */
@Composable
fun keyboardState(): State<Keyboard> {
    // Reads as Closed until the first layout pass reports.
    val keyboardState = remember { mutableStateOf(Keyboard.Closed) }
    val view = LocalView.current

    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            // Example: a root height of 2000 px with a visible bottom of 1200 gives 800 px, above
            // the 300 px limit, so Opened; a visible bottom of 1950 gives 50 px, so Closed.
            val keypadHeight = screenHeight - rect.bottom
            // The keyboard counts as open once it covers more than 15% of the root view
            keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                Keyboard.Opened
            } else {
                Keyboard.Closed
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    return keyboardState
}

/**
 * The SEPA form as a sheet of the add-payment screen. The rider's name and email are prefilled;
 * the footer hides while the keyboard is open. The screen beneath is hidden from accessibility
 * while the sheet shows.
 */
class SepaBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Held as Compose state, so a new value from the host recomposes Content and, through the
     * keyed remembers there, resets the IBAN, name and email fields; null leaves them empty.
     */
    private val initialValues = mutableStateOf<SepaInitialValues?>(null)
    /**
     * Holds the flow itself, not its value: swapping the flow recomposes Content, and the footer
     * then collects the new one. It starts as a flow fixed at false, so the button shows no
     * loading until the host sets a flow.
     */
    private val progress = mutableStateOf<StateFlow<Boolean>>(MutableStateFlow(false))
    /**
     * When unset, visibility changes are not reported to anyone.
     */
    private var onVisibleForAccessibility: ((Boolean) -> Unit)? = null

    fun setInitialDefaultValuesModel(values: SepaInitialValues?) {
        initialValues.value = values
    }

    fun setProgressFlow(progressFlow: StateFlow<Boolean>) {
        progress.value = progressFlow
    }

    fun setOnModalBottomSheetVisibleForAccessibility(callback: (Boolean) -> Unit) {
        onVisibleForAccessibility = callback
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Reports isShown, not the visibility argument, because the change may come from an
        // ancestor; isShown is true only when this view and all its ancestors are visible and it
        // is attached.
        onVisibleForAccessibility?.invoke(isShown)
    }

    @Composable
    override fun Content() {
        // Set on every composition; the composition is disposed when the view leaves the window,
        // which also runs the launcher and layout-listener disposals below.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // The same owner the child composables read, so they reach the view model this sheet uses.
        val sepaViewModel: SepaViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)
        val scope = rememberCoroutineScope()
        val keyboard = keyboardState()
        val initial = initialValues.value

        // Keyed on initial, so each new SepaInitialValues replaces whatever was typed in these
        // three fields; a null value becomes an empty string.
        val ibanTextState = remember(initial) { mutableStateOf(initial?.iban.orEmpty()) }
        val nameTextState = remember(initial) { mutableStateOf(initial?.name.orEmpty()) }
        val emailTextState = remember(initial) { mutableStateOf(initial?.email.orEmpty()) }
        // Unkeyed, so the address fields keep their text when the initial values change.
        val streetTextState = remember { mutableStateOf("") }
        val apartmentTextState = remember { mutableStateOf("") }
        val cityTextState = remember { mutableStateOf("") }
        val postalTextState = remember { mutableStateOf("") }

        // The country picker answers through the activity's result registry; the registration
        // ends with the composition.
        val activity = ContextActivityResolver.resolveActivity(LocalContext.current)
        val launcher = remember {
            // Registered once under a fixed key. A registration made on the registry without a
            // lifecycle owner is not removed on its own, so the effect below unregisters it. A
            // cancelled pick, or an extra that is missing or not a Country, leaves the selection
            // unchanged.
            activity.activityResultRegistry.register("sepa_country_picker", ActivityResultContracts.StartActivityForResult()) { result ->
                (result.data?.getSerializableExtra("result.selected.country.extra") as? Country)?.let {
                    sepaViewModel.selectCountry(it)
                }
            }
        }
        DisposableEffect(launcher) {
            onDispose { launcher.unregister() }
        }

        // Collected here too, so the derived method below reads both as state and is computed
        // again when billing visibility or the country changes.
        val showBillingDetails = sepaViewModel.isBillingDetailsVisible.collectAsState()
        val country = sepaViewModel.selectedCountry.collectAsState()
        // The method exists only once every shown field is filled; the address counts only when
        // it is asked for.
        val sepaPaymentMethod = remember(ibanTextState, nameTextState, emailTextState) {
            // Reads every field state, so it is computed again on any keystroke. Example: with
            // billing shown, a filled form whose apartment is two spaces gives a method with a
            // null apartment; with billing hidden, address and country are ignored and the method
            // holds only the three trimmed values.
            derivedStateOf {
                val required = listOf(ibanTextState.value, nameTextState.value, emailTextState.value)
                val address = listOf(streetTextState.value, cityTextState.value, postalTextState.value)
                // Checks run in order: a blank required field first, then hidden billing, then a
                // missing address field or country. Apartment is the only address field allowed to
                // be blank. Values are trimmed, so " x " is stored as "x".
                when {
                    required.any { it.isBlank() } -> null
                    !showBillingDetails.value -> PaymentMethod(ibanTextState.value.trim(), nameTextState.value.trim(), emailTextState.value.trim())
                    address.any { it.isBlank() } || country.value == null -> null
                    else -> PaymentMethod(
                        ibanTextState.value.trim(),
                        nameTextState.value.trim(),
                        emailTextState.value.trim(),
                        streetTextState.value.trim(),
                        apartmentTextState.value.trim().ifEmpty { null },
                        cityTextState.value.trim(),
                        postalTextState.value.trim(),
                        country.value?.iso,
                    )
                }
            }
        }
        // True whenever a method exists; as derived state, the footer reads only this Boolean
        // instead of the whole method.
        val enabledState = remember(sepaPaymentMethod) { derivedStateOf { sepaPaymentMethod.value != null } }

        Column(
            modifier = Modifier
                .background(colors.surface)
                .padding(horizontal = dimensions.sectionSpacing),
        ) {
            // Closing sets this view to GONE; that visibility change then reaches
            // onVisibilityChanged and the accessibility callback.
            AddPaymentDrawerHeader(scope, sepaViewModel) { visibility = View.GONE }
            // A weight with fill false lets the form shrink to its content yet stop growing before
            // it pushes the footer out of the column.
            SepaForm(
                Modifier.weight(1f, fill = false),
                sepaViewModel,
                launcher,
                ibanTextState,
                nameTextState,
                emailTextState,
                streetTextState,
                apartmentTextState,
                cityTextState,
                postalTextState,
            )
            // The footer leaves the composition while the keyboard is open, so the form gets the
            // full height; it returns on the next layout pass that finds the keyboard closed.
            if (keyboard.value == Keyboard.Closed) {
                PaymentStickyFooter(Modifier.fillMaxWidth(), progress.value, enabledState, sepaPaymentMethod)
            }
        }
    }
}
