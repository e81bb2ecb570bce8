/*
 * Downloads one file over HTTP into filePath, resuming from the bytes already on disk, or acts as
 * a parent whose childDownloadTasks are downloaded one by one and whose sizes are the sums of its
 * children. download chooses between the two paths. excuseDownload checks the local file, opens a
 * GET connection with a Range header when canPause is set, and reads the total length from the
 * response. It then hands the stream to downloadFile. Progress and errors go back through the
 * DownloadIndicator passed in: its flag is polled between children and between reads, and its
 * setState is how listeners hear of DOWNLOADING, PAUSE and ERROR. totalSize and hasDownloadSize
 * are mutable fields that getProgress overwrites, and a newly learned total is saved through the
 * DownloadTaskManager singleton.
 */
package elearning.base.util.download;

import elearning.base.framework.common.connection.cookie.manager.ICookieCache;
import elearning.base.util.LogUtil;
import elearning.base.util.download.util.IEncode;
import elearning.base.util.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadTask {
	/** 下载地址 */
	public String url;
	/** 文件名字 */
	public String fileName;
	/** 文件全路径（包括文件名） */
	public String filePath;
	/** 文件夹路径 */
	public String folderPath;
	/** 任务是否能下载 */
	public boolean canDownload = true;
	/** 是否支持断点续传 */
	public boolean canPause = true;
	/** 任务的下载总大小 */
	public long totalSize;
	/** 已经下载的大小 */
	public long hasDownloadSize;
	/** 唯一标识，用于取消任务。 */
	public String key;
	/** 子下载列表 */
	public List<DownloadTask> childDownloadTasks = new ArrayList<DownloadTask>();
	/** 文件类型 这个 与下载任务模块 赖的 不是很紧 */
	public String type;
	/** 是否用系统工具打开 这个 与下载任务模块 赖的 不是很紧 */
	public boolean isSysOpen;
	/** 课件id 这个 与下载任务模块 赖的 不是很紧 */
	public String id;
	/** 这个对象是否初始化 */
	public boolean isInit = false;
	/** 课程id */
	public String courseId;
	/**
	 * Set only once through setCookieCache; when present, a fresh cookie from it is sent on each
	 * connection.
	 */
	public ICookieCache mCookieCache;

	public DownloadTask() {
	}

	public DownloadTask(boolean canDownload) {
		this.canDownload = canDownload;
	}

	/**
	 * 开始下载
	 * 
	 * @param iDownloadIndicator
	 * @param iEncode
	 * @throws IOException
	 */
	public void download(DownloadIndicator iDownloadIndicator, IEncode iEncode) throws IOException {
		// A parent never downloads its own url; each child writes its own file. Clearing the
		// indicator's flag skips every remaining child, and a child that is already reading stops
		// at its next chunk.
		if (childDownloadTasks.size() != 0) {
			for (DownloadTask downloadTask : childDownloadTasks) {
				if (iDownloadIndicator.flag) {
					downloadTask.excuseDownload(iDownloadIndicator, iEncode);
				}
			}
		} else {
			excuseDownload(iDownloadIndicator, iEncode);
		}
	}

	/**
	 * 清空任务信息
	 */
	public void clear() {
		// Resets each field to its default so the same object can be refilled, as reverseInit
		// does; the children are dropped from the list, not cleared themselves.
		childDownloadTasks.clear();
		key = null;
		url = null;
		fileName = null;
		filePath = null;
		folderPath = null;
		hasDownloadSize = 0;
		totalSize = 0;
		canPause = true;
		canDownload = true;
		type = null;
		isSysOpen = false;
		id = null;
		isInit = false;
		courseId = null;
		mCookieCache = null;
	}

	public void setCookieCache(ICookieCache cookieCache) {
		// Only the first non-null cache is kept; later calls do nothing until clear sets it back
		// to null.
		if (mCookieCache == null) {
			mCookieCache = cookieCache;
		}
	}

	public String getHasDownloadSizeStr() {
		String str = "";
		if (childDownloadTasks.size() != 0) {
			long size = 0;
			size = getChildHasDownloadSize();
			str = FileUtil.formatSize(size);
		} else {
			str = FileUtil.formatSize(hasDownloadSize);
		}
		return str;
	}

	public String getTotalSizeStr() {
		String str = "";
		if (childDownloadTasks.size() != 0) {
			long size = 0;
			size = getChildTotalSize();
			// Clamped because a child's totalSize can be negative, e.g. -1 when the manager has no
			// stored size for its url.
			if (size < 0) {
				size = 0;
			}
			str = FileUtil.formatSize(size);
		} else {
			str = FileUtil.formatSize(totalSize >= 0 ? totalSize : 0);
		}
		return str;
	}

	public long getHasDownloadSize() {
		long size = 0;
		if (childDownloadTasks.size() != 0) {
			size = getChildHasDownloadSize();
		} else {
			size = hasDownloadSize >= 0 ? hasDownloadSize : 0;
		}
		return size;
	}

	public long getTotalSize() {
		long size = 0;
		if (childDownloadTasks.size() != 0) {
			size = getChildTotalSize();
		} else {
			size = totalSize >= 0 ? totalSize : 0;
		}
		return size;
	}

	/**
	 * 获取任务的下载进度。
	 * 
	 * @return 返回下载的进度。
	 */
	public synchronized int getProgress() {
		// 最大值为100
		int totalProgress = 0;

		// These assignments overwrite the fields, so a parent's own totalSize and hasDownloadSize
		// become the child sums, which hasDownload and isSpaceShortage later read.
		hasDownloadSize = getHasDownloadSize();
		totalSize = getTotalSize();

		if (hasDownloadSize > 0 && totalSize > 0) {
			// Integer division truncates, e.g. 999 of 1000 bytes gives 99, so 100 is reached only
			// when every byte is in; a nonzero download that rounds to 0 is shown as 1.
			totalProgress = (int) (hasDownloadSize * 100 / totalSize);
			totalProgress = totalProgress == 0 ? 1 : totalProgress;
		}

		return totalProgress;
	}

	/**
	 * 下载任务是否已经完全下载完毕。
	 * 
	 * @return 返回下载状态。
	 */
	public boolean isDownloadFinished() {
		// Goes through getProgress, so calling it also refreshes a parent's totals.
		return getProgress() == 100;
	}

	public boolean hasDownload() {
		// Reads the stored fields without recomputing; a total of 0 or less, meaning unknown,
		// never counts as done.
		return totalSize > 0 && totalSize == hasDownloadSize;
	}

	/**
	 * 剩余空间不足
	 * 
	 * @return 有不足返回ture 否则返回false
	 */
	public boolean isSpaceShortage() {
		// Compares the whole total, not the bytes still missing, against free space.
		return totalSize > 0 && FileUtil.readSystemFlashAvailableSize() < totalSize;
	}

	/**
	 * 执行开始下载。
	 * 
	 * @param iDownloadIndicator
	 *            下载观察者
	 * @param iEncode
	 *            解码器
	 */
	protected void excuseDownload(DownloadIndicator iDownloadIndicator, IEncode iEncode) throws IOException {
		File file = new File(filePath);
		FileUtil.createNewFile(filePath);
		// With an unknown total (0, or -1 from the manager) the length of a partial file cannot be
		// checked, so the file is deleted and the download starts from zero.
		if (totalSize <= 0) {
			file.delete();
		}
		// The bytes already on disk become the resume offset sent in the Range header.
		hasDownloadSize = file.length();
		if (hasDownload()) {
			return;
		} else {
			LogUtil.e("TotalSize:" + totalSize, url);
		}
		HttpURLConnection conn = null;
		try {
			// 设置http连接属性
			conn = initHttpConnection(iEncode);
			// 100~199 信息提示 200~299 成功 300~399 重定向 400~499 客户端错误 500~599 服务器错误
			int responseCode = conn.getResponseCode();
			LogUtil.e("ResponseCode", responseCode + "");
			// 不是2xx的响应视为错误
			if (!isResponseOK(responseCode)) {
				notifyError(iDownloadIndicator);
				return;
			}
			String contentRange = conn.getHeaderField("Content-Range");
			// 从响应中解析文件总长度
			getFileLength(conn, contentRange);
			// The total may have just been learned from this response, so completion is checked
			// again before reading.
			if (hasDownload()) {
				return;
			}
			// A local file longer than the server's total cannot be resumed and is emptied.
			if (hasDownloadSize > totalSize) {
				deleteFile();
			}
			// 服务器不支持断点续传,则删除文件，重新下载
			if (canPause && contentRange == null) {
				// A ranged request answered without Content-Range means the full body is coming,
				// and appending it would duplicate bytes. The file is emptied and the method runs
				// once more with canPause false, which sends no Range header and cannot reach this
				// branch again.
				deleteFile();
				canPause = false;
				excuseDownload(iDownloadIndicator, iEncode);
				return;
			}
			downloadFile(iDownloadIndicator, conn);
		} catch (IOException e) {
			throw e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 真正的文件下载
	 * 
	 * @param iDownloadIndicator
	 * @param conn
	 * @throws IOException
	 */
	private void downloadFile(DownloadIndicator iDownloadIndicator, HttpURLConnection conn) throws IOException {

		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			// 将流的方式读取出来
			fos = new FileOutputStream(new File(filePath), true);
			inputStream = conn.getInputStream();
			byte[] buffer = new byte[1024 * 64];
			int numread = 0;
			long lastTime = 0;
			while ((numread = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, numread);
				/**
				 * 并且通知界面 当前 下载量
				 */
				lastTime = notifyDownloading(lastTime, iDownloadIndicator);
				hasDownloadSize += numread;
				// With an unknown total, getProgress stays 0 and also clamps a negative total to
				// 0, so only the end of the stream or a cleared flag ends the loop.
				if (getProgress() == 100 || !iDownloadIndicator.flag) {
					break;
				}
			}
			// 读到流末尾时 用已下载大小补全未知的总大小
			if (numread == -1) {
				// Only reached when the stream ended rather than breaking out; e.g. a server that
				// gave no length leaves totalSize 0, which becomes the byte count, so the task
				// then reads as finished.
				refreshTotalSize();
			}
			if (iDownloadIndicator.flag) {
				LogUtil.e("DownloadSize:" + hasDownloadSize, filePath);
			} else {
				iDownloadIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			IoUtil.close(inputStream);
			IoUtil.close(fos);
		}
	}

	protected void refreshTotalSize() {

		// Only an unknown total is filled in; a known total is kept even if the stream ended short
		// of it.
		if (totalSize == 0) {
			totalSize = hasDownloadSize;
		}
	}

	protected long notifyDownloading(long lastTime, DownloadIndicator iDownloadIndicator) {
		long newTime = new Date().getTime();
		// Sends at most one DOWNLOADING notification per 50 ms; the first call, with lastTime 0,
		// always sends one.
		if (newTime - lastTime >= 50) {
			iDownloadIndicator.setState(DownloadIndicator.INDICATOR_STATE.DOWNLOADING);
			lastTime = newTime;
		}
		return lastTime;
	}

	/**
	 * 初始化网络连接
	 * 
	 * @param iEncode
	 *            加密器
	 * @return 连接对象
	 * @throws IOException
	 */
	private HttpURLConnection initHttpConnection(IEncode iEncode) throws IOException {
		// The url goes through the encoder first, so the request address can differ from the
		// stored url.
		URL connectUrl = new URL(iEncode.getUrl(url));
		HttpURLConnection conn;
		conn = (HttpURLConnection) connectUrl.openConnection();
		conn.setRequestMethod("GET");// Http请求使用GET方式。
		// 设置超时时间为5000L
		conn.setConnectTimeout(5000);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Accept-Encoding", "identitiy");
		if (mCookieCache != null) {
			String cookie = mCookieCache.getNewCookie();
			conn.setRequestProperty("Cookie", cookie);
		}
		// Without resume support the local file is emptied so the full response is written from
		// byte zero.
		if (canPause) {
			conn.setRequestProperty("Range", "bytes=" + hasDownloadSize + "-");
		} else {
			deleteFile();
		}
		Map<String, List<String>> map = conn.getRequestProperties();
		for (String key : map.keySet()) {
			// 不把cookie写进日志
			if ("Cookie".equalsIgnoreCase(key)) {
				continue;
			}
			List<String> list = map.get(key);
			for (String item : list) {
				LogUtil.i("RequestHeader", key + ":" + item);
			}
		}
		conn.connect();
		return conn;
	}

	private void notifyError(DownloadIndicator iDownloadIndicator) {
		iDownloadIndicator.setError(DownloadIndicator.INDICATOR_ERROR.NETWORK);
		iDownloadIndicator.setState(DownloadIndicator.INDICATOR_STATE.ERROR);
	}

	protected void deleteFile() {
		File file = new File(filePath);
		file.delete();
		hasDownloadSize = 0;
		FileUtil.createNewFile(filePath);
	}

	private void getFileLength(HttpURLConnection conn, String contentRange) {
		// getContentLength is -1 when unknown. A Content-Range such as bytes 100-999/1000
		// overrides it with the part after the slash, which is the full file size, not the
		// remaining bytes.
		int length = conn.getContentLength();
		if (contentRange != null) {
			String[] strs = contentRange.split("/");
			if (strs.length == 2) {
				length = Integer.valueOf(strs[1]);
			}
		}
		// A new positive length is stored on the task and persisted by the manager, so later tasks
		// for the same url start with it.
		if (length > 0 && totalSize != length) {
			this.totalSize = length;
			DownloadTaskManager.getInstance().save(url, totalSize);
		}
	}

	private boolean isResponseOK(int responseCode) {
		// Matches on the decimal text, so 200 through 209 pass, including 206 for ranged replies.
		return String.valueOf(responseCode).startsWith("20");
	}

	private long getChildTotalSize() {
		long size = 0;
		Set<String> urlset = new HashSet<String>();
		for (DownloadTask task : childDownloadTasks) {
			// Children that share a url are counted once, using the first such child, e.g. a key
			// file listed with several segments adds its size only once.
			boolean flag = urlset.add(task.url);
			if (flag) {
				size += task.totalSize;
			}
		}
		return size;
	}

	private long getChildHasDownloadSize() {
		long size = 0;
		Set<String> urlset = new HashSet<String>();
		for (DownloadTask task : childDownloadTasks) {
			boolean flag = urlset.add(task.url);
			if (flag) {
				size += task.hasDownloadSize;
			}
		}
		return size;
	}
}
