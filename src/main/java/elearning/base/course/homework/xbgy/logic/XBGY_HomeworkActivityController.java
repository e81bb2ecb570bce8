package elearning.base.course.homework.xbgy.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of XBGY, with the base behaviour.
 */
public class XBGY_HomeworkActivityController extends BaseHomeworkActivityController {

	public XBGY_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
