/*
 * Builder.build copies its map into a new HashMap, and the constructor wraps that copy
 * unmodifiably. getHeaders therefore returns a map no caller can change, and later changes to the
 * builder never reach a built HeaderMap.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Headers kept in an unmodifiable map.
 */
public final class HeaderMap implements Headers {
    private final Map<String, String> headers;

    HeaderMap(Map<String, String> headers) {
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static final class Builder {
        private final Map<String, String> headers = new HashMap<>();

        public HeaderMap build() {
            return new HeaderMap(new HashMap<>(headers));
        }
    }
}
