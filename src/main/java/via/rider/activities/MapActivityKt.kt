/*
 * Connects a map screen's view models to delegates that show proposal error dialogs, route
 * timeslot errors, handle payment verification and update a loading indicator and count view.
 * onCreate looks up each view model, then builds the flow-collecting delegates and hands them to a
 * runner tied to lifecycleScope. It also builds a separate runner for LiveData observers. onStart
 * starts the background-updates view model and that observer runner, and onStop stops both. Every
 * view-model property must be assigned before buildDelegates runs, because each delegate reads its
 * flows when it is constructed.
 */
package via.rider.activities

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.merge
import via.rider.common.ObserverDelegatesRunner
import via.rider.databinding.BindingAdapters
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.proposal.delegates.AcceptPrescheduleErrorObserver
import via.rider.features.proposal.delegates.MainFlowLegacyLoaderDelegate
import via.rider.features.proposal.delegates.NavigatorErrorCollector
import via.rider.features.proposal.delegates.PaymentVerificationDelegates
import via.rider.features.proposal.delegates.PrescheduleErrorBinder
import via.rider.features.proposal.delegates.ProposalAccountInactiveErrorDialogDelegate
import via.rider.features.proposal.delegates.ProposalErrorCollector
import via.rider.features.proposal.delegates.ProposalUnsupportedVersionErrorDialogDelegate
import via.rider.features.proposal.usecase.OnProposalErrorUseCase
import via.rider.features.subservices.SubServicesViewModel
import via.rider.features.timeslots.delegates.TimeslotErrorCollector
import via.rider.features.timeslots.navigator.TimeslotsNavigator
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel
import via.rider.services.BackgroundUpdatesServiceViewModel
import via.rider.util.coroutines.CollectDelegate
import via.rider.util.coroutines.CollectDelegatesRunner
import via.rider.viewmodel.LegacyMapViewModel
import via.rider.viewmodel.PrescheduleViewModel
import via.rider.viewmodel.ProposalViewModel

class MapActivityKt : InjectableMapActivity2()
{
  /**
   * The injected fields are read while onCreate builds the delegates and observers, so they must
   * be set by then; a lateinit read before injection throws.
   */
  @Inject
  lateinit var onProposalErrorUseCase: OnProposalErrorUseCase

  @Inject
  lateinit var proposalDialogNavigator: ProposalDialogNavigator

  @Inject
  lateinit var timeslotsNavigator: TimeslotsNavigator

  /**
   * Unlike the other view-model fields this one is public; it is assigned in onCreate, so any read
   * before that throws UninitializedPropertyAccessException.
   */
  lateinit var backgroundServiceViewModel: BackgroundUpdatesServiceViewModel
  private lateinit var proposalViewModel: ProposalViewModel
  private lateinit var prescheduleViewModel: PrescheduleViewModel
  private lateinit var homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel
  private lateinit var legacyMapViewModel: LegacyMapViewModel
  private lateinit var reselectTimeslotsViewModel: ReselectTimeslotViewModel
  private lateinit var subseriviceViewModel: SubServicesViewModel
  /**
   * Scoped to this activity, so a re-created activity after a configuration change gets the same
   * view model instances back.
   */
  private lateinit var viewModelProvider: ViewModelProvider
  /**
   * Created in onCreate but started only in onStart and stopped in onStop, so its LiveData
   * observers are active only while the activity is started.
   */
  private lateinit var observerDelegatesRunner: ObserverDelegatesRunner

  // Each delegate collects the merged flows of one error or state kind from the view models.
  private fun buildDelegates(): List<CollectDelegate> =
    listOf(
      ProposalUnsupportedVersionErrorDialogDelegate(
        this,
        proposalDialogNavigator,
        merge(
          homePrescheduleTimeslotsViewModel.unsupportedVersionErrors,
          proposalViewModel.unsupportedVersionErrors,
          prescheduleViewModel.unsupportedVersionErrors
        )
      ),
      ProposalAccountInactiveErrorDialogDelegate(
        this,
        proposalDialogNavigator,
        merge(
          homePrescheduleTimeslotsViewModel.accountInactiveErrors,
          proposalViewModel.accountInactiveErrors,
          prescheduleViewModel.accountInactiveErrors
        )
      ) { legacyLoader.load() },
      ProposalErrorCollector(
        homePrescheduleTimeslotsViewModel,
        proposalDialogNavigator,
        onProposalErrorUseCase,
        merge(
          homePrescheduleTimeslotsViewModel.proposalErrors,
          proposalViewModel.proposalErrors,
          prescheduleViewModel.proposalErrors
        )
      ),
      NavigatorErrorCollector(
        proposalDialogNavigator,
        merge(
          homePrescheduleTimeslotsViewModel.navigatorErrors,
          proposalViewModel.navigatorErrors,
          prescheduleViewModel.navigatorErrors
        )
      ),
      TimeslotErrorCollector(
        timeslotsNavigator,
        merge(
          reselectTimeslotsViewModel.timeslotErrors,
          prescheduleViewModel.timeslotErrors
        )
      ),
      PaymentVerificationDelegates(proposalViewModel.paymentVerificationFlow, {
        // Each payment verification value is passed on together with this activity,
        // paymentProvider and the dialog navigator, so the view model can show verification UI
        // from the activity.
        proposalViewModel.handlePaymentVerification(
          this,
          it,
          paymentProvider,
          proposalDialogNavigator
        )
      }),
      MainFlowLegacyLoaderDelegate(
        proposalViewModel.loadingFlow,
        legacyLoader.loaderFlow,
        subseriviceViewModel.countFlow
      ) { BindingAdapters.setCount(countView, it) }
    )

  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)

    // Must be created before the lookups below, which all go through it.
    viewModelProvider = ViewModelProvider(this)
    backgroundServiceViewModel = viewModelProvider[BackgroundUpdatesServiceViewModel::class.java]
    proposalViewModel = viewModelProvider[ProposalViewModel::class.java]
    prescheduleViewModel = viewModelProvider[PrescheduleViewModel::class.java]
    homePrescheduleTimeslotsViewModel =
      viewModelProvider[HomePrescheduleTimeslotsViewModel::class.java]
    legacyMapViewModel = viewModelProvider[LegacyMapViewModel::class.java]
    reselectTimeslotsViewModel = viewModelProvider[ReselectTimeslotViewModel::class.java]
    // Looked up through serviceViewModelProvider rather than viewModelProvider, so its owner and
    // lifetime can differ from the other view models.
    subseriviceViewModel = serviceViewModelProvider[SubServicesViewModel::class.java]
    // Placed after every view-model assignment because buildDelegates reads their flows. The
    // collection is started once here rather than in each onStart, and lifecycleScope cancels it
    // when the activity is destroyed.
    CollectDelegatesRunner(this, lifecycleScope, buildDelegates()).start()

    observerDelegatesRunner = ObserverDelegatesRunner(this, listOf(
      AcceptPrescheduleErrorObserver(
        legacyMapViewModel.acceptPrescheduleProposalErrorLiveData,
        proposalDialogNavigator
      ),
      PrescheduleErrorBinder(
        legacyMapViewModel.acceptPrescheduleProposalInvalidTimeErrorLiveData,
        proposalDialogNavigator
      )
    ))
  }

  override fun onStart()
  {
    super.onStart()

    // Background updates run only between onStart and onStop.
    backgroundServiceViewModel.start()

    // Started after backgroundServiceViewModel, pairing with the stop in onStop.
    observerDelegatesRunner.start()
  }

  override fun onStop()
  {
    // Stopped before super.onStop, whereas the observer runner below is stopped after it.
    backgroundServiceViewModel.stop()

    super.onStop()

    observerDelegatesRunner.stop()
  }
}
