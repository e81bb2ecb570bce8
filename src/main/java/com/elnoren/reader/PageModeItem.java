package com.elnoren.reader;

/**
 * One page-turning mode of the reader: its name, its icons by day and night, plain and selected,
 * and the reading state it stands for.
 */
public class PageModeItem {
	private int textId;
	private int iconId;
	private int nightIconId;
	private int selIconId;
	private int selNightIconId;
	private int readInfoState;

	public void setTextId(int textId) {
		this.textId = textId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setNightIconId(int nightIconId) {
		this.nightIconId = nightIconId;
	}

	public void setSelIconId(int selIconId) {
		this.selIconId = selIconId;
	}

	public void setSelNightIconId(int selNightIconId) {
		this.selNightIconId = selNightIconId;
	}

	public int getReadInfoState() {
		return readInfoState;
	}

	public void setReadInfoState(int readInfoState) {
		this.readInfoState = readInfoState;
	}
}
