/*
 * Fetches remote Leanplum variables and copies each value into the A/B testing repository.
 * startLoading defines one Leanplum variable per DEFAULT_VALUES entry, choosing a typed callback
 * from the runtime class of its default. Each callback stores the value and increments
 * processedCount. When the count reaches the map size, a VariablesLoadedEvent is posted on the app
 * event bus and loading is cleared. The single instance is created lazily by getInstance and keeps
 * its load flags between calls.
 */
package via.rider.util.leanplum;

import android.text.TextUtils;

import com.leanplum.Var;
import com.leanplum.annotations.Parser;
import com.leanplum.callbacks.VariableCallback;

import java.util.HashMap;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.VariablesLoadedEvent;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.ABTestingRepository;

public class LeanplumVariablesWorker {

    private static LeanplumVariablesWorker instance;
    /**
     * Variable names with their defaults. The class of each default (String, Integer or Boolean)
     * selects the define method, and any other class makes defineVariable throw. The 23 entries
     * also set how many handler calls end a load.
     */
    private static final HashMap<String, Object> DEFAULT_VALUES = new HashMap<String, Object>() {
        {
            put("rider_ab01", "NA");
            put("rider_ab02", "NA");
            put("rider_ab03", "NA");
            put("rider_ab04", "NA");
            put("rider_ab05", "NA");
            put("rider_ab06", "NA");
            put("rider_ab07", "NA");
            put("rider_ab08", "NA");
            put("rider_ab09", "NA");
            put("rider_ab10", "NA");
            put("enable_app_theme", false);
            put("show_promocode_in_signup", true);
            put("enable_battery_efficient_mode", false);
            put("battery_efficient_mode_threshold", RiderConsts.pollIntervalSeconds);
            put("proposalDropoffETA", "");
            put("KioskInactivityTimeoutDuration", RiderConsts.pageSize);
            put("KioskAfterBookingTimeoutDuration", RiderConsts.batchSize);
            put("KioskCountdownDurationAfterInactivity", RiderConsts.smallBatchSize);
            put("KioskCountdownDurationAfterBooking", RiderConsts.defaultBatchSize);
            put("drawer_auto_collapse_time_in_sec", RiderConsts.minBatchSize);
            put("collapse_cancel_ride_drawer", false);
            put("monitor_timeouts", false);
            put("delay_reset_dropoff_anim", 300);
        }
    };
    private static final ViaLogger LOGGER = ViaLogger.getLogger(LeanplumVariablesWorker.class);

    private ABTestingRepository abTestingRepository;
    /**
     * Set by startLoading and cleared only in onAllVariablesLoaded, so further startLoading calls
     * are ignored until every expected handler call has arrived.
     */
    private boolean loading;
    private boolean loaded;
    /**
     * Counts handler invocations since the last startLoading and is compared with
     * DEFAULT_VALUES.size() in onVariableProcessed.
     */
    private int processedCount = 0;
    private long loadStartTime;

    private LeanplumVariablesWorker() {

        // Lets the Leanplum parser register any annotation-declared variables of this class; the
        // dynamic ones are added later in startLoading.
        Parser.parseVariablesForClasses(getClass());

        // Read once from the application, so the worker must be created after the repository
        // manager exists.
        this.abTestingRepository = ViaRiderApplication.getInstance().getRepositoryManager().getmABTestingRepository();

        LOGGER.verbose("LeanplumVariablesWorker created");
    }

    private void defineBooleanVariable(String varName, Boolean defVal) {
        // Var.define registers the name with its default, and the handler runs when a value is
        // delivered. A ClassCastException is logged and the call still counts, so one badly typed
        // value does not stall the load.
        Var.define(varName, defVal).addValueChangedHandler(new VariableCallback<Boolean>() {
            @Override
            public void handle(Var<Boolean> var) {
                try {
                    LOGGER.debug("leanplum variables - var loaded: " + var.name() + "=" + String.valueOf(var.value()));
                    abTestingRepository.setABBooleanVariable(var.name(), var.value());
                } catch (ClassCastException e) {
                    logLoadError(var);
                }
                onVariableProcessed();
            }
        });
    }

    private void defineIntegerVariable(String varName, Integer defVal) {
        Var.define(varName, defVal).addValueChangedHandler(new VariableCallback<Integer>() {

            @Override
            public void handle(Var<Integer> var) {
                try {
                    LOGGER.debug("leanplum variables - var loaded: " + var.name() + "=" + String.valueOf(var.value()));
                    saveIntegerVariable(var);
                } catch (ClassCastException e) {
                    logLoadError(var);
                }
                onVariableProcessed();
            }
        });
    }

    private void defineStringVariable(String varName, String defVal) {
        Var.define(varName, defVal).addValueChangedHandler(new VariableCallback<String>() {

            @Override
            public void handle(Var<String> var) {
                try {
                    LOGGER.debug("leanplum variables - var loaded: " + var.name() + "=" + var.value());
                    saveStringVariable(var);
                } catch (ClassCastException e) {
                    logLoadError(var);
                }
                onVariableProcessed();
            }
        });
    }

    /**
     * Dispatch is by runtime type. For example, 300 for delay_reset_dropoff_anim is an Integer, so
     * it gets an Integer variable and its values go to setABIntegerVariable.
     */
    private void defineVariable(String varName, Object defVal) {
        if (defVal instanceof String) {
            defineStringVariable(varName, (String) defVal);
        } else if (defVal instanceof Integer) {
            defineIntegerVariable(varName, (Integer) defVal);
        } else if (defVal instanceof Boolean) {
            defineBooleanVariable(varName, (Boolean) defVal);
        } else {
            throw new RuntimeException("Unsupported Leanplum Variable Type");
        }
    }

    /**
     * Created on the first call; every later call returns the same worker, together with its
     * loading and count state.
     */
    public static LeanplumVariablesWorker getInstance() {
        if (instance == null) {
            instance = new LeanplumVariablesWorker();
        }

        return instance;
    }

    private void logLoadError(Var var) {
        LOGGER.error("leanplum variables - ClassCastException - error loading var. name: " + var.name() + " value: " + var.value().toString());
    }

    /**
     * With 23 defaults, the 23rd handler call finishes the load. Counting is by calls, not by
     * distinct names.
     */
    private void onVariableProcessed() {
        processedCount++;
        if (processedCount == DEFAULT_VALUES.size()) {
            onAllVariablesLoaded();
        }
    }

    private void onAllVariablesLoaded() {
        LOGGER.verbose("LeanplumVariablesWorker is done");

        loaded = true;

        // Subscribers are told that the repository now holds the delivered values.
        ViaRiderApplication.getInstance().getEventBus().post(new VariablesLoadedEvent());

        loading = false;
    }

    private void saveIntegerVariable(Var<Integer> var) {
        if (var != null) {
            LOGGER.debug("saveABIntegerVariable: " + var.name() + " = " + String.valueOf(var.value()));
            abTestingRepository.setABIntegerVariable(var.name(), var.value());
        }
    }

    private void saveStringVariable(Var<String> var) {
        // Null or empty strings are not written, so the repository keeps whatever it held before;
        // for example, the empty default of proposalDropoffETA is never stored.
        if (var != null && !TextUtils.isEmpty(var.value())) {
            LOGGER.debug("saveABStringVariable: " + var.name() + " = " + var.value());
            abTestingRepository.setABStringVariable(var.name(), var.value());
        }
    }

    public void startLoading() {
        if (loading) {
            LOGGER.warning("LeanplumVariablesWorker was requested, but another one is already running");
            return;
        }
        LOGGER.verbose("LeanplumVariablesWorker is starting to load");
        loading = true;
        // Resetting the count means a new load needs another full round of 23 handler calls before
        // it finishes.
        processedCount = 0;
        loadStartTime = System.currentTimeMillis();
        for (String varName : DEFAULT_VALUES.keySet()) {
            defineVariable(varName, DEFAULT_VALUES.get(varName));
        }
    }
}
