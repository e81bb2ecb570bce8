/*
 * Turns JSON text from the scholarship service into the app's document objects. Most public
 * methods take a URL and get its text through CoverDownloader.getString. They parse that text with
 * org.json and then either return a new object or list, or append entries to a list the caller
 * passes in and return a count the server reports. getJsonString, getJourJsonString,
 * getScholarShipNp and getTransferUrl work on text the caller already has. Failures are mostly
 * absorbed: a null download or a JSONException yields 0, null, an empty string or a partly filled
 * result rather than an exception. parseBookInfo and parseMagInfo are shared by the detail methods
 * and fill a caller's SearchResultInfo from the first element of an embedded array.
 */
package unnamed;

import android.util.Log;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.BookReview;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.JourContent;
import com.gartetor.scholarship.document.JourInfo;
import com.gartetor.scholarship.document.JournalDetailInfo;
import com.gartetor.scholarship.document.NPAreaInfo;
import com.gartetor.scholarship.document.NPCatalogInfo;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.scholarship.document.NPChannelInfo;
import com.gartetor.scholarship.document.NewsSearchResult;
import com.gartetor.scholarship.document.ScholarshipResult;
import com.gartetor.scholarship.document.VideoInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no instance is needed and the methods can be called
 * in any order.
 */
public class ScholarshipParser {

	/**
	 * @category 获取热门图书列表
	 * @param urlPath
	 * @throws Exception
	 * @return 热门图书列表，获取失败时为 null
	 */
	public static List<Map<String, Object>> getListHotBook(String urlPath)
			throws Exception {
		// Returns null only when the download yields null. A response whose result is not 1, or
		// that has no msg array, gives an empty list, and an exception midway returns the items
		// gathered so far. The body catches every Exception, so callers must handle the declared
		// throws clause even though nothing reaches them from here.
		String jsonStr = null;
		JSONObject jobj = null;
		BookInfo biInfo = null;
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = null;
		try {
			jsonStr = CoverDownloader.getString(urlPath);
			if (jsonStr != null) {
				jobj = new JSONObject(jsonStr);
				// Only a result of exactly 1 counts as success; optInt turns a missing or
				// non-numeric result into 0, which skips the whole list.
				if (jobj.optInt("result") == 1) {
					jsonArray = jobj.optJSONArray("msg");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// optJSONObject returns null for entries that are not objects, and
							// those are skipped, so the list can be shorter than msg.
							jsonObject = jsonArray.optJSONObject(i);
							if (jsonObject != null) {
								biInfo = new BookInfo();
								item = new HashMap<String, Object>();
								// Each book is wrapped in its own map under the key hotBook, the
								// same key getChannelHotData and getHotData use, so their lists
								// can be read alike.
								biInfo.setHref(jsonObject
										.optString("interfdetailurl"));
								biInfo.setImgLink(jsonObject
										.optString("coverurl"));
								biInfo.setTitle(jsonObject.optString("title"));
								biInfo.setAuthor(jsonObject.optString("author"));
								biInfo.setDxid(jsonObject.optString("dxid"));
								biInfo.setIsbn(jsonObject.optString("isbn"));
								biInfo.setSsnum(jsonObject.optString("ssnum"));
								item.put("hotBook", biInfo);
								list.add(item);
							}
						}
					}
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * @category 通道图书信息
	 * @param urlPath
	 * @throws Exception
	 * @return 热门图书信息
	 */
	public static ArrayList<Map<String, Object>> getChannelHotData(
			String urlPath) throws Exception {
		// Stays null when the download yields null, so callers must tell null (no response) apart
		// from an empty list (a response with no items). If parsing fails after the list is
		// created, the partly filled list is returned.
		ArrayList<Map<String, Object>> list = null;
		String jsonStr = null;
		JSONArray jsonArray = null;
		JSONObject root = null;
		JSONObject jsonObject = null;
		BookInfo bookInfo = null;
		Map<String, Object> item = null;
		try {
			jsonStr = CoverDownloader.getString(urlPath);
			if (jsonStr != null) {
				list = new ArrayList<Map<String, Object>>();
				root = new JSONObject(jsonStr);
				// getJSONArray throws when items is missing or is not an array, and the catch then
				// returns the empty list.
				jsonArray = root.getJSONArray("items");
				for (int i = 0; i < jsonArray.length(); i++) {
					// The cast expects every entry to be an object; any other entry throws
					// ClassCastException, which the broad catch absorbs, ending the loop with the
					// items read so far.
					jsonObject = (JSONObject) jsonArray.opt(i);
					bookInfo = new BookInfo();
					item = new HashMap<String, Object>();
					// The suffix is always appended: an href of detail?id=7 becomes
					// detail?id=7&type=epubExtension, and a missing href leaves only
					// &type=epubExtension.
					bookInfo.setHref(jsonObject.optString("href")
							+ "&type=epubExtension");
					bookInfo.setImgLink(jsonObject.optString("imgLink"));
					bookInfo.setTitle(jsonObject.optString("title"));
					bookInfo.setAuthor(jsonObject.optString("author"));
					bookInfo.setNpid(jsonObject.optString("npid"));
					bookInfo.setMagid(jsonObject.optString("magid"));
					bookInfo.setDxid(jsonObject.optString("dxid"));
					bookInfo.setSsnum(jsonObject.optString("ssnum"));
					bookInfo.setIsbn(jsonObject.optString("isbn"));
					bookInfo.setIssn(jsonObject.optString("issn"));
					bookInfo.setPeriod(jsonObject.optString("period"));
					bookInfo.setSeriesName(jsonObject.optString("seriesName"));

					item.put("hotBook", bookInfo);
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * @category 获取图书搜索结果列表
	 * @param url
	 * @param searchResultList
	 * @return 数据的条数
	 */
	public static int getSearchResultList(String url,
			List<Map<String, Object>> searchResultList) {
		// Returns the server's hitcount value, not the number of items appended; hitcount 120 with
		// a results page of 10 returns 120 and adds 10 maps to searchResultList.
		int hitcount = 0;
		try {

			// These two logs bracket the download with millisecond timestamps, so the difference
			// between them is the fetch time.
			Log.i("wsg", "开始时间 ： " + new Date().getTime());
			String jsonstr = CoverDownloader.getString(url);
			Log.i("wsg", "结束时间 ： " + new Date().getTime());

			// Logs the full URL and the whole response body at info level.
			Log.i("JsonParser", "url = " + url + "; jsonstr = " + jsonstr);
			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject obj = new JSONObject(jsonstr);
				hitcount = obj.optInt("hitcount");
				// hitcount is read before this line, so a missing results array still returns the
				// server count while adding nothing. Only JSONException is caught, so other
				// runtime exceptions reach the caller.
				JSONArray results = obj.getJSONArray("results");
				JSONObject rslt;// 逐个获取results内的json数组
				Map<String, Object> item;
				SearchResultInfo rsltInfo;
				// 从0开始到results的长度
				for (int i = 0; i < results.length(); i++) {
					// A fresh map and SearchResultInfo are made for each index; entries that are
					// not objects are dropped without adding anything.
					item = new HashMap<String, Object>();
					rsltInfo = new SearchResultInfo();
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));
						rsltInfo.setReadUrl(rslt.optString("readurl"));
						rsltInfo.setContent(rslt.optString("content"));
						rsltInfo.setPagenum(rslt.optString("pageNum"));
						// Reads the key knam, as the other search parsers here do;
						// getJourCategoryList reads kname instead.
						rsltInfo.setKname(rslt.optString("knam"));
						rsltInfo.setQiHao(rslt.optString("qihao"));
						rsltInfo.setIsbn(rslt.optString("isbn"));
						rsltInfo.setIntroduce(rslt.optString("introduce"));
						rsltInfo.setFirsturl(rslt.optString("firsturl"));
						rsltInfo.setReaderUrl(rslt.optString("readerurl"));
						rsltInfo.setPages(rslt.optString("pages"));
						rsltInfo.setKeyword(rslt.optString("keyword"));
						rsltInfo.setSsnum(rslt.optString("ssnum"));
						rsltInfo.setDxid(rslt.optString("dxid"));
						rsltInfo.setDetailUrl(rslt.optString("interfdetailurl"));
						// from is first taken from the plain from field and is replaced below when
						// a non-empty list array is present.
						rsltInfo.setFrom(rslt.optString("from"));
						rsltInfo.setHasFirst(rslt.optBoolean("hasfirst"));
						
						// Any exception while joining the list is swallowed, leaving the from
						// value set above.
						try {
							JSONArray listArray = rslt.optJSONArray("list");
							if (listArray != null && listArray.length() > 0) {
								StringBuffer fromBuffer = new StringBuffer();
								JSONObject fromoObject;
								
								// Joins the name of each object entry with a full-width comma, so
								// [{name:A},{name:B},{name:C}] gives A，B，C.
								for (int j = 0; j < listArray.length(); j++) {
									fromoObject = listArray.optJSONObject(j);
									
									if (fromoObject != null) {
										fromBuffer.append(fromoObject.optString("name"));
										if (j < listArray.length() - 1) {
											fromBuffer.append("，");
										}
									}
									
								}
								
								rsltInfo.setFrom(fromBuffer.toString());
							}
						} catch (Exception e) {
						}
						
						// Each result goes into searchResultList in its own map under resultInfo,
						// after whatever the caller's list already held.
						item.put("resultInfo", rsltInfo);

						searchResultList.add(item);

					}

				}
			}
			return hitcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}

	/**
	 * @category获取期刊信息
	 */
	public static int getSearchResultJourList(String url,
			List<Map<String, Object>> searchResultList) {
		// Same flow and return value as getSearchResultList, without the timing logs. from is
		// never read from a from field here, so it is set only when a non-empty list array
		// supplies names.
		int hitcount = 0;
		try {
			String jsonString = CoverDownloader.getString(url);
			if (jsonString != null) {
				jsonString = jsonString.trim();
				JSONObject obj = new JSONObject(jsonString);
				hitcount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");
				JSONObject rslt;// 逐个获取results内的json数组
				Map<String, Object> item;
				SearchResultInfo rsltInfo;
				for (int i = 0; i < results.length(); i++) {
					item = new HashMap<String, Object>();
					rsltInfo = new SearchResultInfo();
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));
						rsltInfo.setReadUrl(rslt.optString("readurl"));
						rsltInfo.setContent(rslt.optString("content"));
						rsltInfo.setPagenum(rslt.optString("pageNum"));
						rsltInfo.setKname(rslt.optString("knam"));
						rsltInfo.setQiHao(rslt.optString("qihao"));
						rsltInfo.setIsbn(rslt.optString("isbn"));
						rsltInfo.setIntroduce(rslt.optString("introduce"));
						rsltInfo.setFirsturl(rslt.optString("firsturl"));
						rsltInfo.setReaderUrl(rslt.optString("readerurl"));
						rsltInfo.setPages(rslt.optString("pages"));
						rsltInfo.setKeyword(rslt.optString("keyword"));
						rsltInfo.setSsnum(rslt.optString("ssnum"));
						rsltInfo.setDxid(rslt.optString("dxid"));
						rsltInfo.setDetailUrl(rslt.optString("interfdetailurl"));
						// This join has no inner try, but optJSONArray and optJSONObject return
						// null instead of throwing, so the join does not end the parse early.
						JSONArray listArray = rslt.optJSONArray("list");
						if (listArray != null && listArray.length() > 0) {
							StringBuffer fromBuffer = new StringBuffer();
							JSONObject fromoObject;
							for (int j = 0; j < listArray.length(); j++) {
								fromoObject = listArray.optJSONObject(j);
								if (fromoObject != null) {
									fromBuffer.append(fromoObject
											.optString("name"));
									if (j < (listArray.length() - 1)) {
										fromBuffer.append("，");
									}
								}
							}
							rsltInfo.setFrom(fromBuffer.toString());
						}
						item.put("resultInfo", rsltInfo);
						searchResultList.add(item);

					}

				}
			}
			return hitcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}

	/**
	 * @category 把一个String转换成一个json对象,并从中获取“hitcount” 的值
	 * @param url
	 * @return hitcount 的值
	 */
	public static int getContenthit(String url) {
		// Reads only hitcount. A null download, a parse error and any other Exception all give 0,
		// as does a missing or non-numeric hitcount.
		int hitcount = 0;
		try {

			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONObject jobj = new JSONObject(jsonstr);
				hitcount = jobj.optInt("hitcount");
			}

		} catch (Exception e) {

		}
		return hitcount;

	}

	/**
	 * @category 获取期刊信息
	 * @param url
	 * @param list
	 * @return data size
	 */
	public static int getContentJourList(String url,
			ArrayList<JourContent> list) {
		// Returns the server's hitcount and appends one JourContent for each object entry of
		// results to the caller's list; a null download returns 0 and leaves the list untouched.
		int hitCount = 0; // 记录数据条数
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				hitCount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");
				JSONObject rslt;// 逐个获取results内的json数组
				JourContent rsltInfo;
				for (int i = 0; i < results.length(); i++) {
					rsltInfo = new JourContent();
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));
						rsltInfo.setId(rslt.optString("id"));
						rsltInfo.setQihao(rslt.optString("qihao"));
						// The journal name comes from knam, the same key the search result parsers
						// use.
						rsltInfo.setKname(rslt.optString("knam"));
						list.add(rsltInfo);

					}

				}

			}
			return hitCount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitCount;

	}

	/**
	 * @category 获取报纸信息
	 * @param url
	 * @param searchResultList
	 * @return data size
	 */
	public static int getContentNewspaperList(String url,
			List<JourContent> searchResultList) {
		// Same shape as getContentJourList, but it fills from in place of qihao and kname.
		int hitcount = 0;
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				hitcount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");
				JSONObject rslt;// 逐个获取results内的json数组
				JourContent rsltInfo;
				for (int i = 0; i < results.length(); i++) {
					rsltInfo = new JourContent();
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setFrom(rslt.optString("from"));
						rsltInfo.setId(rslt.optString("id"));
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));
						searchResultList.add(rsltInfo);
					}

				}
			}
			return hitcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}

	/**
	 * @Category 获取最新的搜索结果列表
	 * @param url
	 * @param searchResultList
	 */
	public static int getNewSearchResultList(String url,
			List<Map<String, Object>> searchResultList) {
		// This response uses different names: the total is in count instead of hitcount, and the
		// entries are in hits instead of results.
		int hitcount = 0;
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				hitcount = obj.optInt("count");
				JSONArray results = obj.getJSONArray("hits");
				JSONObject rslt;// 逐个获取results内的json数组
				Map<String, Object> item;
				NewsSearchResult rsltInfo;
				// 从0开始到results的长度
				for (int i = 0; i < results.length(); i++) {
					item = new HashMap<String, Object>();
					rsltInfo = new NewsSearchResult();
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						// content
						rsltInfo.setContent(HtmlUtil.html2Text(rslt
								.optString("content")));
						// title
						rsltInfo.setTitle(HtmlUtil.html2Text(rslt
								.optString("title")));
						// publishdate
						rsltInfo.setPublishdate(rslt.optString("publishdate"));
						// url
						rsltInfo.setUrl(rslt.optString("url"));

						item.put("resultInfo", rsltInfo);

						searchResultList.add(item);

					}

				}
			}
			return hitcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}

	/**
	 * @category获取所有的分类信息
	 * @param url
	 * @return cate list
	 */
	public static List<CateInfo> getCateInfo(String url) {
		// Never returns null: a null download gives an empty list, and a JSONException returns
		// whatever was added before it.
		List<CateInfo> cateList = new ArrayList<CateInfo>();
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				// Expects a root object holding a cate array of cid and name pairs;
				// getJourCateInfo reads the same pairs from a bare array.
				JSONArray results = obj.getJSONArray("cate");
				JSONObject cate;
				CateInfo cateInfo;
				for (int i = 0; i < results.length(); i++) {
					cate = results.optJSONObject(i);
					if (cate != null) {
						cateInfo = new CateInfo();
						cateInfo.setcId(cate.optString("cid"));
						cateInfo.setName(cate.optString("name"));
						cateList.add(cateInfo);
					}
				}
			}
			return cateList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cateList;
	}

	/**
	 * @category 期刊的分类信息
	 * @param url
	 * @return cate
	 */
	public static List<CateInfo> getJourCateInfo(String url) {
		List<CateInfo> cateList = new ArrayList<CateInfo>();
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				// The root here is the array itself, so a response wrapped in an object fails with
				// JSONException and yields an empty list.
				JSONArray results = new JSONArray(jsonstr);
				JSONObject cate;
				CateInfo cateInfo;
				for (int i = 0; i < results.length(); i++) {
					cate = results.optJSONObject(i);
					if (cate != null) {
						cateInfo = new CateInfo();
						cateInfo.setcId(cate.optString("cid"));
						cateInfo.setName(cate.optString("name"));
						cateList.add(cateInfo);
					}
				}
			}
			return cateList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cateList;
	}

	/**
	 * 获取期刊分类列表
	 * 
	 * @param url
	 * @param categoryList
	 */
	public static int getJourCategoryList(String url,
			List<Map<String, Object>> categoryList) {
		// Appends maps keyed categoryInfo and returns hitcount. The size log below counts the
		// whole list, including anything the caller added before.
		int hitcount = 0;
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				hitcount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");
				JSONObject rslt;
				Map<String, Object> item;
				JourCategoryInfo categoryInfo;
				for (int i = 0; i < results.length(); i++) {
					item = new HashMap<String, Object>();
					categoryInfo = new JourCategoryInfo();
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						categoryInfo.setMagid(rslt.optString("magid"));
						// The magazine name comes from kname, not the knam key the search parsers
						// read.
						categoryInfo.setMagname(rslt.optString("kname"));
						categoryInfo.setKunit(rslt.optString("kunit"));
						categoryInfo.setLanguage(rslt.optString("language"));
						categoryInfo.setIssn(rslt.optString("issn"));
						categoryInfo.setPeriod(rslt.optString("period"));
						categoryInfo.setImgLink(rslt.optString("imgLink"));
						item.put("categoryInfo", categoryInfo);
						categoryList.add(item);
					}
				}
				Log.i("wsg", "期刊解析size():" + categoryList.size());
			}
			return hitcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}

	/**
	 * 获取期刊的目录信息
	 * 
	 * @param url
	 */
	public static ArrayList<JourCatalogInfo> getJourCatalogMagidwheelYear(
			String url) {
		// Builds a new list of name and url pairs from a bare JSON array. It returns an empty
		// list, never null, on a null download or a parse failure.
		ArrayList<JourCatalogInfo> item = new ArrayList<JourCatalogInfo>();
		try {
			String urlString = CoverDownloader.getString(url);
			if (urlString != null) {
				JSONArray results = new JSONArray(urlString);
				Log.d("JSON", "JSON大小为：" + results.length());
				JSONObject jsonObject;
				JourCatalogInfo jourCatalogInfo;
				for (int i = 0; i < results.length(); i++) {
					jourCatalogInfo = new JourCatalogInfo();
					jsonObject = results.optJSONObject(i);
					if (jsonObject != null) {
						jourCatalogInfo.setName(jsonObject.optString("name"));
						jourCatalogInfo.setUrl(jsonObject.optString("url"));
						item.add(jourCatalogInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Returns null when the download yields null, but a JourInfo with no fields set when the text
	 * fails to parse, so callers must handle both outcomes.
	 */
	public static JourInfo getJourInfo(String url) {
		JourInfo jourinfo = new JourInfo();
		try {
			String urlString = CoverDownloader.getString(url);
			if (urlString != null) {
				JSONObject jsonObject = new JSONObject(urlString);
				jourinfo.setTitle(jsonObject.optString("title"));
				jourinfo.setLanguage(jsonObject.optString("language"));
				jourinfo.setIssn(jsonObject.optString("issn"));
				jourinfo.setClassfiy(jsonObject.optString("classfiy"));
				jourinfo.setImgurl(jsonObject.optString("imgurl"));
			} else
				return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jourinfo;
	}

	/**
	 * @category 访问url并将结果解析
	 * @param url
	 * @param jourMagidYearList
	 * @return 年份的个数
	 */
	public static int getJourCatalogMagidYear(String url,
			List<Map<String, Object>> jourMagidYearList) {
		try {
			// Returns the length of the array, which counts every entry, while only object entries
			// are appended: [{...},{...},5] returns 3 and adds 2 maps. A null download or a parse
			// failure returns 0.
			int years = 0;
			String urlString = CoverDownloader.getString(url);
			if (urlString != null) {
				JSONArray results = new JSONArray(urlString);
				Log.d("JSON", "JSON大小为：" + results.length());

				JSONObject jsonObject;
				Map<String, Object> item;
				JourCatalogInfo jourCatalogInfo;
				years = results.length();
				for (int i = 0; i < results.length(); i++) {
					item = new HashMap<String, Object>();
					jourCatalogInfo = new JourCatalogInfo();
					jsonObject = results.optJSONObject(i);
					if (jsonObject != null) {
						// A name value N is stored as N年, with the suffix appended to whatever
						// text the name holds.
						jourCatalogInfo.setName(jsonObject.optString("name")
								+ "年");
						jourCatalogInfo.setUrl(jsonObject.optString("url"));
						item.put("jourCatalogInfo", jourCatalogInfo);
						jourMagidYearList.add(item);
					}
				}
				return years;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取期刊列表数据
	 * 
	 * @param url
	 * @param jourMagidNumList
	 */
	public static int getJourCatalogMagidNum(String url,
			List<Map<String, Object>> jourMagidNumList) {
		try {
			// Works like getJourCatalogMagidYear, except that names are kept unchanged; years
			// again holds the array length, here the number of entries.
			int years = 0;
			String urlString = CoverDownloader.getString(url);
			if (urlString != null) {
				JSONArray results = new JSONArray(urlString);
				Log.d("JSON", "JSON大小为：" + results.length());

				JSONObject jsonObject;
				Map<String, Object> item;
				JourCatalogInfo jourCatalogInfo;
				years = results.length();
				for (int i = 0; i < results.length(); i++) {
					item = new HashMap<String, Object>();
					jourCatalogInfo = new JourCatalogInfo();
					jsonObject = results.optJSONObject(i);
					if (jsonObject != null) {
						jourCatalogInfo.setName(jsonObject.optString("name"));
						jourCatalogInfo.setUrl(jsonObject.optString("url"));
						item.put("jourCatalogInfo", jourCatalogInfo);
						jourMagidNumList.add(item);
					}
				}

				return years;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * @category 获取报纸分类列表数据
	 * @param url
	 * @param list
	 */
	public static int getNPCategoryList(String url, List<NPCategoryInfo> list) {
		// Reads the total from resultcount and the entries from result, rather than hitcount and
		// results.
		int resultcount = 0;
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				resultcount = obj.optInt("resultcount");
				JSONArray results = obj.getJSONArray("result");
				JSONObject rslt;
				NPCategoryInfo categoryInfo;
				for (int i = 0; i < results.length(); i++) {
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						categoryInfo = new NPCategoryInfo();
						categoryInfo.setNpid(rslt.optString("npid"));
						categoryInfo.setNpname(rslt.optString("npname"));
						categoryInfo.setPeriod(rslt.optString("period"));
						categoryInfo.setIssn(rslt.optString("issn"));
						categoryInfo.setImgLink(rslt.optString("imgLink"));
						list.add(categoryInfo);
					}
				}
			}
			return resultcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultcount;
	}

	/**
	 * @category 获取报纸目录
	 * @param url
	 * @param list
	 */
	public static int getNPCatalogList(String url, List<NPCatalogInfo> list) {
		// Uses the same keys as getNPCategoryList; each object entry becomes an NPCatalogInfo with
		// its date text and url.
		int resultcount = 0;
		try {
			String jsonstr = CoverDownloader.getString(url);

			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				resultcount = obj.optInt("resultcount");
				JSONArray results = obj.getJSONArray("result");
				JSONObject rslt;
				NPCatalogInfo catalogInfo;
				for (int i = 0; i < results.length(); i++) {
					rslt = results.optJSONObject(i);
					if (rslt != null) {
						catalogInfo = new NPCatalogInfo();
						catalogInfo.setDate(rslt.optString("date"));
						catalogInfo.setUrl(rslt.optString("url"));
						list.add(catalogInfo);
					}
				}
			}
			return resultcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultcount;
	}

	/**
	 * @category 取出json里面的年份放入list中
	 * @param url
	 * @param yearList
	 */
	public static void getNPYearList(String url, List<Integer> yearList) {
		// Adds each entry's year as an int. optInt gives 0 for a missing or non-numeric year, so
		// such entries add 0 rather than being skipped. On a parse error the list keeps what was
		// added so far.
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONArray obj = new JSONArray(jsonstr);
				int year;
				JSONObject jItem;
				for (int i = 0; i < obj.length(); i++) {
					jItem = obj.optJSONObject(i);
					if (jItem != null) {
						year = jItem.optInt("year");
						yearList.add(year);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @category 取出json里面的月份放入list中（从0开始）
	 * @param url
	 * @param monthList
	 */
	public static void getNPMonthList(String url, List<Integer> monthList) {
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONArray obj = new JSONArray(jsonstr);
				int month;
				JSONObject jItem;
				for (int i = 0; i < obj.length(); i++) {
					jItem = obj.optJSONObject(i);
					if (jItem != null) {
						month = jItem.optInt("month");
						// Shifts months to a zero-based index: JSON month 1 is stored as 0 and 12
						// as 11, and a missing month becomes -1.
						monthList.add(month - 1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @category 取出json里面的天数放入list中
	 * @param url
	 * @param dayList
	 */
	public static void getNPDayList(String url, List<Integer> dayList) {
		try {
			String jsonstr = CoverDownloader.getString(url);
			if (jsonstr != null) {
				JSONArray obj = new JSONArray(jsonstr);
				int day;
				JSONObject jItem;
				for (int i = 0; i < obj.length(); i++) {
					jItem = obj.optJSONObject(i);
					if (jItem != null) {
						// Days are stored unchanged, with no shift like the one in getNPMonthList;
						// a missing day adds 0.
						day = jItem.optInt("day");
						dayList.add(day);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads content and pageurl from a flat object into a new SearchResultInfo. It always returns
	 * an object, with no fields set when the fetch or the parse fails.
	 */
	public static SearchResultInfo getsearchresult(String url) {
		SearchResultInfo resultinfo = new SearchResultInfo();
		try {
			String urlString = CoverDownloader.getString(url);
			JSONObject jsonObj = new JSONObject(urlString);
			// Each key has its own try because get throws when the key is absent, so a missing
			// content still lets pageurl be read.
			try {
				resultinfo.setContent(jsonObj.get("content").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				resultinfo.setUrl(jsonObj.get("pageurl").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultinfo;
	}

	/**
	 * Fills a JournalDetailInfo from the top-level fields of the response. Every Exception,
	 * including a failed parse, is printed, and the possibly empty object is still returned, never
	 * null.
	 */
	public static JournalDetailInfo getJourDetailInfo(String url) {
		JournalDetailInfo jourInfo = new JournalDetailInfo();
		try {
			String urlString = CoverDownloader.getString(url);
			JSONObject jsonObj = new JSONObject(urlString);
			jourInfo.setKname(jsonObj.optString("kname"));
			jourInfo.setAuthor(jsonObj.optString("author"));
			jourInfo.setPublishDate(jsonObj.optString("publishDate"));
			jourInfo.setQihao(jsonObj.optString("qihao"));
			jourInfo.setAuthorUnit(jsonObj.optString("authorUnit"));
			jourInfo.setFrom(jsonObj.optString("from"));
			jourInfo.setKeyWord(jsonObj.optString("keyWord"));
			jourInfo.setPage(jsonObj.optString("page"));
			jourInfo.setSsnum(jsonObj.optString("ssnum"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jourInfo;
	}

	/**
	 * @category 获取视频搜索结果列表
	 * @param url
	 * @param videos
	 * @return 结果总数，解析失败时为 0
	 */
	public static int getVideoSearchResults(String url,
			List<VideoInfo> videos) {
		// Returns 0 when the download or the top-level parse fails. Items are only added after
		// that point, so videos is unchanged in that case.
		int hitcount = 0;
		String jsonStr = null;
		JSONObject jobj = null;
		JSONArray jvideos = null;
		VideoInfo videoInfo;
		JSONObject jvideo;
		try {
			jsonStr = CoverDownloader.getString(url);
			if (jsonStr == null) {
				return 0;
			}
			jobj = new JSONObject(jsonStr);
			hitcount = jobj.optInt("hitcount");
			// A missing results array also reaches the outer catch and returns 0, dropping the
			// hitcount already read; getSearchResultList keeps the hitcount in that case.
			jvideos = jobj.getJSONArray("results");
			for (int i = 0; i < jvideos.length(); i++) {
				try {
					// getJSONObject throws for an entry that is not an object; the inner catch
					// skips only that entry and the loop goes on.
					jvideo = jvideos.getJSONObject(i);
					videoInfo = new VideoInfo();
					videoInfo.setCatedoc(jvideo.optString("catedoc"));
					videoInfo.setDxid(jvideo.optString("dxid"));
					videoInfo.setIntroduction(jvideo.optString("introduction"));
					videoInfo.setKeyword(jvideo.optString("keyword"));
					videoInfo.setOther(jvideo.optString("other"));
					videoInfo.setPicurl(jvideo.optString("picurl"));
					videoInfo.setSubtitles(jvideo.optString("subtitles"));
					videoInfo.setVideolink(jvideo.optString("videolink"));
					videoInfo.setVideotitle(jvideo.optString("videotitle"));
					videos.add(videoInfo);
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
		return hitcount;
	}

	/**
	 * @category 获取频道信息列表
	 * @param url
	 * @param channelList
	 */
	public static int getNPChannelList(String url,
			List<NPChannelInfo> channelList) {
		// count goes up for every array entry before the object check, so on success it equals the
		// array length even when some entries are skipped. A failed parse returns 0.
		int count = 0;
		// The download runs outside the try, and a null response returns 0 with channelList
		// untouched.
		String jsonStr = CoverDownloader.getString(url);
		JSONArray jArray;
		JSONObject jchannel;
		NPChannelInfo npChannelInfo;
		if (jsonStr == null) {
			return 0;
		}
		try {
			jArray = new JSONArray(jsonStr);
			for (int i = 0; i < jArray.length(); i++) {
				count++;
				jchannel = jArray.optJSONObject(i);
				if (jchannel != null) {
					npChannelInfo = new NPChannelInfo();
					npChannelInfo.setCover(jchannel.optString("cover"));
					npChannelInfo.setDxid(jchannel.optString("dxid"));
					npChannelInfo
							.setInsertTime(jchannel.optString("inserttime"));
					npChannelInfo.setNpName(jchannel.optString("npName"));
					npChannelInfo.setPubDate(jchannel.optString("pubDate"));
					// sorder is read as an int and is 0 when missing.
					npChannelInfo.setSorder(jchannel.optInt("sorder"));
					npChannelInfo.setUrl(jchannel.optString("url"));
					channelList.add(npChannelInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * @category 得到地区列表信息
	 * @param url
	 * @param areaList
	 */
	public static int getNPAreaIdList(String url, List<NPAreaInfo> areaList) {
		// Counts the same way as getNPChannelList: the result is the array length, not the number
		// of NPAreaInfo entries added.
		int count = 0;
		String jsonStr = CoverDownloader.getString(url);
		JSONArray jArray;
		JSONObject jchannel;
		NPAreaInfo npAreaInfo;
		if (jsonStr == null) {
			return 0;
		}
		try {
			jArray = new JSONArray(jsonStr);
			for (int i = 0; i < jArray.length(); i++) {
				count++;
				jchannel = jArray.optJSONObject(i);
				if (jchannel != null) {
					npAreaInfo = new NPAreaInfo();
					// areaid is an int; optInt turns a missing or non-numeric id into 0.
					npAreaInfo.setAreaId(jchannel.optInt("areaid"));
					npAreaInfo.setAreaName(jchannel.optString("areaname"));
					areaList.add(npAreaInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取图书详情的一些参数
	 * 
	 * @param url
	 */
	public static void getBookDetailUrl(String url,
			List<BookDetailUrlInfo> list) {
		// Adds exactly one BookDetailUrlInfo to list whenever the download is non-null, even if
		// parsing fails; in that case none of its setters have run. A null download adds nothing.
		BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();
		String urlString = CoverDownloader.getString(url);
		if (urlString != null) {
			try {
				JSONObject json = null;
				// Every occurrence of this fixed HTML comment is removed before parsing, because
				// text starting with it would make JSONObject reject the response; text without it
				// is parsed as is.
				if (urlString
						.contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->")) {
					String string = urlString
							.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
					json = new JSONObject(string);
				} else {
					json = new JSONObject(urlString);
				}

				bookDetailUrlInfo.setGcurl(json.optString("gcurl"));
				bookDetailUrlInfo.setReadurl(json.optString("readurl"));
				bookDetailUrlInfo.setDownurl(json.optString("downurl"));
				bookDetailUrlInfo.setEpuburl(json.optString("epuburl"));
				bookDetailUrlInfo.setFirsturl(json.optString("firsturl"));
				bookDetailUrlInfo.setOthergcurl(json.optString("othergcurl"));
				bookDetailUrlInfo.setWenzhaiurl(json.optString("wenzhaiurl"));
				bookDetailUrlInfo.setCommenturl(json.optString("commenturl"));
				bookDetailUrlInfo.setRecommendBuyUrl(json
						.optString("recommendbuy"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			list.add(bookDetailUrlInfo);
		}
	}

	/**
	 * 向服务器提交用户的评论
	 * 
	 * @param url
	 * @param msg
	 * @return 服务器返回的 result 值，失败时为 0
	 */
	public static int addBookReviewResult(String url, String msg) {
		// Returns the integer result the server sends back, or 0 when the download is null, the
		// text fails to parse or result is missing; callers cannot tell these zeros apart.
		String urlString = CoverDownloader.getString(url);
		if (urlString == null) {
			return 0;
		}
		try {
			JSONObject jsonObject = new JSONObject(urlString);
			jsonObject.optString("msg");
			int result = jsonObject.optInt("result");
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Appends one BookReview for each object entry of the result array and returns hitcount. A
	 * null download returns 0, and a JSONException returns the hitcount already read, keeping any
	 * reviews already added.
	 */
	public static int getBookReview(String url, List<BookReview> list) {
		String urlString = CoverDownloader.getString(url);
		if (urlString == null) {
			return 0;
		}
		int hitcount = 0;
		try {
			JSONObject jsonObject = new JSONObject(urlString);
			hitcount = jsonObject.optInt("hitcount");
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			BookReview bookReview = null;
			JSONObject json;
			for (int i = 0; i < jsonArray.length(); i++) {
				bookReview = new BookReview();
				json = (JSONObject) jsonArray.opt(i);
				if (json != null) {
					bookReview.setDetail(json.optString("detail"));
					bookReview.setDxid(json.optString("dxid"));
					// id and userid are read with optInt, so missing values become 0.
					bookReview.setId(json.optInt("id"));
					bookReview.setInserttime(json.optString("inserttime"));
					bookReview.setTitle(json.optString("title"));
					bookReview.setUserId(json.optInt("userid"));
					bookReview.setUsername(json.optString("username"));
					list.add(bookReview);
				}
			}
			return hitcount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}

	/**
	 * 获取图书详情，我们这里分别获取图书详情中的一些必要的信息
	 * 
	 * @param url
	 * @param list
	 * @param searchResultInfo
	 * @return 服务器返回的原始字符串，获取失败时为空串
	 */
	public static String getISBNDetailUrl(String url,
			List<BookDetailUrlInfo> list, SearchResultInfo searchResultInfo) {
		// Backslashes are removed from the URL before fetching, so an escaped path such as a\/b\/c
		// is requested as a/b/c.
		String urlString = CoverDownloader.getString(url.replace("\\", ""));

		// A null download returns an empty string and adds nothing to list.
		if (urlString == null) {
			return "";
		}

		// The trimmed text is both parsed here and returned to the caller, still holding the HTML
		// comment marker if it had one.
		urlString = urlString.trim();

		BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();

		try {
			JSONObject json = null;
			if (urlString
					.contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->")) {
				String string = urlString
						.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
				json = new JSONObject(string);
			} else {
				json = new JSONObject(urlString);
			}

			bookDetailUrlInfo.setGcurl(json.optString("gcurl"));
			bookDetailUrlInfo.setReadurl(json.optString("readurl"));
			bookDetailUrlInfo.setDownurl(json.optString("downurl"));
			bookDetailUrlInfo.setEpuburl(json.optString("epuburl"));
			bookDetailUrlInfo.setFirsturl(json.optString("firsturl"));
			bookDetailUrlInfo.setOthergcurl(json.optString("othergcurl"));
			bookDetailUrlInfo.setWenzhaiurl(json.optString("wenzhaiurl"));
			bookDetailUrlInfo.setCommenturl(json.optString("commenturl"));
			bookDetailUrlInfo.setRecommendBuyUrl(json.optString("recommendbuy"));
			
			// The setter runs in its own try, so a failure here still lets bookinfo be parsed.
			try{
				bookDetailUrlInfo.setErrorurl(json.optString("errorurl"));
			} catch (Exception e) {
				
			}
			
			// optString yields bookinfo as JSON text, whether the value is an array or a string
			// holding one, and parseBookInfo parses it again. If bookinfo is absent, the empty
			// text fails to parse and searchResultInfo keeps its old values.
			String bookInfo = json.optString("bookinfo");
			parseBookInfo(bookInfo, searchResultInfo);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Added whether or not parsing succeeded, so list grows by one once the download is
		// non-null.
		list.add(bookDetailUrlInfo);

		return urlString;
	}

	/**
	 * Copies the fields of the first element of a JSON array into searchResultInfo, overwriting
	 * what was there. Text that is not an array, such as an empty string, is ignored silently, and
	 * an empty array changes nothing.
	 */
	private static void parseBookInfo(String json, SearchResultInfo searchResultInfo) {
		try {
			JSONArray jsonArray2 = new JSONArray(json);
			JSONObject json2 = jsonArray2.optJSONObject(0);
			if (json2 != null) {
				searchResultInfo.setAuthor(json2.optString("author"));
				searchResultInfo.setCoverUrl(json2.optString("coverurl"));
				searchResultInfo.setIntroduce(json2.optString("introduce"));
				searchResultInfo.setPdfUrl(json2.optString("pdfurl"));
				searchResultInfo.setReadUrl(json2.optString("readurl"));
				searchResultInfo.setTitle(json2.optString("title"));
				searchResultInfo.setUrl(json2.optString("url"));
				searchResultInfo.setYear(json2.optString("year"));
				searchResultInfo.setPublisher(json2.optString("publisher"));
				searchResultInfo.setIsbn(json2.optString("isbn"));
				searchResultInfo.setSsnum(json2.optString("ssnum"));
				searchResultInfo.setDxid(json2.optString("dxid"));
				searchResultInfo.setPages(json2.optString("pages"));
				searchResultInfo.setHasFirst(json2.optBoolean("hasfirst"));

				// When year is empty by StringUtils.isEmpty, it is filled from publishdate.
				if (StringUtils.isEmpty(searchResultInfo.getYear())) {
					searchResultInfo.setYear(json2.optString("publishdate"));
				}
				
				searchResultInfo.setDetailUrl(json2.optString("interfdetailurl"));
			}
		} catch (JSONException e) {
			
		}
	}

	/**
	 * 解析获得详情中的首页Url
	 * 
	 * @param url
	 */
	public static String getFirstUrl(String url) {
		// Non-thesis lookup: firsturl is read from the root of the response.
		return getFirstUrl(url, false);
	}
	
	/**
	 * Returns firsturl from the response, or an empty string when url is empty, the download
	 * yields null or the text does not parse.
	 */
	public static String getFirstUrl(String url, boolean isThesis) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		String string = CoverDownloader.getString(url);
		if (string == null) {
			return "";
		}
		try {
			JSONObject jsObject = new JSONObject(string);
			
			// For theses the record sits inside results and its first element is used. An empty
			// results array falls back to the root, and a missing one throws, giving an empty
			// string.
			if (isThesis) {
				JSONArray array = jsObject.getJSONArray("results");
				if (array != null && array.length() > 0) {
					jsObject = (JSONObject) array.opt(0);
				}
			}
			return jsObject.optString("firsturl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Parses text the caller already has. With isGetUrl it builds and returns a BookDetailUrlInfo;
	 * otherwise it returns null and only fills searchResultInfo from bookinfo. Empty or unparsable
	 * text also returns null, since the object is created only after parsing succeeds.
	 */
	public static BookDetailUrlInfo getJsonString(String jsonString
			, SearchResultInfo searchResultInfo, boolean isGetUrl) {
		BookDetailUrlInfo bookDetailUrlInfo = null;

		if (!StringUtils.isEmpty(jsonString)) {
			try {
				// No HTML comment marker is removed here, unlike getBookDetailUrl and
				// getISBNDetailUrl, so the text must already be plain JSON.
				JSONObject json = new JSONObject(jsonString);
				
				if (isGetUrl) {
					bookDetailUrlInfo = new BookDetailUrlInfo();
					
					bookDetailUrlInfo.setGcurl(json.optString("gcurl"));
					bookDetailUrlInfo.setReadurl(json.optString("readurl"));
					bookDetailUrlInfo.setDownurl(json.optString("downurl"));
					bookDetailUrlInfo.setEpuburl(json.optString("epuburl"));
					bookDetailUrlInfo.setFirsturl(json.optString("firsturl"));
					bookDetailUrlInfo.setOthergcurl(json.optString("othergcurl"));
					bookDetailUrlInfo.setWenzhaiurl(json.optString("wenzhaiurl"));
					bookDetailUrlInfo.setCommenturl(json.optString("commenturl"));
					bookDetailUrlInfo.setRecommendBuyUrl(json.optString("recommendbuy"));
					bookDetailUrlInfo.setErrorurl(json.optString("errorurl"));
				}
				
				// bookinfo is parsed even when isGetUrl is false, so searchResultInfo is filled in
				// both modes.
				String bookInfo = json.optString("bookinfo");

				parseBookInfo(bookInfo, searchResultInfo);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return bookDetailUrlInfo;
	}
	
	/**
	 * Fills searchResultInfo from the top-level fields of a flat object; empty or unparsable text
	 * leaves it untouched.
	 */
	public static void getJourJsonString(String jsonString
			, SearchResultInfo searchResultInfo) {
		if (!StringUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				
				searchResultInfo.setAuthor(jsonObject.optString("author"));
				searchResultInfo.setCoverUrl(jsonObject.optString("coverurl"));
				searchResultInfo.setPdfUrl(jsonObject.optString("pdfurl"));
				searchResultInfo.setTitle(jsonObject.optString("title"));
				searchResultInfo.setUrl(jsonObject.optString("url"));
				searchResultInfo.setYear(jsonObject.optString("year"));
				searchResultInfo.setReadUrl(jsonObject.optString("readurl"));
				searchResultInfo.setContent(jsonObject.optString("content"));
				searchResultInfo.setPagenum(jsonObject.optString("pageNum"));
				searchResultInfo.setFrom(jsonObject.optString("from"));
				searchResultInfo.setKname(jsonObject.optString("knam"));
				searchResultInfo.setQiHao(jsonObject.optString("qihao"));
				searchResultInfo.setIsbn(jsonObject.optString("isbn"));
				searchResultInfo.setIntroduce(jsonObject.optString("introduce"));
				searchResultInfo.setFirsturl(jsonObject.optString("firsturl"));
				searchResultInfo.setReaderUrl(jsonObject.optString("readerurl"));
				searchResultInfo.setPages(jsonObject.optString("pages"));
				searchResultInfo.setKeyword(jsonObject.optString("keyword"));
				searchResultInfo.setSsnum(jsonObject.optString("ssnum"));
				searchResultInfo.setDxid(jsonObject.optString("dxid"));
				// The detail link comes from detailUrl here, while the search parsers read
				// interfdetailurl.
				searchResultInfo.setDetailUrl(jsonObject.optString("detailUrl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills group with province names and child with the matching lists of include entries, so
	 * when an object parses fully, index i in both lists describes one province.
	 */
	public static void getProvince(ArrayList<String> group
			, ArrayList<List<String>> child, String url) {
		try {
			String jsonString = CoverDownloader.getString(url);
			if (jsonString != null) {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject != null) {
						group.add(jsonObject.optString("province"));
						// include is read as text and then parsed as an array; optString gives the
						// array's JSON text when include is a real array, and a string holding
						// array text works as well.
						String include = jsonObject.optString("include");
						JSONArray jsonArray2 = new JSONArray(include);
						List<String> list = new ArrayList<String>();
						for (int j = 0; j < jsonArray2.length(); j++) {
							list.add(jsonArray2.optString(j));
						}
						child.add(list);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the result integer from the response, or 0 when the download is null, the text fails
	 * to parse or result is absent.
	 */
	public static int visitForResult(String url) {
		String jsonStr = CoverDownloader.getString(url);
		int result = 0;
		if (jsonStr != null) {
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				result = jobj.optInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 获取热门图书列表顶部（最多16条）
	 * 
	 * @param urlPath
	 * @throws Exception
	 */
	public static ArrayList<Map<String, Object>> getHotData(String urlPath) throws Exception {
		// Returns null when the download yields null; otherwise returns a list of at most 16 maps
		// keyed hotBook, partly filled if an exception stops the loop.
		String jsonStr = null;
		ArrayList<Map<String, Object>> list = null;
		BookInfo biInfo = null;
		Map<String, Object> item = null;
		JSONObject jobj = null;
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		int length = 0;

		try {
			Log.i("wsg", "开始时间 ： " + new Date().getTime());
			jsonStr = CoverDownloader.getString(urlPath);
			Log.i("wsg", "结束时间 ： " + new Date().getTime());
			if (jsonStr == null) {
				return null;
			}
			list = new ArrayList<Map<String, Object>>();
			jobj = new JSONObject(jsonStr);
			jsonArray = jobj.getJSONArray("items");
			
			// Caps the number of items: 40 entries give 16 maps and 9 entries give 9.
			if (jsonArray.length() >= 16) {
				length = 16;
			} else {
				length = jsonArray.length();
			}
			for (int i = 0; i < length; i++) {
				jsonObject = (JSONObject) jsonArray.opt(i);
				biInfo = new BookInfo();
				item = new HashMap<String, Object>();
				// Gets the same &type=epubExtension suffix as in getChannelHotData, including when
				// href is missing.
				biInfo.setHref(jsonObject.optString("href")
						+ "&type=epubExtension");
				biInfo.setImgLink(jsonObject.optString("imgLink"));
				biInfo.setTitle(jsonObject.optString("title"));
				biInfo.setAuthor(jsonObject.optString("author"));
				biInfo.setNpid(jsonObject.optString("npid"));
				biInfo.setMagid(jsonObject.optString("magid"));
				biInfo.setDxid(jsonObject.optString("dxid"));
				biInfo.setSsnum(jsonObject.optString("ssnum"));
				biInfo.setIsbn(jsonObject.optString("isbn"));
				biInfo.setIssn(jsonObject.optString("issn"));
				biInfo.setPeriod(jsonObject.optString("period"));
				biInfo.setSeriesName(jsonObject.optString("seriesName"));

				item.put("hotBook", biInfo);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取期刊外文的一些信息
	 * 
	 * @param url
	 * @param searchResultInfo
	 * @param isGetInfo
	 * @param isChinese
	 */
	public static BookDetailUrlInfo getJourForeignDetailUrl(String url,
			SearchResultInfo searchResultInfo, boolean isGetInfo, boolean isChinese) {

		// Returns null when the download yields null, but a detail object, possibly with nothing
		// set, when parsing fails.
		BookDetailUrlInfo detailUrl = new BookDetailUrlInfo();
		String urlString = CoverDownloader.getString(url);
		if (urlString == null) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(urlString);
			// Picks one read link by order of preference, judged by StringUtils.isEmpty. For
			// Chinese journals the order is pictureurl, pdfurl, txturl; otherwise it is pdfurl,
			// pictureurl, txturl. With both pdfurl and pictureurl present, isChinese true gives
			// pictureurl and false gives pdfurl. txturl is taken as is, even when empty.
			if (isChinese) {
				if (!StringUtils.isEmpty(json.optString("pictureurl"))) {
					detailUrl.setReadurl(json.optString("pictureurl"));
				} else if (!StringUtils.isEmpty(json.optString("pdfurl"))) {
					detailUrl.setReadurl(json.optString("pdfurl"));
				} else {
					detailUrl.setReadurl(json.optString("txturl"));
				}
			} else {
				if (!StringUtils.isEmpty(json.optString("pdfurl"))) {
					detailUrl.setReadurl(json.optString("pdfurl"));
				} else if (!StringUtils.isEmpty(json.optString("pictureurl"))) {
					detailUrl.setReadurl(json.optString("pictureurl"));
				
				} else {
					detailUrl.setReadurl(json.optString("txturl"));
				}
			}

			detailUrl.setFirsturl(json.optString("firsturl"));
			// maginfo is parsed into searchResultInfo only when isGetInfo is set; when it is
			// false, searchResultInfo is not used at all.
			if (isGetInfo) {
				parseMagInfo(json.optString("maginfo"), searchResultInfo);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return detailUrl;
	}

	/**
	 * Copies the first element of the maginfo array into searchResultInfo. coverurl is read with
	 * getString, so a missing coverurl throws after author is set and leaves the remaining fields
	 * as they were. An empty array changes nothing.
	 */
	private static void parseMagInfo(String json, SearchResultInfo searchResultInfo) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject object = jsonArray.getJSONObject(0);
				searchResultInfo.setAuthor(object.optString("author"));
				searchResultInfo.setCoverUrl(object.getString("coverurl"));
				searchResultInfo.setDxid(object.optString("dxid"));
				searchResultInfo.setIntroduce(object.optString("introduce"));
				searchResultInfo.setKeyword(object.optString("keyword"));
				searchResultInfo.setKname(object.optString("knam"));
				searchResultInfo.setPages(object.optString("pages"));
				searchResultInfo.setQiHao(object.optString("qihao"));
				searchResultInfo.setSsnum(object.optString("ssnum"));
				searchResultInfo.setTitle(object.optString("title"));
				searchResultInfo.setUrl(object.optString("url"));
				searchResultInfo.setYear(object.optString("year"));
				searchResultInfo.setHasFirst(object.optBoolean("hasfirst"));
				
				// When a non-empty list array is present, from becomes its names joined with a
				// full-width comma, as in getSearchResultList.
				JSONArray listArray = object.optJSONArray("list");
				if (listArray != null && listArray.length() > 0) {
					StringBuffer fromBuffer = new StringBuffer();
					JSONObject fromoObject;
					
					for (int j = 0; j < listArray.length(); j++) {
						fromoObject = listArray.optJSONObject(j);
						
						if (fromoObject != null) {
							fromBuffer.append(fromoObject.optString("name"));
							if (j < listArray.length() - 1) {
								fromBuffer.append("，");
							}
						}
						
					}
					
					searchResultInfo.setFrom(fromBuffer.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @category json解析
	 * @param url
	 */
	public static ScholarshipResult documentTransfer(String url) {

		// Always returns a ScholarshipResult. When parsing works, code comes from state and msg
		// from msg; when the download is null or the text fails to parse, code is 1 with a fixed
		// message.
		String result = CoverDownloader.getString(url);
		ScholarshipResult transferInfo = new ScholarshipResult();
		if (result != null) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// A missing state reads as 0 through optInt.
				transferInfo.setCode(jsonObj.optInt("state"));
				transferInfo.setMsg(jsonObj.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				transferInfo.setCode(1);
				transferInfo.setMsg("咨询提交失败！");
			}

		} else {
			transferInfo.setCode(1);
			transferInfo.setMsg("未知网络异常！");
		}

		return transferInfo;
	}
	
	/**
	 * Builds a SearchResultInfo from text the caller already has, and returns null for null or
	 * unparsable text.
	 */
	public static SearchResultInfo getScholarShipNp(String jsonString) {
		if (jsonString != null) {
			try {
				JSONObject jobjInfo = new JSONObject(jsonString);
				SearchResultInfo info = new SearchResultInfo();
				info.setAuthor(jobjInfo.optString("author"));
				info.setTitle(jobjInfo.optString("title"));
				info.setUrl(jobjInfo.optString("url"));
				info.setReadUrl(jobjInfo.optString("readurl"));
				info.setContent(jobjInfo.optString("content"));
				info.setFirsturl(jobjInfo.optString("firsturl"));
				info.setReaderUrl(jobjInfo.optString("readerurl"));
				// The date field is stored in the year field.
				info.setYear(jobjInfo.optString("date"));
				info.setKeyword(jobjInfo.optString("keyword"));
				info.setDetailUrl(jobjInfo.optString("interfdetailurl"));
				return info;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Returns ScholarshipConstants.TRANSFER_URL followed by everything in url from fbf.bookname=
	 * to the end, or an empty string.
	 */
	public static String getTransferUrl(String url) {
		if (!StringUtils.isEmpty(url)) {
			int index = url.indexOf("fbf.bookname=");
			// index > 0 also rejects a url that starts with the parameter: fbf.bookname=X gives an
			// empty string, while s?a=1&fbf.bookname=X&p=2 gives TRANSFER_URL plus
			// fbf.bookname=X&p=2.
			if (index > 0) {
				String transmitParam = url.substring(index);
				return ScholarshipConstants.TRANSFER_URL 
						+ transmitParam;
			}
		}
		
		return "";
	}
}
