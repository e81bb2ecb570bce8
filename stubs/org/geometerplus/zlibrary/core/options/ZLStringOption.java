// Stand-in for the e-book reader engine (FBReader's ZLibrary core) that can't be had.
package org.geometerplus.zlibrary.core.options;

import java.util.HashMap;
import java.util.Map;

/** A text option kept by group and name in the process-wide configuration. */
public class ZLStringOption {
	/** The configuration (the engine keeps it in a database). */
	private static final Map<String, String> ourConfig = new HashMap<String, String>();

	private final String myKey;
	private final String myDefaultValue;

	public ZLStringOption(String group, String optionName, String defaultValue) {
		myKey = group + ":" + optionName;
		myDefaultValue = defaultValue;
	}

	public String getValue() {
		synchronized (ourConfig) {
			final String value = ourConfig.get(myKey);
			return value != null ? value : myDefaultValue;
		}
	}

	public void setValue(String value) {
		synchronized (ourConfig) {
			ourConfig.put(myKey, value);
		}
	}
}
