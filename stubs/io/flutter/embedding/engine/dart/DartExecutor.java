package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's Dart executor: the messenger between the app's method channels and the
 * Dart side. Calls the app makes on a channel go to the handler the Dart side set for that channel
 * name, and the other way round.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> appHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            appHandlers.remove(channel);
        } else {
            appHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(dartHandlers.get(channel), call, result);
    }

    /**
     * Sets the Dart side's handler for the calls the app makes on a channel.
     */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /**
     * A call from the Dart side to the app's handler of a channel.
     */
    public void invokeFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(appHandlers.get(channel), call, result);
    }

    /** A null result (a call that wants no answer) gets none. */
    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result result) {
        if (handler == null) {
            if (result != null) {
                result.notImplemented();
            }
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
