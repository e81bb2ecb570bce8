package elearning.base.course.homework.whdx.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of WHDX, with the base behaviour.
 */
public class WHDX_HomeworkActivityController extends BaseHomeworkActivityController {

	public WHDX_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
