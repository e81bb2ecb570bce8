package unnamed;

/**
 * One download record of the downloading table: the task id, its URL, and the bytes already
 * fetched out of the total.
 */
public class DownloadFile {
	private String id;
	private String url;
	private long existLen;
	private long totalLen;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getExistLen() {
		return existLen;
	}

	public void setExistLen(long existLen) {
		this.existLen = existLen;
	}

	public long getTotalLen() {
		return totalLen;
	}

	public void setTotalLen(long totalLen) {
		this.totalLen = totalLen;
	}
}
