/*
 * Keeps one eagerly built instance whose Logger writes errors to the Android log under the tag
 * "wellebex".
 */
package com.wellebex.core.app;

import android.util.Log;

/**
 * The app's shared services; here only the logger.
 */
public class Ioc {
    private static final Ioc IOC = new Ioc();
    private final Logger logger = new Logger();

    public static Ioc getIoc() {
        return IOC;
    }

    public Logger getLogger() {
        return logger;
    }

    public static class Logger {
        private static final String TAG = "wellebex";

        /**
         * String.valueOf turns a null message into the text "null", and the throwable's stack
         * trace is logged with it.
         */
        public void e(Throwable e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
