package elearning.base.course.homework.zgdz.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of ZGDZ jdzy, with the base behaviour.
 */
public class ZGDZ_JDZY_HomeworkActivityController extends BaseHomeworkActivityController {

	public ZGDZ_JDZY_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
