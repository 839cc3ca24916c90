/*
 * Keeps web verification responses in a persisted JSON map of timestamped snapshots, one per
 * stage, locale, client type and city. cacheResponse loads the map, drops entries older than a
 * day, adds the new one and writes everything back. getCachedResponse reads the same map and
 * returns a fresh response only when the entry is unexpired and has a non-empty URL. The proposal
 * id is not part of the key; it is written into the URL at read time, so one cached entry serves
 * any proposal.
 */
package via.rider.features.web_verification.repository

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.Serializable
import org.joda.time.Duration
import org.joda.time.Instant
import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.logging.ViaLogger

class CachedWebVerificationRepository(
    private val persistentWebVerificationRepository: WebVerificationPrefsRepository
) {

    companion object {
        private val logger = ViaLogger.getLogger(CachedWebVerificationRepository::class.java)

        /**
         * Stores the save time in epoch milliseconds; the JsonCreator and named parameters let
         * Jackson rebuild it from the persisted JSON.
         */
        private class Snapshot @JsonCreator constructor(
            @param:JsonProperty("timestamp") val timestamp: Long,
            @param:JsonProperty("response") val response: WebVerificationResponse
        ) : Serializable
    }

    // cached responses are valid for one day
    fun getCachedResponse(
        stage: RemoteTicketsStage,
        locale: String,
        proposalUUID: String?,
        clientDetails: ClientInfo,
        cityId: Long
    ): WebVerificationResponse? {
        // A missing store, unreadable JSON, an absent key, an expired entry or a null or empty URL
        // all return null, which callers treat as a cache miss.
        return persistentWebVerificationRepository.response?.let {
            (parseSnapshots(it))?.get(buildCacheKey(stage, locale, clientDetails, cityId))?.run {
                if (isExpired(this)) {
                    null
                } else {
                    response.url?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                        WebVerificationResponse(
                            response.uuid,
                            appendProposalId(url, proposalUUID),
                            response.successRedirectUrl,
                            response.title,
                            response.webViewType,
                            response.javaScriptAllowedDomains,
                        )
                    }
                }
            }
        }
    }

    /**
     * Expired keys are collected first and removed afterwards, because removing from the map while
     * iterating it would throw.
     */
    private fun removeExpired(snapshots: MutableMap<String, Snapshot>) {
        val expiredSnapshotKeys = mutableMapOf<String, Snapshot>()
        for ((key, value) in snapshots) {
            if (isExpired(value)) {
                expiredSnapshotKeys[key] = value
            }
        }
        snapshots.keys.removeAll(expiredSnapshotKeys.keys)
    }

    fun cacheResponse(
        stage: RemoteTicketsStage,
        locale: String,
        clientDetails: ClientInfo,
        cityId: Long,
        response: WebVerificationResponse
    ) {
        // Expired entries are pruned only here, on write, so stale snapshots stay stored until the
        // next save.
        with(persistentWebVerificationRepository.response?.run { parseSnapshots(this) } ?: mutableMapOf()) {
            removeExpired(this)
            put(
                key = buildCacheKey(stage, locale, clientDetails, cityId),
                value = Snapshot(
                    timestamp = Instant.now().millis,
                    response = response
                )
            )
            // The whole map is rewritten each time; a failed serialization stores "{}" and wipes
            // every cached entry.
            persistentWebVerificationRepository.response = serializeSnapshots(this)
        }
    }

    /**
     * Parts are joined with no separator, e.g. stage "x", locale "en", client type "A" and city 7
     * give "xenA7".
     */
    private fun buildCacheKey(stage: RemoteTicketsStage, locale: String, clientDetails: ClientInfo, cityId: Long) =
        "${stage.stage}$locale${clientDetails.clientSpec.clientType}$cityId"

    /**
     * A day is 86,400,000 ms; an entry saved at T is still valid at exactly T plus that amount,
     * because the comparison is strict.
     */
    private fun isExpired(snapshot: Snapshot): Boolean {
        val maxAgeMillis = Duration.standardDays(1).millis
        return snapshot.timestamp < Instant.now().millis - maxAgeMillis
    }

    // replaces any existing proposal_id query parameter with the given one
    private fun appendProposalId(url: String, proposalId: String?) =
        proposalId?.let {
            // queryParameterNames and getQueryParameter read the original Uri, while clearQuery
            // and appendQueryParameter act on the builder.
            with(Uri.parse(url)) {
                buildUpon().apply {
                    clearQuery()
                    // Each key is copied once with its first value only, so repeated parameters
                    // collapse; for "?a=1&proposal_id=old" and "new" the result is
                    // "?a=1&proposal_id=new", with proposal_id moved to the end.
                    queryParameterNames.forEach { key ->
                        if (key != "proposal_id") {
                            appendQueryParameter(key, getQueryParameter(key))
                        }
                    }
                    appendQueryParameter("proposal_id", it)
                }.build().toString()
            }
        } ?: url

    @Suppress("SwallowedException")
    private fun parseSnapshots(jsonString: String): MutableMap<String, Snapshot>? {
        // A new mapper is built on each call, so nothing is shared between reads.
        val objectMapper = ObjectMapper()
        return try {
            objectMapper.readValue<MutableMap<String, Snapshot>>(
                jsonString,
                object : TypeReference<MutableMap<String, Snapshot>>() {}
            )
        } catch (e: JsonProcessingException) {
            logger.error("error when mapping from json", e)
            // Corrupt stored JSON behaves like an empty cache, and the next cacheResponse
            // overwrites it.
            mutableMapOf()
        }
    }

    @Suppress("SwallowedException")
    private fun serializeSnapshots(snapshotsMap: Map<String, Snapshot>): String {
        val objectMapper = ObjectMapper()
        return try {
            objectMapper.writeValueAsString(snapshotsMap)
        } catch (e: JsonProcessingException) {
            logger.error("error when mapping to json", e)
            "{}"
        }
    }
}
