/*
 * Static helpers that build SQL text: screening input strings for certain characters and words,
 * writing ? placeholder lists, writing IN lists of literals, splitting large IN lists into
 * OR-joined chunks of 1000, and writing select column lists with table alias prefixes. The string
 * forms of getIn share quote to build literals, and the getSqlSelect overloads all end in the
 * map-based one.
 */
package org.renbetix.common.db;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.renbetix.common.lang.ArrayUtils;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * SQL工具类
 * 
 */
public class SQLUtils {

	public static boolean isDirtyOrBlank(String... strs) {
		// A null array counts as dirty. An empty array contains nothing to reject, so it returns
		// false.
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				if (StringUtils.isEmpty(strs[i]) || SQLUtils.isDirty(strs[i])) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检测是否是SqL注入字符
	 * 
	 * @param para
	 * @return 是true 否false
	 */
	public static boolean isDirty(String para) {
		// The word patterns match anywhere in the text, not only at word boundaries. For example,
		// "color red" contains "or " and is reported dirty, just like a value containing an
		// underscore. A null value returns false.
		return para != null
				&& (para.indexOf(";") >= 0 || para.indexOf("%") >= 0
						|| para.indexOf("_") >= 0 || para.indexOf("\'") >= 0
						|| Pattern.compile("and .*", Pattern.CASE_INSENSITIVE)
								.matcher(para).find() || Pattern.compile(
						"or .*", Pattern.CASE_INSENSITIVE).matcher(para)
						.find());
	}

	/**
	 * 根据数量构造 ?,?,?
	 * 
	 * @param count
	 * @return
	 */
	public static String getInQM(int count) {
		// A count of 3 gives ?,?,? while a count of zero or less gives an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	public static String getIn(String ids[]) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			if (i != 0)
				str.append(",");
			str.append(quote(ids[i]));
		}
		return str.toString();
	}

	/**
	 * 构造SQL字符串字面量,单引号按SQL标准重复
	 * 
	 * @param value
	 * @return
	 */
	private static String quote(String value) {
		// Doubling single quotes keeps a value inside the literal: O'Brien becomes 'O''Brien'.
		return "'" + (value == null ? null : value.replace("'", "''")) + "'";
	}

	/**
	 * 将in列表按每组1000个拆分,以OR连接
	 * 
	 * @param column
	 * @param ids
	 * @return
	 */
	public static String getIn(String column, String[] ids) {
		StringBuffer str = new StringBuffer();
		// With 2500 ids, execCount is 2 and lastCount is 500, so three IN clauses are joined by
		// OR. An empty array gives an empty string.
		int maxSize = 1000;
		int totalSize = ids.length;
		int execCount = totalSize / maxSize;
		int lastCount = totalSize % maxSize;
		for (int i = 0; i < execCount; i++) {
			if (i != 0)
				str.append(" OR ");
			str.append(column + " IN ("
					+ getIn((String[]) ArrayUtils.subArray(ids, i * maxSize, maxSize))
					+ ")");
		}
		if (lastCount != 0) {
			// The OR is added only when full chunks were already written, so fewer than 1000 ids
			// give a single IN clause.
			if (str.length() > 0) {
				str.append(" OR ");
			}
			str.append(column
					+ " IN ("
					+ getIn((String[]) ArrayUtils.subArray(ids,
							execCount * maxSize, totalSize)) + ")");
		}
		return str.toString();
	}

	/**
	 * Prints the split for 4101 values, which gives four full chunks and a remainder of 101, so
	 * five IN clauses.
	 */
	public static void main(String[] args) {
		List list = new LinkedList();
		for (int i = 0; i < 4101; i++) {
			list.add("" + i);
		}
		System.out
				.println(getIn("a", (String[]) ArrayUtils.toArray(list, String.class)));
	}

	/**
	 * Numbers are written unquoted, so no quoting is needed here or in the long overload.
	 */
	public static String getIn(int ids[]) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			if (i != 0)
				str.append(",");
			str.append("" + ids[i]);
		}
		return str.toString();
	}

	public static String getIn(long ids[]) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			if (i != 0)
				str.append(",");
			str.append("" + ids[i]);
		}
		return str.toString();
	}

	public static String getIn(Collection ids) {
		StringBuffer str = new StringBuffer();
		Iterator iterator = ids.iterator();
		while (iterator.hasNext()) {
			Object id = iterator.next();
			// Number types are written with toString. Every other element is cast to String and
			// quoted, so elements must be non-null, and they must be either numbers or Strings.
			if (ClassUtils.isNumber(id.getClass())) {
				str.append(id.toString());
			} else {
				str.append(quote((String) id));
			}

			if (iterator.hasNext()) {
				str.append(",");
			}
		}
		return str.toString();
	}

	/**
	 * 过滤SQL非法字符
	 * 
	 * @param sql
	 *            SQL字符
	 * @return
	 */
	public static String filterDirty(String sql) {
		// Removes underscores, dots, semicolons, quotes, equals signs, percent signs and spaces:
		// "a.b = 'c'" becomes "abc". A null sql throws NullPointerException.
		return sql.replaceAll("[_\\.;'=% ]", ""); // 去除了非法字符;'等空格 下划线...
	}

	/**
	 * 动态构造sqlselect
	 * 
	 * @param fields
	 *            要查询的字段
	 * @return sql格式：xx,xx,xx,xx,xx
	 */
	public static String getSqlSelect(String[] fields) {
		// An empty alias map leaves every field without a prefix.
		return getSqlSelect(fields, new HashMap());
	}

	/**
	 * 动态构造sqlselect
	 * 
	 * @param fields
	 *            要查询的字段
	 * @param aliasMark
	 *            表别名
	 * @return sql格式：xx.xx,xx.xx,xx.xx
	 */
	public static String getSqlSelect(String[] fields, String aliasMark) {
		Map<String, String> aliasMaps = new LinkedHashMap<String, String>();
		// Every field maps to the same alias. For example, fields id and name with alias t give
		// t.id,t.name.
		for (String field : fields) {
			aliasMaps.put(field, aliasMark);
		}
		return getSqlSelect(fields, aliasMaps);
	}

	/**
	 * 动态构造sqlselect
	 * 
	 * @param fields
	 *            要查询的字段
	 * @param aliasMarks
	 *            表别名
	 * @return sql格式：xx.xx,xx.xx,xx.xx
	 */
	public static String getSqlSelect(String[] fields, Map<String, String> aliasMarks) {
		// A null or empty field array selects *.
		if (fields == null || fields.length <= 0) {
			fields = new String[] { "*" };
		}
		StringBuffer sql = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			String aliasMark = null;
			if (aliasMarks != null) {
				aliasMark = aliasMarks.get(fields[i]);
			}
			// Fields missing from the map, or mapped to an empty alias, get no prefix.
			if (!StringUtils.isEmpty(aliasMark)) {
				sql.append(aliasMark).append(".");
			}
			sql.append(fields[i]);

			if (i < fields.length - 1) {
				sql.append(",");
			}
		}
		return sql.toString();
	}
}
