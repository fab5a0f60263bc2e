/*
 * Static helpers about the calling thread. isMainThread does the only real check, while isEnabled
 * returns false and the log methods do nothing.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.os.Looper;

/**
 * Thread helpers; the checks and logging are disabled in this build.
 */
public final class ThreadUtils {
    private static boolean isDebug = false;
    private static int logLevel = 0xFFFF;
    private static android.support.v4.a.n logger = null;
    private static boolean isLogEnabled = true;

    public static boolean isEnabled() { return false; }
    /**
     * A thread without a prepared Looper has a null myLooper and gets false.
     */
    public static boolean isMainThread() { return Looper.myLooper() != null && (Looper.getMainLooper() == Looper.myLooper()); }

    public static void logDebug(String message) { }
    public static void logInfo(String message) { }
    public static void logWarn(String message) { }

}
