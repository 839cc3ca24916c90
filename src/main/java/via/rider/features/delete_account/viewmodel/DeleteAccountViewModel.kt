package via.rider.features.delete_account.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import via.rider.features.delete_account.repository.AccountDeletionRepository
import via.rider.features.delete_account.usecase.DeleteAccountUseCase

/**
 * Decides whether the profile offers to delete the account. The screen sets the repository and
 * the use case before asking.
 */
class DeleteAccountViewModel : ViewModel() {

    @JvmField
    var repository: AccountDeletionRepository? = null

    @JvmField
    var useCase: DeleteAccountUseCase? = null

    /**
     * Only a signed-in rider has an account to delete.
     */
    fun canDeleteAccount(context: Context): Boolean =
        useCase != null && repository?.hasAccount() == true
}
