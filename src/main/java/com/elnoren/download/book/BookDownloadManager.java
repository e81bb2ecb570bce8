/*
 * Forwards book and cover download requests to a bound DownloadService. The binder is only
 * captured in onServiceConnected, so every task method needs the service connected first. Each
 * book task is keyed by the book's ssid, saves to the path CoverPaths builds from ssid and book
 * type, and carries a fresh BookDownloadListener beside the caller's listener. Covers run as
 * separate tasks tracked in a map by the caller's task id.
 */
package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.download.service.DownloadService;
import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.util.ConstantModule;
import com.elnoren.util.CoverPaths;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

import unnamed.Book;
import unnamed.CoverDownloadTask;
import unnamed.DownloadConstants;
import unnamed.DownloadListener;
import unnamed.FileException;
import unnamed.UploadListener;

public class BookDownloadManager extends BaseDownloadManager {
    private DownloadService.DownloadBinder binder;
    /**
     * Cover tasks in flight, by caller task id. An entry lives from start until its listener
     * reports completion or error.
     */
    private Map<String, CoverDownloadTask> coverTasks = new HashMap<String, CoverDownloadTask>();

    @Override
    protected String getBroadcastAction() {
        return ConstantModule.BookDownloadManagerAction;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        binder = (DownloadService.DownloadBinder) service;
    }

    public void addTask(Book book, ShelfDao shelfDao, UploadListener listener, String userAgent, String username, String passwd) {
        DownloadListener listenerDefault = new BookDownloadListener(context, book, shelfDao);
        // The client comes from HttpClientFactory with the given user agent and credentials; the
        // shorter overload passes null for all three.
        binder.addTask(book.ssid, book.pdzUrl, CoverPaths.getBookPath(book.getSsid(), book.getBookType()),
                HttpClientFactory.getInstance(userAgent, username, passwd),
                listenerDefault, listener);
    }
    
    public void addTask(Book book, ShelfDao shelfDao, UploadListener listener) {
        addTask(book, shelfDao, listener, null, null, null);
    }

    /**
     * Same as the factory form, except the caller supplies the client here, or request headers in
     * the next overload.
     */
    public void addTask(Book book, ShelfDao shelfDao, HttpClient httpClient, UploadListener listener) {
        DownloadListener listenerDefault = new BookDownloadListener(context, book, shelfDao);
        binder.addTask(book.ssid, book.pdzUrl, CoverPaths.getBookPath(book.getSsid(), book.getBookType()), httpClient, listenerDefault, listener);
    }
    
    public void addTask(Book book, ShelfDao shelfDao, Header[] header, UploadListener listener) {
        DownloadListener listenerDefault = new BookDownloadListener(context, book, shelfDao);
        binder.addTask(book.ssid, book.pdzUrl, CoverPaths.getBookPath(book.getSsid(), book.getBookType()), header, listenerDefault, listener);
    }

    public void cancelTask(String taskId) {
        binder.cancelTask(taskId);
    }

    public void deleteTask(String taskId) {
        binder.deleteTask(taskId);
    }

    public boolean isRunningTask(String taskId) {
        return binder.isRunningTask(taskId);
    }

    public void removeListener(String taskId, UploadListener listener) {
        binder.removeListener(taskId, listener);
    }

    public void addListener(String taskId, UploadListener listener) {
        binder.addListener(taskId, listener);
    }

    /**
     * 下载图书封面
     * 
     * @param context
     * @param taskId 任务id
     * @param coverUrl 图书封面url
     * @param coverPath 图书封面保存路径
     */
    public void downloadCover(final Context context, final String taskId, String coverUrl, String coverPath) {
        try {
            // A second request for the same task id while its cover is still downloading is
            // ignored. Once the entry is removed, a new request starts a fresh download.
            if (!coverTasks.containsKey(taskId)) {
                CoverDownloadTask coverTask = new CoverDownloadTask(context, coverUrl, coverPath);
                coverTask.addListener(new DownloadListener() {
                    @Override
                    public void onCompleted(String id) {
                        Intent intent = new Intent(DownloadConstants.COVER_DOWNLOADED_ACTION);
                        intent.putExtra("id", taskId);
                        // The broadcast carries the caller's task id, not the id passed to this
                        // callback.
                        context.sendBroadcast(intent);
                        coverTasks.remove(taskId);
                    }

                    @Override
                    public void onError(String id, Throwable error) {
                        // A FileException counts as success and broadcasts too. The entry is
                        // removed either way; removing a key that onCompleted already removed does
                        // nothing.
                        if (error instanceof FileException) {
                            // 此类错误视为下载完成
                            onCompleted(id);
                        }
                        coverTasks.remove(taskId);
                    }
                });
                // The entry is stored before execute, so a repeat call during the download finds
                // it.
                coverTasks.put(taskId, coverTask);
                coverTask.execute();
            }
        } catch (MalformedURLException e) {
            // A malformed cover URL is only printed; no exception reaches the caller.
            e.printStackTrace();
        }
    }
}
