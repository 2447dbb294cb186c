package unnamed;

import android.os.IInterface;

/**
 * A binder that wraps an object for the remote side.
 */
public interface ObjectWrapper extends IInterface {
}
