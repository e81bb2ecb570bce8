/*
 * A category id and name that can be put into an Intent or Bundle as a Parcelable; cId is written
 * before name, and the Parcel constructor must read them in that same order.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the book store.
 */
public class CateInfo implements Parcelable {

	/**
	 * The id is a string kept as given; BOOK_LIST_URL_FORMAT takes a category's id through its %s,
	 * so the string fits it unchanged.
	 */
	private String cId;
	private String name;

	public CateInfo() {
	}

	private CateInfo(Parcel in) {
		cId = in.readString();
		name = in.readString();
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cId);
		dest.writeString(name);
	}

	/**
	 * Android finds this field by name when it rebuilds a CateInfo from a Parcel.
	 */
	public static final Parcelable.Creator<CateInfo> CREATOR = new Parcelable.Creator<CateInfo>() {
		@Override
		public CateInfo createFromParcel(Parcel in) {
			return new CateInfo(in);
		}

		@Override
		public CateInfo[] newArray(int size) {
			return new CateInfo[size];
		}
	};
}
