package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's messenger between native code and Dart (see DartExecutor).
 */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);
}
