/*
 * Opens a Street View panorama at the point carried by the OpenStreetViewEvent extra, which
 * createIntent attaches. Without an event or a point, the screen closes at once.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;

import via.rider.eventbus.event.OpenStreetViewEvent;
import via.rider.repository.RideProposalRepository;

/**
 * Street View of a pickup point, so the rider sees where the driver will stop.
 */
public class StreetViewActivity extends StreetViewBaseActivity {

    private static final String EXTRA_STREET_VIEW_EVENT = "via.rider.activities.StreetViewActivity.EXTRA_STREET_VIEW_EVENT";

    RideProposalRepository rideProposalRepository;

    public static Intent createIntent(Context context, OpenStreetViewEvent event) {
        return new Intent(context, StreetViewActivity.class).putExtra(EXTRA_STREET_VIEW_EVENT, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The panorama fragment is added to this container by its id, so the layout built in code
        // needs a generated one.
        root.setId(View.generateViewId());
        setContentView(root);
        OpenStreetViewEvent event = getIntent().getParcelableExtra(EXTRA_STREET_VIEW_EVENT);
        // Nothing else is set up when the event or its point is absent.
        if (event == null || event.getLatLng() == null) {
            finish();
            return;
        }
        SupportStreetViewPanoramaFragment panoramaFragment = SupportStreetViewPanoramaFragment.newInstance();
        // commitNow attaches the fragment before the panorama is requested on the next line.
        getSupportFragmentManager().beginTransaction().add(root.getId(), panoramaFragment).commitNow();
        // Once the panorama is ready, it moves to the event's point, converted to the Maps LatLng
        // type.
        panoramaFragment.getStreetViewPanoramaAsync(panorama -> panorama.setPosition(event.getLatLng().getGoogleStyleLatLng()));
    }
}
