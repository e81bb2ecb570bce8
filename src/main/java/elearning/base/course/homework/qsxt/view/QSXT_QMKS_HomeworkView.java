package elearning.base.course.homework.qsxt.view;

import android.content.Context;
import android.view.View;

import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.item.NormalHomeworkView;
import elearning.base.util.ToastUtil;

/**
 * A QSXT final exam row: it says when the exam is handed in; a tap shows a graded exam with its
 * answers, says that one handed in is not graded yet, and opens an open one within its dates.
 */
public class QSXT_QMKS_HomeworkView extends NormalHomeworkView {

	public QSXT_QMKS_HomeworkView(Context context) {
		super(context);
	}

	@Override
	public void bindData(BaseHomework homework, HomeworkDataComponent dataComponent) {
		super.bindData(homework, dataComponent);
		if (Boolean.TRUE.equals(homework.hasCompleted())) {
			updateTips(homework.getCompletedTips(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (homework.canShowAnswer()) {
			showHomeworkAnswer();
		} else if (Boolean.TRUE.equals(homework.hasCompleted())) {
			ToastUtil.toast(getContext(), homework.getUncompletedTips());
		} else {
			super.onClick(v);
		}
	}
}
