package parser.xnjd;

/**
 * The interception videos of a course (element Interception).
 */
public class CourseInterception {

	public VideoMaterial[] VideoMaterials;

}
