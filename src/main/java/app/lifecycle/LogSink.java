/*
 * Declares where log output goes: a check of whether a tag and level would be written, one write
 * per level, variants that also carry a Throwable, and a println that takes the level as a number.
 */
package app.lifecycle;

/**
 * Where log lines go; AndroidLogger writes them to the platform log.
 */
public interface LogSink {
    boolean isLoggable(String logTag, int level);

    void debug(String logTag, String msg);

    void debugWithThrowable(String logTag, String msg, Throwable tr);

    void info(String logTag, String msg);

    void warn(String logTag, String msg);

    void warnWithThrowable(String logTag, String msg, Throwable tr);

    void error(String logTag, String msg);

    void errorWithThrowable(String logTag, String msg, Throwable tr);

    void verbose(String logTag, String msg);

    void println(int logLevel, String tag, String msg);
}
