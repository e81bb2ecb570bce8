package elearning.base.course.homework.zgdz.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of ZGDZ zhcs, with the base behaviour.
 */
public class ZGDZ_ZHCS_HomeworkActivityController extends BaseHomeworkActivityController {

	public ZGDZ_ZHCS_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
