// Stand-in for the e-book reader engine (FBReader's ZLibrary core) that can't be had.
package org.geometerplus.zlibrary.core.options;

/** A whole-number option kept within [minValue, maxValue] in the configuration. */
public class ZLIntegerRangeOption {
	private final int myMinValue;
	private final int myMaxValue;
	private final ZLStringOption myOption;

	public ZLIntegerRangeOption(String group, String optionName, int minValue, int maxValue, int defaultValue) {
		myMinValue = minValue;
		myMaxValue = maxValue;
		myOption = new ZLStringOption(group, optionName, String.valueOf(defaultValue));
	}

	public int getValue() {
		return Integer.parseInt(myOption.getValue());
	}

	/** Stores the value, moved into the range. */
	public void setValue(int value) {
		myOption.setValue(String.valueOf(Math.max(myMinValue, Math.min(myMaxValue, value))));
	}
}
