package com.pelvevan.design_system.atom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.InputFieldDefaults
import isleofman.rider.R

/**
 * The selected country's flag (when the app has one) and phone code, styled like an input field. A tap calls
 * selectCountryCode; screen readers announce the country, the code and talkBackText.
 */
@Composable
fun PlexCountryCodePicker(
    phoneCode: String,
    @DrawableRes flag: Int,
    country: String,
    selectCountryCode: () -> Unit,
    talkBackText: String,
) {
    val colors = ViaDesignSystemTheme.colors
    val dimensions = ViaDesignSystemTheme.dimensions
    val shape = RoundedCornerShape(InputFieldDefaults.cornerRadius())
    Row(
        modifier = Modifier
            .heightIn(min = 56.dp)
            .clip(shape)
            .background(colors.inputBackground, shape)
            .border(1.dp, colors.inputBorder, shape)
            .clickable(onClick = selectCountryCode)
            .clearAndSetSemantics {
                role = Role.Button
                contentDescription = "$country $phoneCode, $talkBackText"
            }
            .padding(horizontal = dimensions.spacingMedium, vertical = dimensions.spacingSmall),
        horizontalArrangement = Arrangement.spacedBy(dimensions.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (flag != 0) {
            Image(
                painter = painterResource(id = flag),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
        Text(
            text = phoneCode,
            color = colors.inputText,
            style = ViaDesignSystemTheme.labels.bodyLarge,
        )
        IconAtom(
            id = R.drawable.plex_chvron_down,
            modifier = Modifier.size(16.dp),
            tint = colors.inputText,
        )
    }
}
