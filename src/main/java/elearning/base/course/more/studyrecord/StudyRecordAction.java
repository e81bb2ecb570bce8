package elearning.base.course.more.studyrecord;

import android.content.Context;

import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecordColl;

import java.util.List;

/**
 * Study records of courseware items: made on this device and uploaded (U), or downloaded from the
 * school service (D). App gives the default; a school may set its own.
 */
public interface StudyRecordAction {

	boolean uploadRecords(Context context, String courseId);

	/** Saves the record made by createRecord, with the time studied since then. */
	void saveRecord(Context context);

	boolean downloadRecords(Context context, String courseId);

	/** Starts a record when a courseware item is opened. */
	void createRecord(String courseType, String nid, String title);

	List<DRecord> getDRecords(Context context, String courseId);

	List<URecordColl> getURecordColls(Context context, String courseId);

	int getStudyTime(Context context, String keyword, String courseId);

	int getURecordCount(Context context, String nid);

	int getDRecordCount(Context context, String courseId);
}
