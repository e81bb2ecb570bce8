package parser.xnjd;

/**
 * A chapter of ELite.xml (element Chapter) with its videos.
 */
public class CourseEliteChapter {

	public String Id;
	public String Title;
	public String Content;
	public VideoMaterial[] VideoMaterials;

}
