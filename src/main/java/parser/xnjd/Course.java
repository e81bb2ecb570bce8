package parser.xnjd;

/**
 * A course of ELearning.xml; its files lie in a folder named by Id.
 */
public class Course {

	public String Id;
	public String Title;
	public String CoverImage;
	public CourseOutLine Outline;
	public CourseInterception Interception;
	public CourseGuidance Guidance;
	public CourseBasicInfo BasicInfo;

}
