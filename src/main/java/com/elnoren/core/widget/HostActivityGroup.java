/*
 * Hosts child activities inside one group and switches between their windows with a
 * GLViewSwitcher. onCreate inflates the layout and finds the switcher; showNext and showPrevious
 * start a child through the LocalActivityManager, take its window's decor view and hand it to the
 * switcher, while onPause and onResume pass the lifecycle on to it.
 */
package com.elnoren.core.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elnoren.core.DefaultActivityGroup;
import com.elnoren.core.ResourceUtil;

/**
 * 一个可以切换显示ChildWindow的ActivityGroup
 */
public class HostActivityGroup extends DefaultActivityGroup {
    private GLViewSwitcher viewSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from getLayoutResId must hold a view named glView. viewSwitcher stays null
        // until this point, so the show methods need onCreate to have run first.
        setContentView(getLayoutResId());
        viewSwitcher = view(ResourceUtil.getResourceId(this, "id", "glView"));
    }

    protected int getLayoutResId() {
        return ResourceUtil.getResourceId(this, "layout", "tab_host_activity");
    }

    public boolean showNext(String uniqueId, Intent intent) {
        return showNext(uniqueId, intent, null);
    }

    public boolean showNext(String uniqueId, Intent intent, GLViewSwitcher.Configer configer) {
        View v = startLocalActivity(uniqueId, intent);
        return viewSwitcher.showNext(v, configer);
    }

    public boolean showPrevious(String uniqueId, Intent intent) {
        return showPrevious(uniqueId, intent, null);
    }

    public boolean showPrevious(String uniqueId, Intent intent, GLViewSwitcher.Configer configer) {
        View v = startLocalActivity(uniqueId, intent);
        return viewSwitcher.showPrevious(v, configer);
    }

    /**
     * Subclass hooks run just before and just after the child starts. The decor view returned is
     * the child's whole window, which the switcher then displays.
     */
    private View startLocalActivity(String uniqueId, Intent intent) {
        onBeforeStartActivity();
        Window w = getLocalActivityManager().startActivity(uniqueId, intent);
        onAfterStartActivity();
        return w.getDecorView();
    }

    protected void onBeforeStartActivity() {
    }

    protected void onAfterStartActivity() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewSwitcher.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewSwitcher.onResume();
    }

}
