/*
 * Turns time zone IDs into readable names and cities. getInstance picks the reflective provider
 * before API N and the direct ICU one from N on, and both fall back to this class's string edits.
 */
package com.rk.elvolor.util.time;

import android.os.Build;

public class ZoneNameProvider {
	public static ZoneNameProvider getInstance() {
		ZoneNameProvider provider;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			provider = new ReflectiveZoneNameProvider();
		} else {
			provider = new IcuZoneNameProvider();
		}
		return provider;
	}

	public String formatName(String id) {
		return id.replace("_", " ").replace("/", ", ");
	}

	public String getCityName(String tzid) {
		String name = formatName(tzid);
		int commaIndex = name.indexOf(",");
		// "America/Los_Angeles" becomes "America, Los Angeles" with city "Los Angeles"; with no
		// comma, or nothing after it, the whole name is returned.
		if (-1 != commaIndex && commaIndex + 1 < name.length()) {
			name = name.substring(commaIndex + 1).trim();
		}
		return name;
	}
}
