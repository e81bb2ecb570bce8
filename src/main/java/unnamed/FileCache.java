/*
 * Key-to-file cache contract: look up, store and clear entries.
 */
package unnamed;

import java.io.File;

public interface FileCache {

    File get(String key);

    void put(String key, File sourceFile);

    void clear();
}
