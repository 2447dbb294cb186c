/*
 * Holds a started flag and a destroyed flag and broadcasts each change to registered listeners;
 * addListener tells a new listener the current state at once, so it needs no separate query.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks the started, stopped and destroyed state and forwards it to listeners.
 */
class LifecycleTracker implements Lifecycle {
    /**
     * Backed by a WeakHashMap, so a listener that nothing else references can drop out without
     * being removed.
     */
    private final Set<LifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean started;
    private boolean destroyed;

    @Override
    public void addListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
        // Destroyed takes precedence because destroy never clears started; a listener added before
        // any start receives onStop.
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    void start() {
        started = true;
        List<LifecycleListener> copied = Utils.getSnapshot(lifecycleListeners);
        for (LifecycleListener lifecycleListener : copied) {
            lifecycleListener.onStart();
        }
    }

    void stop() {
        started = false;

        List<LifecycleListener> copied = Utils.getSnapshot(lifecycleListeners);
        for (LifecycleListener lifecycleListener : copied) {
            lifecycleListener.onStop();
        }
    }

    void destroy() {
        destroyed = true;

        List<LifecycleListener> copied = Utils.getSnapshot(lifecycleListeners);
        for (LifecycleListener lifecycleListener : copied) {
            lifecycleListener.onDestroy();
        }
    }
}
