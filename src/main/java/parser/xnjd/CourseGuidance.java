package parser.xnjd;

/**
 * The guidance videos of a course (element Guidance).
 */
public class CourseGuidance {

	public VideoMaterial[] VideoMaterials;

}
