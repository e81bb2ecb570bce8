package elearning.base.course.homework.base.view.item;

import android.content.Context;
import android.view.View;

import elearning.base.util.ToastUtil;

import java.util.Date;

/**
 * A homework row: a tap opens the homework to answer, or its answers once it is done and the
 * school shows them; outside its dates it says why it does not open.
 */
public class NormalHomeworkView extends BaseHomeworkView {

    public NormalHomeworkView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (!homework.isAvailable()) {
            ToastUtil.toast(getContext(), homework.startTime > new Date().getTime() ? "作业尚未开始" : "作业已过期");
        } else if (Boolean.TRUE.equals(homework.hasCompleted()) && homework.canShowAnswer()) {
            showHomeworkAnswer();
        } else {
            showHomeworkActivity();
        }
    }
}
