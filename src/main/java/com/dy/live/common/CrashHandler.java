/*
 * Installs itself as the process-wide default handler for uncaught exceptions and writes each one
 * to a timestamped log file under the app's files directory. It then passes the exception on to
 * the handler that was installed before it. init must run before any crash can be logged, because
 * uncaughtException uses the context that init stores.
 */
package com.dy.live.common;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception (time, device, stack trace) to a file in the app's "crash"
 * folder, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeated init does not chain the handler to itself, which would make uncaughtException
        // call itself forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Locale.US keeps the digits of the timestamp ASCII whatever the device language is.
            // The same string goes into both the file name and the first log line.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            try {
                writer.println("time: " + time);
                writer.println("thread: " + thread.getName());
                writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
                throwable.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // the log is lost; the crash still goes on to the previous handler
        }
        // Handing the exception on means the platform's usual crash handling still runs after the
        // log is written.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
