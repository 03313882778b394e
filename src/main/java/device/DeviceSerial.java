/*
 * Returns the device's hardware serial, choosing the call by the running Android version.
 */
package device;

import android.os.Build;

public class DeviceSerial {
    /**
     * From Android O the serial needs Build.getSerial(), which throws a SecurityException without
     * the phone-state permission.
     */
    public static String getSerialNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        }
        // Before O the static Build.SERIAL field is read.
        return Build.SERIAL;
    }
}
