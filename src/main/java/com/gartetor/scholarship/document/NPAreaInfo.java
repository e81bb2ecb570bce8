/*
 * Holds one area's id and name; areaId is an int that reads 0 until set.
 */
package com.gartetor.scholarship.document;

/**
 * A newspaper area (region).
 */
public class NPAreaInfo {

	private int areaId;
	private String areaName;

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
