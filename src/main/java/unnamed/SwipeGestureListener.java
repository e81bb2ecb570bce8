/*
 * Classifies flings from a GestureDetector into rightward, leftward, downward or turn-down moves.
 * For the chosen move it calls a deprecated void hook and then a boolean hook whose result is
 * returned to the detector, and subclasses override the hooks they need. Single taps go to
 * onSingleTapUpDetected, and the remaining callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener implements GestureDetector.OnGestureListener {

    public static final int MIN_FLING_DISTANCE = 50;
    public static final int MIN_FLING_VELOCITY = 50;
    public static final int MIN_TURN_DELTA = -70;

    private Context context;

    public SwipeGestureListener(Context context) {
        this.context = context;
    }

    @Deprecated
    public void onFling2RightDetected() {

    }

    @Deprecated
    public void onFling2DownDetected() {

    }

    @Deprecated
    public void onFling2LeftDetected() {

    }

    @Deprecated
    public void isTurnDown() {

    }

    public boolean onFling2Right() {
        return false;
    }

    public boolean onFling2Down() {
        return false;
    }

    public boolean onFling2Left() {
        return false;
    }

    public boolean onTurnDown() {
        return false;
    }

    public boolean onSingleTapUpDetected() {
        return false;
    }

    public boolean onSingleTapUpOutDisplayDistrictDetected() {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // If either event is null, the method returns false without calling any hook.
        if (null == e1 || null == e2) {
            return result;
        }

        // angle2Left holds when movement toward larger x exceeds the vertical movement; it gates
        // the branch that calls onFling2Right, and angle2Right mirrors it.
        boolean angle2Left = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());
        boolean angle2Right = e1.getX() - e2.getX() > Math.abs(e2.getY() - e1.getY());
        boolean angle2down = e2.getY() - e1.getY() > Math.abs(e2.getX() - e1.getX());
        boolean turnDown = e2.getY() - e1.getY() > 0;

        // Branches are tried in order and only the first match fires: e1 (0,0) to e2 (80,30) with
        // velocityX 200 is a right fling; to (20,150) with velocityY 300 fails both horizontal
        // tests and, past the 100 px down threshold, is a down fling.
        if (e2.getX() - e1.getX() > MIN_FLING_DISTANCE
                && Math.abs(velocityX) > MIN_FLING_VELOCITY
                && angle2Left) {
            onFling2RightDetected();
            result = onFling2Right();
        } else if (e1.getX() - e2.getX() > MIN_FLING_DISTANCE
                && Math.abs(velocityX) > MIN_FLING_VELOCITY
                && angle2Right) {
            onFling2LeftDetected();
            result = onFling2Left();
        } else if (e2.getY() - e1.getY() > (MIN_FLING_DISTANCE * 2)
                && Math.abs(velocityY) > MIN_FLING_VELOCITY
                && angle2down) {
            onFling2DownDetected();
            result = onFling2Down();
        } else if (turnDown) {
            isTurnDown();
            result = onTurnDown();
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return onSingleTapUpDetected();
    }
}
