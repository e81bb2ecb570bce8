// Stand-in for the e-book reader engine (FBReader's ZLibrary core) that can't be had.
package org.geometerplus.zlibrary.core.options;

/** A whole-number option kept within [MinValue, MaxValue] in the configuration. */
public class ZLIntegerRangeOption {
	public final int MinValue;
	public final int MaxValue;
	private final ZLStringOption myOption;

	public ZLIntegerRangeOption(String group, String optionName, int minValue, int maxValue, int defaultValue) {
		MinValue = minValue;
		MaxValue = maxValue;
		myOption = new ZLStringOption(group, optionName, String.valueOf(defaultValue));
	}

	public int getValue() {
		return Integer.parseInt(myOption.getValue());
	}

	/** Stores the value, moved into the range. */
	public void setValue(int value) {
		myOption.setValue(String.valueOf(Math.max(MinValue, Math.min(MaxValue, value))));
	}
}
