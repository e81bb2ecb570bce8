package elearning.base.course.homework.zgdz.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of ZGDZ jdzy, with the base behaviour.
 */
public class ZGDZ_JDZY_HomeworkView extends NormalHomeworkView {

	public ZGDZ_JDZY_HomeworkView(Context context) {
		super(context);
	}
}
