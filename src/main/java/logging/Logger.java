/*
 * A lazily created singleton that writes numbered failure codes at error level.
 */
package logging;

import android.util.Log;

/**
 * Writes the account failures that AccountSession catches to the Android log, tagged by code.
 */
public class Logger {
    /**
     * Codes are printed before the message, for example "2: reason".
     */
    public static final int REMOVE_ACCOUNT_FAILED = 1;
    public static final int ADD_ACCOUNT_FAILED = 2;
    public static final int SET_MAX_ACCESS_FAILED = 3;
    private static final String TAG = "AccountSession";
    private static Logger instance;

    private Logger() { }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void log(int code, String message) {
        Log.e(TAG, code + ": " + message);
    }
}
