package elearning.base.course.homework.dzkd.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of DZKD, with the base behaviour.
 */
public class DZKD_HomeworkView extends NormalHomeworkView {

	public DZKD_HomeworkView(Context context) {
		super(context);
	}
}
