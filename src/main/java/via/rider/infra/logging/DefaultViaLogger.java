package via.rider.infra.logging;

import android.util.Log;

/**
 * Logs through android.util.Log, with the stack trace of a throwable after the message.
 */
public class DefaultViaLogger extends ViaLogger {

    public DefaultViaLogger(String tag) {
        super(tag);
    }

    @Override
    protected void print(int priority, String message, Throwable throwable) {
        String text = String.valueOf(message);
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }
}
