package via.rider.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import via.rider.model.SerializableFavorite;

/**
 * The rider's favorite places: one home, one work and any number of custom ones, kept as JSON.
 * Each stored favorite gets an id from 1 up.
 */
public class FavoritesAddressRepository extends BaseEncryptedRepository {

    private static final String FAVORITES_PREFS     = "via.rider.repository.FAVORITES_PREFS";
    private static final String FAVORITES           = "via.rider.repository.FAVORITES";
    private static final String FAVORITES_LAST_ID   = "via.rider.repository.FAVORITES_LAST_ID";

    private static final int TYPE_CUSTOM    = 0;
    private static final int TYPE_WORK      = 1;
    private static final int TYPE_HOME      = 2;

    private final Gson gson = new Gson();

    public FavoritesAddressRepository(Context context) {
        super(context, FAVORITES_PREFS);
    }

    /**
     * The new favorite's id, or -1 when it would repeat a stored one.
     */
    public int add(SerializableFavorite favorite) {
        List<SerializableFavorite> favorites = getFavorites();
        if (isDuplicate(favorites, favorite, 0)) {
            return -1;
        }
        int id = (int) getLong(FAVORITES_LAST_ID, 0L) + 1;
        favorites.add(withId(id, favorite));
        sharedPreferences.edit().putLong(FAVORITES_LAST_ID, id).apply();
        saveFavorites(favorites);
        return id;
    }

    /**
     * Replaces the original with the edited favorite, which keeps the original's id. Returns that
     * id, or -1 when the original is not stored or the edit would repeat another favorite.
     */
    public int edit(SerializableFavorite original, SerializableFavorite edited) {
        List<SerializableFavorite> favorites = getFavorites();
        int index = indexOf(favorites, original.getId());
        if (index < 0 || isDuplicate(favorites, edited, original.getId())) {
            return -1;
        }
        favorites.set(index, withId(original.getId(), edited));
        saveFavorites(favorites);
        return original.getId();
    }

    /**
     * Stores the new address of a favorite whose place was looked up again.
     */
    public void updateAddress(SerializableFavorite original, SerializableFavorite updated) {
        List<SerializableFavorite> favorites = getFavorites();
        int index = indexOf(favorites, original.getId());
        if (index >= 0) {
            favorites.set(index, withId(original.getId(), updated));
            saveFavorites(favorites);
        }
    }

    /**
     * Removes the stored favorite; one not stored is ignored.
     */
    public void delete(SerializableFavorite favorite) {
        List<SerializableFavorite> favorites = getFavorites();
        int index = indexOf(favorites, favorite.getId());
        if (index >= 0) {
            favorites.remove(index);
            saveFavorites(favorites);
        }
    }

    /**
     * The stored home favorite under the given name; an empty home favorite when none is stored.
     */
    public SerializableFavorite getHomeFavorite(String name) {
        return getFavoriteOfType(TYPE_HOME, name);
    }

    /**
     * The stored work favorite under the given name; an empty work favorite when none is stored.
     */
    public SerializableFavorite getWorkFavorite(String name) {
        return getFavoriteOfType(TYPE_WORK, name);
    }

    /**
     * The custom favorites in the order they were added.
     */
    public List<SerializableFavorite> getCustomFavoritesOrdered() {
        List<SerializableFavorite> customFavorites = new ArrayList<>();
        for (SerializableFavorite favorite : getFavorites()) {
            if (favorite.getType() == TYPE_CUSTOM) {
                customFavorites.add(favorite);
            }
        }
        return customFavorites;
    }

    private SerializableFavorite getFavoriteOfType(int type, String name) {
        for (SerializableFavorite favorite : getFavorites()) {
            if (favorite.getType() == type) {
                return new SerializableFavorite(favorite.getId(), favorite.getLatitude(), favorite.getLongitude(),
                        favorite.getDesc(), type, name, favorite.getFullAddress());
            }
        }
        return new SerializableFavorite(type);
    }

    /**
     * Home and work may be stored once each; custom favorites may not repeat a name. The favorite
     * with excludedId is not compared.
     */
    private static boolean isDuplicate(List<SerializableFavorite> favorites, SerializableFavorite favorite, int excludedId) {
        for (SerializableFavorite stored : favorites) {
            if (stored.getId() == excludedId || stored.getType() != favorite.getType()) {
                continue;
            }
            if (favorite.getType() != TYPE_CUSTOM
                    || (stored.getName() != null && stored.getName().equalsIgnoreCase(favorite.getName()))) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(List<SerializableFavorite> favorites, int id) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private static SerializableFavorite withId(int id, SerializableFavorite favorite) {
        return new SerializableFavorite(id, favorite.getLatitude(), favorite.getLongitude(), favorite.getDesc(),
                favorite.getType(), favorite.getName(), favorite.getFullAddress());
    }

    private List<SerializableFavorite> getFavorites() {
        String json = getString(FAVORITES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<ArrayList<SerializableFavorite>>() {}.getType());
    }

    private void saveFavorites(List<SerializableFavorite> favorites) {
        setString(FAVORITES, gson.toJson(favorites));
    }
}
