package via.rider.model.viewModel.agreements

import android.webkit.URLUtil
import via.rider.frontend.entity.rider.configurations.Agreement

object AgreementUtils {

    /**
     * True when the agreement has details with a well-formed URL to show.
     */
    @JvmStatic
    fun hasValidUrl(agreement: Agreement): Boolean {
        return URLUtil.isValidUrl(agreement.agreementDetails?.url)
    }
}
