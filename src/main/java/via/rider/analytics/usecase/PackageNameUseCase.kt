package via.rider.analytics.usecase

import com.mparticle.MParticle

/**
 * Adds the app's package name to the analytics session, which tells apart the apps that report to
 * one workspace.
 */
class PackageNameUseCase(private val packageName: String) {

    fun execute() {
        MParticle.getInstance()?.setSessionAttribute("package_name", packageName)
    }
}
