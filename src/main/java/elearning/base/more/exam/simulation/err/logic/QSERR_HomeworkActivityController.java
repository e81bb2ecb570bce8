package elearning.base.more.exam.simulation.err.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of the wrong-question review (QSERR), with the base behaviour.
 */
public class QSERR_HomeworkActivityController extends BaseHomeworkActivityController {

	public QSERR_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
