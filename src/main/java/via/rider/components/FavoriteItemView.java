/*
 * Builds the card entirely in code: a map area that stays hidden until showLocation runs, then a
 * row holding the name and address texts and the edit and delete icons. The caller fills it in,
 * and setViewType must come before setState(STATE_EMPTY), because the empty state takes its
 * default name from the stored view type. Click handling is attached by the caller through the two
 * listener setters, and each call to showLocation replaces the map view added by the call before.
 */
package via.rider.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import isleofman.rider.R;

/**
 * A card of the favorites list: the favorite's name and address, a small map of its location,
 * and edit and delete buttons. State {@link #STATE_EMPTY} shows a favorite not set yet.
 */
public class FavoriteItemView extends LinearLayout {

    /**
     * Any other value passed to setState counts as a set favorite.
     */
    public static final int STATE_EMPTY = 0;

    /**
     * Compared against viewType in getDefaultName; the default viewType of 0 matches neither
     * constant.
     */
    private static final int TYPE_HOME = 2;
    private static final int TYPE_WORK = 1;
    /**
     * Zoom level for the camera of the location map.
     */
    private static final float LOCATION_ZOOM = 15f;

    private final CustomTextView nameView;
    private final CustomTextView addressView;
    private final ImageView editButton;
    private final ImageView deleteButton;
    private final FrameLayout mapContainer;
    private int viewType;

    public FavoriteItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        mapContainer = new FrameLayout(context);
        mapContainer.setVisibility(GONE);
        // The map area is twice as tall as one map button.
        int mapHeight = getResources().getDimensionPixelSize(R.dimen.map_buttons_size) * 2;
        addView(mapContainer, new LayoutParams(LayoutParams.MATCH_PARENT, mapHeight));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new CustomTextView(context);
        addressView = new CustomTextView(context);
        texts.addView(nameView);
        texts.addView(addressView);
        // Zero width with weight 1 gives the texts all the width the two icons leave.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        editButton = new ImageView(context);
        editButton.setImageResource(R.drawable.ic_chevron_down);
        // The down chevron turned 90 degrees counterclockwise points right, serving as the edit
        // arrow.
        editButton.setRotation(-90f);
        editButton.setContentDescription(context.getString(R.string.favorites_edit_title));
        row.addView(editButton);
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.ic_close_black_24dp);
        deleteButton.setContentDescription(context.getString(R.string.favorites_delete_title));
        row.addView(deleteButton);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * An empty home or work favorite shows its default name and an "add" prompt, with no delete
     * button; a set favorite shows its name and address.
     */
    public void setState(int state) {
        // The empty state overwrites both texts, so calling setName or setAddress afterwards
        // replaces the default name and the add prompt.
        if (state == STATE_EMPTY) {
            nameView.setText(getDefaultName());
            addressView.setText(R.string.favorites_add_title);
            deleteButton.setVisibility(GONE);
        } else {
            // A set favorite keeps whatever name and address were last set; only the delete button
            // changes here.
            deleteButton.setVisibility(VISIBLE);
        }
    }

    private String getDefaultName() {
        if (viewType == TYPE_HOME) {
            return getContext().getString(R.string.favorites_home);
        } else if (viewType == TYPE_WORK) {
            return getContext().getString(R.string.favorites_work);
        }
        // A view type that is neither home nor work gets an empty default name.
        return "";
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setAddress(String address) {
        addressView.setText(address);
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        editButton.setOnClickListener(listener);
        // The same listener also goes on the card itself, so a tap on the card that no child
        // handles opens the editor as well.
        setOnClickListener(listener);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    /**
     * Shows a small still map centered on the location, with a marker on it.
     */
    public void showLocation(Context context, double latitude, double longitude) {
        LatLng location = new LatLng(latitude, longitude);
        // Lite mode draws a still image of the map; the button toolbar is turned off and the view
        // is made unclickable.
        MapView mapView = new MapView(context, new GoogleMapOptions().liteMode(true).mapToolbarEnabled(false));
        mapView.setClickable(false);
        // Removes any map from an earlier call before adding the new one.
        mapContainer.removeAllViews();
        mapContainer.addView(mapView);
        mapContainer.setVisibility(VISIBLE);
        // The map view needs onCreate before it can load; null means there is no saved state to
        // restore.
        mapView.onCreate(null);
        mapView.getMapAsync(map -> {
            // The camera and the marker can be set only once the map is ready, which is why they
            // wait for this callback.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, LOCATION_ZOOM));
            map.addMarker(new MarkerOptions().position(location));
        });
    }
}
