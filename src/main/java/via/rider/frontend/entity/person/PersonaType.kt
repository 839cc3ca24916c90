package via.rider.frontend.entity.person

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import isleofman.rider.R

/**
 * The kind of profile a persona is; the server sends it as a number ("persona_type"). textId names
 * the kind for the rider, personalTypeName for analytics, primaryStatesIconId is its icon.
 */
enum class PersonaType(
    @get:JsonValue val value: Int,
    @StringRes val textId: Int,
    val personalTypeName: String,
    @DrawableRes val primaryStatesIconId: Int
) {
    PERSONAL(0, R.string.persona_type_personal, "personal", R.drawable.ic_default_user_icon),
    SELF_BUSINESS(1, R.string.persona_type_business, "business", R.drawable.ic_credit_corporate_24);

    companion object {
        @JvmStatic
        @JsonCreator
        fun forValue(value: Int): PersonaType? = entries.firstOrNull { it.value == value }
    }
}
