/*
 * Joins parallel key and value arrays into one XML string. For example, keys {"a"} and values
 * {"x&y"} give "<Request><a>x&amp;y</a></Request>".
 */
package com.lorlania.aisipepl;

import android.text.TextUtils;

public class LorlaNiaUrlStringFormart {
	public static String StringFormart(String[] keys, String[] values) {
		StringBuilder sb = new StringBuilder("<Request>");
		// Only values are HTML-encoded, while keys are inserted as given. values must have at
		// least keys.length entries, and a null value becomes the text "null".
		for (int i = 0; i < keys.length; i++) {
			sb.append("<").append(keys[i]).append(">")
					.append(TextUtils.htmlEncode(String.valueOf(values[i])))
					.append("</").append(keys[i]).append(">");
		}
		return sb.append("</Request>").toString();
	}
}
