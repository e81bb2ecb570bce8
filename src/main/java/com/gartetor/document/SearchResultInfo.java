/*
 * Carries one search or detail result between screens as a Parcelable. The Parcel constructor and
 * writeToParcel must read and write the same 22 strings in the same order, then the hasFirst flag,
 * because a Parcel holds values by position only. A new field must go in at the same place in
 * both, or every later field comes back shifted.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book or article as the scholarship service describes it in search results and detail pages.
 */
public class SearchResultInfo implements Parcelable {

	private String title;
	private String author;
	private String isbn;
	private String coverUrl;
	private String ssnum;
	private String dxid;
	/**
	 * Year, pages and pagenum are held as strings, so text that is not a number is kept as given
	 * rather than parsed or rejected.
	 */
	private String year;
	private String pages;
	private String introduce;
	private String detailUrl;
	private String content;
	private String pdfUrl;
	private String url;
	private String readUrl;
	private String pagenum;
	private String kname;
	private String qiHao;
	private String firsturl;
	private String readerUrl;
	private String keyword;
	private String from;
	private String publisher;
	/**
	 * Travels through the Parcel as an int, 1 for true and 0 for false, because it is written with
	 * writeInt.
	 */
	private boolean hasFirst;

	/**
	 * Used by callers that fill the fields through setters; until then every string is null and
	 * hasFirst is false.
	 */
	public SearchResultInfo() {
	}

	/**
	 * Only CREATOR calls this. It reads in the exact order writeToParcel writes, so if author were
	 * written before title, a round trip would swap the two values.
	 */
	private SearchResultInfo(Parcel in) {
		title = in.readString();
		author = in.readString();
		isbn = in.readString();
		coverUrl = in.readString();
		ssnum = in.readString();
		dxid = in.readString();
		year = in.readString();
		pages = in.readString();
		introduce = in.readString();
		detailUrl = in.readString();
		content = in.readString();
		pdfUrl = in.readString();
		url = in.readString();
		readUrl = in.readString();
		pagenum = in.readString();
		kname = in.readString();
		qiHao = in.readString();
		firsturl = in.readString();
		readerUrl = in.readString();
		keyword = in.readString();
		from = in.readString();
		publisher = in.readString();
		// Any stored int other than 1 reads as false; writeToParcel only ever writes 1 or 0.
		hasFirst = in.readInt() == 1;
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

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public void setQiHao(String qiHao) {
		this.qiHao = qiHao;
	}

	public void setFirsturl(String firsturl) {
		this.firsturl = firsturl;
	}

	public void setReaderUrl(String readerUrl) {
		this.readerUrl = readerUrl;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/** Whether the service has the front pages of the book (the first-page link). */
	public void setHasFirst(boolean hasFirst) {
		this.hasFirst = hasFirst;
	}

	@Override
	public int describeContents() {
		// No field is a file descriptor, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are allowed here: Parcel.writeString records a null and readString gives
		// null back, so fields left unset are still null after a round trip.
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(isbn);
		dest.writeString(coverUrl);
		dest.writeString(ssnum);
		dest.writeString(dxid);
		dest.writeString(year);
		dest.writeString(pages);
		dest.writeString(introduce);
		dest.writeString(detailUrl);
		dest.writeString(content);
		dest.writeString(pdfUrl);
		dest.writeString(url);
		dest.writeString(readUrl);
		dest.writeString(pagenum);
		dest.writeString(kname);
		dest.writeString(qiHao);
		dest.writeString(firsturl);
		dest.writeString(readerUrl);
		dest.writeString(keyword);
		dest.writeString(from);
		dest.writeString(publisher);
		dest.writeInt(hasFirst ? 1 : 0);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild objects from a Parcel,
	 * for example when one is passed as an Intent extra.
	 */
	public static final Parcelable.Creator<SearchResultInfo> CREATOR = new Parcelable.Creator<SearchResultInfo>() {
		@Override
		public SearchResultInfo createFromParcel(Parcel in) {
			return new SearchResultInfo(in);
		}

		@Override
		public SearchResultInfo[] newArray(int size) {
			// Returns an array of the given size filled with nulls, which the Parcel fills in when
			// it reads a typed array.
			return new SearchResultInfo[size];
		}
	};
}
