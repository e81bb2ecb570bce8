/*
 * Keeps the shelf database, the Book object and the status bar in step with one book's download.
 * Start and pending put the book on the shelf and refresh one shared ongoing notification that
 * counts running tasks. Completion, cancel and error update the book's completed flag and refresh
 * that notification again, and completion or error also posts a per-book notification keyed by the
 * book's hash. Before a transfer, onTotalLength may ask the user to confirm the data cost and
 * writes the answer back to the task.
 */
package com.elnoren.download.book;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.elnoren.core.ResourceUtil;
import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.util.ConstantModule;
import com.elnoren.util.CoverPaths;

import unnamed.Book;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.FileException;
import unnamed.NetworkUtils;
import unnamed.DownloadConfirmModes;
import unnamed.StringUtils;

/**
 * 图书下载监听器
 */
public final class BookDownloadListener extends DownloadListener {

    /** 通知id */
    private static final int notificationId = -15;

    /** 通知点击后打开的activity编号 */
    private static final int downloadActivityId = 1;

    private Context context;
    private Book book;
    private ShelfDao shelfDao;

    public BookDownloadListener(Context context, Book book, ShelfDao shelfDao) {
        this.context = context;
        this.book = book;
        this.shelfDao = shelfDao;
    }

    @Override
    public void onStart(String id) {
        // The shelf check is by ssid, so a book already on the shelf is not inserted a second
        // time.
        if (!shelfDao.isExist(book.ssid)) {
            shelfDao.insert(book);
        }
        updateDownloadNotification();
        // 因为有可能之前已经下载过，下载完成的时候有通知，所以再次下载的时候要清除掉原来的通知
        cancelNotification(book.hashCode());
    }

    @Override
    public void onCancel(String id) {
        // BOOK_USER_PAUSED marks the book as cancelled in storage, and the in-memory copy is kept in step.
        shelfDao.updateCompletedFlag(book.ssid, Book.BOOK_USER_PAUSED);
        book.completed = Book.BOOK_USER_PAUSED;
        // The refresh recounts running tasks after the flag change, so the ongoing notification
        // shows the new count or is cancelled when none remain.
        updateDownloadNotification();
    }

    @Override
    public void onProgress(String id, long existLength, long totalLength, long speed) {
    }

    @Override
    public void onCompleted(String id) {
        // The in-memory flag is set first, so the book handed to the completion notification
        // already reads as finished; the ongoing notification is refreshed last.
        book.completed = Book.BOOK_FINISHED;
        shelfDao.updateCompletedFlag(book.ssid);
        showCompletionNotification(book, false);
        updateDownloadNotification();
    }

    @Override
    public void onError(String id, Throwable error) {
        if (error instanceof FileException) {
            // 此类错误视为下载完成
            onCompleted(id);
        } else {
            // Other errors store the user-paused flag through onCancel, then post an error
            // notification whose tap opens the host activity with the download activity id.
            onCancel(id);
            showCompletionNotification(book, true);
        }
    }

    @Override
    public int hashCode() {
        // The value is the book's own hash, the same one that keys its completion notification, so
        // listeners for equal books hash alike.
        return book.hashCode();
    }

    @Override
    public void onPending(String id) {
        onStart(id);
    }

    @Override
    public boolean onTotalLength(final String id, final Context context, long existLength, long totalLength) {
        // Returns true only when a dialog is shown: always in always-ask mode, or on a mobile
        // network in ask-on-mobile mode. Otherwise it returns false and records no choice.
        boolean showDlg = false;
        String title = "";

        if (DownloadConfirmModes.mode == DownloadConfirmModes.MODE_ALWAYS_ASK) {
            title = "下载《%s》将耗费您%s流量，是否继续？";
            showDlg = true;
        } else if (NetworkUtils.isMobileNetwork(context) && DownloadConfirmModes.mode == DownloadConfirmModes.MODE_ASK_ON_MOBILE) {
            title = "您使用的是手机移动网络，下载《%s》将耗费您%s流量，是否继续？";
            showDlg = true;
        }

        if (showDlg) {
            // The message quotes only the bytes still to fetch, total minus existing, so a resumed
            // download shows the remainder.
            String useByte = formate(totalLength - existLength);
            AlertDialog dlg = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(String.format(title, book.title, useByte))
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setTaskConfirmStatus(id, 1);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setTaskConfirmStatus(id, 2);
                        }
                    }).create();
            // A system alert window type lets the dialog show without an activity's window token.
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 设置对话框模式
            dlg.show();
        }

        return showDlg;
    }

    private void setTaskConfirmStatus(String taskId, int status) {
        // The task is looked up again when the user answers; if it is gone by then, the answer is
        // dropped. Yes stores 1 and no stores 2.
        DownloadTask task = DownloadTaskManager.getDownloadTask(taskId);
        if (task != null) {
            task.setConfirmStatus(status);
        }
    }

    /**
     * Formats bytes with one truncated decimal: 500 gives 500b; 2560 gives 2 and 512*10/1024 = 5,
     * so 2.5k; 1572864 gives 1 and 524288*10/1048576 = 5, so 1.5M.
     */
    public String formate(long bytes) {
        return bytes / 1024 > 0 ? bytes / (1024 * 1024) > 0 ? bytes / (1024 * 1024) + "." + bytes % (1024 * 1024)
                * 10 / (1024 * 1024) + "M" : bytes / 1024 + "." + bytes % 1024 * 10 / 1024 + "k" : bytes + "b";
    }

    /**
     * 刷新“下载中”通知
     */
    private synchronized void updateDownloadNotification() {
        // The ongoing notification uses one fixed id shared by every listener, so each refresh
        // replaces it, and zero running tasks cancels it.
        int taskCount = DownloadTaskManager.getDownloadingTaskCount();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (taskCount > 0) {
            int icon = ResourceUtil.getResourceId(context, "drawable", "book_dl_notify");
            Notification notification = new Notification(icon, null, 0);
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            String contentTitle = context.getString(ResourceUtil.getResourceId(context, "string", "dl_notify_title"));
            // 显示正在下载的图书数量
            String contentText = StringUtils.format(context.getString(ResourceUtil.getResourceId(context, "string", "dl_notify_msg")),
                    taskCount);
            Intent intent = createHostIntent(context, downloadActivityId, null, false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // One running task sets number to zero; the count is only shown for two or more.
            if (taskCount < 2) {
                taskCount = 0;
            }
            notification.number = taskCount;
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
            notificationManager.notify(notificationId, notification);
        } else {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * 下载结束（完成或出错）时弹出通知
     */
    private void showCompletionNotification(Book book, boolean isError) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        String contentTitle = context.getString(ResourceUtil.getResourceId(context, "string", "dl_notify_title"));
        String contentText;
        Intent intent = new Intent();
        if (isError) {
            notification.icon = ResourceUtil.getResourceId(context, "drawable", "book_dl_error");
            notification.when = 0;
            contentText = StringUtils.format(context.getString(ResourceUtil.getResourceId(context, "string", "dl_notify_error")),
                    book.title);
            intent = createHostIntent(context, downloadActivityId, null, false);
        } else {
            notification.icon = ResourceUtil.getResourceId(context, "drawable", "book_dl_complete");
            contentText = StringUtils.format(context.getString(ResourceUtil.getResourceId(context, "string", "dl_notify_complete")),
                    book.title);
            // fromType is changed on the shared Book object before the open intent is built from
            // it.
            book.fromType = Book.FROM_TYPE_SHELF;
            intent = CoverPaths.getOpenIntent(true, context, book);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // Keyed by the book's hash, so a later notification for the same book replaces this one
        // and onStart can cancel it.
        notificationManager.notify(book.hashCode(), notification);
    }

    /**
     * Builds an intent for the host action carrying the activity id, an optional nested data
     * intent and the animation switch; null data leaves activity_data unset.
     */
    private static Intent createHostIntent(Context context, int activityId, Intent data, boolean disableAnim) {
        Intent intent = new Intent();
        intent.putExtra("activity", activityId);
        if (data != null) {
            intent.putExtra("activity_data", data);
        }
        intent.putExtra("disable_anim", disableAnim);
        intent.setAction(ConstantModule.HostActivityAction);
        return intent;
    }

    private void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
