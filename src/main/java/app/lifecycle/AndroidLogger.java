/*
 * Sends log messages to android.util.Log behind a level threshold. Each plain level method passes
 * a null throwable to its WithThrowable variant, and every variant, like printLog, writes only
 * when isLoggable allows. The threshold defaults to INFO and can be set through the second
 * constructor.
 */
package app.lifecycle;

import android.util.Log;

/**
 * Android logging utilities.
 */
public class AndroidLogger implements LogSink {
    /**
     * Compared against the Log priority constants, which rise from VERBOSE (2) through DEBUG, INFO
     * and WARN to ERROR (6).
     */
    private int minLevel = Log.INFO;

    public AndroidLogger() {
    }

    public AndroidLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    @Override
    public boolean isLoggable(String logTag, int level) {
        // A message passes if its level reaches minLevel or the platform enables the tag at that
        // level; with the default INFO (4), a DEBUG (3) message is written only when
        // Log.isLoggable reports true for its tag.
        return minLevel <= level || Log.isLoggable(logTag, level);
    }

    @Override
    public void debugWithThrowable(String logTag, String msg, Throwable tr) {
        if (isLoggable(logTag, Log.DEBUG)) Log.d(logTag, msg, tr);
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        // Goes through printLog with force false, so println obeys the same threshold as the level
        // methods.
        printLog(logLevel, tag, msg, false);
    }

    @Override
    public void warn(String logTag, final String msg) {
        warnWithThrowable(logTag, msg, null);
    }

    @Override
    public void warnWithThrowable(String logTag, String msg, Throwable tr) {
        if (isLoggable(logTag, Log.WARN)) Log.w(logTag, msg, tr);
    }

    @Override
    public void info(String logTag, final String msg) {
        infoWithThrowable(logTag, msg, null);
    }

    @Override
    public void error(String logTag, final String msg) {
        errorWithThrowable(logTag, msg, null);
    }

    @Override
    public void verbose(String logTag, final String msg) {
        verboseWithThrowable(logTag, msg, null);
    }

    @Override
    public void errorWithThrowable(String logTag, String msg, Throwable tr) {
        if (isLoggable(logTag, Log.ERROR)) Log.e(logTag, msg, tr);
    }

    @Override
    public void debug(String logTag, String msg) {
        debugWithThrowable(logTag, msg, null);
    }

    public void infoWithThrowable(String logTag, String msg, Throwable tr) {
        if (isLoggable(logTag, Log.INFO)) Log.i(logTag, msg, tr);
    }

    public void printLog(int logLevel, String tag, String msg, boolean force) {
        // force true skips the threshold check and always writes the message.
        if (force || isLoggable(tag, logLevel)) Log.println(logLevel, tag, msg);
    }

    public void verboseWithThrowable(String logTag, String msg, Throwable tr) {
        if (isLoggable(logTag, Log.VERBOSE)) Log.v(logTag, msg, tr);
    }
}
