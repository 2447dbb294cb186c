/*
 * Listeners are added with addListener and receive LifecycleListener callbacks.
 */
package unnamed;

/**
 * Something with a started, stopped and destroyed state that listeners follow.
 */
public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
