package via.rider.features.trip_details.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import isleofman.rider.R;
import via.rider.features.options.ui.MenuOption;
import via.rider.features.trip_details.model.DriverInfoUIModel;
import via.rider.features.trip_details.model.TripRouteViaLegUIModel;

/**
 * The ride over the map while the rider waits for it or rides: when the van comes (or arrives),
 * where it goes, the driver and the vehicle, and what the rider can do with the ride.
 */
public class TripDetailsView extends LinearLayout {

    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView driverView;
    private final TextView vehicleView;
    private final LinearLayout optionsView;

    public TripDetailsView(Context context) {
        super(context);
        setId(R.id.tripDetailsView);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = getResources().getDimensionPixelSize(R.dimen.bottom_button_margin);
        setPadding(padding, padding, padding, padding);
        titleView = addText(R.id.tripEta);
        subTitleView = addText(R.id.tripDestination);
        driverView = addText(R.id.tripDriver);
        vehicleView = addText(R.id.tripVehicle);
        optionsView = new LinearLayout(context);
        optionsView.setOrientation(VERTICAL);
        addView(optionsView);
    }

    private TextView addText(int id) {
        TextView view = new TextView(getContext());
        view.setId(id);
        addView(view);
        return view;
    }

    /**
     * Shows the Via leg: its ETA title, its drop-off, and the driver and vehicle while there is a
     * driver to wait for.
     */
    public void bind(TripRouteViaLegUIModel leg) {
        setText(titleView, leg.getSecondaryTitle() != null && leg.getTitle() == null ? leg.getSecondaryTitle() : leg.getTitle());
        setText(subTitleView, leg.getSubTitle());
        DriverInfoUIModel driver = leg.getDriverInfo();
        setText(driverView, driver != null ? driver.getFormattedName() : null);
        setText(vehicleView, driver != null ? join(driver.getVanModel(), driver.getVanDescriptionSecond(), driver.getLicenseNumber()) : null);
    }

    /**
     * One button per option, in order.
     */
    public void setOptions(List<MenuOption> options) {
        optionsView.removeAllViews();
        for (MenuOption option : options) {
            addOption(option.getText(), option.getTag(), () -> option.getCallback().invoke());
        }
    }

    public void addOption(String text, String tag, Runnable action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(view -> action.run());
        optionsView.addView(button);
    }

    private static void setText(TextView view, @Nullable String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static String join(String... parts) {
        List<String> shown = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                shown.add(part);
            }
        }
        return TextUtils.join(" · ", shown);
    }
}
