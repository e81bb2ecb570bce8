package elearning.base.course.homework.xbgy.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of XBGY xtj, with the base behaviour.
 */
public class XBGY_XTJ_HomeworkActivityController extends BaseHomeworkActivityController {

	public XBGY_XTJ_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
