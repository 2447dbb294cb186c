/*
 * Writes debug messages to the Android log under the tag GifMaker.
 */
package unnamed;

import android.util.Log;

public class AppLog {
    public static void log(String message) {
        Log.d("GifMaker", message);
    }
}
