package via.rider.statemachine.payload;

import via.rider.features.service_area.model.ServicePolygon;

/**
 * The dialog shown when the area picked for manual selection is not served at the moment.
 */
public class ManualSelectionInactiveDialogDetails {

    private boolean visible;
    private ServicePolygon polygon;

    public boolean isVisible() {
        return visible;
    }

    public ServicePolygon getPolygon() {
        return polygon;
    }

    public void show(ServicePolygon polygon) {
        this.polygon = polygon;
        this.visible = true;
    }

    public void hide() {
        visible = false;
    }

    public void reset() {
        visible = false;
        polygon = null;
    }
}
