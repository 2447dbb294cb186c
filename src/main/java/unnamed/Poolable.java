/*
 * Lets an object hand itself back to its pool through offer.
 */
package unnamed;

/**
 * An object that can be handed back to the pool it came from.
 */
interface Poolable {
    void offer();
}
