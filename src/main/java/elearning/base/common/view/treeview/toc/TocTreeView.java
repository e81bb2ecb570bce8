package elearning.base.common.view.treeview.toc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.feifanuniv.elearningmain.R;

import config.Course;
import config.Resource;

import elearning.GalleryPlayer;
import elearning.SlidePlayer;
import elearning.base.common.App;
import elearning.base.course.courseware.Branch;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.page.Page;
import elearning.base.more.setting.SettingManager;
import elearning.base.util.ToastUtil;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.download.DownloadIndicator;
import elearning.base.util.download.DownloadTask;
import elearning.base.util.download.DownloadTaskManager;
import elearning.base.util.download.DownloadUtil;
import elearning.base.util.download.IDownloadIndicator;
import elearning.base.util.download.LocalFileArchiver;
import elearning.base.util.download.util.IEncode;
import elearning.base.util.download.util.NetworkTips;
import elearning.player.parser.Playlist;
import elearning.player.streammediaplayer.model.M3u8File;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of contents of a course part as an expandable list. An item whose content is on the
 * web (the course XML gives an http address as its Content, kept in contentBackup since the
 * loader makes content a storage path; or an HLS playlist address as its M3U8Content) is
 * downloaded into the course's cache (HLS videos into the HLS folder) by a tap, or with all others
 * by downloadAll(); a tap on a running download pauses it. A tap on an item on storage opens it in
 * its player.
 */
public class TocTreeView extends ListView {

	public static final int STATE_IDLE = 1;
	public static final int STATE_DOWNLOADING = 2;
	/** While getAllBranchDownloadSize asks the server for sizes. */
	private static final int STATE_COUNTING = 3;

	/** Downloads queued or running, by item key; kept across tree views while they run. */
	private static Map<String, DownloadIndicator> indicators = new ConcurrentHashMap<String, DownloadIndicator>();

	/** "courseId_category" of the course part shown. */
	public String key;
	public Course course;

	private Page page;
	private TocTreeViewAdapter adapter;
	/** Every item of the tree, folders left out. */
	private List<Branch> items = new ArrayList<Branch>();
	private volatile boolean isCounting = false;
	private Handler handler = new Handler();

	private IDownloadIndicator observer = new IDownloadIndicator() {
		@Override
		public void onProgressChanged(final DownloadIndicator indicator) {
			// Called on the download thread.
			final DownloadIndicator.INDICATOR_STATE state = indicator.state;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (state == DownloadIndicator.INDICATOR_STATE.FINISHED
							|| state == DownloadIndicator.INDICATOR_STATE.PAUSE
							|| state == DownloadIndicator.INDICATOR_STATE.ERROR) {
						// A newer download of the same item stays listed.
						indicators.values().remove(indicator);
						updateTitleBar();
					}
					if (state == DownloadIndicator.INDICATOR_STATE.ERROR) {
						ToastUtil.toast(page.customActivity, indicator.errorStr.length() != 0 ? indicator.errorStr
								: indicator.stateStr);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	public TocTreeView(Page page, String key, Course course) {
		super(page.customActivity);
		this.page = page;
		this.key = key;
		this.course = course;
		// Makes the manager that the download tasks report sizes to.
		DownloadTaskManager.getInstance(page.customActivity);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Branch branch = (Branch) adapter.getItem(position);
				if (branch.branchs != null) {
					adapter.toggle(branch);
				} else {
					onBranchClick(branch);
				}
			}
		});
	}

	public void setAdapter(TocTreeViewAdapter adapter) {
		this.adapter = adapter;
		items = adapter.getItems();
		super.setAdapter(adapter);
	}

	/** Reads the items' download state from storage again (running downloads are kept) and shows it. */
	public void refreshData() {
		for (Branch item : items) {
			initTask(item);
		}
		adapter.notifyDataSetChanged();
		updateTitleBar();
	}

	/** 1 idle, 2 downloading, 3 while the download sizes are counted. */
	public int getState() {
		if (isCounting) {
			return STATE_COUNTING;
		}
		return getDownloadTaskCount() != 0 ? STATE_DOWNLOADING : STATE_IDLE;
	}

	/** Items of this tree queued or downloading. */
	public int getDownloadTaskCount() {
		int count = 0;
		for (Branch item : items) {
			if (indicators.containsKey(itemKey(item))) {
				count++;
			}
		}
		return count;
	}

	/** Pauses every download of this tree (the running one after its current chunk). */
	public void stopDownloadAll() {
		for (Branch item : items) {
			DownloadIndicator indicator = indicators.get(itemKey(item));
			if (indicator != null) {
				indicator.flag = false;
			}
		}
	}

	/** Queues every item of this tree that is neither downloaded nor downloading. */
	public void downloadAll() {
		for (Branch item : items) {
			if (item.task != null && !indicators.containsKey(itemKey(item)) && !item.task.isDownloadFinished()) {
				startDownload(item);
			}
		}
	}

	/**
	 * Bytes still to download for the items that are neither downloaded nor downloading. Asks the
	 * server for sizes not yet known, so it runs off the UI thread. An HLS video whose playlist is
	 * not on storage yet counts with the size its M3U8Size gives.
	 */
	public long getAllBranchDownloadSize() {
		isCounting = true;
		try {
			long size = 0;
			for (Branch item : items) {
				DownloadTask task = item.task;
				if (task == null || indicators.containsKey(itemKey(item)) || task.isDownloadFinished()) {
					continue;
				}
				if (task.childDownloadTasks.isEmpty()) {
					size += parseSize(item.resource.m3u8Size);
					continue;
				}
				for (DownloadTask child : task.childDownloadTasks) {
					if (child.totalSize <= 0) {
						long total = requestSize(child.url);
						if (total > 0) {
							child.totalSize = total;
						}
					}
					size += Math.max(0, child.totalSize - child.hasDownloadSize);
				}
			}
			return size;
		} finally {
			isCounting = false;
		}
	}

	/**
	 * Puts "download all" or "pause all" (or "counting" while sizes are counted) on the page's
	 * title bar; no button when every web item is downloaded. Only the tree on show does so.
	 */
	public void updateTitleBar() {
		if (getParent() == null) {
			return;
		}
		String text = null;
		for (Branch item : items) {
			if (item.task != null && (indicators.containsKey(itemKey(item)) || !item.task.isDownloadFinished())) {
				int state = getState();
				text = page.customActivity.getString(state == STATE_DOWNLOADING ? R.string.toc_pause_all
						: state == STATE_COUNTING ? R.string.toc_counting : R.string.toc_download_all);
				break;
			}
		}
		page.titleBarStyle.rightText = text;
		page.customActivity.updateTitleBar();
	}

	/** The text on an item's row: how far its download is, or that it opens from storage. */
	String getStateText(Branch item) {
		if (item.task == null) {
			return page.customActivity.getString(R.string.toc_state_open);
		}
		DownloadIndicator indicator = indicators.get(itemKey(item));
		int progress = item.task.getProgress();
		if (indicator != null) {
			return page.customActivity.getString(R.string.toc_state_running, indicator.stateStr, progress);
		} else if (progress == 100) {
			return page.customActivity.getString(R.string.toc_state_downloaded);
		} else if (progress > 0) {
			return page.customActivity.getString(R.string.toc_state_paused, progress);
		}
		return page.customActivity.getString(R.string.toc_state_download);
	}

	private void onBranchClick(final Branch item) {
		DownloadIndicator indicator = indicators.get(itemKey(item));
		if (indicator != null) {
			// Pauses after the current chunk; the row changes when the download reports PAUSE.
			indicator.flag = false;
		} else if (item.task == null || item.task.isDownloadFinished()) {
			play(item);
		} else if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(page.customActivity, page.customActivity.getString(R.string.toc_no_network));
		} else if (NetworkReceiver.isMobile()) {
			if (SettingManager.getIntance(page.customActivity).isDownloadFileOnlyWifi()) {
				NetworkTips.showMobileDialog(page.customActivity, new DialogListener() {
					@Override
					public void positive(Dialog dialog) {
						startDownload(item);
					}

					@Override
					public void cancel(Dialog dialog) {
					}
				});
			} else {
				NetworkTips.showMobileToast(page.customActivity);
				startDownload(item);
			}
		} else {
			startDownload(item);
		}
	}

	private void startDownload(Branch item) {
		DownloadIndicator indicator = newIndicator(item);
		List<IDownloadIndicator> observers = new ArrayList<IDownloadIndicator>();
		observers.add(observer);
		indicator.setIDownloadIndicators(observers);
		indicators.put(itemKey(item), indicator);
		DownloadUtil.download(indicator, IEncode.PLAIN);
		adapter.notifyDataSetChanged();
		updateTitleBar();
	}

	private DownloadIndicator newIndicator(final Branch item) {
		if (item.m3u8File == null) {
			return new DownloadIndicator(item.task);
		}
		return new DownloadIndicator(item.task) {
			@Override
			public void download(IEncode iEncode) {
				// The segments are known once the playlist is on storage.
				if (task.childDownloadTasks.isEmpty()) {
					setState(INDICATOR_STATE.START);
					try {
						task.download(this, iEncode);
						if (task.hasDownload()) {
							addSegments(task, item.m3u8File);
						}
					} catch (Exception e) {
						e.printStackTrace();
						setState(INDICATOR_STATE.ERROR);
						return;
					}
					if (task.childDownloadTasks.isEmpty()) {
						if (state != INDICATOR_STATE.ERROR) {
							setState(INDICATOR_STATE.PAUSE);
						}
						return;
					}
				}
				super.download(iEncode);
			}
		};
	}

	/**
	 * Makes the item's download task from storage: one child per web file (named after the url,
	 * in <course cache>/<item id>/), or for HLS the playlist, and once the playlist is on storage
	 * one child per segment and the key. A running download keeps its task and now reports here.
	 */
	private void initTask(Branch item) {
		Resource resource = item.resource;
		item.m3u8File = isWeb(resource.m3u8Content) ? new M3u8File(resource.m3u8Content, course.id, resource.id) : null;
		DownloadIndicator indicator = indicators.get(itemKey(item));
		if (indicator != null) {
			item.task = indicator.task;
			List<IDownloadIndicator> observers = new ArrayList<IDownloadIndicator>();
			observers.add(observer);
			indicator.setIDownloadIndicators(observers);
			return;
		}
		DownloadTaskManager manager = DownloadTaskManager.getInstance();
		if (item.m3u8File != null) {
			DownloadTask task = new DownloadTask();
			manager.reverseInit(task, item.m3u8File);
			if (task.hasDownload()) {
				try {
					addSegments(task, item.m3u8File);
				} catch (Exception e) {
					// Not a playlist: it is fetched again.
					e.printStackTrace();
					new File(item.m3u8File.getAbsolutePath()).delete();
					manager.reverseInit(task, item.m3u8File);
				}
			}
			item.task = task;
			return;
		}
		List<String> urls = new ArrayList<String>();
		if (item.isGallery) {
			for (Resource image : resource.resources) {
				if (isWeb(image.contentBackup)) {
					urls.add(image.contentBackup);
				}
			}
		} else if (isWeb(resource.contentBackup)) {
			urls.add(resource.contentBackup);
		}
		if (urls.isEmpty()) {
			item.task = null;
			return;
		}
		String[] paths = new String[urls.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = localPath(item, urls.get(i));
		}
		item.task = manager.init(itemKey(item), urls.toArray(new String[urls.size()]), paths,
				LocalFileArchiver.getInstance(course));
	}

	/** Adds the segments and key of the playlist on storage to the task, which then sums them. */
	private static void addSegments(DownloadTask task, M3u8File m3u8File) throws Exception {
		Playlist playlist = Playlist.parse(new FileInputStream(m3u8File.getAbsolutePath()), m3u8File.getUrl());
		DownloadTaskManager.getInstance().reinit(task, m3u8File, playlist);
		task.getProgress();
	}

	/** Opens the item in its player: an image set in the gallery, anything else in the slide player. */
	private void play(Branch item) {
		Intent intent = new Intent(page.customActivity, item.isGallery ? GalleryPlayer.class : SlidePlayer.class);
		intent.putExtra("PLAYER_ID", item.task == null ? item.resource : getLocalResource(item));
		intent.putExtra("PLAYER_IS_CONTINUE", true);
		// The player saves this record, with the time spent, when it finishes.
		App.getStudyRecordAction().createRecord(course.courseType, item.resource.id, item.resource.title);
		page.customActivity.startActivity(intent);
	}

	/** A copy of the item's resource whose web files are replaced by the downloaded ones. */
	private Resource getLocalResource(Branch item) {
		Resource local = copy(item.resource);
		if (item.m3u8File != null) {
			local.content = item.m3u8File.getAbsolutePath();
		} else if (item.isGallery) {
			local.resources = new Resource[item.resource.resources.length];
			for (int i = 0; i < local.resources.length; i++) {
				local.resources[i] = copy(item.resource.resources[i]);
				if (isWeb(local.resources[i].contentBackup)) {
					local.resources[i].content = localPath(item, local.resources[i].contentBackup);
				}
			}
		} else {
			local.content = localPath(item, local.contentBackup);
		}
		return local;
	}

	private static Resource copy(Resource resource) {
		Resource copy = new Resource();
		copy.id = resource.id;
		copy.resourceType = resource.resourceType;
		copy.content = resource.content;
		copy.contentBackup = resource.contentBackup;
		copy.title = resource.title;
		copy.referencePath = resource.referencePath;
		copy.sequence = resource.sequence;
		copy.m3u8Size = resource.m3u8Size;
		copy.m3u8Content = resource.m3u8Content;
		copy.propertyBag = resource.propertyBag;
		copy.courseType = resource.courseType;
		copy.referenceIds = resource.referenceIds;
		copy.resources = resource.resources;
		return copy;
	}

	/** <course cache>/<item id>/<last part of the url's path>. */
	private String localPath(Branch item, String url) {
		String path = URI.create(url).getPath();
		return course.getCachePath() + "/" + item.resource.id + "/" + path.substring(path.lastIndexOf('/') + 1);
	}

	private String itemKey(Branch item) {
		return course.id + "_" + item.resource.id;
	}

	private static boolean isWeb(String content) {
		return content != null && (content.startsWith("http://") || content.startsWith("https://"));
	}

	private static long parseSize(String size) {
		try {
			return Long.parseLong(size.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Asks the server for the length of url's file with a one-byte range; kept like the lengths
	 * that downloads learn. 0 when the server does not tell.
	 */
	private static long requestSize(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(IEncode.PLAIN.getUrl(url)).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("Range", "bytes=0-0");
			if (conn.getResponseCode() / 100 != 2) {
				return 0;
			}
			long size = conn.getContentLengthLong();
			String range = conn.getHeaderField("Content-Range");
			if (range != null && range.contains("/")) {
				// "bytes 0-0/1234"
				size = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
			}
			DownloadTaskManager.getInstance().save(url, size);
			return Math.max(size, 0);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
