package config;

import java.io.Serializable;

/**
 * A file inside an msf package: offset counts from the data block, index is the absolute position
 * in the package.
 */
public class FSFile implements Serializable {

	public String id;
	public String name;
	public String path;
	public long offset = -1;
	public long length;
	public long index;

}
