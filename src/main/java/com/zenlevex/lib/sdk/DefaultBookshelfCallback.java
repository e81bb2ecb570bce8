/*
 * Supplies a default BookshelfCallback in which most hooks do nothing, checkLogin always grants
 * access, and the user name and school id come from CertificateManager. An expired download path
 * is handled by running a BookDetailUrlTask for the book's ssid. The link, error text or null that
 * the task resolves goes to the listener passed in. Download errors pass through one lazily
 * created DownloadErrorHandler kept for the life of this callback, and a NetworkException also
 * shows a toast.
 */
package com.zenlevex.lib.sdk;

import android.accounts.NetworkErrorException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.elnoren.bookshelf.BookshelfCallback;
import com.elnoren.core.ResourceUtil;
import com.gartetor.widget.CommonDialog;

import unnamed.Book;
import unnamed.NetworkException;
import unnamed.ToastUtil;
import unnamed.CertificateManager;
import unnamed.AsyncTaskListenerAdapter;

public class DefaultBookshelfCallback implements BookshelfCallback {
    /**
     * Named after the interface, not this class.
     */
    private static final String TAG = BookshelfCallback.class.getSimpleName();

    @Override
    public boolean checkLogin(final Context context, final int code) {
        return true;
    }

    @Override
    public void bindLogin(Context context) {
    }

    @Override
    public void unBindLogin(Context context) {
    }

    @Override
    public void onBookDownloadAssiteDaoDeleteBook(String dxnumber) {
    }

    @Override
    public void onExecutePathExpired(Context context, Book book, AsyncTaskListenerAdapter listener) {
        BookDetailUrlTask task = new BookDetailUrlTask();
        task.setTaskListener(listener);
        // The task finds the stored download-assist record for the ssid through this DAO.
        task.setBookDownloadAssistDao(SqliteBookDownloadAssistDao.getInstance(context));
        task.execute(String.valueOf(book.getSsid()));
    }

    @Override
    public void onSetOpdsLoginInfo(Context context, String host) {
    }

    @Override
    public void onAddBookAction(Context context) {
    }

    @Override
    public void onCaptureISBNLoading(Context context, String isbn) {
    }

    @Override
    public String getUserName(Context context) {
        return CertificateManager.getUserName(context);
    }

    @Override
    public int getSchoolId(Context context) {
        return CertificateManager.getSchoolId();
    }

    @Override
    public void onUploadAction(Context context, Intent intent) {

    }

    @Override
    public void onScannerAction(Context context) {
    }

    private DownloadErrorHandler errorHandler;


    @Override
    public void onDownloadBookError(final Context context, final Book book,
                                    final Throwable throwable) {
        // Created on the first error and then reused, so the time it records persists between
        // errors.
        if (errorHandler == null) {
            errorHandler = new DownloadErrorHandler();
        }

        errorHandler.onDownloadBookError(context, book, throwable);

        // This is the imported NetworkException type, not android's NetworkErrorException that the
        // handler ignores; the toast is shown whatever the handler did.
        if (throwable instanceof NetworkException) {
            ToastUtil.showTextToast(context, ResourceUtil.getResourceId(context, "string", "no_enough_space_for_book"));
        }
    }

    /**
     * 下载错误处理
     */
    class DownloadErrorHandler implements Runnable {

        /**
         * These are 5 seconds, 5 minutes (300000 ms) and 10 minutes (600000 ms).
         */
        private static final long SHORT_DELAY_MS = 5000l;
        private static final long WINDOW_MS = 1000l * 60 * 5;
        private static final long TIMEOUT_MS = 1000l * 60 * 10;

        private long errorTimeMillis;
        private int errorState;
        private boolean blocked = false;
        private long blockStartMillis;
        private CommonDialog dialog;

        public void onDownloadBookError(final Context context, final Book book,
                                        final Throwable throwable) {
            // Android's NetworkErrorException and a null throwable return without recording
            // anything.
            if (throwable instanceof NetworkErrorException) {
                return;
            }
            if (throwable == null) {
                return;
            }
            // Every other error stores the current time in errorTimeMillis.
            long currTimeMillis = System.currentTimeMillis();
            errorState = 1;
            if (errorState == 1) {
                errorTimeMillis = currTimeMillis;
            }
        }

        private boolean isBlocked() {
            // True only while blocked is set and less than WINDOW_MS, five minutes, has passed
            // since blockStartMillis.
            return blocked
                    && System.currentTimeMillis() - blockStartMillis < WINDOW_MS;
        }

        public void showErrorDialog(final Context context, final Bundle bundle) {
            // Only an existing dialog whose owning activity is not finishing is shown; with no
            // dialog the call does nothing.
            if (dialog != null && !dialog.getOwnerActivity().isFinishing()) {
                dialog.show();
            }
        }

        @Override
        public void run() {
        }

    }

    /**
     * A ServiceConnection that ignores both connect and disconnect events.
     */
    class EmptyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
