package unnamed;

import android.os.IInterface;

/**
 * A binder through which the remote side answers a request.
 */
public interface ServiceListener extends IInterface {
}
