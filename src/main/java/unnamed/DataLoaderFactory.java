/*
 * build receives a Context and a LoaderRegistry; teardown takes no arguments.
 */
package unnamed;

import android.content.Context;

/**
 * Builds the loaders of models of type T into data of type Y.
 */
public interface DataLoaderFactory<T, Y> {
    DataLoader<T, Y> build(Context context, LoaderRegistry multiFactory);

    void teardown();
}
