package via.rider.infra.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.io.IOException;

import via.rider.infra.logging.ViaLogger;

/**
 * A repository kept in its own SharedPreferences file, named by the repository. Objects are
 * stored as JSON.
 */
public abstract class BaseRepository {

    private static final ViaLogger logger = ViaLogger.getLogger(BaseRepository.class);
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .registerModule(new KotlinModule.Builder().build())
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    protected final SharedPreferences sharedPreferences;

    protected BaseRepository(Context context, String name) {
        sharedPreferences = initSharedPreferences(context, name);
    }

    /**
     * Opens the preferences the repository is kept in; subclasses may store elsewhere.
     */
    protected SharedPreferences initSharedPreferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    protected void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key or the stored JSON cannot be read.
     */
    protected <T> T getObject(String key, Class<T> clazz) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            logger.error("Cannot read " + key, e);
            return null;
        }
    }

    /**
     * A null object removes the key.
     */
    protected void saveObject(String key, @Nullable Object object) {
        if (object == null) {
            sharedPreferences.edit().remove(key).apply();
            return;
        }
        try {
            sharedPreferences.edit().putString(key, objectMapper.writeValueAsString(object)).apply();
        } catch (IOException e) {
            logger.error("Cannot write " + key, e);
        }
    }
}
