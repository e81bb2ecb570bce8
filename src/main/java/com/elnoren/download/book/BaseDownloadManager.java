package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects a screen to the download service. bridge() binds the service that answers the action
 * getBroadcastAction() names in this application, and destroy() lets it go again.
 */
public abstract class BaseDownloadManager implements ServiceConnection {

    protected Context context;

    /** The action the host application's download service is declared with. */
    protected abstract String getBroadcastAction();

    public void bridge(Context context) {
        this.context = context;
        Intent intent = new Intent(getBroadcastAction());
        intent.setPackage(context.getPackageName());
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void destroy() {
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
