package elearning.player.component;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.feifanuniv.elearningmain.R;

import config.Resource;
import config.ResourceFactory;

import elearning.CustomPlayerFrame;
import elearning.SlidePlayer;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.cache.UserReqCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a SlidePlayer item with Android's VideoView (MediaPlayer), where the app once used
 * Vitamio. The item's parts are its own content and its children's: videos play one after the
 * other, images (slides) are shown; the title bar's right button opens the list of parts. Where
 * the item was left is kept, so it continues there when opened with PLAYER_IS_CONTINUE.
 */
public class Controler {

	private static final String TAG = "Controler";

	private SlidePlayer slidePlayer;

	/** Paths and titles of the parts whose file is there, in order. */
	private List<String> paths = new ArrayList<String>();
	private List<String> titles = new ArrayList<String>();
	private int current;
	/** Where the video of the current part stopped, in ms. */
	private int position;
	/** The last part has played to its end: the item starts over next time. */
	private boolean ended;

	private VideoView videoView;
	private ImageView slideView;
	private ListView drawView;

	public Controler(SlidePlayer slidePlayer) {
		this.slidePlayer = slidePlayer;
	}

	/**
	 * Runs off the UI thread: collects the parts of the item whose file exists (in the file system,
	 * inside an .msf or on the web). False when there is none.
	 */
	public boolean checkResources(Resource resource) {
		if (resource.referencePath != null) {
			// A Presentation item: its parts are those of its Presentation.xml.
			resource = ResourceFactory.loadResource(resource.referencePath);
		}
		List<Resource> parts = new ArrayList<Resource>();
		if (resource.content != null) {
			parts.add(resource);
		}
		if (resource.resources != null) {
			for (Resource child : resource.resources) {
				if (child != null && child.content != null) {
					parts.add(child);
				}
			}
		}

		for (Resource part : parts) {
			String path = isWeb(part.content) ? part.content : slidePlayer.getPath(part.content);
			if (isWeb(path) || (ResourceFactory.isMSFResource(path) ? ResourceFactory.getFSFile(path) != null : new File(path).isFile())) {
				paths.add(path);
				titles.add(part.title != null ? part.title : new File(path).getName());
			}
		}
		return !paths.isEmpty();
	}

	/**
	 * Sets the player's layout and title bar and opens the part to start with.
	 */
	public void init() {
		slidePlayer.setContentView(R.layout.player_slide);
		// This hooks the title bar's buttons; the right one (the parts list) shows only for several parts.
		slidePlayer.updateTitleBarStyle(slidePlayer.sourceTitle);
		if (paths.size() > 1) {
			TitleBarStyle titleBarStyle = new TitleBarStyle(slidePlayer.sourceTitle);
			titleBarStyle.rightText = slidePlayer.getString(R.string.player_slide_draw);
			slidePlayer.titleBar.updateTitleBar(titleBarStyle);
		}

		videoView = (VideoView) slidePlayer.findViewById(R.id.slide_player_video);
		videoView.setMediaController(new MediaController(slidePlayer));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				position = 0;
				if (current + 1 < paths.size()) {
					show(current + 1);
					onResume();
				} else {
					ended = true;
					slidePlayer.showTilteBar(true);
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				slidePlayer.showCloseDialog(CustomPlayerFrame.MSG_ERROR_FILE);
				return true;
			}
		});
		View.OnTouchListener toggleTitleBar = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					slidePlayer.showTilteBar(slidePlayer.titleBar.getVisibility() != View.VISIBLE);
				}
				// The video view still gets the touch and shows its media controls.
				return false;
			}
		};
		videoView.setOnTouchListener(toggleTitleBar);
		slideView = (ImageView) slidePlayer.findViewById(R.id.slide_player_slide);
		slideView.setOnTouchListener(toggleTitleBar);

		drawView = (ListView) slidePlayer.findViewById(R.id.slide_player_draw);
		drawView.setAdapter(new ArrayAdapter<String>(slidePlayer, R.layout.player_slide_draw_item, titles));
		drawView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				drawView.setVisibility(View.GONE);
				position = 0;
				show(index);
				onResume();
			}
		});

		int start = 0;
		if (slidePlayer.sourcePlayContinueFlag && slidePlayer.sourceId != null) {
			start = (int) UserReqCache.getLong(TAG, slidePlayer.sourceId + "_part", 0);
			position = (int) UserReqCache.getLong(TAG, slidePlayer.sourceId, 0);
		}
		show(start < paths.size() ? start : 0);
	}

	private void show(int index) {
		current = index;
		ended = false;
		String path = paths.get(index);
		if (isSlide(path)) {
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
			slideView.setImageBitmap(BitmapFactory.decodeStream(ResourceFactory.loadFile(path)));
			slideView.setVisibility(View.VISIBLE);
		} else {
			slideView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			if (isWeb(path)) {
				videoView.setVideoURI(Uri.parse(path));
			} else if (ResourceFactory.isMSFResource(path)) {
				// MediaPlayer reads the package entry from the local resource server, which serves byte ranges.
				videoView.setVideoURI(Uri.parse(ResourceFactory.getHost(Uri.encode(path, "/"))));
			} else {
				videoView.setVideoPath(path);
			}
		}
	}

	public void onResume() {
		if (videoView.getVisibility() == View.VISIBLE) {
			videoView.seekTo(position);
			videoView.start();
		}
	}

	public void onPause() {
		if (videoView.getVisibility() == View.VISIBLE) {
			position = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	/**
	 * Gives the whole screen to the item: the status bar, title bar and parts list go; a touch
	 * brings the title bar back.
	 */
	public void fullScreen() {
		slidePlayer.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		slidePlayer.showTilteBar(false);
		drawView.setVisibility(View.GONE);
	}

	/**
	 * Opens or closes the list of parts.
	 */
	public void showDraw() {
		drawView.setVisibility(drawView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * Keeps where the item was left and stops playing.
	 */
	public void onFinish() {
		if (ended) {
			current = 0;
			position = 0;
		} else if (videoView.getVisibility() == View.VISIBLE) {
			position = videoView.getCurrentPosition();
		}
		if (slidePlayer.sourceId != null) {
			UserReqCache.putLong(TAG, slidePlayer.sourceId + "_part", current);
			UserReqCache.putLong(TAG, slidePlayer.sourceId, position);
		}
		videoView.stopPlayback();
	}

	private static boolean isWeb(String path) {
		return path.startsWith("http://") || path.startsWith("https://");
	}

	private static boolean isSlide(String path) {
		String name = path.toLowerCase();
		return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif") || name.endsWith(".bmp");
	}
}
