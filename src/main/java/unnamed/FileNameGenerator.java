package unnamed;

/**
 * Names the cache file of a key (an image URI).
 */
public interface FileNameGenerator {

	String generate(String key);
}
