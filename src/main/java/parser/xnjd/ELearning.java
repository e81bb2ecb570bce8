package parser.xnjd;

/**
 * Root element of an XNJD ELearning.xml: the major and its semesters.
 */
public class ELearning {

	public String Id;
	public String CurrentSemesterID;
	public String Description;
	public String Icon;
	public String Major;
	public String MajorDirection;
	public String Version;
	public Semester[] Semesters;

}
