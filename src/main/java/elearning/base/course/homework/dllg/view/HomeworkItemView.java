package elearning.base.course.homework.dllg.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of DLLG, with the base behaviour.
 */
public class HomeworkItemView extends NormalHomeworkView {

	public HomeworkItemView(Context context) {
		super(context);
	}
}
