/*
 * Builds DownloadTask objects: a single task for one url and file, or a parent holding one child
 * per url. It remembers each url's total size so a new task can start with a known totalSize. A
 * size is looked up in the in-memory map first and then in UserReqCache under this class's tag,
 * with -1 meaning unknown. save writes only to UserReqCache, while saveInMemory writes only to the
 * map. The instance is a lazily created singleton, and the overload of getInstance without a
 * Context returns whatever the Context overload created earlier. reinit fills a task with HLS
 * segment children from a playlist and uses mUrlSet to skip repeated urls.
 */
package elearning.base.util.download;

import android.content.Context;

import elearning.base.util.ListUtil;
import elearning.base.util.cache.UserReqCache;
import elearning.player.parser.Element;
import elearning.player.parser.Playlist;
import elearning.player.streammediaplayer.model.M3u8File;
import elearning.player.streammediaplayer.util.M3u8Util;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadTaskManager {

	private static final String TAG = "DownloadTaskManager";

	/**
	 * The Context is not kept.
	 */
	private DownloadTaskManager(Context context) {
	}

	public void save(String url, long size) {
		// Zero or negative sizes are not written, so an unknown length never replaces a stored
		// one.
		if (size > 0) {
			UserReqCache.putLong(TAG, url, size);
		}
	}

	public void saveInMemory(String url, long size) {
		memoryCache.put(url, size);
	}

	public long get(String url) {
		// The memory entry takes priority over the persisted one; a missing size comes back as -1.
		return memoryCache.containsKey(url) ? memoryCache.get(url) : UserReqCache.getLong(TAG, url, -1L);
	}

	public void delete(String url) {
		if (memoryCache.containsKey(url)) {
			memoryCache.remove(url);
		}
		UserReqCache.removeCache(TAG, url);
	}

	private static DownloadTaskManager downloadTaskManager;

	public HashMap<String, Long> memoryCache = new HashMap<String, Long>();

	public static DownloadTaskManager getInstance(Context context) {
		// Only the first call creates the instance; later calls return it whatever Context they
		// pass.
		if (downloadTaskManager == null) {
			downloadTaskManager = new DownloadTaskManager(context);
		}
		return downloadTaskManager;
	}

	public static DownloadTaskManager getInstance() {
		return downloadTaskManager;
	}

	/**
	 * 初始化一个DownloadTask对象
	 * 
	 * @param key
	 *            下载任务的唯一标识
	 * @param urls
	 *            需要下载的url array
	 * @param filePaths
	 *            每个url对应的文件路径
	 * @return 包含各个子任务的下载任务
	 */
	public DownloadTask init(String key, String[] urls, String[] filePaths, LocalFileArchiver archiver) {
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.key = key;
		// filePaths must have at least urls.length entries, and entry i is the path for urls[i].
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i];
			String filePath = filePaths[i];
			// When an archiver is given, it supplies the length already on disk instead of
			// File.length.
			DownloadTask childDownloadTask = getChildDownloadTask(url, filePath, archiver);
			downloadTask.childDownloadTasks.add(childDownloadTask);
		}
		return downloadTask;
	}

	public DownloadTask init(String url, String filePath) {
		return init(url, filePath, false);
	}

	public DownloadTask init(String url, String filePath, boolean forceInit) {
		File file = new File(filePath);

		// forceInit removes both the local file and the stored size from each store, so the new
		// task starts with nothing downloaded and an unknown total.
		if (forceInit) {
			file.delete();
			delete(url);
		}

		return getChildDownloadTask(url, filePath, null);
	}

	public void reverseInit(DownloadTask downloadTask, M3u8File m3u8File) {
		// clear runs first so fields and children from an earlier use do not survive; the url also
		// serves as the key here.
		downloadTask.clear();
		downloadTask.url = m3u8File.getUrl();
		downloadTask.key = m3u8File.getUrl();
		downloadTask.filePath = m3u8File.getAbsolutePath();
		downloadTask.folderPath = m3u8File.getFolderPath();
		downloadTask.fileName = m3u8File.getFileName();
		downloadTask.totalSize = get(downloadTask.url);
		File file = new File(downloadTask.filePath);
		// A missing file counts as 0 bytes downloaded.
		downloadTask.hasDownloadSize = file.exists() ? file.length() : 0;
	}

	private Set<String> mUrlSet = new HashSet<String>();

	public void reinit(DownloadTask downloadTask, M3u8File m3u8File, Playlist playlist) {
		if (playlist == null || ListUtil.isEmpty(playlist.getElements())) {
			return;
		}

		String courseId = m3u8File.getCourseId();
		String videoName = m3u8File.getFileName();

		List<Element> tsList = playlist.getElements();
		// Cleared before and after the loop so duplicates are judged only within this one call.
		mUrlSet.clear();

		for (Element element : tsList) {
			String url = element.getURI().toString();
			addChildDownloadTask(downloadTask, url, courseId, videoName);

			String keyUrl = "http://media.example/svc/resources/hlsKeyUrl1.txt";
			// The same key url is offered after every segment, and mUrlSet lets only the first
			// through, so it becomes a single child placed right after the first segment.
			addChildDownloadTask(downloadTask, keyUrl, courseId, videoName);
		}
		mUrlSet.clear();
	}

	/** 将hls分片 添加到任务列表 同一url只添加一次 */
	private void addChildDownloadTask(DownloadTask downloadTask, String url, String courseId, String videoName) {
		if (mUrlSet.add(url)) {
			String filePath = M3u8Util.getAbsolutePath(url, courseId, videoName);
			// HLS children are keyed by course id, an underscore and the url, while
			// getChildDownloadTask keys by url alone.
			DownloadTask childDownloadTask = getChildTask(url, filePath, courseId);
			downloadTask.childDownloadTasks.add(childDownloadTask);
		}
	}

	private Boolean isFileExists(String absolutePath) {
		File file = new File(absolutePath);
		return file.exists() ? true : false;
	}

	
	private DownloadTask getChildTask(String url, String filePath, String courseId) {
		DownloadTask childDownloadTask = genTaskWithoutKey(url, filePath, null);
		childDownloadTask.key = courseId + "_" + url;
		return childDownloadTask;
	}

	private DownloadTask getChildDownloadTask(String url, String filePath, LocalFileArchiver archiver) {
		DownloadTask childDownloadTask = genTaskWithoutKey(url, filePath, archiver);
		childDownloadTask.key = url;
		return childDownloadTask;
	}

	private DownloadTask genTaskWithoutKey(String url, String filePath, LocalFileArchiver archiver) {
		File file = new File(filePath);
		DownloadTask childDownloadTask = new DownloadTask();
		childDownloadTask.url = url;
		childDownloadTask.filePath = filePath;
		// getParentFile is null for a path without a directory part, so filePath must include a
		// folder. fileName is the text after the last slash, e.g. a/b/seg1.ts gives seg1.ts.
		childDownloadTask.folderPath = file.getParentFile().getPath();
		childDownloadTask.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		if (archiver != null) {
			childDownloadTask.hasDownloadSize = archiver.getFileLength(file);
		} else {
			childDownloadTask.hasDownloadSize = file.length();
		}
		// Can be -1 when no size is stored; DownloadTask's size getters clamp it to 0.
		childDownloadTask.totalSize = get(childDownloadTask.url);
		return childDownloadTask;
	}
}
