/*
 * obtain takes a pooled key from the FIFO queue and calls create only when it is empty. offer
 * drops the key once 20 are held, and subclasses supply create.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Reuses up to 20 keys, so lookups need not allocate.
 */
abstract class KeyPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> keyPool = new ArrayDeque<>(MAX_SIZE);

    protected T obtain() {
        T result = keyPool.poll();
        return result != null ? result : create();
    }

    protected abstract T create();

    public void offer(T key) {
        if (keyPool.size() < MAX_SIZE) {
            keyPool.offer(key);
        }
    }
}
