/*
 * Turns ViaLogger messages into timestamped lines and appends them to a file. write() runs on the
 * caller's thread: it only takes the time and queues a task. The task formats the line and calls
 * append() on one worker thread, so lines reach the file in call order and never interleave. The
 * size check runs before each append, so a file can pass 1 MB by up to one entry before it is
 * moved.
 */
package via.rider.infra.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends log lines to logs/rider.log on a background thread. When the file passes 1 MB it is
 * moved to rider.log.old and a new one is started.
 */
class FileLogger {

    static final String LOG_DIR = "logs";
    private static final String LOG_FILE = "rider.log";
    private static final long MAX_FILE_SIZE = 1024 * 1024;
    /**
     * Indexed by the android.util.Log priority, so VERBOSE (2) gives 'V' and ERROR (6) gives 'E';
     * a priority outside 0 to 7 has no letter.
     */
    private static final String LEVELS = "??VDIWEA";

    private final File dir;
    /**
     * A single worker thread keeps the writes in order and lets dateFormat be used by one thread
     * only.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    FileLogger(File dir) {
        this.dir = dir;
    }

    void write(int priority, String tag, String message, Throwable throwable) {
        // The time is read before queueing so the stamp shows when the message was logged, even if
        // the queue is behind.
        final long time = System.currentTimeMillis();
        executor.execute(() -> {
            StringBuilder line = new StringBuilder()
                    .append(dateFormat.format(new Date(time))).append(' ')
                    .append(LEVELS.charAt(priority)).append('/')
                    .append(tag).append(": ")
                    .append(message).append('\n');
            if (throwable != null) {
                line.append(Log.getStackTraceString(throwable)).append('\n');
            }
            append(line.toString());
        });
    }

    private void append(String text) {
        // This runs before every write, so the directory is made again if it has been deleted.
        dir.mkdirs();
        File file = new File(dir, LOG_FILE);
        if (file.length() > MAX_FILE_SIZE) {
            file.renameTo(new File(dir, LOG_FILE + ".old"));
        }
        // The file is opened in append mode and closed again for each line.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            // The line is dropped; the failure only goes to logcat.
            Log.w("FileLogger", "Cannot write log file", e);
        }
    }
}
