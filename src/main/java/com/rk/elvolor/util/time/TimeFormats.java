/*
 * Shares a fixed set of date and time patterns as interface constants. Each is held in a
 * FormatHolder that gives every thread its own ZonedDateFormat, since SimpleDateFormat keeps
 * mutable state. A caller takes the current thread's formatter from currentFormatter() and formats
 * or parses in the zone stored there or in a zone it passes. FormatResetter.resetAll replaces
 * every holder's ThreadLocal, so formatters built afterwards pick up the default zone and locale
 * in effect at that point.
 */
package com.rk.elvolor.util.time;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public interface TimeFormats {

	abstract class FormatHolder {

		ThreadLocal<ZonedDateFormat> formatter;

		FormatHolder() {
			initThreadLocal();
		}

		public ZonedDateFormat currentFormatter() {
			return formatter.get();
		}

		abstract DateFormat createFormat();

		/**
		 * Replacing the field drops all earlier per-thread formatters; each thread then builds a
		 * fresh one lazily through createFormat on its first get.
		 */
		public void initThreadLocal() {
			formatter = new ThreadLocal<ZonedDateFormat>() {
				@Override
				protected ZonedDateFormat initialValue() {
					return createZonedFormat();
				}

				protected ZonedDateFormat createZonedFormat() {
					return new ZonedDateFormat(createFormat());
				}
			};
		}
	}

	/**
	 * Every holder must be listed here, or it keeps formatters made with the old default zone and
	 * locale.
	 */
	class FormatResetter {
		public static void resetAll() {
			time24.initThreadLocal();
			time12.initThreadLocal();
			weekdayMonthDay.initThreadLocal();
			weekdayName.initThreadLocal();
			monthDay.initThreadLocal();
			fullDate.initThreadLocal();
			time12AmPm.initThreadLocal();
			dayOfMonth.initThreadLocal();
			monthName.initThreadLocal();
			weekdayAbbrev.initThreadLocal();
			isoTimestamp.initThreadLocal();
		}
	}

	/**
	 * Sets the zone before each use because the wrapped format is reused: format(date, zone)
	 * leaves that zone on it, and the next parse or plain format restores the stored zone.
	 */
	class ZonedDateFormat {
		TimeZone zone;
		DateFormat dateFormat;

		ZonedDateFormat(DateFormat dateFormat) {
			this.dateFormat = dateFormat;
			// Captured once per formatter, so a later change to the default zone is seen only
			// after resetAll.
			this.zone = TimeZone.getDefault();
		}

		public Date parse(String timeString) throws ParseException {
			dateFormat.setTimeZone(zone);
			return dateFormat.parse(timeString);
		}

		public String format(Date date) {
			return format(date, zone);
		}

		public String format(Date date, TimeZone zone) {
			dateFormat.setTimeZone(zone);
			return dateFormat.format(date);
		}
	}

	FormatHolder time24 = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return new SimpleDateFormat("H:mm");
		}
	};

	FormatHolder time12 = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return new SimpleDateFormat("h:mm");
		}
	};

	FormatHolder weekdayMonthDay = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return new SimpleDateFormat("EEE, MMM d");
		}
	};

	FormatHolder weekdayName = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return new SimpleDateFormat("EEE");
		}
	};

	FormatHolder monthDay = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return new SimpleDateFormat("MMM d");
		}
	};

	FormatHolder fullDate = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return new SimpleDateFormat("EEE, MMM d, yyyy");
		}
	};

	FormatHolder time12AmPm = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return buildFormat();
		}

		protected SimpleDateFormat buildFormat() {
			return new SimpleDateFormat("h:mm a");
		}
	};

	FormatHolder dayOfMonth = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return buildFormat();
		}

		protected SimpleDateFormat buildFormat() {
			return new SimpleDateFormat("d");
		}
	};

	FormatHolder monthName = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return buildFormat();
		}

		protected SimpleDateFormat buildFormat() {
			return new SimpleDateFormat("MMM");
		}
	};

	FormatHolder weekdayAbbrev = new FormatHolder() {
		@Override
		protected DateFormat createFormat() {
			return buildFormat();
		}

		protected SimpleDateFormat buildFormat() {
			return new SimpleDateFormat("EEE");
		}
	};

	FormatHolder isoTimestamp = new FormatHolder() {
		@Override
		@SuppressLint("SimpleDateFormat")
		protected DateFormat createFormat() {
			// Z writes the offset as a sign and four digits with no colon, for instance -0800.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
		}
	};
}
