/*
 * Homework variant whose availability, completion and answer visibility all depend on the integer
 * status. Status 1 or 2 counts as completed, and only 2 lets answers show. Availability also needs
 * the current time strictly between startTime and endTime.
 */
package elearning.base.course.homework.qsxt.model;

import elearning.base.course.homework.base.model.BaseHomework;

import java.util.Date;

public class QSXT_QMKS_Homework extends BaseHomework
{
	public int status;

    public int timeSpend;

	@Override
	public boolean isAvailable(){
		long currentDateLong = new Date().getTime();
		// Both bounds are exclusive, so a homework is unavailable at exactly startTime or endTime.
		boolean isDateAvailable = (currentDateLong > startTime) && (currentDateLong < endTime);
		return isDateAvailable & status != 1;
	}

	@Override
	public Boolean hasCompleted()
	{
		return (status == 1 || status == 2)?true:false;
	}

	@Override
	public boolean canShowAnswer() {
		return status == 2;
	}

	@Override
	public String getCompletedTips()
	{
		return "已交卷";
	}

	@Override
	public String getUncompletedTips()
	{
		return "尚未批改，无法查看答案";
	}
}
