/*
 * Shows the course menu as a two-column grid of image-text buttons and keeps it matched to
 * App.currentCourse. Each time the page gains focus it checks whether the global course has
 * changed. If it has, a worker task replaces reference entries with loaded resources, fetches
 * course patches for DZKD school types into the static patchs, and then posts the grid build back
 * through handler. A button click either shows the activation dialog or publishes the chosen
 * button and its matching course resource through currentITB and App.currentaAnalysis.
 * CourseStudyAnalysisPage reads App.currentaAnalysis and CoursePage.patchs when it is shown.
 */
package elearning.base.course.courseware.page;

import android.os.Handler;

import config.Resource;

import elearning.base.common.App;
import elearning.base.common.config.features.AppConfig;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.common.db.patch.DZKDDatabaseUtil;
import elearning.base.framework.common.db.patch.Patch;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.ITBContainerPage;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.thread.ThreadProvider;
import elearning.base.util.thread.WorkerTask;
import elearning.data.EventManager;

import java.util.List;

public class CoursePage extends ITBContainerPage {
    private static final String TITLE = "课程菜单";

    /**
     * The worker task writes this field and the click listener reads it on the UI thread, so it is
     * volatile; it stays null until the first receiveFocus.
     */
    public volatile Resource currentCourse;
    /** The App.currentCourse that currentCourse was loaded from. */
    private Resource shownCourse;
    /**
     * Static button last opened from this menu, kept so that receiveFocus can end its analytics
     * event when the user comes back.
     */
    public static ImgTextBtnInfo currentITB;
    /**
     * Patches for the shown course, reset to null on each course change and filled only for DZKD
     * and DZKD_HC; CourseStudyAnalysisPage passes it to BranchManagerAnalysis.
     */
    public static List<Patch> patchs = null;
    public Handler handler = new Handler();

    public CoursePage(CustomActivity customActivity, ImgTextBtnInfo[] res) {
        super(customActivity, res);

        container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
            @Override
            public boolean onClick(ImgTextBtnInfo data) {
                // For a locked page the dialog is shown and false goes back to the container;
                // otherwise true.
                if (needActive(data.PageId)) {
                    showActiveDialog();
                    return false;
                }
                currentITB = data;
                // Resolves the resource of the clicked category, for example Type "x" gives
                // currentCourse.getResourceByCategory("x"), which the analysis page then shows.
                App.currentaAnalysis = currentCourse == null ? null : currentCourse.getResourceByCategory(data.Type);
                if (data.Type != null) {
                    EventManager.getInstance().startEvent(data.Type, "courseId",
                            App.currentCourse.id);
                }
                return true;
            }
        });
    }

    public CoursePage(CustomActivity customActivity) {
        this(customActivity, AppConfig.coursewares);
    }

    /**
     * Activation never blocks once hasActived() is true; otherwise page 122 is locked for all four
     * school checks, and page 1415 only for the Zjqs check.
     */
    private boolean needActive(final int pageId) {
        if (hasActived()) {
            return false;
        }
        return (isZjqsNeedActive(pageId) || isZsdxNeedActive(pageId) || isJskfNeedActive(pageId) || isZgnyNeedActive(pageId));
    }

    private boolean isZgnyNeedActive(final int pageId) {
        return ((122 == pageId) && (App.schoolType == App.SchoolType.ZGNY));
    }

    private boolean isJskfNeedActive(final int pageId) {
        return ((122 == pageId) && isJskf());
    }

    private boolean isZsdxNeedActive(final int pageId) {
        return ((122 == pageId) && isZsdx());
    }

    private boolean isZjqsNeedActive(final int pageId) {
        return ((1415 == pageId || 122 == pageId) && isZjqs());
    }

    @Override
    protected ImgTextBtnContainer initContainer() {
        return new ImgTextBtnContainer(customActivity, 2);
    }

    @Override
    protected void initTitleBar() {
        // Uses the title of whatever currentCourse holds when called; receiveFocus calls this
        // right after scheduling the load, so it sees the unloaded App.currentCourse object.
        if (currentCourse != null) {
            titleBarStyle = new TitleBarStyle(currentCourse.title);
            title = currentCourse.title;
        } else {
            titleBarStyle = new TitleBarStyle(TITLE);
            title = TITLE;
        }
    }

    /**
     * Closes the event of the button just left, reloads the course if the global one changed, and
     * opens a "course" event that recycle closes.
     */
    @Override
    public void receiveFocus() {
        if (currentITB != null) {
            if (currentITB.Type != null) {
                EventManager.getInstance().endEvent(currentITB.Type);

            }
            currentITB = null;
        }

        // Compares against shownCourse and not currentCourse, because the worker swaps
        // currentCourse for a loaded copy; comparing with that would start a reload on every
        // focus.
        if (shownCourse != App.currentCourse) {
            shownCourse = currentCourse = App.currentCourse;
            // Cleared at once so the analysis page doesn't use the previous course's patches while
            // the new ones load.
            patchs = null;
            ThreadProvider.getInstance().scheduleTask(CoursePage.class.getSimpleName() + "_init",
                    new WorkerTask() {
                        @Override
                        public void run() {
                            showLoadingView(null);
                            try {
                                // A reference entry is only a pointer, so the full course is
                                // loaded from its path and may come back null, which the next
                                // check allows.
                                if (currentCourse.referencePath != null) {
                                    currentCourse = ELearningManager.loadResource(currentCourse.referencePath);
                                }
                                if (currentCourse != null && (currentCourse.resources != null)) {
                                    // Replaces each child in place, so later getResourceByCategory
                                    // lookups see loaded resources, not references.
                                    for (int i = 0; i < currentCourse.resources.length; i++) {
                                        Resource resource = currentCourse.resources[i];
                                        if (resource != null && resource.referencePath != null) {
                                            resource = ELearningManager.loadResource(resource.referencePath);
                                            currentCourse.resources[i] = resource;
                                        }
                                    }

                                    if (App.schoolType == App.SchoolType.DZKD
                                            || App.schoolType == App.SchoolType.DZKD_HC) {
                                        showLoadingView("正在解压课件补丁...");
                                        DZKDDatabaseUtil patchUtil = new DZKDDatabaseUtil(
                                                customActivity);
                                        patchUtil.preparePatchDb();
                                        patchs = patchUtil.getPatchsByCourseId(currentCourse.id);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Grid creation is posted to handler, the thread that built this page,
                            // instead of running on the worker thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    container.create(title, getResArray());
                                }
                            });
                            // Runs right after posting, so it may run before container.create
                            // does.
                            hideLoadingView();
                        }
                    });
        }
        initTitleBar();
        EventManager.getInstance().startEvent("course", "courseId", App.currentCourse.id);
    }

    /**
     * Button set that the worker passes to container.create.
     */
    protected ImgTextBtnInfo[] getResArray() {
        return AppConfig.coursewares;
    }

    @Override
    public void recycle(boolean isEnter) {
        super.recycle(isEnter);

        // Ends the "course" event opened in receiveFocus, skipped when no course is set.
        if (App.currentCourse != null) {
            EventManager.getInstance().endEvent("course");
        }
    }
}
