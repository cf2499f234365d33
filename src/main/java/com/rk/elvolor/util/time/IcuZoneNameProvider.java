/*
 * Looks up localized exemplar city names for time zones through the platform ICU classes on API N
 * and later, using the default locale captured at construction. Both lookups canonicalize the ID
 * first and fall back to ZoneNameProvider's plain string formatting when ICU returns an empty or
 * null name.
 */
package com.rk.elvolor.util.time;

import android.annotation.TargetApi;
import android.icu.text.TimeZoneNames;
import android.icu.util.TimeZone;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.N)
class IcuZoneNameProvider extends ZoneNameProvider {

	TimeZoneNames names;

	IcuZoneNameProvider() {
		names = TimeZoneNames.getInstance(Locale.getDefault());
	}

	@Override
	public String formatName(String id) {
		String exampleLocation = names.getTimeZoneDisplayName(TimeZone.getCanonicalID(id), TimeZoneNames.NameType.EXEMPLAR_LOCATION);
		return TextUtils.isEmpty(exampleLocation) ? super.formatName(id) : exampleLocation;
	}

	@Override
	public String getCityName(String tzid) {
		String exampleLocation = names.getTimeZoneDisplayName(TimeZone.getCanonicalID(tzid), TimeZoneNames.NameType.EXEMPLAR_LOCATION);
		return TextUtils.isEmpty(exampleLocation) ? super.getCityName(tzid) : exampleLocation;
	}
}
