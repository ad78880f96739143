/*
 * Static wrappers over android.util.Log that all use one tag and pass every message through format
 * first. log and warning are aliases that forward to debug and warn.
 */
package com.valdavex.location.tracker;

import android.util.Log;

/**
 * The app's logging facade over android.util.Log: an optional Throwable first, then a format and
 * its arguments.
 */
public final class Logger {
    /**
     * Every message from this class goes under this one tag, so filtering logcat by it shows all
     * of them.
     */
    private static final String TAG = "Tracker";

    private Logger() {
    }

    public static void verbose(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void debug(Throwable error, String format, Object... args) {
        // The Throwable overloads hand the error to Log, which appends its stack trace to the
        // message.
        Log.d(TAG, format(format, args), error);
    }

    /**
     * Same as debug, under another name.
     */
    public static void log(String format, Object... args) {
        debug(format, args);
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void info(Throwable error, String format, Object... args) {
        Log.i(TAG, format(format, args), error);
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void warn(Throwable error, String format, Object... args) {
        Log.w(TAG, format(format, args), error);
    }

    /**
     * Same as warn, under another name.
     */
    public static void warning(String format, Object... args) {
        warn(format, args);
    }

    public static void warning(Throwable error, String format, Object... args) {
        warn(error, format, args);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void error(Throwable error, String format, Object... args) {
        Log.e(TAG, format(format, args), error);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is used as is, so a message like "100% done" never reaches
        // String.format. With arguments, debug("got %d", 3) logs "got 3". A format that does not
        // match its arguments throws from String.format.
        return args.length == 0 ? format : String.format(format, args);
    }
}
