/*
 * Holds display data for one time zone: its ID, a readable name, a city, a GMT offset label and
 * the offset in milliseconds. TimeZoneInfoFactory fills these fields from the ZoneNameProvider
 * chosen for the running API level and from java.util.TimeZone. Instances sort by offset and then
 * by display name, and toString shows the display name.
 */
package com.rk.elvolor.util.time;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneInfo implements Comparable {
	public String zoneId;
	public String displayName;
	public String location;
	public String gmtOffset;
	public int offset;

	@Override
	public int compareTo(Object other) {
		return compareByOffset((TimeZoneInfo) other);
	}

	@Override
	public String toString() {
		return displayName;
	}

	public int compareByOffset(TimeZoneInfo other) {
		// Offsets are in milliseconds, so zones from -12 to +14 hours differ by at most about 93.6
		// million and the subtraction cannot overflow; ties fall back to the display name, which
		// must then be non-null.
		int result = this.offset - other.offset;
		if (result == 0) {
			result = displayName.compareTo(other.displayName);
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TimeZoneInfo that = (TimeZoneInfo) o;

		if (offset != that.offset) return false;
		if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
			return false;
		if (location != null ? !location.equals(that.location) : that.location != null)
			return false;
		return gmtOffset != null ? gmtOffset.equals(that.gmtOffset) : that.gmtOffset == null;

	}

	@Override
	public int hashCode() {
		int result = displayName != null ? displayName.hashCode() : 0;
		result = 31 * result + (location != null ? location.hashCode() : 0);
		result = 31 * result + offset;
		result = 31 * result + (gmtOffset != null ? gmtOffset.hashCode() : 0);
		return result;
	}

	public static class TimeZoneInfoFactory {

		ZoneNameProvider zoneNames = ZoneNameProvider.getInstance();
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat gmtFormat = new SimpleDateFormat("'GMT'ZZZ");
		Date now = new Date();

		/**
		 * Creates a new TimeZoneInfo with the given zone ID.
		 *
		 * @param zoneId a TimeZone ID - e.g. "America/Los_Angeles".
		 */
		public TimeZoneInfo create(String zoneId) {
			TimeZoneInfo zoneInfo = new TimeZoneInfo();
			zoneInfo.zoneId = zoneId;
			zoneInfo.displayName = zoneNames.formatName(zoneId);
			zoneInfo.location = zoneNames.getCityName(zoneId);
			TimeZone timeZone = TimeZone.getTimeZone(zoneId);
			// Uses the offset at this moment, so daylight time counts when it is in effect; the
			// label below is built from the factory's creation time instead.
			zoneInfo.offset = timeZone.getOffset(System.currentTimeMillis());
			gmtFormat.setTimeZone(timeZone);
			// A zone at -8 hours gives "GMT-0800" here, which the next step turns into
			// "GMT-08:00".
			String gmt = gmtFormat.format(now);
			// the GMT format has no colon, so insert one before the last two digits
			zoneInfo.gmtOffset = gmt.substring(0, gmt.length() - 2)
					+ ":" + gmt.substring(gmt.length() - 2);
			return zoneInfo;
		}
	}
}
