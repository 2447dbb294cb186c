/*
 * Holds the File given at construction; get returns that same reference each time.
 */
package unnamed;

import java.io.File;

/**
 * A resource that is a file.
 */
public class FileResource implements Resource<File> {
    private final File file;

    public FileResource(File file) {
        this.file = file;
    }

    @Override
    public File get() {
        return file;
    }
}
