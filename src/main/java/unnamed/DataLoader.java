/*
 * load turns one model into its data and may throw IOException.
 */
package unnamed;

import java.io.IOException;

/**
 * Loads the data of type Y that a model of type T stands for.
 */
public interface DataLoader<T, Y> {
    Y load(T model) throws IOException;
}
