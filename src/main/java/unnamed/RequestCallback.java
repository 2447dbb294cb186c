package unnamed;

/**
 * A callback that listens for when a resource is available.
 */
public interface RequestCallback {
    /**
     * Called when a resource has successfully loaded.
     *
     * @param resource The loaded resource.
     */
    void onResourceReady(Resource<?> resource);

    /**
     * Called when an exception occurs during a load.
     *
     * @param e The exception.
     */
    void onException(Exception e);
}
