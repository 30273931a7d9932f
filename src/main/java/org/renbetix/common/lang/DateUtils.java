/*
 * Date helpers built on SimpleDateFormat and Calendar: parsing, formatting, comparing, age
 * arithmetic and weekday names. Parsing goes through toDate(String), which first pads partial
 * inputs such as "2020" or "2020-3-5" to the full yyyy-MM-dd HH:mm:ss form with format2YMDHms.
 * Most methods create a new SimpleDateFormat per call. The no-argument getNowDString shares the
 * static nowStr and nowLong fields as a once-per-second cache of the current time string.
 */
package org.renbetix.common.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.exception.FormatException;
import org.renbetix.common.exception.UnSupportException;

public class DateUtils {

	public final static SimpleDateFormat sdfYMDzhcn = new SimpleDateFormat(
			"yyyy年M月d日");

	public static class Format {
		public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
		public static final String YMD = "yyyy-MM-dd";
		public static final String HMS = "HH:mm:ss";
	}

	/**
	 * Sizes in milliseconds; month is fixed at 30 days and year at 365 days, so year is
	 * 31,536,000,000.
	 */
	public static class Size {
		public final static long second = 1000;
		public final static long minute = second * 60;
		public final static long hour = minute * 60;
		public final static long day = hour * 24;
		public final static long month = day * 30;
		public final static long year = day * 365;
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Calendar's Sunday value of 1 maps to index 0.
	 */
	public static String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };

	/**
	 * Cached text and timestamp used only by getNowDString().
	 */
	private static String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(new Date());
	private static long nowLong = System.currentTimeMillis();

	public static SimpleDateFormat getFormatYMDHMS() {
		return new SimpleDateFormat(Format.YMDHMS);
	}

	public static SimpleDateFormat getFormatHMS() {
		return new SimpleDateFormat(Format.HMS);
	}

	public static SimpleDateFormat getFormatYMD() {
		return new SimpleDateFormat(Format.YMD);
	}

	public static String getWeekInZhcn(Date date) {
		return weekDays[getCalendar(date).get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static Calendar getCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static Calendar getCalendar(String dString) throws ConvertException {
		return getCalendar(toDate(dString));
	}

	public static String getNowWeekInZhcn() {
		return getWeekInZhcn(new Date());
	}

	public static String getDString(String date, String fmt) {
		return new SimpleDateFormat(fmt).format(toDate(date));
	}

	public static String getDString(long millisecond) {
		Date date = new Date();
		date.setTime(millisecond);
		return new SimpleDateFormat(Format.YMDHMS).format(date);
	}

	public static String getDString(String date, long millisecond)
			throws ConvertException {
		return getDString(toDate(date).getTime() + millisecond);
	}

	/**
	 * Reformats the clock only when at least one second has passed since the last refresh, so the
	 * returned text can lag the clock by up to just under a second.
	 */
	public static String getNowDString() {
		long now = System.currentTimeMillis();
		if (now - nowLong >= Size.second) {
			nowStr = getNowDString(Format.YMDHMS);
			nowLong = now;
		}
		return nowStr;
	}

	public static String getNowDString(String fmt) {
		return getNowDString(new SimpleDateFormat(fmt));
	}

	public static String getNowDString(SimpleDateFormat sdf) {
		return sdf.format(new Date());
	}

	public static String getNowDString(long offsetMillisecond) {
		return getDString(System.currentTimeMillis() + offsetMillisecond);
	}

	/**
	 * Takes the first 10 characters of the padded string, which are the date part when month and
	 * day have two digits.
	 */
	public static String format2YMD(String dateStr) throws UnSupportException {
		return format2YMDHms(dateStr).substring(0, 10);
	}

	/**
	 * Takes everything after the date and the single space, assuming the padded form yyyy-MM-dd
	 * HH:mm:ss.
	 */
	public static String format2Hms(String dateStr) throws UnSupportException {
		return format2YMDHms(dateStr).substring(11);
	}

	/**
	 * Pads by the number of parts given: "2020" becomes "2020-01-01 00:00:00" and "2020-03-05
	 * 8:30" becomes "2020-03-05 8:30:00". A full timestamp and any non-matching text come back
	 * only trimmed. An empty input raises RuntimeException.
	 */
	public static String format2YMDHms(String dateStr)
			throws UnSupportException {
		if (StringUtils.isEmpty(dateStr))
			throw new RuntimeException("时间字符串不能为空");

		String rtn = dateStr.trim();
		if (rtn.matches("\\d{4}")) {
			rtn += "-01-01 00:00:00";
		} else if (rtn.matches("\\d{4}-\\d{1,2}")) {
			rtn += "-01 00:00:00";
		} else if (rtn.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			rtn += " 00:00:00";
		} else if (rtn.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
			rtn += ":00";
		} else if (rtn
				.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}")) {

		} else
			return rtn;
		return rtn;

	}

	public static String format2(String date, String fmt)
			throws FormatException {
		try {
			return new SimpleDateFormat(fmt).format(toDate(date));
		} catch (Exception e) {
			throw new FormatException(e);
		}
	}

	/**
	 * Returns date1 minus date2 in milliseconds, positive when date1 is later.
	 */
	public static long compare(String date1, String date2)
			throws ConvertException {
		return compare(toDate(date1), toDate(date2));
	}

	public static long compare(Date date1, Date date2) {
		return date1.getTime() - date2.getTime();
	}

	/**
	 * Positive when the given date lies in the future.
	 */
	public static long compareNow(String date) throws ConvertException {
		return toDate(date).getTime() - new Date().getTime();
	}

	// 当前时间依赖系统时间
	public static String getBirthdayDString(int age) {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.YEAR, -age);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now
				.getTime());
	}

	/**
	 * Divides elapsed milliseconds by the 365-day Size.year and truncates, so an age counts up
	 * only after full fixed-length years. Empty input gives -1.
	 */
	public static int caculateAge(String dString) throws ConvertException {
		if (StringUtils.isEmpty(dString))
			return -1;
		long now = System.currentTimeMillis();
		long time = toDate(dString).getTime();
		long age = (now - time) / Size.year;
		return Integer.parseInt(age + "");
	}

	/**
	 * Parses with the given pattern; a bad pattern or unparsable text is wrapped in
	 * ConvertException.
	 */
	public static Date toDate(String date, String fmt) throws ConvertException {
		try {
			return new SimpleDateFormat(fmt).parse(date);
		} catch (Exception e) {
			throw new ConvertException(e);
		}
	}

	/**
	 * Empty input gives null. Otherwise the string is padded by format2YMDHms and parsed as
	 * yyyy-MM-dd HH:mm:ss, and any failure becomes a ConvertException whose message includes the
	 * input.
	 */
	public static Date toDate(String date) {
		final SimpleDateFormat sdfYMDHMS = new SimpleDateFormat(Format.YMDHMS);
		try {
			if (StringUtils.isEmpty(date))
				return null;
			return sdfYMDHMS.parse(format2YMDHms(date));
		} catch (Exception e) {
			throw new ConvertException("日期格式化出错:" + date + "." + e.getMessage());
		}
	}

	/**
	 * Null gives null, a Date is returned as is, and a String goes through toDate. Other types
	 * raise ConvertException.
	 */
	public static Date toDate0(Object obj) throws ConvertException {
		Date rtn = null;
		if (obj == null)
			return null;
		Class cls = obj.getClass();
		if (obj instanceof Date)
			rtn = (Date) obj;
		else if (obj instanceof String)
			rtn = toDate((String) obj);
		else
			throw new ConvertException("不支持到Date类型的转换:" + cls.getName());
		return rtn;
	}

	public static Calendar getCalander(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static Calendar getCalander(String date) throws ConvertException {

		return getCalander(toDate(date));
	}

	/**
	 * Failures such as an invalid pattern are wrapped in ConvertException.
	 */
	public static String toString(Date date, String fmt)
			throws ConvertException {
		try {
			return new SimpleDateFormat(fmt).format(date);
		} catch (Exception e) {
			throw new ConvertException(e);
		}
	}

	/**
	 * Formats with yyyy-MM-dd HH:mm:ss and rethrows any failure unchecked.
	 */
	public static String toString(Date date) {
		try {
			return toString(date, "yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
