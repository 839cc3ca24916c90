package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Look of the screens built from templates, from config.json.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplatesConfigs {

    @JsonProperty("common_configs")
    private CommonConfigs commonConfigs = new CommonConfigs();

    public CommonConfigs getCommonConfigs() {
        return commonConfigs;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CommonConfigs {

        /**
         * A color string such as "#1A73E8", or null.
         */
        @JsonProperty("background_start_color")
        private String backgroundStartColor;

        public String getBackgroundStartColor() {
            return backgroundStartColor;
        }
    }
}
