/*
 * Keeps one object of type Response under a fixed key in encrypted shared preferences; subclasses
 * supply the class used to read it back.
 */
package via.rider.features.common.repository

import android.content.Context
import android.content.SharedPreferences
import via.rider.repository.BaseEncryptedRepository

abstract class EncryptedResponseRepository<Response>(context: Context, prefsName: String, private val responseKey: String) :
    BaseEncryptedRepository(context, prefsName) {
    /**
     * Switches the base repository's storage to the encrypted preferences file.
     */
    protected override fun initSharedPreferences(context: Context, prefName: String): SharedPreferences {
        return initEncryptedPreferences(context, prefName)
    }

    abstract val responseClass: Class<Response>

    /**
     * Each get calls getObject and each set calls saveObject with the same responseKey; the
     * property keeps no copy of its own.
     */
    var response: Response
        get() = getObject(responseKey, responseClass)
        set(value) {
            saveObject(responseKey, value)
        }
}
