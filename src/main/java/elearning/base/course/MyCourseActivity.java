/*
 * Lists the semesters and courses loaded from storage as an expandable list and opens a course
 * when one is tapped. onCreate opens a CourseListPage; each time that page gains focus it loads
 * the root Resource through ResourceFactory.loadELearning, and show rebuilds both the adapter data
 * and the parallel courses list from it. A child tap looks up courses by the same group and child
 * positions, so show must add to courses and to the adapter data in step.
 */
package elearning.base.course;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.Course;
import config.Resource;
import config.ResourceFactory;

import elearning.base.common.App;
import elearning.base.course.courseware.page.CoursePage;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.asyn.AsynCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "my courses" tab: lists the semesters and courses found on storage.
 */
public class MyCourseActivity extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openNewPage(new CourseListPage(this));
	}

	/**
	 * The courses that ResourceFactory.loadELearning finds, grouped by semester. A tap makes the
	 * course App.currentCourse and the loaded root App.eLearning.
	 */
	public static class CourseListPage extends Page {

		/**
		 * The single map key of every group and child row, bound to text1 of the stock layouts.
		 */
		private static final String KEY_TITLE = "title";

		private ExpandableListView listView;
		private TextView emptyText;

		/** The loaded root; its resources are the semesters. */
		private Resource eLearning;
		/** The courses shown per semester, in list order; semesters without courses are left out. */
		private List<List<Resource>> courses = new ArrayList<List<Resource>>();

		public CourseListPage(CustomActivity customActivity) {
			super(customActivity);
			title = "我的课程";
			LayoutInflater.from(customActivity).inflate(R.layout.tab_course_list, this);
			listView = (ExpandableListView) findViewById(R.id.tab_course_list);
			emptyText = (TextView) findViewById(R.id.tab_course_empty);
			// The empty view shows when there are no groups: a null root, or no semester holding a
			// readable course.
			listView.setEmptyView(emptyText);
			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					// groupPosition indexes courses directly because show adds a group only
					// together with that semester's course list, so group i of the adapter is
					// courses.get(i).
					App.eLearning = eLearning;
					App.currentCourse = new Course(courses.get(groupPosition).get(childPosition));
					customActivity.openNewPage(new CoursePage(customActivity));
					// Returning true marks the click as handled.
					return true;
				}
			});
		}

		/**
		 * Reads storage again each time the page is shown, so courses added meanwhile appear.
		 */
		@Override
		public void receiveFocus() {
			new AsynCallback("MyCourseLoad", new Handler()) {

				@Override
				public void doThread() {
					// The loaded root goes out with what 0; doUI ignores what and hands the root,
					// possibly null, to show.
					sendMessage(0, ResourceFactory.loadELearning(customActivity.getApplicationContext()));
				}

				@Override
				public void doUI(int what, Object obj, Bundle bundle) {
					show((Resource) obj);
				}
			}.run();
		}

		private void show(Resource root) {
			eLearning = root;
			// Cleared first so lists from an earlier load cannot shift the positions a tap reads.
			courses.clear();
			List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
			List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
			if (root != null && root.resources != null) {
				for (Resource semester : root.resources) {
					List<Resource> found = new ArrayList<Resource>();
					List<Map<String, String>> items = new ArrayList<Map<String, String>>();
					// The condition also covers a null semester or one without resources; such a
					// semester finds nothing and is skipped below.
					for (int i = 0; semester != null && semester.resources != null && i < semester.resources.length; i++) {
						// a course whose file could not be read is null
						if (semester.resources[i] != null) {
							found.add(semester.resources[i]);
							items.add(item(semester.resources[i].title));
						}
					}
					// A semester with three entries, one of them null, gives two rows; one whose
					// entries are all null gives no group at all.
					if (found.isEmpty()) {
						continue;
					}
					courses.add(found);
					groupData.add(item(semester.title));
					childData.add(items);
				}
			}
			// The empty text is set only after a load has finished, so before then the view keeps
			// the layout's own text.
			emptyText.setText(R.string.tab_course_empty);
			listView.setAdapter(new SimpleExpandableListAdapter(customActivity, groupData,
					android.R.layout.simple_expandable_list_item_1, new String[] { KEY_TITLE },
					new int[] { android.R.id.text1 }, childData, android.R.layout.simple_list_item_1,
					new String[] { KEY_TITLE }, new int[] { android.R.id.text1 }));
			// Every group starts expanded, so all courses are visible without a tap.
			for (int i = 0; i < groupData.size(); i++) {
				listView.expandGroup(i);
			}
		}

		private static Map<String, String> item(String title) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(KEY_TITLE, title);
			return map;
		}
	}
}
