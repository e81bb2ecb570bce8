package elearning.base.course.more.studyrecord.model;

/**
 * One study of a courseware item made on this device, kept until it is uploaded.
 */
public class URecord {
	/** Row id in the local database. */
	public long id;
	public String courseId;
	public String courseType;
	/** Id of the courseware item. */
	public String nid;
	public String title;
	/** When the item was opened, in ms. */
	public long startTime;
	/** Seconds studied. */
	public int studyTime;
}
