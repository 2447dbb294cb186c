/*
 * Sends a Bundle as a Parcelable. Only the bundle is written, describeContents reports no special
 * contents, and the bundle is kept by reference as given.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters sent with a wrapper to the measurement service.
 */
public class ServiceParams implements Parcelable {
    private final Bundle params;

    public ServiceParams(Bundle params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(params);
    }
}
