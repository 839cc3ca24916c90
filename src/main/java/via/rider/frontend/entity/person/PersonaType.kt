package via.rider.frontend.entity.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * The kind of profile a persona is; the server sends it as a number ("persona_type").
 */
enum class PersonaType(@get:JsonValue val value: Int) {
    PERSONAL(0),
    SELF_BUSINESS(1);

    companion object {
        @JvmStatic
        @JsonCreator
        fun forValue(value: Int): PersonaType? = entries.firstOrNull { it.value == value }
    }
}
