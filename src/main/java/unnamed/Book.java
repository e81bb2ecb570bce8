/*
 * Models one shelf item (a book, document or video) as a serializable set of public fields with
 * accessors, and maps its integer type to a file extension and MIME type. The bookType value is an
 * index into the parallel arrays exts and mimeType, so getBookType(String), getBookExt,
 * getMimeType and getBookTypeName agree as long as both arrays keep the same order. The
 * Book_Type_* and VIDEO_TYPE_MP4 constants name those indices, and the is* predicates classify an
 * item by ranges or single values of bookType. toNameValuePairs flattens selected fields into HTTP
 * form parameters, and equality is keyed on ssid.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Book implements Serializable {
	private static final long serialVersionUID = -4819480154392137451L;

	public Book() {
	}

	public Book(String ssid) {
		this.ssid = ssid;
	}

	public Book(String ssid, String bookName) {
		this.ssid = ssid;
		this.title = bookName;
	}

	/**
	 * Position i is the extension for type i. .pdf and .txt appear twice, at indices 2 and 12 and
	 * at 4 and 13, and the lookups by extension here return the first match, so they give 2 and 4
	 * and never 12 or 13.
	 */
	public static final String[] exts = { 
			".pdz", ".epub", ".pdf", ".pdg", ".txt",
			".pdzx", ".doc", ".xls", ".ppt", ".docx",
			".xlsx", ".pptx", ".pdf", ".txt", ".wps" ,".mp4"
			};

	/**
	 * Parallel to exts: entry i is the MIME type for exts[i], so both arrays must keep the same
	 * length and order, 16 entries each.
	 */
	public static final String[] mimeType = {
			// MIME type for PDZ files
			"application/pdz",
			// MIME type for EPUB files
			"application/epub+zip",
			// The standard MIME type for PDF files.
			"application/pdf",
			// MIME type for PDG files.
			"application/pdg",
			// The standard MIME type for Plain Text files.
			"text/plain", "application/pdzx", "application/msword",
			"application/vnd.ms-excel", "application/vnd.ms-powerpoint",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation",
			"application/pdf", "text/plain", "application/vnd.ms-works", "video/mp4" };
	/**
	 * Display names for resourcetype 1 to 4, read at index resourcetype - 1 by
	 * getResourceTypeName.
	 */
	private static final String[] resName = { "图书", "论文", "文档", "视频" };

	public static final int Book_Source_Opds = 1;
	public static final int Book_Source_Elnoren = 2;

	public static final int Book_Type_Pdz = 0;
	public static final int Book_Type_Epub = 1;
	public static final int Book_Type_Pdf = 2;
	public static final int Book_Type_Pdg = 3;
	public static final int Book_Type_Txt = 4;
	public static final int Book_Type_Pdzx = 5;
	public static final int Book_Type_Doc = 6;
	public static final int Book_Type_Xls = 7;
	public static final int Book_Type_Ppt = 8;
	public static final int Book_Type_Docx = 9;
	public static final int Book_Type_Xlsx = 10;
	public static final int Book_Type_Pptx = 11;
	public static final int Book_Type_Doc_Pdf = 12;
	public static final int Book_Type_Doc_Txt = 13;
	public static final int Book_Type_Wps = 14;
	public static final int VIDEO_TYPE_MP4 = 15;

	public static final int BOOK_AUTO_STOPPED = 0;

	public static final int BOOK_FINISHED = 1;

	public static final int BOOK_USER_PAUSED = 2;

	public static final int FROM_TYPE_SHELF = 0;
	public static final int FROM_TYPE_ONLINE = 1;
	public static final int FROM_TYPE_LOCAL = 2;
	public static final int FROM_TYPE_PIC = 3;

	public static final int Book_Source_Import = 0;
	public static final int Book_Source_Gede = 3;
	public static final int Book_Source_Webapp = 4;

	public String title;
	public String author;
	public String subject;
	public String publisher;
	public String publishdate;
	public String description;
	public String language;
	public byte[] coverData;
	public String cover;
	public String ssid;
	public String classify;
	public int currentPage;
	public int pageNum;
	public int startPage;
	public long insertTime;
	public long updateTime;
	public String bookPath;
	public int orderBy;
	public String bookProtocol;
	public String bookProtocol2;
	public int completed;
	public int pageType;
	public int pageNo;

	public int fromType;// 0 书架 1在线 2 本地 3拍照
	public String extInfo;
	private String uuid;
	public String pdzUrl;
	public String courseId;
	public String studentId;
	
	/**
	 * Starts as Book_Source_Import (0) until a source is assigned, and is sent as bookSource by
	 * toNameValuePairs.
	 */
	public int book_source = Book_Source_Import;
	public int newOrderBy = -1;
	private boolean checked = false;
	public int bookType = -1;
	public String certUrl;
	public int userType = 0;
	public int totals = 0;

	// 资源的类型
	public int resourcetype = 0;

	@Override
	public String toString() {
		return "Book [title=" + title + ", author=" + author + ", subject="
				+ subject + ", publisher=" + publisher + ", publishdate="
				+ publishdate + ", description=" + description + ", language="
				+ language + ", coverData=" + Arrays.toString(coverData)
				+ ", cover=" + cover + ", ssid=" + ssid + ", classify="
				+ classify + ", orderBy=" + orderBy + ", newOrderBy="
				+ newOrderBy + ", bookPath=" + bookPath + ", bookProtocol="
				+ bookProtocol + ", bookProtocol2=" + bookProtocol2
				+ ", startPage=" + startPage + ", bookType=" + bookType
				+ ", pageNum=" + pageNum + ", currentPage=" + currentPage
				+ ", insertTime=" + insertTime + ", updateTime=" + updateTime
				+ ", uuid=" + uuid + ", completed=" + completed + ", pageType="
				+ pageType + ", pageNo=" + pageNo + ", fromType=" + fromType
				+ ", extInfo=" + extInfo +", book_source="+book_source +
				 ", checked=" + checked + ", certUrl="
				+ certUrl + ", userType=" + userType +"]";

	}

	/**
	 * Builds the form parameters in a fixed order, and some keys differ from the field names:
	 * subject is sent as introduce and pageNo, not pageNum, as totalPage. Concatenating with ""
	 * turns a null ssid into the text "null", while the other string fields are passed through as
	 * they are.
	 */
	public List<NameValuePair> toNameValuePairs() {
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		nameValues.add(new BasicNameValuePair("ssid", "" + ssid));
		nameValues.add(new BasicNameValuePair("title", title));
		nameValues.add(new BasicNameValuePair("author", author));
		nameValues.add(new BasicNameValuePair("introduce", subject));
		nameValues.add(new BasicNameValuePair("publisher", publisher));
		nameValues.add(new BasicNameValuePair("publishdate", publishdate));
		nameValues.add(new BasicNameValuePair("bookSource",book_source+ ""));
		nameValues.add(new BasicNameValuePair("cover", cover));
		nameValues.add(new BasicNameValuePair("totalPage", "" + pageNo));
		return nameValues;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		// Stores a trimmed copy and turns null into an empty string; assigning the public field
		// directly skips this.
		this.cover = cover == null?"":cover.trim();
	}

	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public int getBookType() {
		return bookType;
	}

	/**
	 * Exact, case-sensitive match against exts, and the first hit wins: ".epub" gives 1, while
	 * ".PDF", "pdf" without the dot, and null all give -1.
	 */
	public static int getBookType(String ext) {
		if (ext != null) {
			for (int i = 0; i < Book.exts.length; i++) {
				if (ext.equals(Book.exts[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Falls back to exts[0] (.pdz) for any type outside 0 to 15: -1 yields .pdz and 15 yields
	 * .mp4.
	 */
	public static String getBookExt(int bookType) {
		String ext = Book.exts[0];
		if (bookType >= 0 && bookType < Book.exts.length) {
			ext = Book.exts[bookType];
		}
		return ext;
	}

	/**
	 * Same lookup as the static overload, applied to this item's bookType.
	 */
	public String getBookExt() {
		String ext = Book.exts[0];
		if (bookType >= 0 && bookType < Book.exts.length) {
			ext = Book.exts[bookType];
		}
		return ext;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	/**
	 * Cuts the title at the last occurrence of the extension for bookType. With bookType 2 and
	 * title "Notes.pdf" the index is 5 and "Notes" is returned; a title without that extension
	 * comes back unchanged. title must be non-null because lastIndexOf is called on it, and an
	 * unknown bookType searches for .pdz.
	 */
	public String getTitleWithoutExt() {
		String ext = this.getBookExt();
		if (!StringUtils.isEmpty(ext)) {
			int index = this.title.lastIndexOf(ext);
			if (index > -1) {
				return this.title.substring(0, index);
			}
		}
		return this.title;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;

	}

	public int getCurrentPage() {
		return currentPage;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public void setBookProtocol(String bookProtocol) {
		this.bookProtocol = bookProtocol == null?"":bookProtocol.trim();
	}

	public String getBookProtocol() {
		return bookProtocol;
	}

	public String getBookProtocol2() {
		return bookProtocol2;
	}

	public void setBookProtocol2(String bookProtocol2) {
		this.bookProtocol2 = bookProtocol2 == null?"":bookProtocol2.trim();
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	/**
	 * @param classify
	 *            the classify to set
	 */
	public void setClassify(String classify) {
		this.classify = classify;
	}

	/**
	 * @return the classify
	 */
	public String getClassify() {
		return classify;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	@Override
	public int hashCode() {
		// Derived from ssid alone, so items with the same ssid get the same hash; ssid must be
		// non-null, since hashCode is called on it directly.
		return ssid.hashCode() ^ 0x7a28fe;
	}

	@Override
	public boolean equals(Object o) {
		// Two items with the same non-null ssid are equal whatever their other fields hold;
		// otherwise the result falls back to Object identity.
		if (o != null && o instanceof Book) {
			Book b = ((Book) o);
			if (this.ssid != null && this.ssid.equals(b.ssid)) {
				return true;
			}
		}
		return super.equals(o);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDescription() {
		return description;
	}

	public String getLanguage() {
		return language;
	}

	public byte[] getCoverData() {
		return coverData;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public int getNewOrderBy() {
		return newOrderBy;
	}

	public void setNewOrderBy(int newOrderBy) {
		this.newOrderBy = newOrderBy;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean hasCertUrl() {
		if (this.certUrl == null || this.certUrl.trim().equals(""))
			return false;
		String url = this.certUrl.trim();
		if (url.toLowerCase(Locale.getDefault()).startsWith("http"))
			return true;
		else
			return false;
	} 
	public String getCertUrl() {
		return certUrl;
	}
	public void setCertUrl(String url) {
		this.certUrl = url;
	}

	public void setUserType(int type) {
		this.userType = type;
	}
	public int getUserType() {
		return this.userType;
	}

	public String getMimeType(int bookType) {
		if (bookType >= 0 && bookType < Book.mimeType.length) {
			return Book.mimeType[bookType];
		} else {
			return "*/*";
		}
	}

	/**
	 * Types 0 to 5 (pdz, epub, pdf, pdg, txt, pdzx) count as books, which relies on those
	 * constants being contiguous.
	 */
	public boolean isBook() {
		boolean type = false;
		int bkType = this.getBookType();
		if (bkType >= Book.Book_Type_Pdz && bkType <= Book.Book_Type_Pdzx) {
			type = true;
		}
		return type;

	}

	/**
	 * Types 6 to 14 count as documents, including the document variants of pdf (12) and txt (13)
	 * and wps (14); mp4 (15) falls in neither this range nor the book range.
	 */
	public boolean isDocument() {
		boolean type = false;
		int bkType = this.getBookType();
		if (bkType >= Book.Book_Type_Doc && bkType <= Book.Book_Type_Wps) {
			type = true;
		}
		return type;
	}
	
	public boolean isVideoMp4(){
		boolean type = false;
		if(this.getBookType()== Book.VIDEO_TYPE_MP4)
			type = true;
		return type;
	}
	/**
	 * mp4 is the only video type, so this gives the same answer as isVideoMp4.
	 */
	public boolean isVideo() {
		return isVideoMp4();
	}
	public boolean isEpub() {

		boolean type = false;
		if (this.getBookType() == Book.Book_Type_Epub) {
			type = true;
		}
		return type;
	}

	public boolean isWps() {
		boolean type = false;
		if (this.getBookType() == Book.Book_Type_Wps) {
			type = true;
		}
		return type;
	}

	public boolean isMsWord() {
		boolean type = false;
		int bkType = this.getBookType();
		if (bkType == Book.Book_Type_Doc || bkType == Book.Book_Type_Docx) {
			type = true;
		}
		return type;
	}

	public boolean isMsPpt() {
		boolean type = false;
		int bkType = this.getBookType();
		if (bkType == Book.Book_Type_Ppt || bkType == Book.Book_Type_Pptx) {
			type = true;
		}
		return type;
	}

	public boolean isMsExcel() {
		boolean type = false;
		int bkType = this.getBookType();
		if (bkType == Book.Book_Type_Xls || bkType == Book.Book_Type_Xlsx) {
			type = true;
		}
		return type;
	}

	/**
	 * Combines the three format checks; wps (14) and types 12 and 13 are documents but not Office
	 * formats here.
	 */
	public boolean isMsOffice() {
		boolean type = this.isMsWord() || this.isMsExcel() || this.isMsPpt();
		return type;
	}

	/**
	 * Case-insensitive counterpart of getBookType(String): ".PDF" gives 2 here but -1 there, and
	 * null never matches, so it gives -1.
	 */
	public static int getExpandedNameIdx(String name) {
		int idx = -1;
		for (int i = 0; i < exts.length; i++) {
			String n = exts[i];
			if (n.equalsIgnoreCase(name)) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	public String getBookTypeName() {
		String rtVal = "*/*";
		if (this.bookType >= 0 && this.bookType < Book.exts.length) {
			rtVal = Book.exts[this.bookType].substring(1);
		}
		return rtVal;
	}

	/**
	 * Maps resourcetype 1 to 4 onto resName[0] to resName[3], so 3 reads resName[2]; 0, negatives
	 * and values above 4 fall back to the first entry.
	 */
	public String getResourceTypeName() {
		// 1:图书 ,2:论文 ,3:文档 ,4:视频
		String rtVal = Book.resName[0]; // 默认为图书
		if (this.resourcetype > 0 && this.resourcetype <= Book.resName.length) {
			rtVal = Book.resName[this.resourcetype - 1];
		}
		return rtVal;
	}

	public int getResourcetype() {
		return resourcetype;
	}

	public void setResourcetype(int resourcetype) {
		this.resourcetype = resourcetype;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getPdzUrl() {
		return pdzUrl;
	}

	public void setPdzUrl(String pdzUrl) {
		this.pdzUrl = pdzUrl;
	}
}
