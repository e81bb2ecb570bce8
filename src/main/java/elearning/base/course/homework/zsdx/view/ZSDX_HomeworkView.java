package elearning.base.course.homework.zsdx.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of ZSDX, with the base behaviour.
 */
public class ZSDX_HomeworkView extends NormalHomeworkView {

	public ZSDX_HomeworkView(Context context) {
		super(context);
	}
}
