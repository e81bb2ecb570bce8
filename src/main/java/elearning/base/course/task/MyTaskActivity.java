/*
 * Shows the tasks tab as one page built from the empty-tab layout, with a fixed title and the
 * empty-tasks message. It is opened as the activity's page in onCreate.
 */
package elearning.base.course.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/**
 * The "my tasks" tab; there are no tasks to list yet.
 */
public class MyTaskActivity extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Page page = new Page(this);
		page.title = "我的任务";
		LayoutInflater.from(this).inflate(R.layout.tab_empty, page);
		((TextView) page.findViewById(R.id.tab_empty_text)).setText(R.string.tab_task_empty);
		// The page is opened only after its layout is inflated and its text is set.
		openNewPage(page);
	}
}
