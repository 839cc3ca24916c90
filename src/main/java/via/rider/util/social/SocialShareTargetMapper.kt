package via.rider.util.social

import via.rider.frontend.entity.sharing.SharingOption

object SocialShareTargetMapper {

    /**
     * Null for an option without a link or of a network the app doesn't know.
     */
    @JvmStatic
    fun map(option: SharingOption): SocialShareTarget? {
        val url = option.url?.takeIf { it.isNotBlank() } ?: return null
        val network = SocialShareTarget.Network.entries.firstOrNull { it.serverName.equals(option.type, ignoreCase = true) }
            ?: return null
        return SocialShareTarget(network, url)
    }
}
