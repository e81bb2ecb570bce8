package elearning.base.course.more.studyrecord.model;

/**
 * The local records of one courseware item of a course, added up.
 */
public class URecordColl {
	public String nid;
	public String title;
	public String courseType;
	/** Number of records. */
	public int times;
	/** Seconds studied in all. */
	public int studyTime;
}
