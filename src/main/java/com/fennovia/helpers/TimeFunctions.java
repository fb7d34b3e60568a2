/*
 * Static helpers that parse server timestamps and turn them into display text: weekday names,
 * schedule dates and times, relative ages such as "3 Days", and checks for age and for past times.
 * Most parsers expect "yyyy-MM-dd HH:mm:ss.SSSSSS", and each call creates its own
 * SimpleDateFormat. longTimeToString is the shared core: it reduces a difference in seconds to its
 * largest whole unit. createdAtConverter and lastLoginRoster wrap that result with "Ago" or
 * localized text.
 */
package com.fennovia.helpers;

import android.content.Context;
import android.util.Log;

import com.fennovia.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFunctions
{
	/**
	 * These are pattern strings for callers such as formatDateString. Several methods below repeat
	 * the same patterns inline.
	 */
	public static String longSecondsFormat = "yyyy-MM-dd HH:mm:ss.SSSSSS";
	public static String minutesFormat = "yyyy-MM-dd HH:mm";
	public static String secondsFormat = "yyyy-MM-dd HH:mm:ss";
	public static String daysFormat = "yyyy-MM-dd";
	public static String friendlyTime = "MM/dd/yyyy h:mm a";
	public static String friendlyDayTime = "MM/dd/yyyy";
	public static String createdAtTime = "MM/dd/yyyy 'at' h:mm a";
	public static String milliSecondsFormat = "yyyy-MM-dd HH:mm:ss.SSS";

	public static String getWeekDay(String aDate)
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US );
		Date offDate;
		int calendarDay = 0;
		try
		{
			offDate = format.parse( aDate );
			Calendar c = Calendar.getInstance();
			c.setTime( offDate );
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching the switch below.
			// Unparsable input has already returned null by this point.
			calendarDay = c.get( Calendar.DAY_OF_WEEK );
		}
		catch( ParseException e )
		{
			return null;
		}
		switch ( calendarDay )
		{
			case 1:
				return "Sunday";
			case 2:
				return "Monday";
			case 3:
				return "Tuesday";
			case 4:
				return "Wednesday";
			case 5:
				return "Thursday";
			case 6:
				return "Friday";
			case 7:
				return "Saturday";
			default:
				return null;
		}
	}

	public static boolean isPast(String startingTimeStamp)
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US );
		Date startingTime = new Date();
		Date currentTime;
		try
		{
			startingTime = format.parse( startingTimeStamp );
		}
		catch( ParseException e )
		{
			LogUtils.LOGE( "TimeFunctionIsPast", "Not technically possible for an event to not have a start time" );
		}

		currentTime = new Date(new Date().getTime() );

		// A start time equal to the current millisecond counts as past.
		return startingTime.getTime() <= currentTime.getTime();
	}

	public static boolean isUserOldEnough(String birthday)
	{
		SimpleDateFormat format = new SimpleDateFormat( "MM/dd/yyyy", Locale.US );
		Date birthdayInDate;
		Date currentDate;
		try
		{
			birthdayInDate = format.parse( birthday );
		}
		catch( ParseException e )
		{
			LogUtils.LOGE( "isUserOldEnough", "This would likely be caused by facebook changing birthday formatting" );
			// A birthday that cannot be parsed never passes the age check.
			return false;
		}

		currentDate = new Date(new Date().getTime() );

		Calendar c = Calendar.getInstance();
		c.setTime(currentDate);
		// The cutoff is the current moment moved back 13 years. The birthday parses to midnight,
		// so a birthday exactly 13 years ago today passes, and one a day later fails.
		c.add( Calendar.YEAR, -13);

		return birthdayInDate.getTime() <= c.getTime().getTime();
	}

	public static String lastLoginRoster(String lastLogin, Context context)
	{
		Calendar lastLogin_calendar = Calendar.getInstance();

		SimpleDateFormat dateFormat1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US );

		try
		{
			lastLogin_calendar.setTime( dateFormat1.parse( lastLogin ) );
		}
		catch( ParseException e )
		{
			// This is a fallback for timestamps without the fractional part. If both parses fail,
			// the calendar keeps the current time, so the difference below is zero.
			dateFormat1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.US );
			try
			{
				lastLogin_calendar.setTime( dateFormat1.parse( lastLogin ));
			}
			catch( ParseException ee )
			{
				LogUtils.LOGV( "TimeFunctionlastLoginRoster", "Someone hasn't logged in that's fine." );
			}
		}

		Calendar cal = Calendar.getInstance();
		// Gives the whole seconds since the last login. A gap under a minute returns the
		// currently_online text unchanged.
		String lastTime = longTimeToString((cal.getTimeInMillis()/1000) - (lastLogin_calendar.getTimeInMillis()/1000), context.getString( R.string.currently_online ));

		if( lastLogin.equals("null") || lastLogin.length()==0 )
			lastTime = context.getString( R.string.never_signed_in );

		boolean timeAgo = false;
		// The never-signed-in and currently-online texts stand on their own, so only real
		// durations get the ago suffix. For example, a two-hour gap gives the last_login text,
		// then ": 2 Hours", then the ago text.
		if( lastTime.equals( context.getString( R.string.never_signed_in ) ) || lastTime.contains( context.getString( R.string.currently_online ) ) )
			timeAgo = true;

		return context.getString( R.string.last_login ) + ": " + lastTime + (timeAgo ? "" : " " + context.getString( R.string.ago ) );
	}

	public static String createdAtConverter(String reference_time_string)
	{
		Calendar reference_calendar = Calendar.getInstance();

		SimpleDateFormat dateFormat1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.getDefault());

		try
		{
			reference_calendar.setTime(dateFormat1.parse( reference_time_string ));
		}
		catch( ParseException e )
		{
			LogUtils.LOGV( "TimeFunctionCreatedAtConverter", "Not technically possible for an item to not have a created at time" );
		}

		Calendar cal = Calendar.getInstance();
		// Gives the whole seconds elapsed. A parse failure leaves the reference at now, which
		// yields "Added: Now".
		Long timeDifference = (cal.getTimeInMillis()/1000) - (reference_calendar.getTimeInMillis()/1000);

		String reportTime = longTimeToString( timeDifference, "Now");

		boolean timeAgo = false;
		if( reportTime.equals("Now") )
			timeAgo = true;
		
		// The "Added:" prefix is fixed, and TeamFeedFunctions replaces it with the feed action.
		// Example: 90000 seconds gives "Added: 1 Day Ago".
		return "Added: " + (timeAgo ? "Now" : reportTime + " Ago");
	}
	
	public static String formatDateString( String timeString, String oldformat, String newformat )
	{
		DateFormat dateFormat = new SimpleDateFormat( oldformat, Locale.getDefault() );
		
		Date date;
		try
		{
			date = dateFormat.parse( timeString );
		}
		catch( ParseException e )
		{
			// Input that cannot be parsed gives an empty string rather than null.
			return "";
		}
		
		DateFormat dateFormat2 = new SimpleDateFormat( newformat, Locale.getDefault() );

		return dateFormat2.format(date);
	}

	public static String longTimeToString(Long timeString, String defaultResult)
	{
		// Each count is an integer division of the elapsed seconds, with a year of 365 days and a
		// month of 2628000 seconds. Units are tried from largest to smallest, so 7 to 30 days come
		// out as weeks. Example: 1,000,000 seconds gives 0 years, 0 months and 11 days, so the
		// result is "1 Week". Anything under 60 seconds, including negative values, returns
		// defaultResult.
		int yearsInSeconds = Math.round(timeString)/31536000;
		int monthsInSeconds = Math.round(timeString)/2628000;
		int daysInSeconds = Math.round(timeString)/86400;
		int hoursInSeconds = Math.round(timeString)/3600;
		int minutesInSeconds = Math.round(timeString)/60;

		if(yearsInSeconds > 0)
			return yearsInSeconds + " " + (yearsInSeconds == 1 ? "Year" : "Years");
		else if(monthsInSeconds > 0)
			return monthsInSeconds + " " + (monthsInSeconds == 1 ? "Month" : "Months");
		else if(daysInSeconds > 6)
		{
		   	int weeks = (int) Math.floor(daysInSeconds/7);
			return weeks + " " + (weeks == 1 ? "Week" : "Weeks");
		}
		else if(daysInSeconds > 0)
			return daysInSeconds + " " + (daysInSeconds == 1 ? "Day" : "Days");
		else if(hoursInSeconds > 0)
			return hoursInSeconds + " " + (hoursInSeconds == 1 ? "Hour" : "Hours");
		else if(minutesInSeconds > 0)
			return minutesInSeconds + " " + (minutesInSeconds == 1 ? "Minute" : "Minutes");
		else
			return defaultResult;
	}

	public static String getScheduleDate(String getTimeStamp, String debug_tag)
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSSSSS" );
		Date date = null;
		try
		{
			date = format.parse( getTimeStamp );
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// Names are forced to US English, so day 22 of the month appears as "22nd" after the
			// weekday and month names, followed by the year.
			String day = cal.getDisplayName( Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US ) + ", ";
			day += cal.getDisplayName( Calendar.MONTH, Calendar.LONG, Locale.US ) + " ";
			day += cal.get( Calendar.DAY_OF_MONTH ) + getDayOfMonthSuffix(cal.get( Calendar.DAY_OF_MONTH)) + " ";
			day += cal.get( Calendar.YEAR );

			return day;
		}
		catch( ParseException e )
		{
			LogUtils.LOGE( debug_tag, Log.getStackTraceString( e ) );
		}
		return null;
	}

	public static String getDayOfMonthSuffix( final int n )
	{
		// 11, 12 and 13 take "th" even though they end in 1, 2 or 3. Otherwise the last digit
		// decides: 21 gives "st", 22 gives "nd" and 23 gives "rd".
		if( n >= 11 && n <= 13 )
		{
			return "th";
		}
		switch ( n % 10 )
		{
			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
		}
	}

	public static String getScheduleTime(String getTimeStamp, String debug_tag)
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSSSSS" );
		Date date = null;
		try
		{
			DecimalFormat formatter = new DecimalFormat("00");
			date = format.parse( getTimeStamp );
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int hour = cal.get( Calendar.HOUR_OF_DAY );
			// Converts 24-hour time to 12-hour time: 0 becomes 12, 13 to 23 become 1 to 11, and 12
			// stays 12. For example, 14:05 gives "2:05pm".
			if( hour > 12)
				hour -= 12;
			else if( hour == 0 )
				hour = 12;

			String time = String.valueOf( hour ) + ":";
			time += formatter.format( cal.get( Calendar.MINUTE )) + getAmPm(cal.get( Calendar.AM_PM));

			return time;
		}
		catch( ParseException e )
		{
			LogUtils.LOGE( debug_tag, Log.getStackTraceString( e ) );
		}
		// A parse failure here returns an empty string, whereas getScheduleDate returns null.
		return "";
	}

	public static String getAmPm(int choice)
	{
		// Calendar.AM is 0, so any other value is shown as "pm".
		return (choice == 0 ? "am" : "pm" );
	}

}
