package com.pelvevan.design_system.molecule.plex_text_wheel_picker.models

/**
 * One row of the text wheel picker: id identifies the picked value, text is what the row shows.
 */
data class PlexTextWheelPickerUIModel(
    val id: String,
    val text: String,
)
