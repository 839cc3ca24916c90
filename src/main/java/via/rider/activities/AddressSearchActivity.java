/*
 * Drives the address search panel of a map screen. Each keystroke cancels the previous lookup and
 * schedules a new one 400 ms later; the answer is merged with matching favorites (saved ones plus
 * loaded POIs) and matching history into a grouped suggestion list. Picking a suggestion builds an
 * AddressSelectedEvent and hands it to the subclass once the panel's hide animation finishes. The
 * text watcher, the POI-loaded listener and subscribeSearch share searchSingle and
 * searchDisposable. openSearch must create the adapter before any suggestions can appear, because
 * displaySuggestions does nothing while suggestionsAdapter is null.
 */
package via.rider.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import via.rider.AnalyticsTracker;
import via.rider.ViaRiderApplication;
import via.rider.adapters.AddressSuggestionsAdapter;
import via.rider.components.SimpleTextWatcher;
import via.rider.controllers.PoiSuggestionsController;
import via.rider.controllers.googlemap.RiderMapController;
import via.rider.eventbus.event.AddressSelectedEvent;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.interfaces.AddressCallback;
import via.rider.interfaces.AddressSearchView;
import via.rider.model.AddressEntity;
import via.rider.model.AddressType;
import via.rider.model.SerializableAddress;
import via.rider.model.SerializableFavorite;
import via.rider.model.SerializableSuggestion;
import via.rider.model.SuggestionType;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.SearchedAddressRepository;
import via.rider.repository.entities.PoiEntity;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.AddressUtils;
import via.rider.util.AndroidPlatformResources;
import via.rider.util.DialogUtils;
import via.rider.util.IdFormatter;
import via.rider.util.address.AddressSearchRequest;
import via.rider.util.address.finder.AddressFinder;
import via.rider.util.address.finder.AddressFinderOptions;
import via.rider.util.address.finder.AddressFinderRequest;
import via.rider.util.address.finder.AddressFinderResult;
import via.rider.util.address.finder.AddressFormatter;

public abstract class AddressSearchActivity extends BaseMapActivity {

    private static final ViaLogger logger = ViaLogger.getLogger(AddressSearchActivity.class);

    protected RelativeLayout infoViewsContainer;
    /**
     * windowOffset is set in onCreate to half the gap between the bottom of the visible window
     * frame and the display height, so it is zero or negative when system bars shrink the frame.
     */
    protected int screenWidth, screenHeight, windowOffset;
    protected AddressFinder addressFinder;
    private RelativeLayout mainLayout, mapContainer;
    private PoiSuggestionsController poiSuggestionsController;
    private SearchedAddressRepository searchedAddresses;
    /**
     * Passed as the favorite id to exclude whenever favorites are gathered for suggestions.
     */
    private int userId = Integer.MIN_VALUE;
    /**
     * Handle of the running lookup. It is disposed on each keystroke and before a rerun, so only
     * the newest query can deliver results.
     */
    private Disposable searchDisposable;
    /**
     * The most recent non-empty query, kept so onFavoritesLoaded can run it again once POIs
     * arrive. It is null after empty input.
     */
    private Single<Triple<List<SerializableFavorite>, ArrayList<Address>, ArrayList<SerializableAddress>>> searchSingle;
    private AddressSuggestionsAdapter suggestionsAdapter;

    /**
     * The resolve paths report found and not-found locations here. Subclasses may override it to
     * use another tracker.
     */
    protected AnalyticsTracker getAddressCache() {
        return AnalyticsTracker.getInstance();
    }

    /**
     * Sizes the map and info containers to the main layout's height once that height is known.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int mainHeight = mainLayout.getHeight();

            if (mainHeight != 0) {
                if (mapContainer != null)
                    mapContainer.getLayoutParams().height = mainHeight;

                if (infoViewsContainer != null)
                    infoViewsContainer.getLayoutParams().height = mainHeight;

                // The listener is removed only after a non-zero height is seen, so a layout pass
                // that reports zero leaves it registered for the next pass.
                mainLayout.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        }
    };

    protected SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            onSearchTextChanged(s);
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            // The text in the search view is used for filtering, while the changed sequence
            // decides the branch and is the lookup query.
            String input = getSearchView().getAddressInput();

            // Cancel the running lookup first so an older reply cannot replace newer suggestions.
            // Clearing searchSingle stops a POI load from replaying an earlier query.
            if (searchDisposable != null && !searchDisposable.isDisposed()) {
                searchDisposable.dispose();
            }
            searchSingle = null;

            // With empty text, favorites and history filtered by the current input are shown at
            // once and no lookup runs. The null lookup list makes displaySuggestions leave out
            // that section and skip saving.
            if (sequence.length() == 0) {
                showSuggestions(getFavoritesMatching(favoritesAddressRepository, userId, input),
                        null,
                        filterHistory(addressHistoryRepository.getHistory(), input));
            } else {
                // The address type is captured at keystroke time, so the lookup and the analytics
                // report use the same type even if the lookup answers later.
                AddressType addressType = getCurrentAddressType();

                // Nothing runs until subscribeSearch subscribes. The inner subscribeOn keeps the
                // progress indicator on the main thread even though the whole chain is subscribed
                // on io; doOnSuccess reports the search only when a reply actually arrives.
                searchSingle =
                        Completable.fromAction(() -> getSearchView().setSearchAddressProgressVisibility(View.VISIBLE))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .andThen(Single.<Triple<List<SerializableFavorite>, ArrayList<Address>, ArrayList<SerializableAddress>>>create(
                                        emitter -> requestSuggestions(sequence, input, addressType, emitter)))
                                .doOnSuccess(triple -> AndroidPlatformResources.getInstance().onAddressSearched(addressType));

                // The 400 ms delaySubscription works as a debounce: typing "abc" quickly disposes
                // the pending lookups for "a" and "ab" before their delay ends, so only "abc" is
                // sent.
                subscribeSearch(searchSingle, 400);
            }
        }
    };

    // Emits the matching favorites, the found addresses and the matching history once the lookup answers
    private void requestSuggestions(CharSequence sequence, String input, AddressType addressType, SingleEmitter<Triple<List<SerializableFavorite>, ArrayList<Address>, ArrayList<SerializableAddress>>> emitter) {
        // Favorites and history are filtered when the lookup answers, not when it starts, so POIs
        // loaded meanwhile are included. If the callback never fires, the Single never emits, and
        // the progress indicator stays until the next keystroke disposes it.
        AddressUtils.requestAddress(this, sequence.toString(), cityRepository.getLocationInfo(), addresses -> {
            logger.debug("CHECK_ADDRESS, RESPONSE");
            emitter.onSuccess(new Triple<>(getFavoritesMatching(favoritesAddressRepository, userId, input),
                    addresses,
                    filterHistory(addressHistoryRepository.getHistory(), input)));
        }, addressType, googleApiClient);
    }

    /**
     * Returns true when there is no map controller yet, so favorites and history are not dropped
     * before the map is ready.
     */
    private boolean isInServiceArea(@NonNull ViaLatLng latLng) {
        RiderMapController mapController = getGoogleMapController();
        return mapController == null || mapController.isWithinServiceArea(latLng.getGoogleStyleLatLng());
    }

    /**
     * Keeps an address when its description or its name contains the input, as decided by
     * IdFormatter.containsQuery.
     */
    protected Observable<? extends SerializableAddress> filterAddresses(List<? extends SerializableAddress> addresses, @NonNull String input) {
        return Observable.fromIterable(addresses)
                .filter(addr -> matchesAddress(input, addr));
    }

    protected ArrayList<SerializableAddress> filterHistory(List<SerializableAddress> addresses, @NonNull String input) {
        // blockingGet returns immediately here because fromIterable and filter run synchronously
        // on the calling thread without a scheduler.
        return new ArrayList<>(filterAddresses(addresses, input).toList().blockingGet());
    }

    private static boolean matchesAddress(String input, @NonNull SerializableAddress addr) throws Exception {
        return IdFormatter.containsQuery(addr.getDesc(), input) || IdFormatter.containsQuery(addr.getName(), input);
    }

    /**
     * Builds the candidate list from the repository favorites minus excludeId, plus every loaded
     * POI converted to a favorite, then filters by input. The cast back is valid because every
     * element added is a SerializableFavorite.
     */
    public List<SerializableFavorite> getFavoritesMatching(FavoritesAddressRepository repository, int excludeId, @NonNull final String input) {

        List<SerializableFavorite> favorites = AddressUtils.getFavoritesExcluding(RepositoriesContainer.getInstance(), excludeId);
        favorites.addAll(getPoiFavorites());

        return filterAddresses(favorites, input)
                .map(f -> (SerializableFavorite) f)
                .toList()
                .blockingGet();
    }

    @NonNull
    protected List<SerializableFavorite> getPoiFavorites() {
        List<SerializableFavorite> pois = new ArrayList<>();
        for (PoiEntity poi : poiSuggestionsController.getPois()) {
            pois.add(poiSuggestionsController.toFavorite(poi));
        }
        return pois;
    }

    /**
     * Closes the panel without a selection. goBack is passed to onAnimationDone whether the hide
     * animation ends or is cancelled, so the subclass is notified in either case.
     */
    public void hideSearchPanel(boolean goBack) {
        // Only FavoritePickupDropoffActivity hides the close button here, mirroring openSearch,
        // which shows it for that screen only.
        if (getCloseButton() != null && (this instanceof FavoritePickupDropoffActivity)) {
            getCloseButton().setVisibility(View.GONE);
        }
        getSearchView().animateHide(getAddressType(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                onAnimationDone(goBack);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onAnimationDone(goBack);
            }
        });
    }

    public abstract void onSearchTextChanged(Editable s);

    public abstract void onAnimationDone(boolean isSuggestionClicked);

    public abstract void onSuggestionAnimationDone(AddressSelectedEvent select);

    /**
     * A polygon selection skips the lookup and answers synchronously with the formatted location
     * text, recorded as not found. Otherwise AddressFinder answers later through onAddressResolved
     * or onAddressResolveError.
     */
    protected void resolveAddress(@NonNull AddressSearchRequest params, @NonNull AddressFormatter addressToString) {
        String currentAddress = addressToString.format(params.getLocation());

        AddressCallback controlCallback = params.getCallback();

        if (params.isPolygonSelection()) {
            logger.warning("params.isPolygonSelection() == true. using current address: " + currentAddress);

            getAddressCache().onAddressNotFound(params.getLocation());

            controlCallback.onAddress(new AddressEntity(currentAddress));

        } else {

            logger.debug("else params.isPolygonSelection() == false. requesting address");

            addressFinder.find(new AddressFinderRequest(params.getSource(), params.getLocation()),
                    result -> onAddressResolved(params, controlCallback, result),
                    e -> onAddressResolveError(params, controlCallback, e));
        }
    }

    /**
     * On failure the caller still gets an answer, an entity built from an empty string, and the
     * location is recorded as not found.
     */
    private void onAddressResolveError(AddressSearchRequest params, AddressCallback controlCallback, Throwable e) {
        logger.error("AddressFinder Error", e);

        getAddressCache().onAddressNotFound(params.getLocation());

        controlCallback.onAddress(new AddressEntity(""));
    }

    /**
     * The result is cached against the requested location before the caller sees its address.
     */
    private void onAddressResolved(AddressSearchRequest params, AddressCallback controlCallback, AddressFinderResult result) {
        logger.debug("resolveAddress result: " + result);

        getAddressCache().onAddressFound(params.getLocation(), result);

        controlCallback.onAddress(result.getAddress());
    }

    /**
     * Must run after the search view exists. The close button, the back key and the text watcher
     * are wired here; the first two close the panel as a cancel (goBack false).
     */
    public void setupListeners() {
        if (getCloseButton() != null) {
            //noinspection Convert2MethodRef
            getCloseButton().setOnClickListener(view -> onOverlayClick(view));
        }

        getSearchView().setTextChangeListener(textWatcher);

        //noinspection Convert2MethodRef
        getSearchView().setKeyBackListener(() -> onKeyBack());
    }

    private void onOverlayClick(View view) {
        hideSearchPanel(false);
    }

    private void onKeyBack() {
        hideSearchPanel(false);
    }

    /**
     * Receives the details fetched for a place-id suggestion. Success is moved onto the main
     * thread before selection because selectSuggestion touches views; failure is logged and shown
     * as an alert.
     */
    private AddressUtils.SuggestionCallback suggestionClickListener = new AddressUtils.SuggestionCallback() {
        @Override
        public void onSuggestion(SerializableSuggestion suggestion) {
            ActivityUtil.runOnMainThread(() -> selectSuggestion(suggestion));
        }

        @Override
        public void onError(Throwable e) {
            ExceptionHandlerWrapper.getInstance().logException(e);
            DialogUtils.showAlert(AddressSearchActivity.this, getString(R.string.address_suggestions_error));
        }
    };

    /**
     * Builds the selection event and delivers it only after the hide animation, calling
     * onSuggestionAnimationDone before onAnimationDone(true).
     */
    public void selectSuggestion(SerializableSuggestion suggestion) {
        logger.info("Address selected");
        // Stays Integer.MIN_VALUE unless a favorite is picked while choosing a pickup. For
        // example, a favorite picked for a dropoff still carries MIN_VALUE.
        int savedAddressId = Integer.MIN_VALUE;

        if (suggestion.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT && getAddressType() == AddressType.PICKUP) {
            savedAddressId = suggestion.getSerializableFavorite().getId();
        }

        final AddressSelectedEvent select = new AddressSelectedEvent(
                suggestion.getSerializableFavorite(),
                savedAddressId,
                suggestion.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT,
                suggestion.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT,
                true,
                getSearchView().getAddressText(getAddressType()),
                poiSuggestionsController.findPoi(suggestion.getSerializableFavorite().getLatLng().getGoogleStyleLatLng()),
                suggestion.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT);

        if (getCloseButton() != null && (this instanceof FavoritePickupDropoffActivity)) {
            getCloseButton().setVisibility(View.GONE);
        }

        getSearchView().animateHide(getAddressType(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                onSuggestionAnimationDone(select);
                onAnimationDone(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onSuggestionAnimationDone(select);
                onAnimationDone(true);
            }
        });
    }

    /**
     * When offline, a connection dialog is shown and its button re-enables map gestures. When
     * online, the search panel opens.
     */
    protected void onSearchPressed() {

        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this,
                    (dialog, which) -> {
                        setGesturesEnabled(true);
                    });
        } else {

            logger.info("Search pressed");

            logger.debug("LOCATION_FLOW, Stop address clicked");

            openSearch(googleApiClient, cityRepository.getLocationInfo());
        }
    }

    /**
     * A suggestion with both coordinates non-zero is selected directly. Otherwise its place id is
     * used to fetch details first, and a row with neither is ignored. A point whose latitude or
     * longitude is exactly 0 counts as missing.
     */
    private void suggestionClickedConsumer(SerializableSuggestion entity) {
        if (entity.getSerializableFavorite().getLatitude() != 0 && entity.getSerializableFavorite().getLongitude() != 0) {
            selectSuggestion(entity);

        } else if (!TextUtils.isEmpty(entity.getPlaceId())) {
            logger.debug("onSuggestionClicked, place_id = " + entity.getPlaceId());

            AddressUtils.fetchPlaceDetails(AddressSearchActivity.this, entity, suggestionClickListener);
        }
    }

    /**
     * Restores the last search term stored for this screen's type. A null or empty term becomes
     * "", and the fetched addresses are then hidden. These rows are not saved again, because
     * shouldSave is false.
     */
    private void showRecentSuggestionsConsumer(List<Address> entity) {
        final String input;
        if (getAddressType().equals(AddressType.DROPOFF)) {
            input = searchedAddresses.getDropoffSearchTerm();
        } else {
            input = searchedAddresses.getPickupSearchTerm();
        }

        final String safeInput;
        if (TextUtils.isEmpty(input)) {
            safeInput = "";
        } else {
            safeInput = input;
        }

        ArrayList<SerializableAddress> filteredHistory = filterHistory(addressHistoryRepository.getHistory(), safeInput);
        displaySuggestions(getFavoritesMatching(favoritesAddressRepository, userId, safeInput),
                TextUtils.isEmpty(input) ? new ArrayList<>() : new ArrayList<>(entity),
                filteredHistory,
                false);

        getSearchView().setSearchTerm(getAddressType(), safeInput);
        getSearchView().focusAddressInput(getAddressType());
    }

    /**
     * Reruns the pending non-empty query with no delay, so results now include the POIs that just
     * loaded. After empty input searchSingle is null and nothing reruns.
     */
    private void onFavoritesLoaded(List<PoiEntity> pois) {
        if (searchSingle != null) {
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            subscribeSearch(searchSingle, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The POI listener is attached right after the controller is created, so a load that
        // finishes later still triggers onFavoritesLoaded.
        poiSuggestionsController = new PoiSuggestionsController(this, ViaRiderApplication.getInstance().getRepositoryManager(), this);
        poiSuggestionsController.setOnPoisLoadedListener(this::onFavoritesLoaded);


        View decorView = getWindow().getDecorView();
        Rect visibleRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleRect);
        // For example, a visible frame bottom of 1800 with a screen height of 1920 gives (1800 -
        // 1920) / 2 = -60.
        windowOffset = (visibleRect.bottom - screenHeight) / 2;
        searchedAddresses = new SearchedAddressRepository();

        mapContainer = findViewById(R.id.rlMapContainer);
        infoViewsContainer = findViewById(R.id.rlInfoViewsContainer);
        mainLayout = findViewById(R.id.rlMain);
        // mainLayout must exist in the layout set by this point, since it is dereferenced here and
        // again in the global layout listener.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        addressFinder = new AddressFinder(this, new AddressFinderOptions(true));
    }

    /**
     * Each call replaces the adapter with an empty one, so earlier suggestions vanish until the
     * stored term is fetched. PICKUP and FAVORITE read the stored pickup address; every other type
     * reads the dropoff address.
     */
    public void openSearch(GoogleApiClient googleApiClient, LocationInfo locationInfo) {
        if (getCloseButton() != null && (this instanceof FavoritePickupDropoffActivity)) {
            getCloseButton().setVisibility(View.VISIBLE);
        }
        getSearchView().setInputFlags(32768);
        suggestionsAdapter = new AddressSuggestionsAdapter(this, new ArrayList<>(), getAddressType(), this::suggestionClickedConsumer);
        getSearchView().setAddressSuggestionsAdapter(suggestionsAdapter);
        SearchedAddressRepository.OnAddressFetched onAddressFetched = this::showRecentSuggestionsConsumer;
        if (!getAddressType().equals(AddressType.PICKUP) && !getAddressType().equals(AddressType.FAVORITE)) {
            searchedAddresses.getDropoffAddress(onAddressFetched);
        } else {
            searchedAddresses.getPickupAddress(onAddressFetched);
        }
    }

    public interface Callback {
        void onDone();
    }

    public abstract void saveAddresses(ArrayList<Address> list);

    public abstract View getSuggestionsView();

    /**
     * Builds rows in a fixed order: favorites, lookup results, then history. Favorites and history
     * are filtered to the service area, and each of those headers is inserted at the section start
     * only if at least one row survived. For example, 3 favorites with 1 outside the area give a
     * header and 2 rows, while 0 survivors give no header. Lookup rows are not area-filtered, and
     * their header is added whenever the list is non-empty.
     */
    private void displaySuggestions(List<SerializableFavorite> favorites, ArrayList<Address> googleSuggestions, ArrayList<SerializableAddress> history, boolean shouldSave) {
        logger.debug("CHECK_ADDRESS, START");

        List<SerializableSuggestion> list = new ArrayList<>();
        int originalSize;

        if (suggestionsAdapter != null) {
            if (favorites != null && !favorites.isEmpty()) {
                originalSize = list.size();
                for (SerializableFavorite fav : favorites) {
                    if (isInServiceArea(fav.getLatLng())) {
                        list.add(new SerializableSuggestion(fav));
                    }
                }
                if (list.size() > originalSize) {
                    list.add(originalSize, new SerializableSuggestion(SuggestionType.SUGGESTION_TYPE_HEADER_FAVORITE));
                }
            }

            if (googleSuggestions != null && !googleSuggestions.isEmpty()) {
                list.add(new SerializableSuggestion(SuggestionType.SUGGESTION_TYPE_HEADER_SUGGESTION));
                for(Address suggestion: googleSuggestions){
                    String placeId = null;
                    if (suggestion.getExtras() != null) {
                        // The place id travels in the Address extras under this key. It stays null
                        // when extras are absent, and the row then relies on its coordinates when
                        // clicked.
                        placeId = suggestion.getExtras().getString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID", null);
                    }
                    list.add(new SerializableSuggestion(suggestion, placeId));
                }
                if (shouldSave) {
                    saveAddresses(googleSuggestions);
                }
            }

            if (history != null && !history.isEmpty()) {
                originalSize = list.size();
                for (SerializableAddress address : history) {
                    final ViaLatLng latLng = new ViaLatLng(address.getLatitude(), address.getLongitude());
                    if (isInServiceArea(latLng)) {
                        list.add(new SerializableSuggestion(address));
                    }
                }
                if (list.size() > originalSize) {
                    list.add(originalSize, new SerializableSuggestion(SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY));
                }
            }

            suggestionsAdapter.setSuggestions(list, getSuggestionsView());
            // The empty view reflects the adapter's final count, so a search where everything was
            // filtered out shows it too.
            getSearchView().setEmptyViewVisible(suggestionsAdapter.getItemCount() == 0);
            logger.debug("CHECK_ADDRESS, STOP");
        }
    }

    public abstract ImageView getCloseButton();

    public abstract AddressType getAddressType();

    /**
     * The variant used for live search results, so fetched lookup results are handed to
     * saveAddresses.
     */
    private void showSuggestions(List<SerializableFavorite> favorites, ArrayList<Address> googleSuggestions, ArrayList<SerializableAddress> history) {
        displaySuggestions(favorites, googleSuggestions, history, true);
    }

    public abstract AddressSearchView getSearchView();
    /**
     * doFinally hides the progress indicator after success, after error and after disposal by a
     * newer keystroke. On error the current list stays unchanged and the failure is only logged.
     */
    private void subscribeSearch(@NonNull Single<Triple<List<SerializableFavorite>, ArrayList<Address>, ArrayList<SerializableAddress>>> single, long millis) {
        searchDisposable = single
                .delaySubscription(millis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getSearchView().setSearchAddressProgressVisibility(View.GONE))
                .subscribe(
                        triple -> showSuggestions(triple.getFirst(), triple.getSecond(), triple.getThird()),
                        throwable -> logger.error("Unable to retrieve suggestions", throwable));
    }

}
