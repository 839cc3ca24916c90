/*
 * Lets the rider place a map pin for a favorite place, name it, store it and return it to the
 * caller. Intent extras choose between adding and editing, and set the favorite's type and the
 * analytics source. onCreate binds the views. onMapReady sizes the map padding, and
 * setupMapControls hooks camera events so the pin lifts while the map moves and drops when it
 * stops. Typed text or a picked suggestion moves the camera, and the camera target becomes the
 * saved location. The set button checks the name, geocodes the target, then saveFavorite stores
 * the favorite, prunes nearby history, logs analytics and finishes with RESULT_OK.
 */
package via.rider.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.forter.mobile.fortersdk.models.TrackType;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import isleofman.rider.R;
import kotlin.Unit;

import via.rider.RiderConsts;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.InRideButton;
import via.rider.components.map.FavoritesAddressView;
import via.rider.eventbus.event.AddressSelectedEvent;
import via.rider.features.common.use_case.WaitForStaleFrame;
import via.rider.features.service_area.model.ServiceAreaBounds;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.interfaces.AddressInputController;
import via.rider.interfaces.CameraMoveListener;
import via.rider.model.AddressEntity;
import via.rider.model.AddressType;
import via.rider.model.SerializableAddress;
import via.rider.model.SerializableFavorite;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.util.DialogUtils;
import via.rider.util.TrackingUtils;
import via.rider.util.ViewUtils;
import via.rider.util.address.AddressSearchRequest;
import via.rider.util.address.finder.AddressFinderRequest;
import via.rider.util.address.finder.AddressFinderResult;

/**
 * Also serves as click listener for the set button and, through favoritesAddressView, for the
 * search card with id pu_do_card_view.
 */
public class FavoritePickupDropoffActivity extends AddressSearchActivity implements View.OnClickListener {

    private static final ViaLogger logger = ViaLogger.getLogger(FavoritePickupDropoffActivity.class);

    private CustomTextView toolbarTitle;
    private FavoritesAddressView favoritesAddressView;
    private CustomButton setFavoriteButton;
    private ImageView closeSuggestionsButton;

    private ConstraintLayout pinContainer;
    private ImageView markerPin;
    private ImageView markerFooter;
    /**
     * At most one of the two pin animations runs at a time, because each start method cancels the
     * other before creating its own set.
     */
    private AnimatorSet pinBounceAnimator;
    private AnimatorSet pinFlyAnimator;

    /**
     * Shared by every validation and storage alert so the address view learns when the rider
     * dismisses the dialog.
     */
    private final DialogInterface.OnClickListener errorDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            favoritesAddressView.onErrorDialogClosed();
        }
    };

    /**
     * Drops the pin after the camera stops. It first falls from the flying margin to 0 in 250 ms
     * with acceleration, then rises to the default margin in 70 ms with deceleration, which reads
     * as a bounce. It always starts from the flying margin, so if the fly animation was cut short
     * the pin jumps to that height first.
     */
    private void startPinBounce() {
        if (pinFlyAnimator != null) {
            pinFlyAnimator.cancel();
        }
        pinBounceAnimator = new AnimatorSet();
        pinBounceAnimator.playSequentially(
                createPinAnimator(
                        getResources().getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
                        0,
                        250,
                        new AccelerateInterpolator()),
                createPinAnimator(
                        0,
                        getResources().getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
                        70,
                        new DecelerateInterpolator())
        );
        pinBounceAnimator.start();
    }

    /**
     * Lifts the pin from the default bottom margin to the flying margin over 300 ms while the
     * camera moves.
     */
    private void startPinFly() {
        if (pinBounceAnimator != null) {
            pinBounceAnimator.cancel();
        }
        pinFlyAnimator = new AnimatorSet();
        pinFlyAnimator.play(
                createPinAnimator(
                        getResources().getDimensionPixelSize(R.dimen.marker_pin_bottom_default_margin),
                        getResources().getDimensionPixelSize(R.dimen.marker_pin_bottom_flying_margin),
                        300,
                        new AccelerateInterpolator()));
        pinFlyAnimator.start();
    }

    /**
     * Builds an int animator whose every frame writes the current value into the pin's bottom
     * margin via onPinAnimationUpdate. The animator moves the pin's layout margin, not a
     * translation, so each frame triggers a new layout pass.
     */
    @NonNull
    private Animator createPinAnimator(
            @IntRange(from = 0) final int fromY,
            @IntRange(from = 0) final int toY,
            @IntRange(from = 0) final long duration,
            @NonNull final TimeInterpolator interpolator) {

        final ValueAnimator animator = ValueAnimator.ofInt(fromY, toY);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> onPinAnimationUpdate(animation));
        return animator;
    }

    @Override
    public void onMapStateUpdated() {
        super.onMapStateUpdated();
        // Clears whatever the base class drew on each map state change; this screen shows only the
        // fixed pin overlay and the service polygon.
        getGoogleMapController().clearMap();
    }

    private SerializableFavorite getFavoriteExtra() {
        return (SerializableFavorite) getIntent().getSerializableExtra("extra.favorite");
    }

    /**
     * Defaults to 2 when the extra is missing. saveFavorite maps 2 to Home, 1 to Work and anything
     * else to Other in its analytics.
     */
    private int getFavoriteAddressType() {
        return getIntent().getIntExtra("extra.favorite.address.type", 2);
    }

    private boolean isStartedFromSuggestionsBar() {
        return getIntent().getBooleanExtra("extra.start.from.suggestions.bar", false);
    }

    private boolean isEditAction() {
        // The action extra defaults to 1, so only an explicit 0 means an existing favorite is
        // being edited.
        return getIntent().getIntExtra("extra.favorite.action", 1) == 0;
    }

    private void onPinAnimationUpdate(ValueAnimator animator) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) markerPin.getLayoutParams();
        layoutParams.bottomMargin = (int) animator.getAnimatedValue();
        markerPin.setLayoutParams(layoutParams);
    }

    @Override
    public void onSearchTextChanged(Editable s) {
        // Shows the clear-address control only while the search field holds text, for example
        // hidden at length 0 and visible at length 1.
        favoritesAddressView.setClearAddressVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected String getAddressText() {
        final String addressMarkerText = getResources().getString(R.string.favorites_marker_location);
        final String favoriteAddress = favoritesAddressView.getFavoriteAddress();
        // Returns null while the view still shows the placeholder string for the marker location,
        // so callers never treat that placeholder as a real address.
        return addressMarkerText.equals(favoriteAddress) ? null : favoriteAddress;
    }

    @Override
    public AddressType getCurrentAddressType() {
        return AddressType.FAVORITE;
    }

    @Override
    public InRideButton getLocationMarkerView() {
        return null;
    }

    @Override
    public View getSuggestionsView() {
        return favoritesAddressView.getAddressSuggestionsList();
    }

    @Override
    public int getMapContainerId() {
        return R.id.favorites_map;
    }

    @Override
    public AddressType getAddressType() {
        return AddressType.FAVORITE;
    }

    @Override
    public ImageView getCloseButton() {
        return closeSuggestionsButton;
    }

    @Override
    public List<SerializableFavorite> getFavoritesMatching(FavoritesAddressRepository favoritesRepository, int limit, @NonNull String favorite) {
        // Ignores the repository and limit arguments. It filters the POI favorites by the typed
        // text, casts each match to SerializableFavorite and blocks until the whole list is
        // collected.
        return filterAddresses(getPoiFavorites(), favorite)
                .map(FavoritePickupDropoffActivity::castToFavorite)
                .toList().blockingGet();
    }

    @Override
    public AddressInputController getSearchView() {
        return favoritesAddressView;
    }

    @Override
    public void hideSearchPanel(boolean avoidFocusLoss) {
        super.hideSearchPanel(avoidFocusLoss);
        onAnimationDone(avoidFocusLoss);
        // onAnimationDone is called directly here, so the toolbar's close icon and back handling
        // come back as soon as the panel hides.
        KeyboardUtils.hideKeyboard(this, getSearchView().getAddressView());
    }

    @Override
    public void initMapViews() {
    }

    /**
     * Throws ClassCastException if an element is not a SerializableFavorite. It is declared to
     * throw Exception so it can serve as the mapping function above.
     */
    private static SerializableFavorite castToFavorite(final SerializableAddress address) throws Exception {
        return (SerializableFavorite) address;
    }

    /**
     * Success path of the geocode started in onSaveFavoriteClicked. The location passed in is the
     * camera target captured at click time, not the geocoder's point.
     */
    private void onAddressFound(final LatLng location, final AddressFinderResult result) {
        logger.debug("AddressFinder result: " + result.toString());
        saveFavorite(location, result.getAddress());
    }

    /**
     * On a geocode error the failure is only logged. No favorite is saved and the activity stays
     * open.
     */
    private static void onAddressError(final Throwable e) {
        logger.error("AddressFinder Error", e);
    }

    private void enableSetButton() {
        setFavoriteButton.setClickable(true);
    }

    @Override
    protected void onCameraChangeFinished() {
        logger.debug("GEOCODER_CHECK, onCameraChangeFinished");
        // Re-enables the set button 400 ms after the camera settles rather than at once, so a
        // click right as movement ends is still blocked.
        ActivityUtil.scheduleOnMainThread(() ->
                enableSetButton(), 400L);
    }

    @Override
    protected void onCameraChangeStarted() {
        logger.debug("GEOCODER_CHECK, onCameraChangeStarted");
        setFavoriteButton.setClickable(false);
    }

    /**
     * Callback for WaitForStaleFrame. It ends the loading state once the waiter fires after the
     * map is ready.
     */
    private Unit onStaleFrame(final Long aLong) {
        finishLoading();
        return null;
    }

    @Override
    protected void onServiceAreaLoaded() {
        super.onServiceAreaLoaded();
        logger.debug("GEOCODER_CHECK, onServiceAreaLoaded");
        updateMapInteraction(isServiceAreaReady());
    }

    /**
     * Runs after a suggestion's camera move completes. It re-enables the button, puts the address
     * input back into its active state and re-evaluates whether the map is inside the service
     * area.
     */
    private void refreshAfterCameraIdle() {
        onCameraChangeFinished();
        getSearchView().setAddressInputState(true, getAddressType());
        updateMapInteraction(isServiceAreaReady());
    }

    @Override
    public void updateServicePolygons(final ServiceAreaBounds serviceAreaBounds) {
        if (getGoogleMapController() != null) {
            logger.debug("GEOCODER_CHECK, updateServiceArea");
            getGoogleMapController().setServicePolygon(serviceAreaBounds);
        }
    }

    @Override
    public void setupMapControls() {
        logger.debug("GEOCODER_CHECK, onMapReady");
        favoritesAddressView.setAddressInputState(true, getAddressType());
        // Pin and panel state follow the camera. Any move start lifts the pin, but only a user
        // gesture also locks the button and panels. Finish and cancel both drop the pin and unlock
        // everything, so a cancelled move cannot leave the screen locked.
        getGoogleMapController().updateRideDetails(new CameraMoveListener() {
            @Override
            public void onCameraMoveFinished() {
                logger.debug("GEOCODER_CHECK, onCameraMoveFinished");
                startPinBounce();
                setFavoriteButton.setClickable(true);
                ViewUtils.enableView(favoritesAddressView);
                ViewUtils.enableView(infoViewsContainer);
            }

            @Override
            public void onCameraMoveCanceled() {
                onCameraMoveFinished();
            }

            @Override
            public void onCameraMoveStarted(int reason) {
                logger.debug("GEOCODER_CHECK, onCameraMoveStarted");
                startPinFly();
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    setFavoriteButton.setClickable(false);
                    ViewUtils.disableView(favoritesAddressView);
                    ViewUtils.disableView(infoViewsContainer);
                }
            }
        });
    }

    @Override
    public void setAddressText(final String address) {
        logger.debug("GEOCODER_CHECK, address = " + address);
        favoritesAddressView.setAddress(address);
    }

    @Override
    public void saveAddresses(ArrayList<Address> addresses) {
    }

    /**
     * Reverse-geocodes the new camera position as a favorite address, shows its default address
     * when one arrives, and supplies the current input text when the resolver asks for it.
     */
    @Override
    protected void setAddressFromLocation(final LatLng location) {
        logger.debug("GEOCODER_CHECK, setAddressByLocation: " + location);

        resolveAddress(
                new AddressSearchRequest(
                        location,
                        AddressType.FAVORITE,
                        false,
                        address -> showEntityAddress(address)
                ),
                addressType -> getAddressInputText(addressType)
        );
    }

    private void showEntityAddress(AddressEntity address) {
        favoritesAddressView.setAddress(address.getDefaultAddress());
    }

    private String getAddressInputText(final AddressType addressType) {
        return favoritesAddressView.getAddressInput();
    }

    /**
     * Validates the name before geocoding. An empty name is rejected. For type 0 favorites, a name
     * equal ignoring case to the localized Home or Work label is rejected too, so typing "HOME"
     * for an Other favorite shows the already-exists alert.
     */
    private void onSaveFavoriteClicked(final LatLng location) {
        if (TextUtils.isEmpty(favoritesAddressView.getFavoriteName())) {
            DialogUtils.showAlertDialog(this, getString(R.string.favorites_loc_not_selected), errorDialogListener);
            return;
        } else if (getFavoriteAddressType() == 0
                && (favoritesAddressView.getFavoriteName().equalsIgnoreCase(getString(R.string.favorites_work)) ||
                favoritesAddressView.getFavoriteName().equalsIgnoreCase(getString(R.string.favorites_home)))) {
            DialogUtils.showAlertDialog(this, getString(R.string.favorites_already_exists), errorDialogListener);
            return;
        }
        // Geocoding is asynchronous. The favorite is only built and saved in onAddressFound, so
        // the button may be pressed again before a result arrives.
        addressFinder.find(
                new AddressFinderRequest(location, AddressType.FAVORITE),
                finderResult -> onAddressFound(location, finderResult),
                throwable -> onAddressError(throwable)
        );
    }

    private void saveFavorite(final LatLng location, final AddressEntity address) {
        final String favAddress;
        final String addressMarkerText = favoritesAddressView.getFavoriteAddress();
        double latitude = location.latitude;
        double longitude = location.longitude;
        // Picks the stored address text. Typed or shown text wins, but if it is still the
        // placeholder an empty string is stored. With no text, the geocoded default address is
        // used, and if that is also empty the placeholder itself is stored.
        if (!TextUtils.isEmpty(addressMarkerText)) {
            favAddress = addressMarkerText.equals(getString(R.string.favorites_marker_location)) ? "" : addressMarkerText;
        } else if (TextUtils.isEmpty(address.getDefaultAddress())) {
            favAddress = getString(R.string.favorites_marker_location);
        } else {
            favAddress = address.getDefaultAddress();
        }
        final int type = getFavoriteAddressType();
        final String favAddressName = favoritesAddressView.getFavoriteName();
        final String fullAddress = address.getFullAddress();
        final SerializableFavorite favorite = new SerializableFavorite(latitude, longitude, favAddress, type, favAddressName, fullAddress);
        final Intent result = new Intent();
        result.putExtra("result.favorite.extra", favorite);
        // Edits only when both the edit flag and the original favorite extra are present;
        // otherwise it falls through to adding. Editing also returns the original so the caller
        // can find the entry that was replaced.
        if (isEditAction() && getFavoriteExtra() != null) {
            // update existing favorite
            result.putExtra("result.original.favorite.extra", getFavoriteExtra());
            // A result of zero or less from the repository is treated as a duplicate. The activity
            // stays open with an alert and returns no result.
            if (favoritesAddressRepository.edit(getFavoriteExtra(), favorite) <= 0) {
                DialogUtils.showAlertDialog(this, getString(R.string.favorites_already_exists), errorDialogListener);
                return;
            }
            removeNearbySuggestions(favorite);
        } else {
            // add new favorite
            if (favoritesAddressRepository.add(favorite) <= 0) {
                DialogUtils.showAlertDialog(this, getString(R.string.favorites_already_exists), errorDialogListener);
                return;
            }
            removeNearbySuggestions(favorite);
        }
        String favoriteType;
        if (getFavoriteAddressType() == 2) {
            favoriteType = "Home";
        } else if (getFavoriteAddressType() == 1) {
            favoriteType = "Work";
        } else {
            favoriteType = "Other";
        }
        AnalyticsLogger.logCustomProperty("save_favorite",
                MParticle.EventType.Other,
                new HashMap<String, String>() {{
                    put("favorite_address", address.getDefaultAddress());
                    // Records where the flow began, based on the suggestions-bar extra, which
                    // defaults to the favorite menu.
                    put("favorite_option", isStartedFromSuggestionsBar() ? "Dropoff suggestion bar" : "Favorite menu");
                    put("favorite_type", favoriteType);
                }});
        // Reached only after a successful add or edit, so the caller receives RESULT_OK together
        // with the new favorite extra.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Reserves space above for the address view and below for the set button. The same values go
     * to both the map padding and the pin container's margins, so the pin and the map's padded
     * area share the same vertical bounds. Views are measured unconstrained because layout may not
     * have run yet.
     */
    private void updateLayoutMargins() {
        if (getGoogleMapController() == null) {
            return;
        }
        favoritesAddressView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setFavoriteButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int topPadding = favoritesAddressView.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.margin_left_ab_style);
        final int bottomPadding = setFavoriteButton.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.bottom_button_margin);
        getGoogleMapController().setMapPadding(topPadding, bottomPadding);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pinContainer.getLayoutParams();
        layoutParams.bottomMargin = bottomPadding;
        layoutParams.topMargin = topPadding;
        pinContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected int getCloseIconRes() {
        return R.drawable.ic_close_black_24dp;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        updateLayoutMargins();
        // Once the map is ready, waits for a stale frame, bound to this lifecycle, before the
        // loading state ends in onStaleFrame.
        new WaitForStaleFrame(
                this.getLifecycle(),
                this::onStaleFrame
        );
    }

    /**
     * Restores the normal toolbar after search: it hides the keyboard, shows the close icon as the
     * up button and allows back again.
     */
    @Override
    public void onAnimationDone(boolean avoidFocusLoss) {
        KeyboardUtils.hideKeyboard(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHomeIcon(getCloseIconRes());
        setBackEnabled(true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.favorite_pickup_layout;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onSuggestionAnimationDone(final AddressSelectedEvent event) {
        // Invalid or null events skip moving the map, but back is still re-enabled and the
        // keyboard hidden below. The description is written only when non-empty, with the input
        // switched to its inactive state first.
        if (event != null && event.isValid()) {
            final SerializableAddress address = event.getAddress();
            if (!TextUtils.isEmpty(address.getDesc())) {
                getSearchView().setAddressInputState(false, getAddressType());
                favoritesAddressView.setAddress(address.getDesc());
            }
            final LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            // Moves the camera to the suggestion with 17 and true as further arguments. Its
            // callback runs refreshAfterCameraIdle, which restores the input and button state.
            selectLocation(latLng, null, true, 17, () ->
                    refreshAfterCameraIdle()
            );
        }
        setBackEnabled(true);
        KeyboardUtils.hideKeyboard(this, getSearchView().getAddressView());
    }

    @Override
    protected int getToolbarMode() {
        return 0;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.finish_activity_slide_down;
    }

    @Override
    public void openSearch(GoogleApiClient googleApiClient, LocationInfo locationInfo) {
        // While searching, the up arrow is hidden and the toolbar's right inset is set to zero,
        // leaving the search field the full width. onAnimationDone brings the close icon back
        // afterwards.
        super.openSearch(googleApiClient, locationInfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(null);

        toolbarView.setContentInsetsAbsolute(toolbarView.getContentInsetLeft(), 0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle = (CustomTextView) findViewById(R.id.toolbar_title);
        closeSuggestionsButton = (ImageView) findViewById(R.id.ivCloseAddressSuggestions);
        pinContainer = findViewById(R.id.clFavoritesPinContainer);
        markerPin = findViewById(R.id.ivFavoriteMarkerPin);
        markerFooter = findViewById(R.id.ivFavoriteMarkerFooter);
        favoritesAddressView = (FavoritesAddressView) findViewById(R.id.favoritesView);
        setFavoriteButton = (CustomButton) findViewById(R.id.set_favorite_button);
        setFavoriteButton.setOnClickListener(this);
        toolbarTitle.setText(isEditAction()
                ? R.string.favorites_edit_title
                : R.string.favorites_add_title);
        favoritesAddressView.setFavoritesType(getFavoriteAddressType());
        favoritesAddressView.setOnSearchFavoriteAddressClickListener(this);
        // In edit mode the view is filled from the original favorite so its name and address can
        // be changed in place.
        if (isEditAction()) {
            favoritesAddressView.setEditInfo(getFavoriteExtra());
        }
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_favorite_button:
                // Clicks before the map controller is initialized are ignored. Otherwise the
                // current camera target is the location to save.
                if (getGoogleMapController() != null && getGoogleMapController().isInitialized()) {
                    TrackingUtils.trackEvent(TrackType.TAP, "ADD_FAVORITE_ADDRESS");
                    onSaveFavoriteClicked(getGoogleMapController().getCameraTarget());
                }
                break;
            case R.id.pu_do_card_view:
                // Disables back while the search panel is open; hideSearchPanel, through
                // onAnimationDone, and onSuggestionAnimationDone re-enable it.
                setBackEnabled(false);
                onSearchPressed();
                break;
        }
    }

    @Override
    protected void updateMapInteraction(boolean interacionEnabled) {
        super.updateMapInteraction(interacionEnabled);
        // Outside the service area, the pin, its footer and the set button are disabled, and the
        // button label switches to the out-of-zone text.
        markerPin.setEnabled(interacionEnabled);
        markerFooter.setEnabled(interacionEnabled);
        setFavoriteButton.setEnabled(interacionEnabled);
        setFavoriteButton.setText(interacionEnabled ? R.string.favorites_set_location : R.string.out_of_zone);
    }

    /**
     * Removes history entries that are now covered by the new favorite. Distance is in meters,
     * measured with Location.distanceTo, and entries closer than the int value of
     * RiderConsts.sessionTimeoutSeconds are deleted by their description. Every entry sharing that
     * description goes with it.
     */
    private void removeNearbySuggestions(SerializableFavorite favorite) {
        if (favorite == null) {
            return;
        }

        Location tempfavoriteLoction = new Location("");
        tempfavoriteLoction.setLatitude(favorite.getLatitude());
        tempfavoriteLoction.setLongitude(favorite.getLongitude());

        List<SerializableAddress> suggestionsList = addressHistoryRepository.getHistory();

        for (SerializableAddress address : suggestionsList) {
            Location SuggestionLocation = new Location("");
            SuggestionLocation.setLatitude(address.getLatitude());
            SuggestionLocation.setLongitude(address.getLongitude());

            float distance = SuggestionLocation.distanceTo(tempfavoriteLoction);

            if (distance < RiderConsts.sessionTimeoutSeconds.intValue()) {
                logger.debug("FILTER_SUGGESTIONS, DELETE AFTER FAV ADDED, distance = " + distance + ", Description = " + address.getDesc());
                addressHistoryRepository.delete(address.getDesc());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up or close finishes without setting a result, so the caller gets the default
                // RESULT_CANCELED and nothing changes.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
