/*
 * Hosts the design system's PlexInputField composable inside a classic View, so XML layouts and
 * Java code can place and configure it. Text makes a round trip: typing enters through
 * onValueChange, passes through the text setter and comes back into the field as its value on the
 * next composition. Focus is bridged both ways. View.requestFocus bumps a counter that a
 * LaunchedEffect turns into a Compose focus request, and Compose focus changes are forwarded to
 * the View's OnFocusChangeListener. The callbacks are plain fields read when they fire, so
 * replacing one takes effect without recomposition.
 */
package via.rider.design_system.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.annotation.DrawableRes
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType as ComposeAutofillType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.molecule.PlexInputField
import java.util.function.Consumer
import java.util.function.IntConsumer

/**
 * PlexInputField for View layouts. Every setting is observable, so setting it from code redraws
 * the field. Setting text, by code or by typing, reports it to onChange. The keyboard's Next
 * action reports EditorInfo.IME_ACTION_NEXT to onKeyEvent before moving focus on.
 */
@OptIn(ExperimentalComposeUiApi::class)
class PlexInputFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Each entry carries the Compose KeyboardType it maps to; a null setting falls back to
     * KeyboardType.Text in Content.
     */
    enum class KeyboardTypePlexInputField(val keyboardType: KeyboardType) {
        NUMBER(KeyboardType.Number),
        EMAIL(KeyboardType.Email),
        PASSWORD(KeyboardType.Password),
    }

    /**
     * A null setting falls back to ImeAction.Default. Next is the only action that has a handler
     * in KeyboardActions.
     */
    enum class ImeActionPlexInputField(val imeAction: ImeAction) {
        NEXT(ImeAction.Next),
    }

    // View declares its own AutofillType, hence the alias
    enum class AutofillTypePlexInputField(val autofillType: ComposeAutofillType) {
        EMAIL(ComposeAutofillType.EmailAddress),
        FIRST_NAME(ComposeAutofillType.PersonFirstName),
        LAST_NAME(ComposeAutofillType.PersonLastName),
        PHONE_NUMBER_WITHOUT_CODE(ComposeAutofillType.PhoneNumberNational),
    }

    /**
     * Private so that every write goes through the text setter and its change check.
     */
    private val textState = mutableStateOf("")

    var text: String
        get() = textState.value
        set(value) {
            // Assigning the current value, from code or from onValueChange, neither writes state
            // nor calls onChange. For example, setting "abc" twice reports "abc" once.
            if (value != textState.value) {
                textState.value = value
                // Runs after the state is written, so reading text inside onChange gives the new
                // value.
                onChange?.accept(value)
            }
        }

    var label: String? by mutableStateOf(null)
    var placeholder: String? by mutableStateOf(null)

    /** Null shows the text as typed. */
    var visualTransformation: VisualTransformation? by mutableStateOf(null)
    var keyboardTypePlexInputField: KeyboardTypePlexInputField? by mutableStateOf(null)
    var imeActionPlexInputField: ImeActionPlexInputField? by mutableStateOf(null)
    /**
     * Passed on as a list of at most one type; null gives an empty list, so no autofill hint is
     * passed.
     */
    var autofillType: AutofillTypePlexInputField? by mutableStateOf(null)
    /**
     * Starts as true, unlike the other settings, which start as null.
     */
    var showClearIcon: Boolean by mutableStateOf(true)

    /**
     * A drawable resource id; null passes no icon id to PlexInputField.
     */
    @get:DrawableRes
    var trailingIcon: Int? by mutableStateOf(null)
    var trailingIconContentDescription: String? by mutableStateOf(null)
    /**
     * Not state: the click lambda reads this field when it fires, so swapping the Runnable needs
     * no recomposition.
     */
    var trailingIconOnClick: Runnable? = null

    var onChange: Consumer<String>? = null
    /**
     * Receives EditorInfo action codes; the code here sends only IME_ACTION_NEXT.
     */
    var onKeyEvent: IntConsumer? = null

    /**
     * Must be attached through the modifier in Content before requestFocus is called on it; the
     * LaunchedEffect runs after composition, which gives that order.
     */
    private val focusRequester = FocusRequester()
    /**
     * Starts as false, so an initial unfocused report from Compose matches it and is not
     * forwarded.
     */
    private var fieldHasFocus = false

    // Counts focus requests made from code; each new count moves focus into the text field.
    private var focusRequests by mutableIntStateOf(0)

    /**
     * Counts every View-level focus request, including those the framework makes during focus
     * navigation, and still lets the host View take focus itself. Only the change in the count
     * matters, because the change restarts the effect keyed on it.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        focusRequests++
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    @Composable
    override fun Content() {
        // The composition is disposed when the view leaves the window and composed again on
        // reattach, rather than being tied to a lifecycle owner.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        DesignSystemTheme {
            PlexInputField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged { state ->
                        // Like a View, the listener hears only changes, not the initial state.
                        if (state.hasFocus != fieldHasFocus) {
                            // Recorded before the listener runs, so a focus change that the
                            // listener triggers is compared with the new state.
                            fieldHasFocus = state.hasFocus
                            onFocusChangeListener?.onFocusChange(this, state.hasFocus)
                        }
                    },
                label = label,
                placeholder = placeholder,
                autofillTypes = listOfNotNull(autofillType?.autofillType),
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardTypePlexInputField?.keyboardType ?: KeyboardType.Text,
                    imeAction = imeActionPlexInputField?.imeAction ?: ImeAction.Default,
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        onKeyEvent?.accept(EditorInfo.IME_ACTION_NEXT)
                        defaultKeyboardAction(ImeAction.Next)
                    }
                ),
                visualTransformation = visualTransformation ?: VisualTransformation.None,
                showClearIcon = showClearIcon,
                trailingIcon = trailingIcon,
                trailingIconContentDescription = trailingIconContentDescription,
                onTrailingIconClick = { trailingIconOnClick?.run() },
            )
        }
        // Read into a local so the effect is keyed on this count: each increment cancels the
        // previous effect and launches a new one.
        val requests = focusRequests
        LaunchedEffect(requests) {
            // A count of 0 means no request has been made yet, so the first composition does not
            // grab focus. After two requestFocus calls the key is 2, and focus has been requested
            // once for key 1 and once for key 2.
            if (requests > 0) {
                // Sends focus into the inner text field, which the host View's own focus does not
                // do.
                focusRequester.requestFocus()
            }
        }
    }
}
