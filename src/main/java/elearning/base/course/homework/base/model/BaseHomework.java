package elearning.base.course.homework.base.model;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;

import java.util.Date;

/**
 * One homework of a course as the list shows it, with its questions once they are loaded. Schools
 * refine the state methods in their own models.
 */
public class BaseHomework {

	public String id;
	public String title;
	/** The student's score as shown, such as "85.0分". */
	public String tokenScore;
	public int totalScore;
	/** Open from startTime to endTime (ms); 0 in either means no time limit. */
	public long startTime;
	public long endTime;
	/** Version of the student's submission; the loaded content matches it when its submitTime is equal. */
	public long submitTime;
	/** The questions to answer; null until loaded. */
	public BaseHomeworkContent content;
	/** The questions with the correct answers, for schools that publish them; null until loaded. */
	public BaseHomeworkContent answer;

	/**
	 * True while the homework may be opened: always without a time limit, else from startTime to
	 * endTime.
	 */
	public boolean isAvailable() {
		if (startTime == 0 || endTime == 0) {
			return true;
		}
		long now = new Date().getTime();
		return startTime <= now && now <= endTime;
	}

	/**
	 * Whether the student has finished it; null while unknown. By default homework stays open to
	 * answer and submit again.
	 */
	public Boolean hasCompleted() {
		return false;
	}

	/** Whether the correct answers may be shown. */
	public boolean canShowAnswer() {
		return false;
	}

	public String getCompletedTips() {
		return "已完成";
	}

	public String getUncompletedTips() {
		return "未完成";
	}
}
