/*
 * performAction takes an action id with a Bundle and returns a boolean.
 */
package unnamed;

import android.os.Bundle;

/**
 * What an accessibility action is performed on.
 */
public interface AccessibilityActionTarget {
    boolean performAction(int action, Bundle arguments);
}
