package via.rider.infra.logging;

/**
 * Tells ViaLogger which logger class to create and which prefix to put before every tag.
 */
public class ViaLoggingModule {

    private final Class<? extends ViaLogger> loggerClass;
    private final String tagPrefix;

    public ViaLoggingModule(Class<? extends ViaLogger> loggerClass, String tagPrefix) {
        this.loggerClass = loggerClass;
        this.tagPrefix = tagPrefix;
    }

    Class<? extends ViaLogger> getLoggerClass() {
        return loggerClass;
    }

    String getTagPrefix() {
        return tagPrefix;
    }
}
