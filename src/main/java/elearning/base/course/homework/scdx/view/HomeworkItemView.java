package elearning.base.course.homework.scdx.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;
import elearning.base.course.homework.scdx.model.Homework;

/**
 * An SCDX homework row; while it is open it also tells how often the student has submitted it.
 */
public class HomeworkItemView extends NormalHomeworkView {

	public HomeworkItemView(Context context) {
		super(context);
	}

	@Override
	protected String getAvailableMsg() {
		return super.getAvailableMsg() + "  已提交" + ((Homework) homework).usedTimes + "次";
	}
}
