/*
 * Keeps the rider's address history as one JSON array under a single key. getHistory parses the
 * stored string into a new list, or returns an empty list when nothing is stored. delete loads
 * that list, keeps the entries whose description differs and writes the whole list back.
 */
package via.rider.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import via.rider.model.SerializableAddress;

/**
 * The places the rider used before, newest first, kept as JSON.
 */
public class AddressHistoryRepository extends BaseEncryptedRepository {

    private static final String ADDRESS_HISTORY_PREFS   = "via.rider.repository.ADDRESS_HISTORY_PREFS";
    private static final String ADDRESS_HISTORY         = "via.rider.repository.ADDRESS_HISTORY";

    private final Gson gson = new Gson();

    public AddressHistoryRepository(Context context) {
        super(context, ADDRESS_HISTORY_PREFS);
    }

    public List<SerializableAddress> getHistory() {
        String json = getString(ADDRESS_HISTORY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<ArrayList<SerializableAddress>>() {}.getType());
    }

    /**
     * Removes every entry with this description.
     */
    public void delete(String desc) {
        List<SerializableAddress> history = getHistory();
        List<SerializableAddress> kept = new ArrayList<>();
        for (SerializableAddress address : history) {
            // TextUtils.equals treats two nulls as equal, so delete(null) removes the entries that
            // have no description.
            if (!TextUtils.equals(desc, address.getDesc())) {
                kept.add(address);
            }
        }
        // The list is written back even when nothing matched, so deleting from an empty history
        // stores "[]".
        setString(ADDRESS_HISTORY, gson.toJson(kept));
    }
}
