/*
 * A serializable directory node holding its files and nested subdirectories.
 */
package config;

import java.io.Serializable;

public class FSDir implements Serializable {

	public String id;
	public String name;
	public String path;
	public FSDir[] dirs;
	public FSFile[] files;

}
