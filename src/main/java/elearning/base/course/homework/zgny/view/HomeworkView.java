package elearning.base.course.homework.zgny.view;

import android.content.Context;
import android.view.View;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * The homework list row of ZGNY. The school names no parts to open a homework with
 * (HomeworkTypeFactory), so a tap opens nothing.
 */
public class HomeworkView extends NormalHomeworkView {

	public HomeworkView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
	}
}
