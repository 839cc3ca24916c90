/*
 * Draws the consent introduction that both the sign-up fragment and the map bottom sheet use, and
 * builds the all-granted answer map behind their accept button. ConsentIntroContent only lays out
 * a headline, a privacy hint and two full-width buttons, and leaves both actions to its caller.
 * allGranted reads the consent types from the local rider configuration.
 */
package via.rider.features.consent_manager.view

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import isleofman.rider.R
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Asks the rider about data tracking: accept it all, or open the settings to choose.
 */
@Composable
internal fun ConsentIntroContent(onAcceptAll: () -> Unit, onCustomize: () -> Unit) {
    Column(
        modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.spacingMedium),
        verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingMedium),
    ) {
        Text(
            text = stringResource(R.string.consent_management_data_tracking),
            color = ViaDesignSystemTheme.colors.textPrimary,
            style = ViaDesignSystemTheme.labels.headlineSmall,
        )
        Text(
            text = stringResource(R.string.data_tracking_privacy_policy_hint),
            color = ViaDesignSystemTheme.colors.textSecondary,
            style = ViaDesignSystemTheme.labels.bodyMedium,
        )
        // The primary button carries the generic ok label and runs onAcceptAll.
        PlexCtaButton(
            text = stringResource(R.string.ok),
            onClick = onAcceptAll,
            modifier = Modifier.fillMaxWidth(),
        )
        // Drawn with the secondary button colours; it runs onCustomize, so the caller opens the
        // settings.
        PlexCtaButton(
            text = stringResource(R.string.permissions_button),
            onClick = onCustomize,
            modifier = Modifier.fillMaxWidth(),
            colors = PlexCtaButtonColors.secondary(),
        )
    }
}

/**
 * Every consent type of the rider configuration, granted.
 */
internal fun allGranted(context: Context): HashMap<String, String> {
    val result = HashMap<String, String>()
    // Each configured type maps its enum name to GRANTED, so types ANALYTICS and MARKETING give
    // {ANALYTICS=GRANTED, MARKETING=GRANTED}. With no configuration list, the map stays empty.
    LocalRiderConfigurationRepository.getInstance(context)
        .riderConfigurationConsentType?.riderConfigurationConsentType.orEmpty()
        .forEach { result[it.name] = RegisterConsentStatusUseCase.GRANTED }
    return result
}
