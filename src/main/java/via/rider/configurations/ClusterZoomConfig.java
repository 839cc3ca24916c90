package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How the map zooms in on a tapped cluster: the padding around the cluster's bounds in pixels and
 * the zoom levels it keeps to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterZoomConfig {

    private final int boundsPadding;
    private final int minZoom;
    private final int maxZoom;

    @JsonCreator
    public ClusterZoomConfig(@JsonProperty("bounds_padding") int boundsPadding,
                             @JsonProperty("min_zoom") int minZoom,
                             @JsonProperty("max_zoom") int maxZoom) {
        this.boundsPadding = boundsPadding;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public int getBoundsPadding() {
        return boundsPadding;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }
}
