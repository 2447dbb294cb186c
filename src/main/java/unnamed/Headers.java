package unnamed;

import java.util.Map;

/**
 * An interface for constructing {@link Map}s of headers.
 */
public interface Headers {
    /**
     * Headers built by an empty builder.
     */
    Headers DEFAULT = createDefault();

    static Headers createDefault() {
        // DEFAULT is built once, when the interface is initialised, from an empty HeaderMap
        // builder.
        return new HeaderMap.Builder().build();
    }

    /**
     * @return map from header names to header values
     */
    Map<String, String> getHeaders();

}
