/*
 * Shows the chapter tree for the category resource that CoursePage put in App.currentaAnalysis,
 * and runs downloads of its course files. One TocTreeView is kept for each course and category
 * under the key courseId + "_" + category, so returning to a category reuses its tree and download
 * state. isDownloading, stopDownload and removeCache work across those cached trees for one
 * course, or across all of them when courseId is null. The title bar's right button starts an
 * AsynCallback that reads the tree's state and then offers either a download-all dialog with the
 * total size or a pause dialog with the number of tasks.
 */
package elearning.base.course.courseware.page;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import config.Course;
import config.Resource;

import elearning.base.common.App;
import elearning.base.common.view.treeview.toc.TocTreeView;
import elearning.base.common.view.treeview.toc.TocTreeViewAdapter;
import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.BranchManagerAnalysis;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.more.setting.SettingManager;
import elearning.base.util.ToastUtil;
import elearning.base.util.asyn.AsynCallback;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;
import elearning.base.util.download.FileUtil;
import elearning.base.util.download.LocalFileArchiver;
import elearning.base.util.download.util.NetworkTips;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CourseStudyAnalysisPage extends Page {

    /**
     * Fallback title used when the analysis resource has no title.
     */
    public static String TITLE_TEXT = "课程学习子菜单";

    protected LinearLayout container;

    /**
     * Tree cache keyed courseId_category; entries stay until removeCache deletes them.
     */
    public HashMap<String, TocTreeView> treeViewMap = new HashMap<String, TocTreeView>();
    protected TocTreeView currentTreeView = null;

    /**
     * Analysis resource whose tree is shown, compared by reference with App.currentaAnalysis to
     * decide whether to rebuild the view.
     */
    private Resource currentAnalysis = null;
    /**
     * Created on the first right-button press and reused after that; its messages read
     * currentTreeView when they run, so they act on whichever tree is shown.
     */
    private AsynCallback downloadAllCallback = null;

    public CourseStudyAnalysisPage(CustomActivity customActivity) {
        super(customActivity);
        LayoutInflater.from(customActivity).inflate(R.layout.course_study_analysis, this);
        container = (LinearLayout)findViewById(R.id.course_study_analysis_container);
    }

    /**
     * The "_" appended to courseId keeps prefixes apart: for courseId "c7", key "c7_A" is checked
     * but "c71_B" is skipped. Stops at the first tree with a nonzero task count.
     */
    public boolean isDownloading(String courseId) {
        boolean isDownloading = false;
        Set<String> keys = treeViewMap.keySet();
        for (String key : keys) {
            if (courseId != null && !key.startsWith(courseId + "_"))
                continue;

            TocTreeView treeView = treeViewMap.get(key);
            if (treeView.getDownloadTaskCount() != 0) {
                isDownloading = true;
                break;
            }
        }
        return isDownloading;
    }

    /**
     * Same key filter as isDownloading; each matching tree stops all of its downloads.
     */
    public void stopDownload(String courseId) {
        Set<String> keys = treeViewMap.keySet();
        for (String key : keys) {
            if (courseId != null && !key.startsWith(courseId + "_"))
                continue;

            TocTreeView treeView = treeViewMap.get(key);
            treeView.stopDownloadAll();
        }
    }

    /**
     * Deletes each matching tree's cache directory and drops the tree from the map, removing
     * through the iterator because removing from the map during the loop would throw
     * ConcurrentModificationException.
     */
    public void removeCache(String courseId) {
        Set<String> keys = treeViewMap.keySet();
        Iterator<String> keyIterator = keys.iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (courseId != null && !key.startsWith(courseId + "_"))
                continue;
            TocTreeView treeView = treeViewMap.get(key);
            LocalFileArchiver.destory(treeView.course.getCachePath());

            keyIterator.remove();
        }
    }

    @Override
    public void receiveFocus() {
        // Does nothing when no category was picked; a repeat focus on the same analysis skips the
        // rebuild and only refreshes data.
        if (App.currentaAnalysis != null) {
            if (currentAnalysis != App.currentaAnalysis) {
                Course course = App.currentCourse;
                String courseId = course.id;
                currentAnalysis = App.currentaAnalysis;
                String category = currentAnalysis.getParam("Category");
                // An empty or null resource title falls back to TITLE_TEXT.
                titleBarStyle = new TitleBarStyle((currentAnalysis.title != null && !currentAnalysis.title.equals("")) ? currentAnalysis.title : TITLE_TEXT);
                container.removeAllViews();
                // For example, course "c7" with Category "video" gives key "c7_video"; a null
                // Category gives "c7_null".
                String key = courseId + "_" + category;
                currentTreeView = treeViewMap.get(key);
                if (currentTreeView == null) {
                    TocTreeView treeView = new TocTreeView(this, key, course);
                    // Branches are built with CoursePage.patchs, which is null unless CoursePage's
                    // worker loaded patches for a DZKD school type before this point.
                    BranchManagerAnalysis branchManager = new BranchManagerAnalysis(customActivity, CoursePage.patchs);
                    Branch[] branchs = branchManager
                            .initBranchs(currentAnalysis);
                    treeView.setAdapter(new TocTreeViewAdapter(treeView, branchs));
                    treeViewMap.put(key, treeView);
                    currentTreeView = treeView;
                }
                container.addView(currentTreeView,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));

                // Called after the tree is attached so the title bar matches the reused or new
                // tree.
                currentTreeView.updateTitleBar();
            }
            currentTreeView.refreshData();
        }
    }

    @Override
    public boolean onRightElementPressed() {
        // No network shows a toast and nothing else; the press counts as handled either way.
        if (!NetworkReceiver.isNetworkAvailable())
            ToastUtil.toast(customActivity, "网络状态异常，请稍后尝试！");
        else {
            if (currentTreeView != null && downloadAllCallback == null)
                downloadAllCallback = new AsynCallback(currentTreeView.key + "_getAllBranchDownloadSize", new Handler()) {

                    private static final int UPDATE_TITLEBAR = 13;
                    private static final int DIALOG_CANCEL_DOWNLOAD = 12;
                    private static final int DIALOG_DOWLOAD_ALL = 11;

                    @Override
                    public void doThread() {
                        // Downloading sends the task count to the pause path, idle computes the
                        // total size for the download-all path, and any other state sends nothing.
                        if (TocTreeView.STATE_DOWNLOADING == currentTreeView.getState()) {
                            int count = currentTreeView.getDownloadTaskCount();
                            sendMessage(DIALOG_CANCEL_DOWNLOAD, count);
                        } else if (TocTreeView.STATE_IDLE == currentTreeView.getState()) {
                            // The title bar is refreshed before and after the size is summed,
                            // around the getAllBranchDownloadSize call.
                            sendMessage(UPDATE_TITLEBAR);
                            long size = currentTreeView.getAllBranchDownloadSize();
                            sendMessage(DIALOG_DOWLOAD_ALL, size);
                            sendMessage(UPDATE_TITLEBAR);
                        }
                    }

                    @Override
                    public void doUI(int what, Object obj, Bundle bundle) {
                        switch (what) {
                            case DIALOG_DOWLOAD_ALL: {
                                // On mobile data with the Wi-Fi-only setting on, the mobile
                                // warning comes first and only its positive button leads to the
                                // size dialog; every other case goes straight to it.
                                if (NetworkReceiver.isMobile()) {
                                    if (SettingManager.getIntance(customActivity)
                                            .isDownloadFileOnlyWifi()) {
                                        NetworkTips.showMobileDialog(
                                                customActivity,
                                                new DialogListener() {
                                                    @Override
                                                    public void positive(Dialog dialog) {
                                                        showDownloadAllDialog((Long) obj);
                                                    }

                                                    @Override
                                                    public void cancel(Dialog dialog) {
                                                    }
                                                });
                                    } else {
                                        showDownloadAllDialog((Long) obj);
                                    }
                                } else {
                                    showDownloadAllDialog((Long) obj);
                                }

                                break;
                            }
                            case DIALOG_CANCEL_DOWNLOAD: {
                                // The count is read in doThread, so tasks may have finished by
                                // now; a count of 0 just refreshes the title bar instead of asking
                                // to pause nothing.
                                int count = (Integer) obj;
                                if (count == 0)
                                    sendMessage(UPDATE_TITLEBAR);
                                else
                                    showCancelDownloadDialog(count);

                                break;
                            }
                            case UPDATE_TITLEBAR: {
                                currentTreeView.updateTitleBar();
                                break;
                            }
                        }
                    }
                };
            downloadAllCallback.run();
        }
        return true;
    }

    /**
     * The size in bytes is shown through FileUtil.formatSize; confirming starts downloadAll on the
     * tree shown at that moment.
     */
    private void showDownloadAllDialog(long size) {
        String msg = "是否下载本页全部课件？\n共计" + FileUtil.formatSize(size);
        DialogUtil dialog = new DialogUtil(customActivity);
        dialog.setMessage(msg);
        dialog.setPositiveButton("下载");
        dialog.setCancelButton("取消");
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
                // On mobile data with Wi-Fi-only off, no dialog came first, so a toast warns about
                // mobile data instead.
                if (NetworkReceiver.isMobile()
                        && !SettingManager.getIntance(customActivity)
                        .isDownloadFileOnlyWifi()) {
                    NetworkTips.showMobileToast(customActivity);
                }
                currentTreeView.downloadAll();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialog.showDialog();
    }

    /**
     * Confirming stops every download of the shown tree; cancelling only closes the dialog.
     */
    private void showCancelDownloadDialog(int count) {
        String msg = "当前页面有" + count + "条下载任务，是否暂停？";
        DialogUtil dialog = new DialogUtil(customActivity);
        dialog.setMessage(msg);
        dialog.setPositiveButton("暂停");
        dialog.setCancelButton("取消");
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
                currentTreeView.stopDownloadAll();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialog.showDialog();
    }

}
