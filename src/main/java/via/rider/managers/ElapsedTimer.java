/*
 * Reports the seconds elapsed since a start time stored under a string key, through one lazily
 * created shared instance, and offers a text form clamped at 150 seconds.
 */
package via.rider.managers;

import java.util.ArrayList;
import java.util.HashMap;

import via.rider.infra.logging.ViaLogger;

public class ElapsedTimer {

    private static final ViaLogger LOG = ViaLogger.getLogger(ElapsedTimer.class);

    private static final Double THRESHOLD_SECONDS = 150.0;

    private static ElapsedTimer instance = null;
    private HashMap<String, Long> startTimes;
    private ArrayList<String> keys;

    private ElapsedTimer() {
        startTimes = new HashMap<>();
        keys = new ArrayList<>();
    }

    public static ElapsedTimer getInstance() {
        if (ElapsedTimer.instance == null) {
            ElapsedTimer.instance = new ElapsedTimer();
        }
        return ElapsedTimer.instance;
    }

    /**
     * Subtracts the stored start from the current wall-clock milliseconds and divides by 1000.0,
     * so a start 2500 ms ago gives 2.5; a key with no start gives null.
     */
    public Double getElapsedSeconds(String key) {
        Long startTime = startTimes.get(key);
        Long endTime = System.currentTimeMillis();

        if (startTime == null || endTime == null) {
            return null;
        } else {
            return (endTime - startTime) / 1000.0;
        }
    }

    /**
     * Returns "150.0" both when the elapsed time is at least 150 s and when the key has no start
     * time; otherwise it returns the exact value, e.g. "12.5".
     */
    public String getElapsedSecondsCapped(String key) {
        Double elapsedSeconds = getElapsedSeconds(key);
        if ((elapsedSeconds == null)
                || ((THRESHOLD_SECONDS != null)
                        && ((THRESHOLD_SECONDS != null)
                                && (elapsedSeconds >= THRESHOLD_SECONDS)))) {
            return THRESHOLD_SECONDS != null ? THRESHOLD_SECONDS.toString() : null;
        } else {
            return elapsedSeconds.toString();
        }
    }
}
