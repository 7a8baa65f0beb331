package me.lorlador.free;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateFormatter {

	/** Takes ISO 8601 formatted timestamp string, Returns DateTime object */
	public DateTime getDateFromJson(String jsonDateString) {
		DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
		// withOffsetParsed keeps the offset from the string instead of converting to the default
		// time zone.
		DateTime formattedDate = format.withOffsetParsed().parseDateTime(jsonDateString);
		return formattedDate;
	}

	/** Takes DateTime object, Returns clock time string such as "3:45 PM" */
	public String getClockTime(DateTime date) {
		DateTimeFormatter format = DateTimeFormat.forPattern("h:mm a");
		String clockDate = format.print(date);
		return clockDate;
	}

	
	/**
	 * Prints days, hours and minutes followed by "ago" or "from now", e.g. 90 minutes past gives "1
	 * hour, 30 minutes ago". Equal times count as future.
	 */
	public String getRelativeTime(DateTime dateTime) {
		DateTime now = new DateTime();
		
		PeriodFormatter formatter = new PeriodFormatterBuilder()
	     .printZeroRarelyLast()
	     .appendDays()
	     .appendSuffix(" day", " days")
	     .appendSeparator(", ")
	     .appendHours()
	     .appendSuffix(" hour", " hours")
	     .appendSeparator(", ")
	     .printZeroRarelyLast()
	     .appendMinutes()
	     .appendSuffix(" minute", " minutes")
	     .toFormatter();
		
		String elapsed;
		
		if (now.isAfter(dateTime)) {
			// date is in the past
			Period period = new Period(dateTime, now, PeriodType.dayTime());
			elapsed = formatter.print(period) + " ago";

		} else {
			// date is in the future
			Period period = new Period(now, dateTime, PeriodType.dayTime());
			elapsed = formatter.print(period) + " from now";
		}
		
		// Replaces output where the formatter printed nothing.
		if (elapsed.equals(" from now") || elapsed.equals(" ago")) {
			elapsed = "Just now";
		}
		 
		return elapsed;
	}
}
