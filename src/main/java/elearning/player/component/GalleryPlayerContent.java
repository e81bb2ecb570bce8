package elearning.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * The image strip of GalleryPlayer: shows one item of its adapter at a time, filling the view; a
 * horizontal fling moves to the next or the previous item.
 */
public class GalleryPlayerContent extends FrameLayout {

	private Adapter adapter;
	private int position;
	private GestureDetector detector;

	public GalleryPlayerContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// A fling to the left brings the next image.
				show(velocityX < 0 ? position + 1 : position - 1);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		show(0);
	}

	private void show(int index) {
		if (index < 0 || index >= adapter.getCount()) {
			return;
		}
		position = index;
		removeAllViews();
		// Always a new view; the adapter sets its "n/total" tip for each.
		addView(adapter.getView(index, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
