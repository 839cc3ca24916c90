/*
 * Signup screen that hosts the consent intro fragment and returns the rider's consent choices to
 * whatever started it. On creation it finds the fragment in the layout and registers a listener
 * that wraps the fragment's result into result_consent_data and finishes with RESULT_OK. It then
 * tags the view model with the signup source and loads consents. A result coming back from another
 * screen with request code 28 is forwarded under the same extra key.
 */
package via.rider.features.consent_manager.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import isleofman.rider.R
import via.rider.activities.BaseToolbarActivity
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenSource
import via.rider.features.consent_manager.fragment.ConsentManagerIntroFragment
import via.rider.features.consent_manager.viewmodel.ConsentManagerIntroViewModel

class ConsentManagerIntroActivity : BaseToolbarActivity() {
    private lateinit var consentViewModel: ConsentManagerIntroViewModel

    override fun getLayoutRes(): Int = R.layout.consent_manager_intro_activity

    override fun getToolbarId(): Int = R.id.toolbar

    override fun getNavigationIconRes(): Int = R.drawable.ic_back_arrow

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val consentManagerIntroFragment =
            supportFragmentManager.findFragmentById(R.id.consentManagerFragment)
                as ConsentManagerIntroFragment

        consentViewModel = ViewModelProvider(this)[ConsentManagerIntroViewModel::class.java]
        // Whatever the fragment reports becomes the activity result and ends this screen.
        consentManagerIntroFragment.setOnResultListener {
            val intent =
                Intent().apply {
                    putExtra("result_consent_data", it)
                }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        consentViewModel.setScreenSource(
            ConsentManagerIntroScreenSource.signup,
        )
        consentViewModel.loadConsents()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes, cancelled results and null data leave the screen open.
        if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            data?.let {
                intent.putExtra("result_consent_data", it.getSerializableExtra("result_consent_data"))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The view model is told of the back press after the default handling; the toolbar home button
     * also comes through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        consentViewModel.onBackClicked()
    }
}
