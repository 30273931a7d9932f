/*
 * Writes log lines to System.out through print, which filters each message by logLevel and adds a
 * cached timestamp and a title in the chosen language. The four levels are distinct primes, so the
 * set of enabled levels is stored as their product, and a level is enabled when it divides
 * logLevel. The static initializers run in the order they appear, so logLevel, the titles and the
 * timestamp cache are all set before any call can reach print. The timestamp text is rebuilt at
 * most once per second.
 */
package org.renbetix.common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.renbetix.common.lang.ClassUtils;

/**
 * Customed log util without jar or class lib<br>
 * 自定义log工具类，不需要额外的jar包或者外部类库支持
 */
public class Log {
	/**
	 * Date format<br>
	 * 日期样式，使用的是SimpleDateFormat
	 */
	public static String fmtDate = "[yyyy-MM-dd HH:mm:ss]";
	/**
	 * fmtLevel becomes "[_LV_]", and getStrLevel swaps the key for a title, giving e.g. "[INFO]".
	 */
	private static String fmtLevelkey = "_LV_", fmtLevel = "[" + fmtLevelkey + "]";
	/**
	 * log level, one can change this number directly , or <br>
	 * use {@link #setLevel(String...)}<br>
	 * 日志级别，可直接在此更改，但不如用{@link #setLevel(String...)}方便<br>
	 * 设置方法：<br>
	 * 直接改静态变量logLevel值，该值是{@link Log.TypeCode}里定义的常量相乘得到（以下已经包括了对应的日志级别等级）<br>
	 * 如果调用{@link #setLevel(String...)}的话，就是使用了参数相乘得到的<br>
	 * 比如需要的只是debug信息，也可以写成 logLevel = debug，再用{@link #setLevel(String...)}来设置 <br>
	 * 默认值为全开 debug * info * warn * error<br>
	 */
	public static int logLevel;

	static {
		// 3*5*7*11 = 1155, which all four levels divide, so every level is on by default.
		logLevel = (TypeCode.debug * TypeCode.info * TypeCode.warn * TypeCode.error);
	}
	public static String[] typeTitle = null;
	static {
		// print reads titles from typeTitle, so this runs before any logging; English is the
		// default.
		setLanguage(Language.EN);
	}

	private static String nowStr;
	private static long nowLong;

	static {
		nowStr = new SimpleDateFormat(fmtDate).format(new Date());
		nowLong = System.currentTimeMillis();
	}

	/**
	 * 多个级别用数组传入
	 * 
	 * @param levelNames
	 *            Log的变量名
	 */
	public static void setLevel(String... levelNames) {
		// Multiplies the TypeCode fields found by name through reflection, e.g. ("warn","error")
		// gives 7*11 = 77, which enables only those two. An unknown name throws a
		// RuntimeException, and no arguments gives 1, which disables every level.
		int temp = 1;
		for (String logvar : levelNames) {
			try {
				temp *= (Integer) ClassUtils.getStaticFieldValue(Log.TypeCode.class, logvar);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		logLevel = temp;
	}

	public static void setLanguage(Language lang) {
		switch (lang) {
		case ZHCN:
			typeTitle = TypeTitles.ZHCN;
			break;
		case EN:
			typeTitle = TypeTitles.EN;
			break;
		}
	}

	public static void debug(String debugInfo) {
		print(TypeCode.debug, debugInfo);
	}

	public static void debug(String debugInfo, Throwable t) {
		// The message and t.getMessage() are joined with no separator, and the stack trace goes to
		// System.err even when this level is filtered out.
		print(TypeCode.debug, debugInfo + t.getMessage());
		t.printStackTrace();
	}

	public static void info(String debugInfo) {
		print(TypeCode.info, debugInfo);
	}

	public static void info(String debugInfo, Throwable t) {
		print(TypeCode.info, debugInfo + t.getMessage());
		t.printStackTrace();
	}

	public static void warn(String debugInfo) {
		print(TypeCode.warn, debugInfo);
	}

	public static void warn(String debugInfo, Throwable t) {
		print(TypeCode.warn, debugInfo + t.getMessage());
		t.printStackTrace();
	}

	public static void error(String debugInfo) {
		print(TypeCode.error, debugInfo);
	}

	public static void error(String debugInfo, Throwable t) {
		print(TypeCode.error, debugInfo + t.getMessage());
		t.printStackTrace();
	}

	public static String getStrLevel(String level) {
		// replaceAll treats the key as a regular expression and the title as a replacement string.
		return fmtLevel.replaceAll(fmtLevelkey, level);
	}

	private static void print(int level, String debugInfo) {
		// With logLevel 77, 77 % 5 is 2, so info is dropped, while 77 % 7 is 0, so warn prints.
		if (logLevel % level == 0) {
			StringBuffer sb = new StringBuffer();
			String levelName = null;
			switch (level) {
			case TypeCode.debug:
				levelName = typeTitle[0];
				break;
			case TypeCode.info:
				levelName = typeTitle[1];
				break;
			case TypeCode.warn:
				levelName = typeTitle[2];
				break;
			case TypeCode.error:
				levelName = typeTitle[3];
				break;
			}
			long nowLongtmp = System.currentTimeMillis();
			// Reuses the formatted time until 1000 ms have passed, which saves building a
			// SimpleDateFormat for every line.
			if (nowLongtmp - nowLong >= 1000) {
				nowStr = new SimpleDateFormat(fmtDate).format(new Date());
				nowLong = nowLongtmp;
			}

			// The line is timestamp, bracketed title and message, written with no spaces between
			// them.
			sb.append(nowStr).append(getStrLevel(levelName)).append(debugInfo);
			System.out.println(sb.toString());
		}
	}

	/**
	 * 语言种类，{@link TypeTitles}是默认的
	 */
	public enum Language {
		ZHCN, EN
	}

	/**
	 * 字面中文显示 <li>debug-调试</li><li>info-信息</li><li>warn-警告</li><li>error-错误</li>
	 */
	public static class TypeTitles {
		/**
		 * Titles are indexed in the order debug, info, warn, error, which must match the index
		 * that print's switch uses for each code.
		 */
		public static String[] EN = { "DBUG", "INFO", "WARN", "ERRO" }, ZHCN = { "调试", "信息", "警告", "错误" };
	}

	public static final class TypeCode {
		/**
		 * The codes are distinct primes, so any product of them factors in only one way and the
		 * modulo test in print cannot give a false match.
		 */
		public static final int debug = 3, info = 5, warn = 7, error = 11;
	}
}
