package elearning.base.course.homework.qsxt.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of QSXT qmks, with the base behaviour.
 */
public class QSXT_QMKS_HomeworkActivityController extends BaseHomeworkActivityController {

	public QSXT_QMKS_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
