/*
 * Screen where the rider reviews and changes data tracking consents. On creation it binds views,
 * fills a container with one tracking view per model held by the view model, makes the privacy
 * policy sentence clickable and wires the save button. It then hands the screen source to the view
 * model before asking it to load consents. Saving reads every tracking view's choice into a
 * key-to-status map, sends the derived changes to the view model, and returns the same map to the
 * caller as an activity result.
 */
package via.rider.features.consent_manager.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import isleofman.rider.R
import via.rider.activities.BaseToolbarActivity
import via.rider.components.data_tracking.DataTrackingView
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource
import via.rider.features.consent_manager.viewmodel.ConsentManagerEditViewModel

class ConsentManagerEditActivity : BaseToolbarActivity() {
    private lateinit var viewModel: ConsentManagerEditViewModel
    private lateinit var toolbarTitle: TextView
    private lateinit var dataTrackingContainer: LinearLayout
    private lateinit var privacyPolicyLink: TextView
    private lateinit var saveDataTrackingSettings: TextView

    /**
     * Turns the key-to-status map into the view model's update: the keys of enabled models not
     * marked GRANTED, including enabled keys absent from the map, plus the number of REJECTED
     * entries. Example: enabled a, b and c, with a=GRANTED, b=REJECTED and no entry for c, gives
     * removed [b, c] and a count of 1.
     */
    private fun submitConsents(userConsentTypes: HashMap<String, String>) {
        val rejectedCount = userConsentTypes.values.count { it == "REJECTED" }
        val availableModels = viewModel.dataTrackingModels.filter { it.isEnabled }.map { it.key }
        val optedOutModels = userConsentTypes.filterValues { it == "GRANTED" }.map { it.key }
        val removedModels = availableModels.filterNot { optedOutModels.contains(it) }
        viewModel.updateConsents(removedModels, rejectedCount)
    }

    private fun populateDataTracking() {
        // Cleared first so that calling this again does not stack duplicate rows.
        dataTrackingContainer.removeAllViews()

        // Views are added in the view model's list order, and the save handler later reads them
        // back from this container.
        viewModel.dataTrackingModels.forEach { model ->
            val view = DataTrackingView(this).apply {
                    this.model = model
                }

            dataTrackingContainer.addView(view)
        }
    }

    /**
     * Builds the text from the pattern with the hint and link text, then makes the part from the
     * link text onward open the privacy policy URL in a browser; a null URL makes the click do
     * nothing.
     */
    private fun setupPrivacyPolicyLink() {
        val hint = getString(R.string.data_tracking_privacy_policy_hint)
        val linkText = getString(R.string.data_tracking_privacy_policy)

        // Create SpannableString with a clickable part of the text
        val fullText = getString(R.string.data_tracking_privacy_policy_pattern, hint, linkText)
        val spannableString = SpannableString(fullText)

        val clickableSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(textView: View) {
                    viewModel.privacyPolicyUrl?.let {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        startActivity(browserIntent)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getColor(R.color.colorPrimary) // Change link text color here
                }
            }

        // Apply span from the link text to the end of the text
        val start = spannableString.indexOf(linkText)
        // The span runs from the first match of the link text to the end of the whole string, so
        // any text the pattern places after the link is clickable too.
        spannableString.setSpan(
            clickableSpan,
            start,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )

        privacyPolicyLink.text = spannableString
        // Without this movement method the clickable span receives no taps.
        privacyPolicyLink.movementMethod = LinkMovementMethod.getInstance()
        // Hides the background highlight the text view would otherwise draw while the link is
        // pressed.
        privacyPolicyLink.highlightColor = Color.TRANSPARENT
    }

    private fun setupSaveButton() {
        saveDataTrackingSettings.setOnClickListener { view ->
            val userConsentTypes = HashMap<String, String>()
            val intent = Intent()
            // Only DataTrackingView children are read, and each writes GRANTED or REJECTED under
            // its key; a repeated key keeps the value of the last view.
            dataTrackingContainer
                .children
                .filter { it is DataTrackingView }
                .forEach {
                    it as DataTrackingView
                    val value = if (it.isGranted()) {
                        "GRANTED"
                    } else {
                        "REJECTED"
                    }
                    userConsentTypes[it.key] = value
                }
            // The view model is updated before the result is set and the screen finishes, and the
            // caller receives the full map under result_consent_data.
            submitConsents(userConsentTypes)
            intent.putExtra("result_consent_data", userConsentTypes)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Lets the view model react to back navigation after the default back handling; the toolbar
     * home button also routes here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.onBackClicked()
    }

    override fun getNavigationIconRes(): Int = R.drawable.ic_back_arrow

    override fun getLayoutRes(): Int = R.layout.activity_consent_types

    override fun getToolbarId(): Int = R.id.toolbar

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ConsentManagerEditViewModel::class.java]
        toolbarTitle = findViewById(R.id.toolbar_title)
        dataTrackingContainer = findViewById(R.id.data_tracking_container)
        privacyPolicyLink = findViewById(R.id.privacy_policy_link)
        saveDataTrackingSettings = findViewById(R.id.save_data_tracking_settings)
        toolbarTitle.text = getString(R.string.consent_management_data_tracking)
        // The rows are built from the view model's models at this point, before loadConsents is
        // called below.
        populateDataTracking()
        setupPrivacyPolicyLink()
        setupSaveButton()

        // The screen source from the launching intent is given to the view model before consents
        // are loaded.
        val intentSource = intent.extras?.get("intentSource") as ConsentManagerEditScreenSource
        viewModel.setScreenSource(intentSource)
        viewModel.loadConsents()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
