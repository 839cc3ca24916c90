/*
 * Draws a hoisted single-line text field that keeps only focus in its own state and shows whatever
 * value the caller passes. Every edit, autofill result and clear tap goes to onValueChange. Focus
 * drives the border color and the placement of the label and hint. It also starts or cancels
 * autofill for a node registered in the composition's autofill tree. The optional clear and
 * trailing icons sit after the weighted text column in the same row.
 */
package com.pelvevan.design_system.molecule

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import isleofman.rider.R

/**
 * Single-line text field. The label sits inside the empty, unfocused field and moves above the
 * text once it is focused or filled; the placeholder shows in an empty field under a raised label.
 * With autofillTypes the field offers autofill while focused. The clear icon empties the field.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PlexInputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    autofillTypes: List<AutofillType> = emptyList(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    showClearIcon: Boolean = true,
    @DrawableRes trailingIcon: Int? = null,
    trailingIconContentDescription: String? = null,
    onTrailingIconClick: () -> Unit = {},
) {
    val colors = ViaDesignSystemTheme.colors
    val dimensions = ViaDesignSystemTheme.dimensions
    val labels = ViaDesignSystemTheme.labels
    val shape = RoundedCornerShape(InputFieldDefaults.cornerRadius())
    // Set only by onFocusChanged below; it starts false, so a new field draws the normal border
    // with the label inside until it gains focus.
    var isFocused by remember { mutableStateOf(false) }

    val autofill = LocalAutofill.current
    // Remembered per autofillTypes list, so the node, and the onValueChange it hands autofilled
    // text to, are kept across recompositions and replaced only when the list changes.
    val autofillNode = remember(autofillTypes) { AutofillNode(autofillTypes = autofillTypes, onFill = onValueChange) }
    // With an empty list the node is never added to the tree, and the focus handler below makes no
    // autofill requests.
    if (autofillTypes.isNotEmpty()) {
        LocalAutofillTree.current += autofillNode
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .background(colors.inputBackground, shape)
            .border(1.dp, if (isFocused) colors.plexBorderFocused else colors.inputBorder, shape)
            .padding(horizontal = dimensions.spacingMedium, vertical = dimensions.spacingSmall),
        horizontalArrangement = Arrangement.spacedBy(dimensions.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Example: unfocused and empty gives false, so the label serves as the hint inside the
            // box; focusing the empty field flips it to true and the label moves up as a caption.
            val isLabelRaised = isFocused || value.isNotEmpty()
            if (label != null && isLabelRaised) {
                Text(text = label, color = colors.inputPlaceholder, style = labels.caption)
            }
            Box(contentAlignment = Alignment.CenterStart) {
                // With a label, the hint is the label while lowered and the placeholder once
                // raised; without a label it is always the placeholder. Either way it shows only
                // while value is empty.
                val hint = if (label != null && !isLabelRaised) label else placeholder
                if (value.isEmpty() && hint != null) {
                    // Drawn first in the Box, so the text field laid out after it sits on top and
                    // takes the input while the hint shows through its empty area.
                    Text(text = hint, color = colors.inputPlaceholder, style = labels.bodyLarge)
                }
                // onGloballyPositioned refreshes the node's bounding box in window coordinates on
                // every layout, so autofill is pointed at where the field is now.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { autofillNode.boundingBox = it.boundsInWindow() }
                        .onFocusChanged { state ->
                            isFocused = state.isFocused
                            if (autofillTypes.isNotEmpty()) {
                                if (state.isFocused) {
                                    // A request is made only when the field gains focus and is
                                    // cancelled when it loses it; a null LocalAutofill turns both
                                    // calls into no-ops.
                                    autofill?.requestAutofillForNode(autofillNode)
                                } else {
                                    autofill?.cancelAutofillForNode(autofillNode)
                                }
                            }
                        },
                    textStyle = labels.bodyLarge.copy(color = colors.inputText),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    visualTransformation = visualTransformation,
                    cursorBrush = SolidColor(colors.inputText),
                )
            }
        }
        // Clearing sends an empty string to onValueChange rather than editing any state here, so
        // the field empties only once the caller passes the new value back.
        if (showClearIcon && value.isNotEmpty()) {
            IconAtom(
                id = R.drawable.ic_plex_clear,
                modifier = Modifier
                    .size(dimensions.iconSize)
                    .clickable { onValueChange("") },
                tint = colors.inputPlaceholder,
            )
        }
        if (trailingIcon != null) {
            IconAtom(
                id = trailingIcon,
                modifier = Modifier
                    .size(dimensions.iconSize)
                    .clickable(onClick = onTrailingIconClick),
                tint = colors.inputPlaceholder,
                contentDescription = trailingIconContentDescription,
            )
        }
    }
}
