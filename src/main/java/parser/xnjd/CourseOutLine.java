package parser.xnjd;

/**
 * The outline videos of a course (element Outline).
 */
public class CourseOutLine {

	public VideoMaterial[] VideoMaterials;

}
