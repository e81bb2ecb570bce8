package elearning.base.course.homework.whdx.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of WHDX, with the base behaviour.
 */
public class WHDX_HomeworkView extends NormalHomeworkView {

	public WHDX_HomeworkView(Context context) {
		super(context);
	}
}
