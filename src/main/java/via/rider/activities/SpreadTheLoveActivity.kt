/*
 * Shows the referral sharing screen. On creation it shows a progress view and requests share
 * configurations. When a callback arrives, it fills in the title, subtitle, referral-code button
 * and native-share button, then hides the progress view. If the first request fails,
 * getShareConfigurations is called once; if that fails too, the screen is filled with no subtitle
 * and no native sharing. The free-rides flag from the launch intent decides whether the referral
 * code is shown and which screen the share analytics report.
 */
package via.rider.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.forter.mobile.fortersdk.models.TrackType
import isleofman.rider.R
import via.rider.analytics.AnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.logs.account.ShareAppButtonAnalyticsLog
import via.rider.components.CustomButton
import via.rider.components.CustomTextView
import via.rider.frontend.entity.sharing.ReferralSharingOption
import via.rider.frontend.response.GetShareConfigurationsResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ObjectUtils
import via.rider.interfaces.ShareConfigCallback
import via.rider.managers.ShareConfigurationManager
import via.rider.util.EmailIntentBuilder
import via.rider.util.TrackingUtils

class SpreadTheLoveActivity : BaseToolbarActivity() {

    /**
     * Set by findProgressView during onCreate. setProgressVisible dereferences it with !!, so the
     * lookup must come before any progress change.
     */
    private var progressView: View? = null

    /**
     * Read from the launch intent on each access. It is false when the extra is missing, although
     * createIntent always writes it.
     */
    private val freeRidesEnabled: Boolean
        get() = intent.getBooleanExtra("FreeRidesEnabledExtra", false)

    /**
     * Example: FreeRidesEnabledExtra=true reports FreeRides in the native-share analytics log;
     * false or missing reports Share.
     */
    private val accessScreen: AccessFromScreenEnum
        get() = if (freeRidesEnabled) AccessFromScreenEnum.FreeRides else AccessFromScreenEnum.Share

    private fun findProgressView() {
        progressView = findViewById(R.id.progress_layout)
    }

    override fun getLayoutRes(): Int =
        R.layout.spread_the_love

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun getToolbarTitleKey(): String {
        return "via.rider.repository.SHARE_TOOLBAR_TITLE"
    }

    override fun getNavigationIconRes(): Int {
        return R.drawable.ic_back_arrow
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        AnalyticsLogger.logCustomEvent("Opening the referral screen")
        LOGGER.debug("onCreate()")
        initViews()
    }

    private fun initViews() {
        // The progress view must be found first, because loadShareConfigurations makes it visible
        // straight away.
        findProgressView()
        loadShareConfigurations()
    }

    private fun loadShareConfigurations() {
        setProgressVisible(true)
        ShareConfigurationManager().requestShareConfigurations(
            this,
            whoAmI,
            true,
            object : ShareConfigCallback {
                override fun onSuccess(response: GetShareConfigurationsResponse) {
                    // A response without a Native sharing option gives a null native message and
                    // false, so the share button stays hidden while the subtitle still uses
                    // shareMessage.
                    applyShareConfig(response.shareMessage, getNativeShareMessage(response), hasNativeShareOption(response))
                    setProgressVisible(false)
                }

                override fun onError(t: Throwable) {
                    // Retry once; if that fails too, show the screen without native sharing
                    ShareConfigurationManager().getShareConfigurations(
                        this@SpreadTheLoveActivity,
                        whoAmI,
                        true,
                        object : ShareConfigCallback {
                            override fun onSuccess(response: GetShareConfigurationsResponse) {
                                applyShareConfig(
                                    response.shareMessage,
                                    getNativeShareMessage(response),
                                    hasNativeShareOption(response)
                                )
                                setProgressVisible(false)
                            }

                            override fun onError(t: Throwable) {
                                // On the second failure the title and referral-code button still
                                // appear, since applyShareConfig always sets them up. The null
                                // subtitle and disabled sharing hide the rest.
                                applyShareConfig(null, null, false)
                                setProgressVisible(false)
                            }
                        }
                    )
                }
            }
        )
    }

    /**
     * Returns null both when no Native option exists and when that option has no message. Either
     * way the share button is hidden.
     */
    private fun getNativeShareMessage(response: GetShareConfigurationsResponse): String? {
        val nativeSharingOption = findNativeSharingOption(response)
        return nativeSharingOption?.shareMessage
    }

    private fun setProgressVisible(toShowProgressView: Boolean) {
        // GONE, unlike INVISIBLE, frees the progress view's layout space once loading ends.
        progressView!!.visibility =
            if (toShowProgressView) View.VISIBLE else View.GONE
    }

    /**
     * Runs on every result path, so the screen is never left with only the progress view,
     * whichever request outcome arrives.
     */
    private fun applyShareConfig(
        subTitleStr: String?,
        nativeShareString: String?,
        isNativeShareEnabled: Boolean
    ) {
        showTitle()
        setSubtitle(subTitleStr)
        setupReferralCodeButton()
        setupNativeShareButton(nativeShareString, isNativeShareEnabled)
    }

    private fun hasNativeShareOption(response: GetShareConfigurationsResponse): Boolean {
        return findNativeSharingOption(response) != null
    }

    private fun setupReferralCodeButton() {
        val btn: CustomButton = findViewById(R.id.tv_referral_code)

        // The button text is built as the grey100 label, an unstyled space, then the code in
        // colorPrimary. With an empty code, only the label and space show.
        if (this.freeRidesEnabled) {
            val spannable = SpannableString(getString(R.string.share_your_referral_code))
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_grey100
                    )
                ), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            btn.text = spannable
            btn.append(" ")

            val codeSpannable = SpannableString(referralCode)
            codeSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                ), 0, codeSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            btn.append(codeSpannable)
            btn.visibility = View.VISIBLE
            btn.setOnClickListener(View.OnClickListener {
                // This copies the referral code alone, without the label and space.
                val promoCode = referralCode
                // An empty code, such as the repository fallback, makes the tap do nothing: no
                // tracking, no clipboard change and no toast.
                if (!TextUtils.isEmpty(promoCode)) {
                    TrackingUtils.trackAction(TrackType.SHARE, "COPY_REFERRAL_CODE")
                    val clipboard =
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("promo_code", promoCode)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        this,
                        getString(R.string.copied_to_clipboard),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        } else {
            // INVISIBLE keeps the button's space in the layout, whereas the share button uses
            // GONE.
            btn.visibility = View.INVISIBLE
        }
    }

    private fun setupNativeShareButton(
        nativeShareString: String?,
        isNativeShareEnabled: Boolean
    ) {
        val shareBtn: View = findViewById(R.id.share_btn)

        // Both conditions are needed, because a Native option can exist while its message is null
        // or empty. Example: an option with an empty message gives isNativeShareEnabled=true, yet
        // the button is hidden.
        if (!TextUtils.isEmpty(nativeShareString) && isNativeShareEnabled) {
            findViewById<View>(R.id.share_btn).setOnClickListener { view ->
                AnalyticsTracker.getInstance(this@SpreadTheLoveActivity).trackAnalyticsLog(
                    ShareAppButtonAnalyticsLog(
                        accessScreen,
                        "native",
                        referralCode
                    )
                )

                // The text shared is the Native option's message. The referral code goes only into
                // the analytics log above.
                EmailIntentBuilder.shareText(this@SpreadTheLoveActivity, nativeShareString)
            }

            shareBtn.visibility = View.VISIBLE
        } else {
            shareBtn.visibility = View.GONE
        }
    }

    private fun findNativeSharingOption(response: GetShareConfigurationsResponse): ReferralSharingOption? {
        // Compares the type exactly and case-sensitively with "Native". The first match wins when
        // several exist, and a null options list gives null.
        return response.referralSharingOptions?.firstOrNull { it.type.equals("Native") }
    }

    private fun setSubtitle(subTitleStr: String?) {
        val tvSubTitle: CustomTextView = findViewById(R.id.tvScreenSubTitle)

        // TextUtils.isEmpty treats null and "" alike, so both hide the subtitle.
        if (TextUtils.isEmpty(subTitleStr)) {
            tvSubTitle.visibility = View.GONE
        } else {
            tvSubTitle.text = subTitleStr
            tvSubTitle.visibility = View.VISIBLE
        }
    }

    private fun showTitle() {
        val tvTitle: CustomTextView = findViewById(R.id.tvScreenTitle)
        tvTitle.visibility = View.VISIBLE
    }

    private val referralCode: String
        get() = ObjectUtils.resolve { shareConfigurationRepository.sharingResponse.promoCode }
            .orElse("")

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var retValue = false

        // The toolbar's home button closes the screen and reports the item as handled. Every other
        // item goes to the base class.
        if (item.itemId == android.R.id.home) {
            finish()
            retValue = true
        } else {
            retValue = super.onOptionsItemSelected(item)
        }

        return retValue
    }

    companion object {

        private val LOGGER: ViaLogger = ViaLogger.getLogger(SpreadTheLoveActivity::class.java)

        @JvmStatic
        fun createIntent(
            context: Context?,
            promoCode: String?,
            freeRidesEnabled: Boolean
        ): Intent {
            val intent = Intent(context, SpreadTheLoveActivity::class.java)

            // The promo code extra is written only when it is non-empty, while the free-rides flag
            // is always written.
            if (!TextUtils.isEmpty(promoCode)) {
                intent.putExtra("PromoCodeExtra", promoCode)
            }

            intent.putExtra("FreeRidesEnabledExtra", freeRidesEnabled)
            return intent
        }
    }
}
