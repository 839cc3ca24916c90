/*
 * Reads a comma-separated consent table from app storage or bundled assets into a map from each
 * row's first column to a set of consent types. Both loaders wrap their source in a Scanner and
 * pass it to parseConsents, which feeds each data row to parseConsentLine. Any throwable while
 * opening or parsing yields an empty map and a debug log.
 */
package via.sdk.consentmanager.parse

import android.content.Context
import android.util.Log
import java.io.File
import java.util.Scanner
import via.sdk.consentmanager.ConsentType

internal class ConsentDataParser(private val context: Context) {

    private fun isFlagSet(values: List<String>, index: Int): Boolean {
        // A column counts as set only if it equals "x" after trimming and lowercasing, and a
        // missing column counts as unset, so the row "id1, X" gives only OPERATIONAL.
        return values.getOrNull(index)?.trim()?.lowercase() == "x"
    }

    private fun parseConsentLine(map: MutableMap<String, Set<ConsentType>>, s: String) {
        val values: List<String> = s.split(",")
        val uuid: String = values[0]
        val consentTypes: MutableSet<ConsentType> = mutableSetOf()
        if (isFlagSet(values, 1)) {
            consentTypes += ConsentType.OPERATIONAL
        }

        if (isFlagSet(values, 2)) {
            consentTypes += ConsentType.ANALYTICS
        }

        if (isFlagSet(values, 3)) {
            consentTypes += ConsentType.MARKETING
        }

        // A later row with the same first column replaces the earlier row's set.
        map.put(uuid, consentTypes)
    }

    private fun parseConsents(scanner: Scanner): Map<String, Set<ConsentType>> {
        val map = mutableMapOf<String, Set<ConsentType>>()
        var isFirstLineSkipped = false
        while (scanner.hasNextLine()) {
            val s = scanner.nextLine()
            // The first line is always dropped as a header, even when it is empty.
            if (!isFirstLineSkipped) {
                isFirstLineSkipped = true
                continue
            }

            if (s.isEmpty()) {
                continue
            }

            parseConsentLine(map, s)
        }

        return map
    }

    fun loadFromFile(path: String): Map<String, Set<ConsentType>> {
        val file = File(context.filesDir, path)
        return if (file.exists()) {
            try {
                val scanner = Scanner(file)
                scanner.use { parseConsents(scanner) }
            } catch (e: Throwable) {
                Log.d("ConsentDataParser", "ConsentDataParser :: couldn't parse file $path")
                emptyMap()
            }
        } else {
            // A missing file returns an empty map without logging.
            emptyMap()
        }
    }

    fun loadFromAssets(path: String): Map<String, Set<ConsentType>> {
        return try {
            val inputStream = context.resources.assets.open(path)
            val scanner = Scanner(inputStream)
            scanner.use { parseConsents(scanner) }
        } catch (e: Throwable) {
            Log.d("ConsentDataParser", "ConsentDataParser :: couldn't parse asset $path")
            emptyMap()
        }
    }
}
