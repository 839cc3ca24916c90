/*
 * Hosts the library's Compose PlexCountryCodePicker inside an Android View. The selectedCountry
 * setter pushes each new value into a MutableStateFlow that Content collects, so assigning it
 * redraws the phone code, flag and name. Taps are forwarded to onCountryCodeClicked.
 */
package via.rider.design_system.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.PlexCountryCodePicker
import isleofman.rider.R
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.configurations.Country
import via.rider.util.CountryUtils

class PlexCountryCodePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Null until a caller assigns it; taps on the picker do nothing while it is null.
     */
    var onCountryCodeClicked: OnCountryCodeClickListener? = null
    /**
     * Defaults to the country for the United States' ISO3 code; the initializer skips the setter,
     * and this property must stay above selectedCountryFlow, whose initializer reads it.
     */
    var selectedCountry: Country = CountryUtils.getCountry(context, Locale.US.isO3Country)
        set(value) {
            // StateFlow ignores a value equal to the current one, so setting an equal country
            // causes no redraw.
            selectedCountryFlow.value = value
            field = value
        }

    // Mirrors selectedCountry so the composable recomposes when it changes
    private val selectedCountryFlow = MutableStateFlow(selectedCountry)

    @SuppressLint("ResourceType")
    @Composable
    override fun Content() {
        // Disposes the composition once the view detaches from its window, which also ends the
        // flow collection.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        DesignSystemTheme {
            // Reading the collected state rather than selectedCountry directly is what makes the
            // picker redraw on change.
            val selectedCountryState = selectedCountryFlow.collectAsState()
            PlexCountryCodePicker(
                phoneCode = selectedCountryState.value.phoneCode,
                flag = selectedCountryState.value.flagResId,
                country = selectedCountryState.value.name,
                selectCountryCode = { onCountryCodeClicked?.onClick() },
                talkBackText = stringResource(R.string.talkback_tap_to_select_country_code)
            )
        }
    }
}
