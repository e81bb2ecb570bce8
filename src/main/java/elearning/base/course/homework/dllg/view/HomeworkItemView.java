package elearning.base.course.homework.dllg.view;

import android.content.Context;

import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * A DLLG exercise row; it also tells whether the student has submitted the exercise, which stays
 * open to do again.
 */
public class HomeworkItemView extends NormalHomeworkView {

	public HomeworkItemView(Context context) {
		super(context);
	}

	@Override
	public void bindData(BaseHomework homework, HomeworkDataComponent dataComponent) {
		super.bindData(homework, dataComponent);
		updateTips(homework.submitTime == 0 ? homework.getUncompletedTips() : homework.getCompletedTips(), 0);
	}
}
