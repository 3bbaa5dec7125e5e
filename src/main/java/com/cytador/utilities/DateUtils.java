/*
 * Formats and parses dates as text through one static GregorianCalendar shared by every method.
 * Each method sets that calendar, reads its fields back, pads numbers to two digits and names
 * months from a fixed English list. getDate parses the exact layout that getDateString(Date)
 * writes. The overloads that set only some fields keep the calendar's earlier values for the rest.
 */
package com.cytador.utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

public class DateUtils
{
	public static final String JAN = "Jan";
	public static final String FEB = "Feb";
	public static final String MAR = "Mar";
	public static final String APR = "Apr";
	public static final String MAY = "May";
	public static final String JUN = "Jun";
	public static final String JUL = "Jul";
	public static final String AUG = "Aug";
	public static final String SEP = "Sep";
	public static final String OCT = "Oct";
	public static final String NOV = "Nov";
	public static final String DEC = "Dec";

	/**
	 * Indexed 0 to 11 to match Calendar.MONTH, so index 2 is "Mar"; callers with 1-based months
	 * add or subtract one.
	 */
	private static final List<String> months = new ArrayList<String>( 12 );
	/**
	 * Uses the JVM's default time zone and locale, and keeps the fields left by the previous call.
	 */
	private static final Calendar CALENDAR = new GregorianCalendar();

	static
	{
		months.add( JAN );
		months.add( FEB );
		months.add( MAR );
		months.add( APR );
		months.add( MAY );
		months.add( JUN );
		months.add( JUL );
		months.add( AUG );
		months.add( SEP );
		months.add( OCT );
		months.add( NOV );
		months.add( DEC );
	}

	/**
	 * Layout is "dd Mon yyyy HH:mm:ss" on a 24-hour clock; day 7, month index 2 and 9:05:30 give
	 * "07 Mar <year> 09:05:30".
	 */
	public static final String getDateString( Date date )
	{
		CALENDAR.setTime( date );

		StringBuffer buffer = new StringBuffer();
		buffer.append( getTwoDigitValue( CALENDAR.get( Calendar.DAY_OF_MONTH )));
		buffer.append( ' ' ).append( months.get( CALENDAR.get( Calendar.MONTH )));
		buffer.append( ' ' ).append( CALENDAR.get( Calendar.YEAR ));
		buffer.append( ' ' ).append( getTwoDigitValue( CALENDAR.get( Calendar.HOUR_OF_DAY )));
		buffer.append( ':' ).append( getTwoDigitValue( CALENDAR.get( Calendar.MINUTE )));
		buffer.append( ':' ).append( getTwoDigitValue( CALENDAR.get( Calendar.SECOND )));

		return buffer.toString();
	}

	public static final String getXMLFormatDateString( Date date )
	{
		CALENDAR.setTime( date );

		StringBuilder builder = new StringBuilder();
		builder.append( CALENDAR.get( Calendar.YEAR ));
		// Calendar.MONTH is 0-based, so March (2) is written as "03".
		builder.append( '-' ).append( getTwoDigitValue( CALENDAR.get( Calendar.MONTH ) + 1 ));
		builder.append( '-' ).append( getTwoDigitValue( CALENDAR.get( Calendar.DAY_OF_MONTH )));

		return builder.toString();
	}

	public static final String getXMLFormatTimeString( Date date )
	{
		CALENDAR.setTime( date );

		StringBuilder builder = new StringBuilder();
		builder.append( getTwoDigitValue( CALENDAR.get( Calendar.HOUR_OF_DAY )));
		builder.append( ':' ).append( getTwoDigitValue( CALENDAR.get( Calendar.MINUTE )));
		builder.append( ':' ).append( getTwoDigitValue( CALENDAR.get( Calendar.SECOND )));

		return builder.toString();
	}

	/**
	 * Splitting on spaces and colons must give exactly six tokens. The month must match a list
	 * entry exactly, case included. A non-numeric field throws NumberFormatException. Milliseconds
	 * are not set, so they keep the calendar's previous value.
	 */
	public static final Date getDate( String dateString )
	{
		StringTokenizer tokenizer = new StringTokenizer( dateString, " :" );
		if ( tokenizer.countTokens() != 6 )
		{
			throw new IllegalArgumentException( "Invalid date format" );
		}

		int day = Integer.parseInt( tokenizer.nextToken() );
		int month = months.indexOf( tokenizer.nextToken() );
		if ( month == -1 )
		{
			throw new IllegalArgumentException( "Invalid date format" );
		}
		int year = Integer.parseInt( tokenizer.nextToken() );
		int hour = Integer.parseInt( tokenizer.nextToken() );
		int min = Integer.parseInt( tokenizer.nextToken() );
		int sec = Integer.parseInt( tokenizer.nextToken() );

		CALENDAR.set( year, month, day, hour, min, sec );

		return CALENDAR.getTime();
	}

	public static final String getDateString( int year, int month, int day,
			int hour, int min, int sec )
	{
		// Month is taken as 1-based here and shifted to the calendar's 0-based value.
		CALENDAR.set( year, month - 1, day, hour, min, sec );
		return getDateString( CALENDAR.getTime() );
	}

	public static final String getDateString( int year, int month, int day )
	{
		// Only year, month and day are set; the time fields left from before are ignored by the
		// date-only output.
		CALENDAR.set( year, month - 1, day );
		return getDateString();
	}

	public static final String getDateString( int year, int dayOfYear )
	{
		// Setting DAY_OF_YEAR after YEAR makes the calendar resolve from these two fields, so day
		// 32 comes out as "01 Feb".
		CALENDAR.set( Calendar.YEAR, year );
		CALENDAR.set( Calendar.DAY_OF_YEAR, dayOfYear );
		return getDateString();
	}

	private static String getDateString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( getTwoDigitValue( CALENDAR.get( Calendar.DAY_OF_MONTH )));
		buffer.append( ' ' ).append( months.get( CALENDAR.get( Calendar.MONTH )));
		buffer.append( ' ' ).append( CALENDAR.get( Calendar.YEAR ));
		return buffer.toString();
	}

	public static final String getMonth( int month )
	{
		Preconditions.checkRange( "month", month, 1, 12 );
		return months.get( month - 1 );
	}

	public static String getDateTimeStamp()
	{
		return DateToTimeStamp(new Date());
	}

	/**
	 * Builds "_dd.MMM.yyyy_HH-mm-ss" by swapping slashes for dots and colons for dashes. The month
	 * text comes from SimpleDateFormat in the default locale, not from the months list.
	 */
	public static String DateToTimeStamp(Date date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
		String dataString = dateFormat.format(date);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		String time = timeFormat.format(date);

		String stamp = "_";
		stamp += dataString.replace('/', '.');
		stamp += "_";
		stamp += time.replace(':', '-');
		return stamp;
	}

	/**
	 * Pads only single-character results: 7 becomes "07", 12 stays "12" and -5 stays "-5".
	 */
	private static final String getTwoDigitValue( int value )
	{
		String s = Integer.toString( value );
		if ( s.length() == 1 )
		{
			s = '0' + s;
		}
		return s;
	}
}
