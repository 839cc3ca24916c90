package via.rider.frontend.entity.person

import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import isleofman.rider.R

/**
 * The kind of profile a persona is; the server sends it as a number ("persona_type"). textId names
 * the kind for the rider.
 */
enum class PersonaType(@get:JsonValue val value: Int, @StringRes val textId: Int) {
    PERSONAL(0, R.string.persona_type_personal),
    SELF_BUSINESS(1, R.string.persona_type_business);

    companion object {
        @JvmStatic
        @JsonCreator
        fun forValue(value: Int): PersonaType? = entries.firstOrNull { it.value == value }
    }
}
