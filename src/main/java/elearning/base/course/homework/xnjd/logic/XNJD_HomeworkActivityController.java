package elearning.base.course.homework.xnjd.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of XNJD, with the base behaviour.
 */
public class XNJD_HomeworkActivityController extends BaseHomeworkActivityController {

	public XNJD_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
