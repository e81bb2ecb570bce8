package elearning.base.course.more.studyrecord.model;

/**
 * The study of one courseware item as the school service has it on record.
 */
public class DRecord {
	public String nid;
	public String title;
	public String courseType;
	/** Number of times studied. */
	public int times;
	/** Seconds studied in all. */
	public int studyTime;
}
