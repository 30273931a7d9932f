/*
 * Picks a random moment between two date strings and formats it with a pattern, by default
 * yyyy-MM-dd HH:mm:ss.
 */
package org.renbetix.common.fan.datagen;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.renbetix.common.lang.DateUtils;

public class DateGen implements RandomGen{
	public static String genDate(String startDate,String endDate,String pattern){
		long millis=DateUtils.toDate(startDate).getTime();
		// The offset is one of 100 steps from 0.00 to 0.99 of the span, so the end date itself is
		// never produced.
		millis=(long) (millis+(DateUtils.toDate(endDate).getTime()-millis)*(random.nextInt(100)/100.));
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Date date=cal.getTime();
		SimpleDateFormat sdf=new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	public static String genDate(String startDate,String endDate){
		return genDate(startDate, endDate, "yyyy-MM-dd HH:mm:ss");
	}
}
