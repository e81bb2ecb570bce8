/*
 * Routes single taps by position: each tap is tested against a region sized from the screen, taps
 * outside go to a hook that returns false here, and taps inside fall through to the parent's tap
 * handling. Fling classification is inherited unchanged from SwipeGestureListener.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class EdgeSwipeGestureListener extends SwipeGestureListener {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDGE = 1;
    private Context context;

    public static final int EDGE_MARGIN = 100;

    public EdgeSwipeGestureListener(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onFling2RightDetected() {
        super.onFling2RightDetected();
    }

    @Override
    public boolean onSingleTapUpOutDisplayDistrictDetected() {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean result;
        // 显示区域之外
        if (isOutsideActivity(e.getX(), e.getY())) {
            // Returning false leaves an outside tap unconsumed.
            result = onSingleTapUpOutDisplayDistrictDetected();
        } else { // 针对可视区域
            result = super.onSingleTapUp(e);
        }
        return result;
    }

    /**
     * Bounds are exclusive, so a tap at x or y of 0, or exactly at the region's width or height,
     * counts as outside.
     */
    private boolean isOutsideActivity(float x, float y) {
        int[] activitySize = getActivitySize(context);
        if (x > 0 && x < activitySize[0] && y > 0 && y < activitySize[1]) {
            return false;
        }
        return true;
    }

    private int[] getActivitySize(Context context) {
        int[] activitySize = new int[2];
        int screenHeightInPx = DisplayUtil.getScreenHeightInPx(context);
        int screenWidthInPx = DisplayUtil.getScreenWidthInPx(context);
        // The shorter side sets the width and the longer side sets the height, so orientation
        // doesn't matter: 1080x1920 and 1920x1080 both give 720 by 960, with integer division
        // truncating.
        if (screenHeightInPx > screenWidthInPx) {
            activitySize[0] = screenWidthInPx * 2 / 3;
            activitySize[1] = screenHeightInPx / 2;
        } else {
            activitySize[0] = screenHeightInPx * 2 / 3;
            activitySize[1] = screenWidthInPx / 2;
        }
        return activitySize;
    }
}
