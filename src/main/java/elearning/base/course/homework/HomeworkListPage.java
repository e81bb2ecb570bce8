/*
 * Lists either the homework of App.currentCourse or, in pick mode, the courses of the resource
 * tree loaded through ResourceFactory. Each receiveFocus reloads. Pick mode walks semesters to
 * courses and shows their titles. Homework mode asks one HomeworkDataComponent per homework type
 * for its manager, tries the server before local data, and pairs each homework with its component.
 * doUI then builds one fixed view per homework from that component and serves those views through
 * a BaseAdapter. Tapping a course installs it in App and opens a new page in homework mode.
 */
package elearning.base.course.homework;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.Course;
import config.Resource;
import config.ResourceFactory;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.asyn.AsynCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The homework of App.currentCourse, one row of the school's kind each; a tap on a row opens it.
 * The list is fetched again each time the page is shown, so scores follow submissions. Opened to
 * pick the course, it first lists the courses on storage and opens the homework of the one tapped.
 */
public class HomeworkListPage extends Page {

    private ListView listView;
    private TextView emptyText;
    /**
     * Fixed at construction: true lists courses and sets the item listener; false lists homework
     * and sets no listener here.
     */
    private boolean pickCourse;
    /** Courses offered to pick from, and the root they were loaded with. */
    private List<Resource> courses = new ArrayList<Resource>();
    /**
     * Kept with courses so a tap installs the same tree the tapped course came from.
     */
    private Resource eLearning;

    public HomeworkListPage(CustomActivity customActivity) {
        this(customActivity, false);
    }

    public HomeworkListPage(CustomActivity customActivity, boolean pickCourse) {
        super(customActivity);
        this.pickCourse = pickCourse;
        // The course title is read once here, so the page keeps it even if App.currentCourse
        // changes later.
        title = pickCourse ? "选择课程" : (App.currentCourse == null ? "课程作业" : App.currentCourse.title);
        LayoutInflater.from(customActivity).inflate(R.layout.homework_list, this);
        listView = (ListView) findViewById(R.id.homework_list);
        emptyText = (TextView) findViewById(R.id.homework_list_empty);
        listView.setEmptyView(emptyText);
        if (pickCourse) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both are set before the new page is built, because its constructor reads
                    // App.currentCourse for the title and its receiveFocus needs it to load.
                    App.eLearning = eLearning;
                    // courses and the adapter's titles are filled in the same order, so position
                    // indexes both.
                    App.currentCourse = new Course(courses.get(position));
                    HomeworkListPage.this.customActivity.openNewPage(new HomeworkListPage(HomeworkListPage.this.customActivity));
                }
            });
        }
    }

    @Override
    public void receiveFocus() {
        emptyText.setText("正在加载...");
        if (pickCourse) {
            loadCourses();
        } else if (App.currentCourse == null) {
            // Without a course nothing is loaded; this hint replaces the loading text.
            emptyText.setText("请先选择课程");
        } else {
            // QSXT also has final exams ("qmks") and XBGY exercise sets ("xtj"): both kinds are listed.
            String other = App.schoolType == App.SchoolType.QSXT ? "qmks"
                    : App.schoolType == App.SchoolType.XBGY ? "xtj" : null;
            // The "" type is always first, so its rows come before those of the extra type; for
            // example, XBGY asks for "" then "xtj", and other schools ask for "" alone.
            loadHomework(other == null ? new String[] { "" } : new String[] { "", other });
        }
    }

    private void loadCourses() {
        new AsynCallback("HomeworkCourses", new Handler()) {

            @Override
            public void doThread() {
                // A null tree reaches doUI as obj and yields an empty course list.
                sendMessage(0, ResourceFactory.loadELearning(customActivity.getApplicationContext()));
            }

            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                eLearning = (Resource) obj;
                // Cleared before refilling, so a refocus does not append the same courses again.
                courses.clear();
                List<String> titles = new ArrayList<String>();
                // Null roots, semesters and resource lists are skipped, so a partial tree still
                // lists the courses it has.
                if (eLearning != null && eLearning.resources != null) {
                    for (Resource semester : eLearning.resources) {
                        if (semester != null && semester.resources != null) {
                            for (Resource course : semester.resources) {
                                courses.add(course);
                                titles.add(course.title);
                            }
                        }
                    }
                }
                emptyText.setText("暂无课程");
                // A new adapter on each load replaces the old one rather than updating it.
                listView.setAdapter(new ArrayAdapter<String>(customActivity, android.R.layout.simple_list_item_1, titles));
            }
        }.run();
    }

    /**
     * Lists the homework of each type in turn. what: 0 the school has no homework service, 1 answered
     * (obj: each homework with the parts of its type; null when a list could not be had).
     */
    private void loadHomework(final String[] types) {
        new AsynCallback("HomeworkList", new Handler()) {

            @Override
            public void doThread() {
                // Each entry pairs a homework with the component of its type, needed later to
                // build and bind its row.
                List<Object[]> found = new ArrayList<Object[]>();
                for (String type : types) {
                    HomeworkDataComponent dataComponent = new HomeworkDataComponent(customActivity,
                            App.currentCourse.id, type);
                    BaseHomeworkManager manager = dataComponent.getHomeworkManager();
                    // A type without a manager ends the whole load with what 0, dropping homework
                    // already found for earlier types.
                    if (manager == null) {
                        sendMessage(0);
                        return;
                    }
                    List<BaseHomework> homeworks = manager.getDataFromServer(null);
                    // Server data wins; local data is used only when the server gave null.
                    homeworks = homeworks != null ? homeworks : manager.getDataFromLocal(null);
                    if (homeworks == null) {
                        // If both sources fail for any one type, the load stops with a null list,
                        // so the failure text shows instead of a partial list.
                        sendMessage(1, null);
                        return;
                    }
                    for (BaseHomework homework : homeworks) {
                        found.add(new Object[] { homework, dataComponent });
                    }
                }
                sendMessage(1, found);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                List<Object[]> homeworks = (List<Object[]>) obj;
                // what 0 gives the no-service text and a null list the failure text; otherwise the
                // no-homework text, seen only if no rows follow.
                emptyText.setText(what == 0 ? "本校暂无在线作业" : homeworks == null ? "作业加载失败" : "本课程暂无作业");
                // One row per homework, never reused for another (a row carries its homework's loaded content).
                final List<BaseHomeworkView> rows = new ArrayList<BaseHomeworkView>();
                if (homeworks != null) {
                    for (Object[] homework : homeworks) {
                        HomeworkDataComponent dataComponent = (HomeworkDataComponent) homework[1];
                        // The view comes from the homework's own component, so each type gets its
                        // own kind of row.
                        BaseHomeworkView row = dataComponent.getHomeworkView(customActivity);
                        row.bindData((BaseHomework) homework[0], dataComponent);
                        rows.add(row);
                    }
                }
                listView.setAdapter(new BaseAdapter() {

                    @Override
                    public int getCount() {
                        return rows.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return rows.get(position).homework;
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Returns the same prebuilt view for a position each time, whatever
                        // convertView is; getItemId is simply the position.
                        return rows.get(position);
                    }
                });
            }
        }.run();
    }
}
