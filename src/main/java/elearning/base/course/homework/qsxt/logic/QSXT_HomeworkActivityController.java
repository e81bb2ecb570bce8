package elearning.base.course.homework.qsxt.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of QSXT, with the base behaviour.
 */
public class QSXT_HomeworkActivityController extends BaseHomeworkActivityController {

	public QSXT_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
