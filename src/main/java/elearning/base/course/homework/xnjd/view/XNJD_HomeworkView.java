package elearning.base.course.homework.xnjd.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of XNJD, with the base behaviour.
 */
public class XNJD_HomeworkView extends NormalHomeworkView {

	public XNJD_HomeworkView(Context context) {
		super(context);
	}
}
