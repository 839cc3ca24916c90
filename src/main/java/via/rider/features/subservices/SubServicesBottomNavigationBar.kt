/*
 * Compose view that draws one tab for each sub-service of a data-binding view model and lets the
 * rider pick one. The view model is held in Compose state. A property-change callback bumps a
 * version counter that Content reads, so any change in the observable view model triggers
 * recomposition. The callback is registered only while the view is attached to the window, and
 * setViewModel, onAttachedToWindow and onDetachedFromWindow move it between view models and attach
 * states.
 */
package via.rider.features.subservices

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.databinding.Observable
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * The bar of the address sheet that switches between the rider's sub-services.
 */
class SubServicesBottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Holding the view model in Compose state makes Content recompose when a different one is set.
     */
    private val viewModelState = mutableStateOf<SubServicesViewModel?>(null)
    // Bumped on every view model change, so the bar recomposes with its new values.
    private val version = mutableStateOf(0)

    private val changeCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            version.value++
        }
    }

    /**
     * Removes the callback from the previous view model first, so an old model no longer bumps the
     * version; a detached view leaves registration to onAttachedToWindow.
     */
    fun setViewModel(viewModel: SubServicesViewModel?) {
        viewModelState.value?.removeOnPropertyChangedCallback(changeCallback)
        if (isAttachedToWindow) {
            viewModel?.addOnPropertyChangedCallback(changeCallback)
        }
        viewModelState.value = viewModel
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModelState.value?.addOnPropertyChangedCallback(changeCallback)
        // Values may have changed while the bar was detached.
        version.value++
    }

    override fun onDetachedFromWindow() {
        // The callback refers to this view, so removing it on detach stops the view model from
        // holding the view after it leaves the window.
        viewModelState.value?.removeOnPropertyChangedCallback(changeCallback)
        super.onDetachedFromWindow()
    }

    @Composable
    override fun Content() {
        // Reading the counter subscribes Content to it; without this read, property changes of the
        // view model wouldn't redraw the bar.
        version.value
        val viewModel = viewModelState.value ?: return
        if (!viewModel.isBarVisible) {
            return
        }
        // A 50 percent corner size rounds each tab into a pill.
        val shape = RoundedCornerShape(50)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ViaDesignSystemTheme.dimensions.spacingSmall),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tabs share the width equally through weight. The tab equal to selectedSubService
            // gets the active background and content colours.
            viewModel.subServices.forEach { subService ->
                val isSelected = subService == viewModel.selectedSubService
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(shape)
                        .background(
                            if (isSelected) ViaDesignSystemTheme.colors.plexBottomNavActiveBackground
                            else ViaDesignSystemTheme.colors.surface,
                            shape,
                        )
                        .clickable { viewModel.selectSubService(subService) }
                        .semantics {
                            // The Tab role and selected state let accessibility services announce
                            // which sub-service is chosen.
                            role = Role.Tab
                            selected = isSelected
                        }
                        .padding(vertical = ViaDesignSystemTheme.dimensions.spacingSmall),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label falls back from display_name to name and then to an empty string.
                    Text(
                        text = subService.display_name ?: subService.name.orEmpty(),
                        color = if (isSelected) ViaDesignSystemTheme.colors.plexBottomNavActiveContent
                        else ViaDesignSystemTheme.colors.contentPrimary,
                        style = ViaDesignSystemTheme.labels.bodyMedium,
                    )
                }
            }
        }
    }
}
