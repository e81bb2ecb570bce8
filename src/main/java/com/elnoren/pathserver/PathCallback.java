package com.elnoren.pathserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.AlertUtil;

/**
 * Hears how a path request ended, on the main thread. A failed request arrives as an empty message
 * whose what is PathRequestActivity's result code, and is told to the user; an answer arrives as a
 * message holding the PathResponse (with the book protocol under "bookProtocal") and goes to
 * onPathResponse.
 */
public abstract class PathCallback extends Handler {

    private Context context;

    public PathCallback() {
        super(Looper.getMainLooper());
    }

    /** The screen that the failures are shown on. */
    public PathCallback setContext(Context context) {
        this.context = context;
        return this;
    }

    protected abstract void onPathResponse(String bookProtocal, PathResponse response);

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof PathResponse) {
            onPathResponse(msg.getData().getString("bookProtocal"), (PathResponse) msg.obj);
        } else if (msg.what == PathRequestActivity.RESULT_NETWORK_ERROR) {
            AlertUtil.alert(context, "网络连接失败，请稍后再试");
        } else if (msg.what == PathRequestActivity.RESULT_NOT_FOUND) {
            AlertUtil.alert(context, "没有找到这本书");
        }
    }
}
