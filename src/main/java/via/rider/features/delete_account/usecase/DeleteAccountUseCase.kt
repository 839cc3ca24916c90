/*
 * Runs account deletion as two server calls around a dialog. deleteAccount makes the unconfirmed
 * call and shows the returned announcement in a delete-account dialog. Only that dialog's
 * onConfirmed sends the confirmed call, after which the rider is logged out and the rider
 * configuration is requested again. The profile progress bar is shown before each call and hidden
 * on every response and error path.
 */
package via.rider.features.delete_account.usecase

import isleofman.rider.R
import via.rider.activities.AuthErrorHandler
import via.rider.activities.RiderActivity
import via.rider.dialog.DefaultAnnouncementDialog
import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.features.common.repository.RiderConfigurationRepositoryEntryPoint
import via.rider.features.common.viewmodel.ProfileViewModel
import via.rider.features.delete_account.dialog.DeleteAccountAnnouncementDialog
import via.rider.features.delete_account.repository.AccountDeletionRepository
import via.rider.features.delete_account.repository.DeleteAccountRepositoryEntryPoint
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.error.APIError
import via.rider.util.DialogUtils

/**
 * Deletes the rider's account: the server's announcement tells the rider what that means, and
 * only a confirmation there deletes it. The rider is then logged out.
 */
class DeleteAccountUseCase @JvmOverloads constructor(
    private val repository: AccountDeletionRepository = DeleteAccountRepositoryEntryPoint.get(),
    private val riderConfigurationRepository: RiderConfigurationRepository = RiderConfigurationRepositoryEntryPoint.get(),
) {

    fun deleteAccount(activity: RiderActivity, progressViewModel: ProfileViewModel) {
        // Shown before the request, so the rider sees the wait until the announcement or an error
        // arrives.
        progressViewModel.showProgress()
        repository.deleteAccount(
            confirmed = false,
            onResponse = { announcement ->
                progressViewModel.hideProgress()
                if (announcement != null) {
                    askToConfirm(activity, progressViewModel, announcement)
                } else {
                    // Without an announcement there is nothing for the rider to confirm, so a
                    // generic server error is shown.
                    DialogUtils.showAlert(activity, activity.getString(R.string.error_server))
                }
            },
            onError = { error -> onError(activity, progressViewModel, error) },
        )
    }

    private fun askToConfirm(activity: RiderActivity, progressViewModel: ProfileViewModel, announcement: Announcement) {
        DeleteAccountAnnouncementDialog(
            activity,
            DefaultAnnouncementDialog.AnnouncementType.DELETE_ACCOUNT,
            announcement,
            object : DefaultAnnouncementDialog.AnnouncementCallback {
                override fun onConfirmed() {
                    progressViewModel.showProgress()
                    // On success the returned announcement is ignored. Logout comes first, then
                    // the configuration is fetched again with no retry policy.
                    repository.deleteAccount(
                        confirmed = true,
                        onResponse = {
                            progressViewModel.hideProgress()
                            AuthErrorHandler.logoutUser(activity, null)
                            riderConfigurationRepository.sendRiderConfigurationRequest(useRetryPolicy = false)
                        },
                        onError = { error -> onError(activity, progressViewModel, error) },
                    )
                }

                // Declining only closes the dialog; progress was already hidden when the
                // announcement arrived.
                override fun onDeclined() {
                    // The rider keeps the account.
                }
            }
        ).show()
    }

    private fun onError(activity: RiderActivity, progressViewModel: ProfileViewModel, error: APIError) {
        progressViewModel.hideProgress()
        // The server's error message is used when present, and the generic server error string
        // when it is null.
        DialogUtils.showAlert(activity, error.message ?: activity.getString(R.string.error_server))
    }
}
