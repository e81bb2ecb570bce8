package elearning.base.course.bbs.model;

/**
 * A discussion category of the current course on the UFS service (App.currentBBSCategoryUFS).
 */
public class BBSCategoryUFS {

	public String id;
	public String name;
}
