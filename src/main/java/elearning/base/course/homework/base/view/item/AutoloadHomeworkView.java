/*
 * A homework list item that, on binding, decides whether the homework's data must be loaded by
 * queuing itself as a task with HomeworkDataManager. On click it either queues that load again,
 * opens the homework, or opens its answers. autoload reads content from the local store when none
 * is in memory, refetches it from the server when it is stale or forced, and reports progress
 * through updateTips, which posts to the view's handler.
 */
package elearning.base.course.homework.base.view.item;

import android.content.Context;
import android.view.View;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.manager.HomeworkDataManager;
import elearning.base.course.homework.base.model.BaseHomework;

public class AutoloadHomeworkView extends BaseHomeworkView {

    public AutoloadHomeworkView(Context context) {
        super(context);
    }

    @Override
    public final void bindData(BaseHomework homework, HomeworkDataComponent dataComponent) {
        super.bindData(homework, dataComponent);

        // 自动加载
        if (homework.isAvailable()) {
            // hasCompleted is three-state: null means the status is unknown, so a load is queued.
            if (homework.hasCompleted() == null) {
                // 未知状态
                HomeworkDataManager.getInstance().addTask(this);
            } else if (homework.hasCompleted() == false) {
                // Cached content counts as current only when its submitTime equals the homework's
                // own submitTime.
                if (homework.content != null 
                        && homework.content.submitTime == homework.submitTime) {
                    // 版本一致，直接显示
                    onAutoloadSuccess();
                } else {
                    // 版本不一致或无，自动加载
                    HomeworkDataManager.getInstance().addTask(this);
                }
            } else {
                // 已完成，按需强制更新
                if (isForceUpdate()) {
                    HomeworkDataManager.getInstance().addTask(this);
                }
                // Completed homework shows its completed tip whether or not an update was queued.
                updateTips(homework.getCompletedTips(),0);
            }
        }
    }
    
    /**
     * Subclasses return true to refresh completed homework on bind and to make autoload always hit
     * the server.
     */
    protected boolean isForceUpdate(){
        // 已完成作业，是否强制更新
        return false;
    }

    @Override
    public final void onClick(View v) {
        // Unavailable homework ignores clicks; completed homework opens answers only when
        // canShowAnswer allows it.
        if (homework.isAvailable()) {
            if (homework.hasCompleted() == null) {
                // 未知状态
                HomeworkDataManager.getInstance().addTask(this);
            } else if (homework.hasCompleted() == false) {
                showHomeworkActivity();
            } else if (homework.canShowAnswer()) {
                showHomeworkAnswer();
            }
        }
    }
    
    /**
     * Hook run when current content is already present on bind or when autoload succeeds; empty by
     * default.
     */
    public void onAutoloadSuccess() {
    }

    public void autoload() {
        BaseHomeworkContentManager manager = datacComponent.getHomeworkContentManager(homework.id);
        // The local store is consulted only when nothing is held in memory.
        if (homework.content == null) {
            homework.content = manager.getDataFromLocal(null);
        }
        if (isForceUpdate() || homework.content == null 
                || homework.content.submitTime != homework.submitTime) {
            //需要更新
            updateTips("正在加载...",0);
            // The server result replaces content even when it is null.
            homework.content = manager.getDataFromServer(null);
        }
        // A fetch is judged failed when the completion status is still unknown afterwards.
        if (homework.hasCompleted() == null) {
            // FAIL
            updateTips("加载失败，请重试",0);
        } else {
            onAutoloadSuccess();
            updateTips("加载成功",0);
            if(homework.hasCompleted()){
                // 已完成作业
                updateTips(homework.getCompletedTips(),0);
            }else{
                if (homework.content != null) {
                    // For unfinished homework the content is passed through the cache manager's
                    // getCache and any loaded answer is dropped; the tip is cleared DELAY ms
                    // later.
                    homework.content = datacComponent.getCacheManager(homework.id).getCache(homework.content);
                    homework.answer = null;
                }
                updateTips(null,DELAY);
            }
        }
    }
}
