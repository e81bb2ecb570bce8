/*
 * Base screen that shows the loading_path layout while a subclass's process runs on the injected
 * Executor. loading() queues a ProcessTask, which fills an Intent through process, sets the result
 * on the parent activity when embedded, otherwise on this one, and then finishes.
 */
package com.elnoren.pathserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elnoren.core.ResourceUtil;
import com.google.inject.Inject;

import java.util.concurrent.Executor;

import roboguice.activity.RoboActivity;

public abstract class LoadingActivity extends RoboActivity {

    @Inject
    Executor executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResourceId(this, "layout", "loading_path"));

    }

    /**
     * onCreate does not start work; subclasses call this to begin processing.
     */
    public void loading() {
        executor.execute(new ProcessTask());
    }

    protected abstract int process(Intent data);

    private class ProcessTask implements Runnable {

        @Override
        public void run() {
            Intent data = new Intent();
            int resultCode = process(data);
            Activity parent = LoadingActivity.this.getParent();
            if (parent == null) {
                setResult(resultCode, data);
            } else {
                parent.setResult(resultCode, data);
            }
            LoadingActivity.this.finish();
        }
    }

    /**
     * Empty body ignores Back, so the screen stays until process returns.
     */
    @Override
    public void onBackPressed() {
    }
}
