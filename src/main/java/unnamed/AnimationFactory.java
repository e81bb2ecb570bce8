/*
 * Builds the slide animations that move a view in or out. Every getter calls
 * getMoveTranslateAnimation with start and end offsets measured as fractions of the view's own
 * width and height. 1.0 is one full width or height, and the sign picks the side.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    /**
     * Both axes use RELATIVE_TO_SELF, so the same animation scales to any view size.
     */
    public static Animation getMoveTranslateAnimation(float fromValueX, float toValueX, float fromeValueY, float toValueY) {
        Animation moveAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromValueX,
                Animation.RELATIVE_TO_SELF, toValueX,
                Animation.RELATIVE_TO_SELF, fromeValueY,
                Animation.RELATIVE_TO_SELF, toValueY);
        // Each animation lasts 800 milliseconds. Fill-after is not set, so the view is drawn back
        // at its layout position once the animation ends.
        moveAnimation.setDuration(800);
        return moveAnimation;
    }

    public static Animation getMoveToBottomAnimation() {
        // Y runs from 0 to 1.0, so the view slides down by its own height and finishes just below
        // where it sits.
        return getMoveTranslateAnimation(0.0f, 0.0f, 0.0f, 1.0f);
    }

    // Translate
    public static Animation getMoveFromTopAnimation() {
        return getMoveTranslateAnimation(0.0f, 0.0f, -1.0f, 0.0f);
    }


    public static Animation getMoveToTopAnimation() {
        return getMoveTranslateAnimation(0.0f, 0.0f, 0.0f, -1.0f);
    }

    public static Animation getMoveFromBottomAnimation() {
        return getMoveTranslateAnimation(0.0f, 0.0f, 1.0f, 0.0f);
    }

    public static Animation getMoveFromLeftmAnimation() {
        return getMoveTranslateAnimation(-1.0f, 0.0f, 0.0f, 0.0f);
    }

    public static Animation getMoveFromRightAnimation() {
        return getMoveTranslateAnimation(1.0f, 0.0f, 0.0f, 0.0f);
    }

    public static Animation getMoveToLeftmAnimation() {
        return getMoveTranslateAnimation(0.0f, -1.0f, 0.0f, 0.0f);
    }

    public static Animation getMoveToRightAnimation() {
        return getMoveTranslateAnimation(0.0f, 1.0f, 0.0f, 0.0f);
    }

}
