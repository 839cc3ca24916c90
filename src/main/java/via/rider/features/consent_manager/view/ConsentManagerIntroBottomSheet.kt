/*
 * Shows the consent introduction as a bottom sheet that classic view layouts can hold, since it
 * extends AbstractComposeView. Accepting saves every configured type as granted, with no
 * completion callback, and hides the view at once, before the server answers. Choosing hides it
 * and has the hosting activity start the settings for a result, with request code 28 and map as
 * the source.
 */
package via.rider.features.consent_manager.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.consent_manager.activity.ConsentManagerEditActivity
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource
import via.rider.features.consent_manager.usecase.SaveConsentUseCase
import via.rider.util.ContextActivityResolver

/**
 * The consent introduction over the map, for riders who have not answered yet. Accepting saves
 * every type as granted and hides the sheet; choosing opens the settings (request 28).
 */
class ConsentManagerIntroBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun Content() {
        // Only the top corners are rounded, so the sheet's bottom edge stays square.
        Box(
            modifier = Modifier.background(
                ViaDesignSystemTheme.colors.sheetBackground,
                RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            )
        ) {
            // Here context is the view's own context. ContextActivityResolver finds the activity
            // that starts the settings and receives their result.
            ConsentIntroContent(
                onAcceptAll = {
                    SaveConsentUseCase(null).save(context, allGranted(context))
                    visibility = GONE
                },
                onCustomize = {
                    visibility = GONE
                    val activity = ContextActivityResolver.resolveActivity(context)
                    val intent = Intent(activity, ConsentManagerEditActivity::class.java)
                    intent.putExtra("intentSource", ConsentManagerEditScreenSource.map)
                    activity.startActivityForResult(intent, 28)
                },
            )
        }
    }
}
