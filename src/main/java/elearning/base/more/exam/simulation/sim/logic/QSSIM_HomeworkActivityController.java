package elearning.base.more.exam.simulation.sim.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;

/**
 * The homework screen controller of the simulated exam (QSSIM), with the base behaviour.
 */
public class QSSIM_HomeworkActivityController extends BaseHomeworkActivityController {

	public QSSIM_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
}
