/*
 * Lets a loader of UrlModel take plain URLs. Each load wraps the URL in a new UrlModel and
 * returns, or throws, whatever the wrapped loader does.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;

/**
 * Loads a URL by wrapping it as a {@link UrlModel} and handing it on to the wrapped loader.
 */
public abstract class UrlDataLoader<T> implements DataLoader<URL, T> {
    private final DataLoader<UrlModel, T> concreteLoader;

    public UrlDataLoader(DataLoader<UrlModel, T> concreteLoader) {
        this.concreteLoader = concreteLoader;
    }

    @Override
    public T load(URL model) throws IOException {
        return concreteLoader.load(new UrlModel(model));
    }
}
