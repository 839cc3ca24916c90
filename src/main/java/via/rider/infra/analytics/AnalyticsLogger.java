/*
 * Every overload ends in the three-argument logCustomEvent(), which looks up the mParticle
 * instance on each call and builds one MPEvent from the given name, type and attribute map. The
 * logCustomProperty() forms differ only in how they shape the attributes: a single key and value
 * become a one-entry map, and a ready map passes through unchanged. Nothing is queued, and the
 * only shared state is the logger.
 */
package via.rider.infra.analytics;

import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import java.util.Collections;
import java.util.Map;

import via.rider.infra.logging.ViaLogger;

/**
 * Sends custom events to mParticle. Events logged before mParticle is started are dropped.
 */
public class AnalyticsLogger {

    public static final String ActivityName = "activity_name";

    private static final ViaLogger logger = ViaLogger.getLogger(AnalyticsLogger.class);

    public static class CustomPropertyKeys {
        public static final String PersonaType = "persona_type";
        public static final String AccountStage = "account_stage";
    }

    /**
     * Defaults to EventType.Other and an empty, immutable attribute map.
     */
    public static void logCustomEvent(String eventName) {
        logCustomEvent(eventName, MParticle.EventType.Other);
    }

    public static void logCustomEvent(String eventName, MParticle.EventType eventType) {
        logCustomEvent(eventName, eventType, Collections.emptyMap());
    }

    public static void logCustomEvent(String eventName, MParticle.EventType eventType, Map<String, String> attributes) {
        MParticle mParticle = MParticle.getInstance();
        if (mParticle == null) {
            logger.debug("mParticle is not started, dropping event " + eventName);
            return;
        }
        logger.debug("Event " + eventName + " " + attributes);
        mParticle.logEvent(new MPEvent.Builder(eventName, eventType).customAttributes(attributes).build());
    }

    public static void logCustomProperty(String eventName, String key, String value) {
        logCustomProperty(eventName, key, value, MParticle.EventType.Other);
    }

    public static void logCustomProperty(String eventName, String key, String value, MParticle.EventType eventType) {
        // Wraps the pair as {key: value}, so each such call carries exactly one attribute.
        logCustomEvent(eventName, eventType, Collections.singletonMap(key, value));
    }

    public static void logCustomProperty(String eventName, MParticle.EventType eventType, Map<String, String> properties) {
        logCustomEvent(eventName, eventType, properties);
    }
}
