/*
 * Draws the snackbar body as a row with the message on the left and a clear icon at the end that
 * dismisses the snackbar. renderContent is the public entry passed to PlexLegacySnackBar.make, and
 * drawContent holds the layout.
 */
@file:JvmName("RideCancelledSnackBarKt")

package via.rider.features.cancellation.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import isleofman.rider.R

@Composable
private fun drawContent(bar: PlexLegacySnackBar?, @StringRes messageResId: Int) {
  Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // weight(1f) gives the text all the width left after the fixed-size icon box, so a long
    // message cannot push the dismiss button out of the row.
    Text(
      text = stringResource(id = messageResId),
      modifier =
      Modifier.weight(1f)
        .padding(
          start =
          ViaDesignSystemTheme.dimensions.horizontalPadding
        ),
      color = ViaDesignSystemTheme.colors.snackBarContent,
      style = ViaDesignSystemTheme.labels.bodyMedium
    )
    Box(
      contentAlignment = Alignment.Center,
      modifier =
      Modifier.size(ViaDesignSystemTheme.dimensions.iconButtonSize)
        .clickable { bar?.dismiss() }
    ) {
      IconAtom(
        id = R.drawable.ic_plex_clear,
        tint = ViaDesignSystemTheme.colors.snackBarContent
      )
    }
  }
}

/**
 * This is a non-private wrapper so that code outside this file, such as RideCancelledSnackBar, can
 * reach the private drawContent.
 */
@Composable
fun renderContent(bar: PlexLegacySnackBar?, @StringRes messageResId: Int) =
  drawContent(bar, messageResId)
