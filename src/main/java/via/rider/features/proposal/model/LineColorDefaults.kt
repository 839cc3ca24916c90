package via.rider.features.proposal.model

import androidx.compose.runtime.Composable
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.proposal.mapper.ProposalLineColorMapper

object LineColorDefaults {

    /** Used for lines that come without a color of their own. */
    @Composable
    fun defaultColor(): LineColor = ProposalLineColorMapper.toProposalColor(ViaDesignSystemTheme.colors.primary)
}
