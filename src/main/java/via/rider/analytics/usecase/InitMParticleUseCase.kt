package via.rider.analytics.usecase

import android.content.Context

import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.identity.BaseIdentityTask
import com.mparticle.identity.IdentityApiRequest

import org.greenrobot.eventbus.Subscribe

import via.rider.account.data_manager.AccountStore
import via.rider.analytics.AnalyticsEvent
import via.rider.eventbus.BusProvider
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.repository.LoginEmailRepository

/**
 * Starts mParticle with the logged-in rider as its user and sends the analytics events posted on
 * the event bus. mParticle reads its key and secret from the mp_key and mp_secret string
 * resources; a build without them runs with mParticle off. onInitialized runs in both cases.
 */
class InitMParticleUseCase(
    private val accountStore: AccountStore,
    private val credentialsRepository: CredentialsRepository,
    private val loginEmailRepository: LoginEmailRepository,
    private val eventBus: BusProvider,
    private val analyticsUseCase: AnalyticsUseCase,
    private val onInitialized: () -> Unit
) {
    fun execute(context: Context) {
        eventBus.register(this)
        if (context.resources.getIdentifier("mp_key", "string", context.packageName) == 0) {
            logger.info("mParticle key not configured, analytics is off")
        } else {
            MParticle.start(
                MParticleOptions.builder(context)
                    .identify(buildIdentityRequest())
                    .identifyTask(BaseIdentityTask().addSuccessListener { analyticsUseCase.execute() })
                    .build()
            )
        }
        onInitialized()
    }

    /**
     * The rider id and login e-mail are sent only while the rider is logged in with an account.
     */
    private fun buildIdentityRequest(): IdentityApiRequest {
        val builder = IdentityApiRequest.withEmptyUser()
        if (accountStore.isValid() && credentialsRepository.getCredentials().isPresent) {
            builder.customerId(credentialsRepository.getRiderId()?.toString())
            builder.email(loginEmailRepository.email)
        }
        return builder.build()
    }

    @Subscribe
    fun onAnalyticsEvent(event: AnalyticsEvent) {
        event.send()
    }

    private companion object {
        val logger = ViaLogger.getLogger(InitMParticleUseCase::class.java)
    }
}
