/*
 * Returns the device model and manufacturer strings from android.os.Build.
 */
package unnamed;

import android.os.Build;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
