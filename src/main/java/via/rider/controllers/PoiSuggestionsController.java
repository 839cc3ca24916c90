package via.rider.controllers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import via.rider.model.SerializableFavorite;
import via.rider.repository.RepositoryManager;
import via.rider.repository.entities.PoiEntity;

/**
 * The points of interest offered as address suggestions: finds the one at a location and turns
 * one into a favorite for the suggestions list. The listener is to be told each time the list
 * loads from the repository manager.
 */
public class PoiSuggestionsController {

    /** Two coordinates closer than this count as the same point. */
    private static final double SAME_POINT_DEGREES = 1e-6;

    private final Context context;
    private final RepositoryManager repositoryManager;
    private final List<PoiEntity> pois = new ArrayList<>();
    @Nullable
    private Consumer<List<PoiEntity>> onPoisLoadedListener;

    public PoiSuggestionsController(Context context, RepositoryManager repositoryManager, Object owner) {
        this.context = context;
        this.repositoryManager = repositoryManager;
    }

    public void setOnPoisLoadedListener(@Nullable Consumer<List<PoiEntity>> onPoisLoadedListener) {
        this.onPoisLoadedListener = onPoisLoadedListener;
    }

    @NonNull
    public List<PoiEntity> getPois() {
        return Collections.unmodifiableList(pois);
    }

    @Nullable
    public PoiEntity findPoi(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        for (PoiEntity poi : pois) {
            if (Math.abs(poi.getLatitude() - latLng.latitude) < SAME_POINT_DEGREES
                    && Math.abs(poi.getLongitude() - latLng.longitude) < SAME_POINT_DEGREES) {
                return poi;
            }
        }
        return null;
    }

    public SerializableFavorite toFavorite(PoiEntity poi) {
        return new SerializableFavorite(poi.getLatitude(), poi.getLongitude(), poi.getDescription(), 0,
                poi.getDescription(), poi.getDescription());
    }
}
