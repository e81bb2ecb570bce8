package elearning.base.framework.common.db.patch;

/**
 * A correction to one resource of a course: the content (file or address) that replaces the
 * resource's own.
 */
public class Patch {

	public String courseId;

	/** Id of the Resource the patch replaces. */
	public String resourceId;

	public String title;

	public String content;
}
