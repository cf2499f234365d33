package com.rk.elvolor.util.time;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Reflective zone name to city name provider, used before API level N.
 *
 * If the ICU classes can't be loaded this becomes a pass through to the most basic implementation.
 */
class ReflectiveZoneNameProvider extends ZoneNameProvider {

	private Object icuZoneNames;
	private Method exemplarMethod;
	private Method canonicalIdMethod;

	/**
	 * Any failure leaves the remaining fields null; fields set before the failure keep their
	 * values.
	 */
	ReflectiveZoneNameProvider() {
		try {
			// See android.icu.text.TimeZoneNames.getInstance()
			Class<?> namesClass = Class.forName("android.icu.text.TimeZoneNames");
			Method instanceMethod = namesClass.getMethod("getInstance", Locale.class);
			icuZoneNames = instanceMethod.invoke(null, Locale.getDefault());

			// See android.icu.util.TimeZone.getCanonicalID
			Class<?> tzClass = Class.forName("android.icu.util.TimeZone");
			canonicalIdMethod = tzClass.getMethod("getCanonicalID", String.class);

			// See android.icu.text.TimeZoneNames.getExemplarLocationName
			exemplarMethod = icuZoneNames.getClass().getMethod("getExemplarLocationName", String.class);
		} catch (Exception e) {
			// Ignore, fallback will be ZoneNameProvider
		}
	}

	@Override
	public String formatName(String id) {
		String cityName = lookupExemplar(id);
		return TextUtils.isEmpty(cityName) ? super.formatName(id) : cityName;
	}

	@Override
	public String getCityName(String tzid) {
		String cityName = lookupExemplar(tzid);
		// Falls back to the base city extraction, so the region prefix is still removed.
		return TextUtils.isEmpty(cityName) ? super.getCityName(tzid) : cityName;
	}

	/**
	 * A null method or a failed invocation both end in the catch and return null, which sends
	 * callers to the base implementation.
	 */
	private String lookupExemplar(String id) {
		String exemplarName = null;
		if (null != icuZoneNames || null != exemplarMethod || null != canonicalIdMethod) {
			try {
				Object canonicalId = canonicalIdMethod.invoke(null, id);
				exemplarName = (String) exemplarMethod.invoke(icuZoneNames, canonicalId);
			} catch (Exception e) {
				// Ignore, return null
			}
		}
		return exemplarName;
	}
}
