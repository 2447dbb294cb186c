/*
 * Holds one URL unchanged and hands it back through toURL.
 */
package unnamed;

import java.net.URL;

/**
 * A URL as a model that loaders take.
 */
public class UrlModel {
    private final URL url;

    public UrlModel(URL url) {
        this.url = url;
    }

    public URL toURL() {
        return url;
    }
}
