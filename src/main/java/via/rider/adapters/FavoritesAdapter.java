/*
 * Builds one card view per saved favorite place for a list widget. The favorites are kept in its
 * own list instead of ArrayAdapter's internal storage, with getItem, getCount and add all working
 * on that list. When a named favorite has no description, the card first shows a placeholder and
 * starts an address lookup from its coordinates; the result updates the card, replaces the entry
 * in the list and is saved through the favorites repository. Edit and delete taps are passed to
 * FavoriteActionListener, and removeByName clears or drops the entries that match a name.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import via.rider.components.FavoriteItemView;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.AddressEntity;
import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.address.finder.AddressFinder;
import via.rider.util.address.finder.AddressFinderOptions;
import via.rider.util.address.finder.AddressFinderRequest;
import via.rider.util.address.finder.AddressFinderResult;

public class FavoritesAdapter extends ArrayAdapter<SerializableFavorite> {
    public static final ViaLogger LOGGER = ViaLogger.getLogger(FavoritesAdapter.class);
    private final AddressFinder addressFinder;
    private FavoriteActionListener listener;
    private FavoritesAddressRepository favoritesRepository;
    private List<SerializableFavorite> favorites;

    public FavoritesAdapter(Context context, List<SerializableFavorite> favorites) {
        super(context, R.layout.favorite_card);

        // The list is held by reference and may be null; add creates one on first use.
        this.favorites = favorites;
        this.addressFinder = new AddressFinder(context, new AddressFinderOptions(false));
        this.favoritesRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
    }

    /**
     * Runs when an address lookup finishes. It replaces the looked-up entry wherever it now sits in
     * the list and persists the change through the repository. The new entry keeps every
     * field except the looked-up address.
     */
    private void onAddressFound(FavoriteItemView view, SerializableFavorite favorite, AddressFinderResult result) {
        LOGGER.debug("AddressFinder result: " + result.toString());
        AddressEntity entity = result.getAddressEntity();
        if (entity != null) {
            String address = entity.getDefaultAddress();
            view.setAddress(address);
            SerializableFavorite updated = new SerializableFavorite(favorite.getId(),
                    favorite.getLatitude(), favorite.getLongitude(), address,
                    favorite.getType(), favorite.getName(), favorite.getFullAddress());
            // indexOf uses SerializableFavorite's equals; if the entry was removed or replaced
            // before the lookup returned, index is -1 and the list is left alone, though the
            // repository update still runs.
            int index = favorites.indexOf(favorite);
            if (index >= 0) {
                favorites.set(index, updated);
            }
            favoritesRepository.updateAddress(favorite, updated);
        }
    }

    private static void onAddressError(Throwable e) {
        LOGGER.error("AddressFinder Error", e);
    }

    /**
     * The listener is read at tap time; these handlers are only attached when a listener was set
     * at the moment getView ran.
     */
    private void onDeleteClicked(SerializableFavorite favorite, View view) {
        listener.onFavoriteDelete(favorite);
    }

    private void onEditClicked(SerializableFavorite favorite, View view) {
        listener.onFavoriteEdit(favorite);
    }

    @Override
    public void add(SerializableFavorite favorite) {
        // Creates the backing list lazily when the adapter was built with null.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }

        favorites.add(favorite);
        notifyDataSetChanged();
    }

    @Override
    public SerializableFavorite getItem(int position) {
        return favorites == null ? null : favorites.get(position);
    }

    @Override
    public int getCount() {
        return favorites == null ? 0 : favorites.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new FavoriteItemView is built on every call and convertView is ignored. Every refresh
        // therefore creates fresh views and, for named favorites without a description, starts
        // another address lookup.
        FavoriteItemView view = new FavoriteItemView(getContext());
        SerializableFavorite favorite = getItem(position);

        if (favorite != null) {
            // A coordinate of exactly 0.0 on either axis is taken as no location, so showLocation
            // is skipped.
            if (favorite.getLatitude() != 0.0 && favorite.getLongitude() != 0.0) {
                view.showLocation(getContext(), favorite.getLatitude(), favorite.getLongitude());
            }

            view.setViewType(favorite.getType());
            // Unnamed favorites get state 0 and have neither name nor address set; named ones get
            // state 1.
            if (TextUtils.isEmpty(favorite.getName())) {
                view.setState(0);
            } else {
                view.setState(1);
                view.setName(favorite.getName());

                if (TextUtils.isEmpty(favorite.getDesc())) {
                    view.setAddress(getContext().getString(R.string.favorites_marker_location));
                    ViaLatLng latLng = favorite.getLatLng();
                    // The callback holds this view and this favorite, so a result arriving after
                    // the view is discarded still updates the list and the repository.
                    addressFinder.findAddress(new AddressFinderRequest(latLng, AddressType.FAVORITE), addressFinderResult -> onAddressFound(view, favorite, addressFinderResult), throwable -> onAddressError(throwable));
                } else {
                    view.setAddress(favorite.getDesc());
                }
            }

            if (listener != null) {
                view.setOnDeleteClickListener(v -> onDeleteClicked(favorite, v));
                view.setOnEditClickListener(v -> onEditClicked(favorite, v));
            }
        }

        return view;
    }

    /**
     * Names are matched exactly and case-sensitively. Entries of type 1 or 2 are not removed but
     * replaced by a fresh entry built from that type number alone, so their slots remain; any
     * other type is removed. Example: entries typed 1 "A", 3 "A", 2 "B" with name "A" become a new
     * type-1 entry followed by 2 "B".
     */
    public void removeByName(String name) {
        if (favorites != null && !favorites.isEmpty()) {
            // The ListIterator lets entries be replaced or removed during the walk without a
            // ConcurrentModificationException.
            for (ListIterator<SerializableFavorite> it = favorites.listIterator(); it.hasNext(); ) {
                SerializableFavorite favorite = it.next();
                if (favorite.getName() != null && favorite.getName().equals(name)) {
                    if (favorite.getType() == 1) {
                        it.set(new SerializableFavorite(1));
                    } else if (favorite.getType() == 2) {
                        it.set(new SerializableFavorite(2));
                    } else {
                        it.remove();
                    }
                }
            }
        }

        // Notifies even when nothing matched or the list is null.
        notifyDataSetChanged();
    }

    public void setListener(FavoriteActionListener listener) {
        this.listener = listener;
    }

    public interface FavoriteActionListener {
        void onFavoriteEdit(SerializableFavorite favorite);

        void onFavoriteDelete(SerializableFavorite favorite);
    }
}
