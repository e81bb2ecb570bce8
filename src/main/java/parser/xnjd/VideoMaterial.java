package parser.xnjd;

/**
 * A video: Description is its title, Path is relative to the course folder.
 */
public class VideoMaterial {

	public String Id;
	public String Description;
	public String Path;

}
