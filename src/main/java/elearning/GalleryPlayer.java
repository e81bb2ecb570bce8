/*
 * Shows each entry of the resource's sub-item array as an image in a gallery view, with a
 * "current/total" counter underneath. The base onCreate first fills resource and sourceParentPath
 * from the Intent. This class then sets the layout and title and attaches an adapter that loads
 * and decodes each image only when its view is bound. The nested AnimationControler is a small
 * fade-in/fade-out helper for views.
 */
package elearning;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.ResourceFactory;

import java.io.InputStream;

import elearning.player.component.GalleryPlayerContent;

public class GalleryPlayer extends CustomPlayerFrame {

	private GalleryPlayerContent gallery;
	private TextView tips;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		// resource stays null when the base class found no Intent. Returning here skips
		// setContentView, so none of the view lookups below run.
		if (resource == null) {
			showCloseDialog(CustomPlayerFrame.MSG_ERROR_FILE);
			return;
		}

		setContentView(R.layout.player_gallery);
		gallery = (GalleryPlayerContent) findViewById(R.id.gallery_player_content);

		// This must follow setContentView, because the title bar is found by id inside the
		// inflated layout.
		updateTitleBarStyle(resource.title);
		tips = (TextView) findViewById(R.id.gallery_player_tips);

		BaseAdapter adapter = new BaseAdapter() {
			public View getView(int position, View convertView, ViewGroup parent) {

				// A recycled convertView is reused; the image and tip text are set for the position
				// every time.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(GalleryPlayer.this);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					imageView.setLayoutParams(params);
				}

				Bitmap bitmap = null;
				try {
					// getPath resolves the entry relative to the source folder. For example,
					// "../img/a.png" with parent "/sd/course/unit" becomes "/sd/course/img/a.png".
					// On any exception the bitmap stays null and the view shows no image.
					InputStream in = ResourceFactory.loadFile(getPath(resource.resources[position].content));
					bitmap = BitmapFactory.decodeStream(in);
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageView.setImageBitmap(bitmap);

				// The counter is 1-based and shows the position most recently bound, e.g. "3/10"
				// for position 2 of 10 entries.
				tips.setText((position + 1) + "/" + resource.resources.length);

				return imageView;
			}

			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				// A null array yields an empty gallery instead of an exception. getItem and
				// getItemId are placeholders, so only the position matters.
				return resource.resources == null ? 0 : resource.resources.length;
			}
		};

		gallery.setAdapter(adapter);
	}

	class AnimationControler {
		private Animation showAnimation;
		private Animation hideAnimation;
		/**
		 * Both fades last 400 ms.
		 */
		private long ANIMATION_DURATION = 400;

		AnimationControler() {
			showAnimation = new AlphaAnimation(0.0f, 1.0f);
			showAnimation.setDuration(ANIMATION_DURATION);

			hideAnimation = new AlphaAnimation(1.0f, 0.0f);
			hideAnimation.setDuration(ANIMATION_DURATION);
		}

		void show(View view) {
			// The visibility check keeps repeated calls from restarting the animation on a view
			// that is already shown.
			if (view.getVisibility() != View.VISIBLE) {
				view.startAnimation(showAnimation);
				view.setVisibility(View.VISIBLE);
			}
		}

		void hide(View view) {
			if (view.getVisibility() == View.VISIBLE) {
				view.startAnimation(hideAnimation);
				// INVISIBLE keeps the view's layout space, so the surrounding layout does not
				// shift.
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

}
