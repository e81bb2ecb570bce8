/*
 * Base for file caches that keep each entry directly in one directory, under a name derived from
 * its key; subclasses supply put.
 */
package unnamed;

import java.io.File;

public abstract class BaseFileCache implements FileCache {
    protected File cacheDir;
    private FileNameGenerator fileNameGenerator;

    public BaseFileCache(File cacheDir) {
        this(cacheDir, FileNameGenerators.createFileNameGenerator());
    }

    public BaseFileCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File get(String key) {
        // The returned File may not exist yet.
        String fileName = fileNameGenerator.generate(key);
        return new File(cacheDir, fileName);
    }

    @Override
    public void clear() {
        // listFiles gives null if the directory is missing; non-empty subfolders stay, as
        // File.delete removes only files and empty folders.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files)
                f.delete();
        }
    }
}
