package unnamed;

/**
 * Names a cached image by the hash code of its URI.
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String key) {
		return String.valueOf(key.hashCode());
	}
}
