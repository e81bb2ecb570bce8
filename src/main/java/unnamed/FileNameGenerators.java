package unnamed;

/**
 * Makes the file name generator that the caches use when none is given.
 */
public class FileNameGenerators {

	public static FileNameGenerator createFileNameGenerator() {
		return new HashCodeFileNameGenerator();
	}
}
