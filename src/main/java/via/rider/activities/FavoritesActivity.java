/*
 * Lists the rider's favorite addresses and lets the rider edit or delete them. onCreate wires a
 * FavoritesAdapter over the favorites list and fills that list from the favorites repository. An
 * edit goes to FavoritePickupDropoffActivity for a result, and only a RESULT_OK reply reloads the
 * whole list. A delete removes the entry from storage and from the adapter at once, without a
 * reload.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import isleofman.rider.R;

import via.rider.adapters.FavoritesAdapter;
import via.rider.model.SerializableFavorite;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.repository.RepositoriesContainer;

/**
 * The rider's favorites: home, work and the custom ones. A favorite is set or edited on the map,
 * and a set one deleted.
 */
public class FavoritesActivity extends BaseToolbarActivity implements FavoritesAdapter.FavoriteActionListener {

    /**
     * onActivityResult matches this code to know that the favorite screen returned.
     */
    private static final int REQUEST_FAVORITE = 1;

    /**
     * The adapter holds this same list object, so loadFavorites refills it in place and then
     * notifies instead of replacing it.
     */
    private final List<SerializableFavorite> favorites = new ArrayList<>();
    private FavoritesAddressRepository favoritesRepository;
    private FavoritesAdapter adapter;

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.favorites_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected String getToolbarTitleKey() {
        return LocalRiderConfigurationRepository.FAVORITES_TOOLBAR_TITLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        favoritesRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
        adapter = new FavoritesAdapter(this, favorites);
        adapter.setListener(this);
        ((ListView) findViewById(R.id.lvFavorites)).setAdapter(adapter);
        loadFavorites();
    }

    /**
     * Home and work first, set or not, then the custom favorites.
     */
    private void loadFavorites() {
        favorites.clear();
        // Home and work are added whatever their state, so the list holds at least two rows even
        // with no custom favorites; the localized label goes to the repository with each lookup.
        favorites.add(favoritesRepository.getHomeFavorite(getString(R.string.favorites_home)));
        favorites.add(favoritesRepository.getWorkFavorite(getString(R.string.favorites_work)));
        favorites.addAll(favoritesRepository.getCustomFavoritesOrdered());
        adapter.notifyDataSetChanged();
    }

    /**
     * A stored favorite is edited; one not set yet is added.
     */
    @Override
    public void onFavoriteEdit(SerializableFavorite favorite) {
        // An id above 0 sends action 0 and an id of 0 or less sends action 1; e.g. id 7 gives 0,
        // id 0 gives 1.
        Intent intent = new Intent(this, FavoritePickupDropoffActivity.class)
                .putExtra("extra.favorite.address.type", favorite.getType())
                .putExtra("extra.favorite.action", favorite.getId() > 0 ? 0 : 1)
                .putExtra("extra.favorite", favorite);
        launchActivityForResult(intent, REQUEST_FAVORITE);
    }

    @Override
    public void onFavoriteDelete(SerializableFavorite favorite) {
        // The repository is updated first, then the adapter drops the row by its name rather than
        // by id.
        favoritesRepository.delete(favorite);
        adapter.removeByName(favorite.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the list as it was.
        if (requestCode == REQUEST_FAVORITE && resultCode == RESULT_OK) {
            loadFavorites();
        }
    }
}
