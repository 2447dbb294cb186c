/*
 * Decodes a File by wrapping it in a FileResource, ignoring width and height and reporting an
 * empty id.
 */
package unnamed;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {
    public FileModelLoader() {
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public Resource<File> decode(File model, int width, int height) {
        return new FileResource(model);
    }
}
