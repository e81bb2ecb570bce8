package elearning.base.course.homework.zgny.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of ZGNY, with the base behaviour.
 */
public class HomeworkView extends NormalHomeworkView {

	public HomeworkView(Context context) {
		super(context);
	}
}
