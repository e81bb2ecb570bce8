package elearning.base.course.homework.qsxt.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of QSXT qmks, with the base behaviour.
 */
public class QSXT_QMKS_HomeworkView extends NormalHomeworkView {

	public QSXT_QMKS_HomeworkView(Context context) {
		super(context);
	}
}
