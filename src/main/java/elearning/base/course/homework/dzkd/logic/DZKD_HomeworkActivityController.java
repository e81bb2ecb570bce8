package elearning.base.course.homework.dzkd.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of DZKD, with the base behaviour.
 */
public class DZKD_HomeworkActivityController extends BaseHomeworkActivityController {

	public DZKD_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
