/*
 * Holds a loaded value of type Z, which get returns.
 */
package unnamed;

/**
 * A loaded resource.
 */
public interface Resource<Z> {
    Z get();
}
