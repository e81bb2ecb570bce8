package com.elnoren.other.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a "key=value&key=value" string. A part without "=" is skipped, a repeated key keeps its
 * last value, and a null string gives no parameters.
 */
public class ParameterParser {
	private final Map<String, String> parameters = new HashMap<String, String>();

	public void parser(String str) {
		parameters.clear();
		if (str == null) {
			return;
		}
		for (String part : str.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				parameters.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
			}
		}
	}

	/** Returns null for a key that was not given. */
	public String getParameter(String key) {
		return parameters.get(key);
	}
}
