package elearning.base.eduwork;

import android.os.Bundle;

import elearning.base.course.MyCourseActivity;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/**
 * The "my homework" tab: lists the courses on storage as the course tab does.
 */
public class MyWorkActivity extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Page page = new MyCourseActivity.CourseListPage(this);
		page.title = "我的作业";
		openNewPage(page);
	}
}
