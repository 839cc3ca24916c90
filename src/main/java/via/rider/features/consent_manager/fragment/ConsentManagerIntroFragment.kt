package via.rider.features.consent_manager.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import java.io.Serializable
import via.rider.features.consent_manager.activity.ConsentManagerEditActivity
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource
import via.rider.features.consent_manager.view.ConsentIntroContent
import via.rider.features.consent_manager.view.allGranted

/**
 * The consent introduction of sign-up. Accepting gives every type granted to the result
 * listener; choosing opens the settings, whose answer comes back to the activity (request 28).
 */
class ConsentManagerIntroFragment : Fragment() {

    private var onResultListener: ((Serializable) -> Unit)? = null

    fun setOnResultListener(listener: (Serializable) -> Unit) {
        onResultListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ConsentIntroContent(
                    onAcceptAll = { onResultListener?.invoke(allGranted(requireContext())) },
                    onCustomize = { openSettings() },
                )
            }
        }

    private fun openSettings() {
        val intent = Intent(requireContext(), ConsentManagerEditActivity::class.java)
        intent.putExtra("intentSource", ConsentManagerEditScreenSource.signup)
        // Started from the activity, so its onActivityResult relays the settings' answer.
        requireActivity().startActivityForResult(intent, 28)
    }
}
