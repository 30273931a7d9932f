/*
 * Splits a SELECT statement into its select list and its FROM clause text and returns them in a
 * map under the keys sql_select and sql_from. It finds the first SELECT, FROM and WHERE in an
 * uppercased copy, so the search ignores case, and then cuts the original text at those positions.
 * Whitespace around commas is removed in both parts.
 */
package org.renbetix.common.db;

import java.util.HashMap;
import java.util.Map;

import org.renbetix.common.lang.MapUtils;

public class SqlParser {

	public static Map parse(String sql, Map options) {
		String upperSql = sql.toUpperCase();
		int selectPos = upperSql.indexOf("SELECT");
		int fromPos = upperSql.indexOf("FROM");
		int wherePos = upperSql.indexOf("WHERE");
		// The offsets 6 and 4 skip the keywords SELECT and FROM. Because the first FROM is used, a
		// select list that itself contains FROM would be cut short.
		String sql_select = sql.substring(selectPos + 6, fromPos).trim().replaceAll("\\s*,\\s*", ",");
		String sql_from;
		// indexOf returns -1 when there is no WHERE, and then the FROM part runs to the end of the
		// statement.
		if (wherePos > 0) {
			sql_from = sql.substring(fromPos + 4, wherePos).trim().replaceAll("\\s*,\\s*", ",");
		} else {
			sql_from = sql.substring(fromPos + 4).trim().replaceAll("\\s*,\\s*", ",");
		}
		return MapUtils.toMap(new Object[][] { { "sql_select", sql_select }, { "sql_from", sql_from } });
	}

	public static void test() {
		// The spaced commas in this sample collapse, so t2.roleId      ,count becomes
		// t2.roleId,count in sql_select.
		System.out.println(parse(
				"SELECT *,t0.* , t0.userId , t2.roleId      ,count(1) AS userCount FROM BasUser t0,BasRole t2,(SELECT * FROM BasModu) t3,(SELECT * FROM BasMenu) AS t4 LEFT JOIN (SELECT * FROM BasConfig) t5 ON t4.roleId=t5.roleId  WHERE t0.roleId=t2.roleId",
				new HashMap()));
	}
}
