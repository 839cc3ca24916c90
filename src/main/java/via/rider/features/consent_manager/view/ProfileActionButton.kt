/*
 * A clickable profile row for view layouts: a Compose view that shows a text and a chevron and
 * runs an action on tap. setup must be called to give it content. Until then it shows an empty
 * text, and a tap does nothing.
 */
package via.rider.features.consent_manager.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import isleofman.rider.R

/**
 * A row of the profile's actions: its text and an arrow; a tap runs the action.
 */
class ProfileActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Held as Compose state, so a later setup call redraws the row with the new text.
     */
    private val text = mutableStateOf("")
    /**
     * A plain field, not state. The click lambda reads it at tap time, so a new action takes
     * effect without recomposition.
     */
    private var onClick: () -> Unit = {}

    fun setup(text: String, onClick: () -> Unit) {
        this.text.value = text
        this.onClick = onClick
    }

    @Composable
    override fun Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button) { onClick() }
                .padding(
                    horizontal = ViaDesignSystemTheme.dimensions.cellHorizontalPadding,
                    vertical = ViaDesignSystemTheme.dimensions.cellVerticalPadding,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text.value,
                modifier = Modifier.weight(1f),
                color = ViaDesignSystemTheme.colors.textPrimary,
                style = ViaDesignSystemTheme.labels.bodyLarge,
            )
            // The down chevron is turned -90 degrees so it points toward the end, like a forward
            // arrow.
            IconAtom(R.drawable.ic_chevron_down, Modifier.size(12.dp).rotate(-90f), ViaDesignSystemTheme.colors.iconTint)
        }
    }
}
