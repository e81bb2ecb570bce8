/*
 * Shares one instance per process, holding the application context, and queues each fragment on a
 * single worker thread, so fragments finish in the order they were added. For each fragment,
 * Html.fromHtml calls the image getter once per image, and the getter downloads the image over
 * HTTP on that same worker thread. It then scales the image to the entity's textHeight. The
 * finished text goes back through the entity's Handler, so the caller receives it on that
 * Handler's thread.
 */
package elearning.base.course.homework.base.manager.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns question HTML into styled text with its images, one fragment after the other on a
 * background thread, since the images come from the network.
 */
public class HtmlRelolver {

	private static HtmlRelolver instance;

	private Context context;
	/**
	 * One thread runs the tasks one at a time; a slow image download delays every fragment queued
	 * after it.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private HtmlRelolver(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized HtmlRelolver getInstance(Context context) {
		if (instance == null) {
			instance = new HtmlRelolver(context);
		}
		return instance;
	}

	public void addTask(final HtmlRelolverEntity entity) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				CharSequence text = Html.fromHtml(entity.html, getImageGetter(entity), null);
				// The message has what 0 and the text as obj, and it runs on the Handler's thread,
				// where views may be touched.
				entity.callback.obtainMessage(0, text).sendToTarget();
			}
		});
	}

	/** Fetches each image from its address, relative ones on the action's host; a failed one is left out. */
	private Html.ImageGetter getImageGetter(final HtmlRelolverEntity entity) {
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try {
					Bitmap bitmap = load(new URL(new URL(entity.action.getHost()), source));
					if (bitmap == null) {
						return null;
					}
					Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
					int height = entity.textHeight;
					// The width keeps the image's proportions: a 200×100 bitmap at textHeight 40
					// gets bounds 80×40 (integer division).
					drawable.setBounds(0, 0, bitmap.getWidth() * height / bitmap.getHeight(), height);
					return drawable;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		};
	}

	private static Bitmap load(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			// The connection is released even when reading or decoding throws.
			connection.disconnect();
		}
	}
}
