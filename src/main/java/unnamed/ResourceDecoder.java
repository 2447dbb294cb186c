/*
 * Turns a source into a Resource sized to the requested width and height.
 */
package unnamed;

/**
 * Decodes a source of type T into a resource of type Z.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * @return an id that tells this decoder apart in cache keys
     */
    String getId();

    Resource<Z> decode(T source, int width, int height);
}
