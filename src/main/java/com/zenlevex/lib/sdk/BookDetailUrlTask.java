/*
 * Resolves a book's download link in the background from its ssid. resolveDownloadUrl reads the
 * stored download-assist record for the ssid and builds a detail query from its dxNumber, d and
 * unitid. getBookDetailUrl fetches that query and parses the JSON reply into a BookDetailUrlInfo.
 * The epub or download link in that entry has its known prefix stripped and its cover part
 * re-encoded. The String result (a link, an error text or null) goes once to the registered
 * listener through notifyResult, which then drops the listener.
 */
package com.zenlevex.lib.sdk;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.scholarship.ScholarshipConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils;
import unnamed.CoverDownloader;
import unnamed.AsyncTaskListener;
import unnamed.BaseAsyncTask;

public class BookDetailUrlTask extends BaseAsyncTask {

	private AsyncTaskListener taskListener;
	private SqliteBookDownloadAssistDao bookDownloadAssistDao;

	@Override
	protected Object doInBackground(Object... params) {
		// Only the first parameter is read, and it must be a String ssid or the cast fails.
		return resolveDownloadUrl((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((String) result);
	}

	protected String resolveDownloadUrl(String... ssids) {
		String ssid = ssids[0];
		// A null or empty ssid, or no DAO set before execute, skips all work and yields null.
		if (ssid != null && !ssid.equals("") && bookDownloadAssistDao != null) {
			BookDownloadAssistInfo assistInfo = bookDownloadAssistDao.get(ssid);
			if (assistInfo == null) {
				return null;
			}
			String url = String
					.format("http://bookservice.example/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&d=%s&unitid=%s&showdown=1",
							assistInfo.getDxNumber(), assistInfo.getD(),
							assistInfo.getUnitid());
			List<BookDetailUrlInfo> bookDetailUrlInfos = new ArrayList<BookDetailUrlInfo>();
			// The list gains at most one entry, and only when the fetch returned text; the
			// returned string is the reply's "error" value when its flag is 0 or missing.
			String errorInfo = getBookDetailUrl(url, bookDetailUrlInfos);
			if (bookDetailUrlInfos.size() > 0) {
				BookDetailUrlInfo bookDetailUrlInfo = bookDetailUrlInfos.get(0);
				if (bookDetailUrlInfo != null) {
					String epurl = bookDetailUrlInfo.getEpuburl();
					// The epub link takes priority: when it is non-empty the download link is
					// never read, and an epub link without the expected prefix gives null instead
					// of falling back.
					if (!StringUtils.isEmpty(epurl)) {
						if (epurl.startsWith(ScholarshipConstants.EPUB_URL_PREFIX)) {
							// replace removes every occurrence of the prefix, not only the leading
							// one.
							String downloadUrl = epurl.replace(ScholarshipConstants.EPUB_URL_PREFIX, "");
							downloadUrl = encodeCoverUrl(downloadUrl);
							return downloadUrl;
						}
					} else {
						String downurl = bookDetailUrlInfo.getDownurl();
						if (!StringUtils.isEmpty(downurl)) {
							if (downurl.startsWith(ScholarshipConstants.DOWNLOAD_URL_PREFIX)) {
								downurl = downurl.replace(ScholarshipConstants.DOWNLOAD_URL_PREFIX, "");
								downurl = encodeCoverUrl(downurl);
								return downurl;
							}
						}
					}
				}
			} else {
				if (errorInfo != null) {
					return errorInfo;
				}
			}
		}
		return null;
	}

	// 将 coverurl= 之后的部分按 gb2312 编码
	protected String encodeCoverUrl(String downurl) {
		// Only the text after the last "coverurl=" is encoded, so "a?coverurl=img/a b.jpg" becomes
		// "a?coverurl=img%2Fa+b.jpg"; a string without the marker comes back unchanged.
		int index = downurl.lastIndexOf("coverurl=");
		if (index != -1) {
			int length = downurl.length();
			String strBefor = downurl.substring(0, index + "coverurl=".length());
			String strAfter = downurl.substring(index + "coverurl=".length(),
					length);
			StringBuffer str = new StringBuffer(strBefor);
			String encodeUrl = null;
			try {
				encodeUrl = URLEncoder.encode(strAfter, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			downurl = str.append(encodeUrl).toString();
		}
		return downurl;
	}

	public AsyncTaskListener getTaskListener() {
		return taskListener;
	}

	public void setTaskListener(AsyncTaskListener taskListener) {
		this.taskListener = taskListener;
	}

	protected void notifyResult(String result) {
		// The base class's post-execute handling runs first, then the listener; clearing the field
		// afterwards means one task reports to its listener at most once.
		super.onPostExecute(result);
		if (taskListener != null) {
			taskListener.onPostExecute(result);
		}
		taskListener = null;
	}

	public SqliteBookDownloadAssistDao getBookDownloadAssistDao() {
		return bookDownloadAssistDao;
	}

	public void setBookDownloadAssistDao(
			SqliteBookDownloadAssistDao bookDownloadAssistDao) {
		this.bookDownloadAssistDao = bookDownloadAssistDao;
	}

	public static String getBookDetailUrl(String url,
			List<BookDetailUrlInfo> bookDetailUrlInfos) {
		BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();
		String jsonStr = CoverDownloader.getString(url);
		String errorInfo = null;
		if (jsonStr != null) {
			try {
				JSONObject jsonObject;
				// The service may put a fixed HTML comment in front of the JSON, and it must be
				// removed before JSONObject can parse the text.
				if (jsonStr
						.contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->")) {
					String string = jsonStr.replace(
							"<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
					jsonObject = new JSONObject(string);
				} else {
					jsonObject = new JSONObject(jsonStr);
				}
				// optString gives "" for an absent key, so missing links come out empty rather
				// than null.
				bookDetailUrlInfo.setGcurl(jsonObject.optString("gcurl"));
				bookDetailUrlInfo.setReadurl(jsonObject.optString("readurl"));
				bookDetailUrlInfo.setDownurl(jsonObject.optString("downurl"));
				bookDetailUrlInfo.setEpuburl(jsonObject.optString("epuburl"));
				bookDetailUrlInfo.setFirsturl(jsonObject.optString("firsturl"));
				bookDetailUrlInfo.setOthergcurl(jsonObject
						.optString("othergcurl"));
				bookDetailUrlInfo
						.setWenzhaiurl(jsonObject.optString("wenzhaiurl"));
				bookDetailUrlInfo.setCommenturl(jsonObject
						.optString("commenturl"));
				bookDetailUrlInfo.setRecommendBuyUrl(jsonObject
						.optString("recommendbuy"));
				// optInt returns 0 for a missing or non-numeric flag, so a reply without a flag is
				// treated as an error and its "error" value, possibly "", is returned.
				int flag = jsonObject.optInt("flag");
				if (flag == 0) {
					errorInfo = jsonObject.optString("error");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The entry is added even when parsing threw, in which case its fields stay unset.
			bookDetailUrlInfos.add(bookDetailUrlInfo);
		}
		return errorInfo;
	}
}
