package via.rider.features.tenant

import android.content.Context
import isleofman.rider.R
import via.rider.infra.repository.BaseRepository

/**
 * The tenant id is read from the app's string resources.
 */
open class TenantRepository(private val context: Context) : BaseRepository(context, REPOSITORY_NAME), TenantIdProvider {

    companion object {
        private const val REPOSITORY_NAME: String = "tenant_repository"
    }

    /**
     * Read from string resources on each call, not from this repository's stored values.
     */
    override fun getTenantId(): String = context.getString(R.string.string_tenant_id)
}
