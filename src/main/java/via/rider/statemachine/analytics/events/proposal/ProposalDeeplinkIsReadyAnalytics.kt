/*
 * Logs a "Request ride" Transaction event when a proposal deeplink becomes ready, always flagging
 * it as generated by deeplink and adding the default parameters.
 */
package via.rider.statemachine.analytics.events.proposal

import com.mparticle.MParticle
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.usecase.PolygonsUseCase
import via.rider.statemachine.analytics.DefaultParamsProvider
import via.rider.statemachine.analytics.PayloadParamsProvider
import via.rider.statemachine.events.proposal.ProposalDeeplinkIsReadyEvent
import via.rider.statemachine.states.proposal.ProposalState
import via.statemachine.State
import via.statemachine.analytics.EventAnalyticsLog
import via.statemachine.annotations.AutoEventAnalytics

@AutoEventAnalytics(events = [ProposalDeeplinkIsReadyEvent::class])
class ProposalDeeplinkIsReadyAnalytics : EventAnalyticsLog<ProposalDeeplinkIsReadyEvent>(), PayloadParamsProvider, DefaultParamsProvider {

    /**
     * Passed to getPayloadParams so that polygon ids for the proposal can be resolved.
     */
    private val serviceAreaUseCase = PolygonsUseCase(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())

    override fun addAnalyticsParams(previousState: State<*>, event: ProposalDeeplinkIsReadyEvent) {
        addParameter("is_generated_by_deeplink", "True")
        getCommonParams().entries.forEach { addParameter(it.key, it.value) }

        // Payload-derived parameters are added only when the previous state is a ProposalState;
        // otherwise the event carries just the deeplink flag and the common parameters.
        if (previousState is ProposalState) {
            val payload = previousState.payload.corePayload
            getPayloadParams(payload, serviceAreaUseCase).entries.forEach { addParameter(it.key, it.value) }
        }
    }

    override fun getType(): String = MParticle.EventType.Transaction.toString()

    override fun getName(previousState: State<*>, event: ProposalDeeplinkIsReadyEvent) = "Request ride"
}
