package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Time-based animation of a GLShape: call getTransformation each frame until it returns false;
 * subclasses draw in applyTransformation.
 */
public abstract class GLAnimation {
	boolean initialized = false;
	Interpolator interpolator;
	private boolean more = true;
	long startOffset;
	/**
	 * -1 means the first getTransformation call supplies the start time.
	 */
	long startTime = -1;
	/**
	 * Default length is 600 ms.
	 */
	long duration = 600;
	boolean ended = false;
	boolean started = false;
	boolean reverse = false;

	public static interface AnimationListener {
		void onAnimationStart(GLAnimation animation);

		void onAnimationEnd(GLAnimation animation);
	}

	AnimationListener animationListener;

	public void setAnimationListener(AnimationListener listener) {
		animationListener = listener;
	}

	public AnimationListener getAnimationListener() {
		return animationListener;
	}

	protected void ensureInterpolator() {
		if (interpolator == null) {
			interpolator = new AccelerateDecelerateInterpolator();
		}
	}

	public GLAnimation() {
		ensureInterpolator();
	}

	public long getStartOffset() {
		return startOffset;
	}

	public void start() {
		// The start time is taken from the next frame, not from now.
		setStartTime(-1);
	}

	public void startNow() {
		setStartTime(AnimationUtils.currentAnimationTimeMillis());
	}

	/**
	 * Sets the length of the animation.
	 * 
	 * @param durationMillis
	 *            The length of the animation, in milliseconds.
	 */
	public void setDuration(long durationMillis) {
		// Zero is allowed and makes the animation jump straight to its end.
		if (durationMillis < 0) {
			throw new IllegalArgumentException(
					"Animation duration cannot be negative");
		}
		duration = durationMillis;
	}

	/**
	 * Sets when the animation should begin.
	 * 
	 * @param startOffset
	 *            When the animation should begin, in milliseconds after the
	 *            start time.
	 */
	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	/**
	 * Indicates when the animation should start.
	 * 
	 * @param startTimeMillis
	 *            The time at which to start the animation, in milliseconds;
	 */
	public void setStartTime(long startTimeMillis) {
		// Clearing started and ended lets the start and end listeners fire again.
		startTime = startTimeMillis;
		ended = false;
		started = false;
		more = true;
	}

	public boolean getTransformation(long currentTime, GLShape glShape) {
		// Once finished or cancelled, frames do nothing until setStartTime is called.
		if (!more) {
			return false;
		}
		if (startTime == -1) {
			startTime = currentTime;
		}
		final long startOffset = getStartOffset();
		final long duration = this.duration;
		float normalizedTime;
		if (duration != 0) {
			// Start 1000, offset 200, duration 600: at 1500 this gives (1500-1200)/600 = 0.5.
			// Inside the offset it is negative and clamped to 0.
			normalizedTime = ((float) (currentTime - (startTime + startOffset))) / (float) duration;
		} else {
			// time is a step-change with a zero duration
			normalizedTime = currentTime < startTime ? 0.0f : 1.0f;
		}
		// Expiry is decided before clamping and reversing, so reverse does not change when the
		// animation ends.
		final boolean expired = normalizedTime >= 1.0f;
		more = !expired;
		normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
		if (reverse) {
			normalizedTime = 1.0f - normalizedTime;
		}
		if (normalizedTime >= 0.0f && normalizedTime <= 1.0f) {
            float interpolatedTime = interpolator.getInterpolation(normalizedTime);
            // The first frame is always applied, even at time 0, so the shape takes its initial
            // state; later frames at 0 are skipped, but for the last one of a reversed run.
            if (!started) {
                if(animationListener != null) animationListener.onAnimationStart(this);
                applyTransformation(interpolatedTime, glShape);
                started = true;
            } else {
                if (normalizedTime > 0.0f || expired) {
                    applyTransformation(interpolatedTime, glShape);
                }
            }
        }
		if (expired) {
			// The end listener fires at most once per run.
			if (!ended) {
				ended = true;
				if(animationListener != null) animationListener.onAnimationEnd(this);
			}
		}
		return more;
	}

	/**
	 * This method is called repetitively until the animation has no more frames
	 * defined in the animation.
	 * 
	 * @param t
	 *            A normalized indication of how much of the animation has
	 *            played so far. In the case of an interpolated animation, this
	 *            value is also dependent on the interpolator associated with
	 *            this animation.
	 * @param glShape
	 *            The context in which the animation has started.
	 */
	protected void applyTransformation(float t, GLShape glShape) {

	}

	/**
	 * Called at the very beginning of the animation before any calls to
	 * {@link #getTransformation(long, GLShape)}.
	 * 
	 * @param glShape
	 *            The context in which the animation will run.
	 */
	public void initialize(GLShape glShape) {
		reset();
		initialized = true;
	}

	/**
	 * Indicates whether this animation has been initialized.
	 * 
	 * @return <code>true</code> if the animation has been initialized,
	 *         <code>false</code> otherwise.
	 * 
	 * @see #initialize(GLShape)
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Call this method to manually apply an animation transform at a specific
	 * point in time.
	 * 
	 * @param fractionalTime
	 *            A value between 0.0f and 1.0f indicating the point in the
	 *            animation to apply.
	 * @param glShape
	 *            The context in which the animation has started.
	 */
	public void doTransformation(float fractionalTime, GLShape glShape) {
		// The input is clamped to 0..1; start, end and listener state are left alone.
		float max = Math.max(Math.min(fractionalTime, 1.0f), 0.0f);
		if (reverse) {
			max = 1.0f - max;
		}
		if (max >= 0.0f && max <= 1.0f) {
			float interpolatedTime = interpolator.getInterpolation(max);
			applyTransformation(interpolatedTime, glShape);
		}
	}

	/**
	 * Set the interpolator for the animation
	 * 
	 * @param mInterpolator
	 *            Interpolator to be used for this animation
	 * 
	 */
	public void setInterpolator(Interpolator mInterpolator) {
		interpolator = mInterpolator;
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	public void reset() {
		// Only more and initialized are cleared; started, ended and startTime keep their values.
		more = true;
		initialized = false;
	}

	public void cancel() {
		if (started && !ended) {
			if(animationListener != null) animationListener.onAnimationEnd(this);
			ended = true;
		}
		// Long.MIN_VALUE rather than -1, so the next frame does not adopt its time as a new start.
		startTime = Long.MIN_VALUE;
		more = false;
	}

	/**
	 * Marks this animation as ended, notifying the listener if it had
	 * started but not yet ended.
	 */
	public void detach() {
		if (started && !ended) {
			ended = true;
			if(animationListener != null) animationListener.onAnimationEnd(this);
		}
	}

	public long getDuration() {
		return duration;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean hasStarted() {
		return started;
	}

	public boolean hasEnded() {
		return ended;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

}
