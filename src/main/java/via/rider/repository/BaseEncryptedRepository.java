package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import via.rider.infra.logging.ViaLogger;
import via.rider.infra.repository.BaseRepository;

/**
 * A repository whose subclasses may keep their values in encrypted preferences of the same name.
 */
public abstract class BaseEncryptedRepository extends BaseRepository {

    private static final ViaLogger logger = ViaLogger.getLogger(BaseEncryptedRepository.class);

    protected BaseEncryptedRepository(Context context, String name) {
        super(context, name);
    }

    /**
     * Opens the encrypted preferences of this name. Where the device key store cannot be used,
     * the plain preferences of the same name are used instead.
     */
    protected SharedPreferences initEncryptedPreferences(Context context, String name) {
        try {
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            return EncryptedSharedPreferences.create(
                    context,
                    name,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            logger.error("Cannot open encrypted preferences " + name, e);
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    protected String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    protected void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    protected long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    protected void setLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Removes every value of this repository.
     */
    public void drop() {
        sharedPreferences.edit().clear().apply();
    }
}
