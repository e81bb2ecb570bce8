package config;

/**
 * The file table of an msf package; the root dir and its tree.
 */
public class FileSystem extends FSDir {

	public FileSystem() {
	}

	/**
	 * root may be null (a course without a FileSystem node).
	 */
	public FileSystem(FSDir root) {
		if (root != null) {
			id = root.id;
			name = root.name;
			path = root.path;
			dirs = root.dirs;
			files = root.files;
		}
	}

	public FSFile findFileByPath(String path) {
		return find(this, path, false);
	}

	public FSFile findFileById(String id) {
		return find(this, id, true);
	}

	private static FSFile find(FSDir dir, String key, boolean byId) {
		if (key == null)
			return null;
		if (dir.files != null) {
			for (FSFile file : dir.files) {
				if (key.equals(byId ? file.id : file.path))
					return file;
			}
		}
		if (dir.dirs != null) {
			for (FSDir child : dir.dirs) {
				FSFile file = find(child, key, byId);
				if (file != null)
					return file;
			}
		}
		return null;
	}
}
