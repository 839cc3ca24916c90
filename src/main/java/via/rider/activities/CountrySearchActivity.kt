/*
 * Shows a search field over a list of every region the phone-number library supports, each named
 * in the device's language. Typing narrows the list by name or dialing code. The country passed in
 * by the caller gets a check mark. Tapping a row returns that country with RESULT_OK and closes
 * the screen. An intent flag can hide the dialing codes.
 */
package via.rider.activities

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.PlexCell
import com.pelvevan.design_system.molecule.PlexInputField
import isleofman.rider.R
import java.util.Locale
import via.rider.configurations.Country
import via.rider.util.CountryUtils

/**
 * Lists the countries with their dialing codes, filtered by what the rider types; the picked
 * country is the screen's result.
 */
class CountrySearchActivity : BaseToolbarActivity() {

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // By default each row shows its dialing code after the name.
        val hidePhoneCode = intent.getBooleanExtra(EXTRA_HIDE_PHONE, false)
        // May be null; then no row gets the check mark.
        val original = intent.getSerializableExtra(EXTRA_ORIGINAL_COUNTRY) as Country?
        val countries = PhoneNumberUtil.getInstance().supportedRegions
            .map { CountryUtils.getCountryByIso(this, it) }
            .sortedBy { it.displayName() }
        // The country list is built and sorted by display name once per onCreate. Only the filter
        // runs again as the query changes.
        setContentView(ComposeView(this).apply {
            setContent {
                ViaDesignSystemTheme {
                    // Kept across recompositions. It starts empty, and an empty query matches
                    // every country, so the full list shows first.
                    var query by remember { mutableStateOf("") }
                    Column(modifier = Modifier.fillMaxSize().padding(ViaDesignSystemTheme.dimensions.spacingMedium)) {
                        PlexInputField(
                            value = query,
                            onValueChange = { query = it },
                            label = stringResource(R.string.label_country)
                        )
                        LazyColumn {
                            // The name match ignores case; the dialing code match is a plain
                            // substring match. So a digit typed as the query keeps every country
                            // whose code contains it.
                            items(countries.filter { it.displayName().contains(query, ignoreCase = true) || it.phoneCode.contains(query) }) { country ->
                                PlexCell(modifier = Modifier.fillMaxWidth().clickable { onCountrySelected(country) }) {
                                    val label = if (hidePhoneCode) country.displayName() else "${country.displayName()} (${country.phoneCode})"
                                    BasicText(
                                        if (country.iso == original?.iso) "✓ $label" else label,
                                        style = ViaDesignSystemTheme.labels.bodyLarge,
                                        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.spacingSmall)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Uses a Locale with only the region set, so the name is in the device's default language.
     * Both the row labels and the sort order follow it.
     */
    private fun Country.displayName(): String = Locale("", iso).displayCountry

    private fun onCountrySelected(country: Country) {
        // The whole Country object goes back as a Serializable extra.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_SELECTED_COUNTRY, country))
        finish()
    }

    companion object {
        private const val EXTRA_ORIGINAL_COUNTRY = "original.country.extra"
        private const val EXTRA_HIDE_PHONE = "should.hide.phone"
        private const val EXTRA_SELECTED_COUNTRY = "result.selected.country.extra"
    }
}
