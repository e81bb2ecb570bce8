package elearning.base.eduwork;

import android.os.Bundle;

import elearning.base.course.homework.HomeworkListPage;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/**
 * The "my homework" tab: the student picks a course, then sees its homework.
 */
public class MyWorkActivity extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Page page = new HomeworkListPage(this, true);
		page.title = "我的作业";
		openNewPage(page);
	}
}
