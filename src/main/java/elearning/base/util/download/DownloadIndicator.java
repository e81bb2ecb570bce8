package elearning.base.util.download;

import elearning.base.util.download.util.IEncode;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的观察者 下载过程中 不停 的 通知 状态 信息
 * 
 */
public class DownloadIndicator {
	/** 下载状态 */
	public INDICATOR_STATE state;
	/** 错误信息 */
	public INDICATOR_ERROR error;
	/** 状态的描述 */
	public String stateStr = "";
	/** 错误信息 描述 */
	public String errorStr = "";
	/** 观察列表 观察者可以有多个 */
	private List<IDownloadIndicator> iDownloadIndicators = new ArrayList<IDownloadIndicator>();
	/** 需要观察的任务 */
	public DownloadTask task;
	/** 用来控制 下载 过程 是否暂停的 开关 */
	public boolean flag = true;

	public void setIDownloadIndicators(List<IDownloadIndicator> iDownloadIndicators) {
		// A null or empty list is ignored, so the current observers are kept.
		if (iDownloadIndicators != null && iDownloadIndicators.size() != 0) {
			this.iDownloadIndicators = iDownloadIndicators;
		}
	}

	/** 下载状态 */
	public enum INDICATOR_STATE {
		ADD_TO_QUEUE, START, DOWNLOADING, ERROR, FINISHED,PAUSE
	}

	/** 错误信息 */
	public enum INDICATOR_ERROR {
		NETWORK, STORAGE, UNKNOW
	}

	public DownloadIndicator(DownloadTask task) {
		this.task = task;
	}

	/** 设置错误类型 并 生成对应的 错误信息 描述 */
	public void setError(INDICATOR_ERROR error) {
		this.error = error;
		switch (error) {
		case NETWORK:
			errorStr = "网络错误";
			break;
		case STORAGE:
			errorStr = "存储空间不足,当前剩余空间 " + FileUtil.formatSize(FileUtil.readSystemFlashAvailableSize()) + ",需要 "
					+ task.getTotalSizeStr();
			break;
		case UNKNOW:
			errorStr = "未知错误";
			break;

		}
	}

	public synchronized void setState(INDICATOR_STATE state) {
		this.state = state;
		switch (state) {
		case ADD_TO_QUEUE:
			stateStr = "等待下载";
			break;
		case DOWNLOADING:
			stateStr = "正在下载";
			break;
		case START:
			stateStr = "开始下载";
			break;
		case ERROR:
			stateStr = "下载出错";
			break;
		case FINISHED:
			stateStr = "下载结束";
			break;
		case PAUSE:
			stateStr = "暂停下载";
			break;
		}
		// Observers run while this indicator's lock is held, since setState is synchronized.
		for (IDownloadIndicator iDownloadIndicator : iDownloadIndicators) {
			iDownloadIndicator.onProgressChanged(this);
		}
	}

	/**
	 * 下载动作 <br>
	 * 如果 任务已经下载完毕 那么 直接结束 <br>
	 * 如果 存储空间不足 那么 报错 <br>
	 * 否则 开始下载
	 * 
	 */
	public void download(IEncode iEncode) {
		if (task.hasDownload()) {
			this.setState(INDICATOR_STATE.FINISHED);
			return;
		} else {
			// Only checked when totalSize is known. An unknown size never counts as a shortage.
			if (task.isSpaceShortage()) {
				// The error is set first so observers notified by setState already see errorStr.
				this.setError(INDICATOR_ERROR.STORAGE);
				this.setState(INDICATOR_STATE.ERROR);
				return;
			}
		}
		setState(INDICATOR_STATE.START);
		try {
			task.download(this, iEncode);
			// A task below 100 percent after returning, such as one paused by clearing flag, is
			// reported as PAUSE; one that reported an error keeps it.
			if (state != INDICATOR_STATE.ERROR) {
				setState(task.isDownloadFinished() ? INDICATOR_STATE.FINISHED : INDICATOR_STATE.PAUSE);
			}
		} catch (Exception e) {
			setState(INDICATOR_STATE.ERROR);
			e.printStackTrace();
		}
	}
}
