package parser.xnjd;

/**
 * A semester of ELearning.xml and its courses.
 */
public class Semester {

	public String Id;
	public String Title;
	public Course[] Courses;

}
