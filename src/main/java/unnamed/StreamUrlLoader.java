package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

/**
 * A wrapper {@link DataLoader} for a {@link InputStream} for
 * {@link URL URLs} that adapts a {@link UrlModel} loader.
 */
public class StreamUrlLoader extends UrlDataLoader<InputStream> {

    public StreamUrlLoader(DataLoader<UrlModel, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    /**
     * The default factory for {@link StreamUrlLoader StreamUrlLoaders}.
     */
    public static class Factory implements DataLoaderFactory<URL, InputStream> {
        @Override
        public DataLoader<URL, InputStream> build(Context context, LoaderRegistry multiFactory) {
            // Each build fetches the registry's UrlModel-to-InputStream loader and wraps it, so
            // URL requests are served by that loader.
            return new StreamUrlLoader(multiFactory.buildLoader(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
