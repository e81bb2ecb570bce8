package elearning.base.course.homework.zsdx.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of ZSDX, with the base behaviour.
 */
public class ZSDX_HomeworkActivityController extends BaseHomeworkActivityController {

	public ZSDX_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
