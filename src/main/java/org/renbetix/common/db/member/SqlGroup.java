/*
 * Builds the comma-separated column list of a SQL GROUP BY clause from an ordered list of column
 * names. Each getSql variant walks the same list and decides for each column whether to write a
 * table prefix and a dot before it, using either one shared tableName or a map of column to table.
 */
package org.renbetix.common.db.member;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.lang.ListUtils;

/**
 * <b>方 法 名：</b>：SQL-分组对象<br>
 */
public class SqlGroup {
	private List<String> groups = null;
	private String tableName = null;

	public SqlGroup() {
		groups = new LinkedList<String>();
	}

	/**
	 * Stores the caller's list itself, so later add calls also change that list.
	 */
	public SqlGroup(List groups) {
		this.groups = groups;
	}

	public SqlGroup(String[] _groups) {
		this.groups = (List<String>) ListUtils.toList(_groups);
	}

	public SqlGroup add(String group) {
		groups.add(group);
		return this;
	}

	public SqlGroup setTabName(String tabName) {
		this.tableName = tabName;
		return this;
	}

	/**
	 * Example: groups [a, b] with tableName t gives "t.a,t.b"; with no tableName it gives "a,b";
	 * an empty list gives "".
	 */
	public String getSql() {
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<String> iterator = groups.iterator();
		while (iterator.hasNext()) {
			if (tableName != null) {
				stringBuffer.append(tableName).append(".");
			}
			stringBuffer.append(iterator.next());
			if (iterator.hasNext()) {
				stringBuffer.append(",");
			}
		}
		return stringBuffer.toString();
	}

	public String getSql(Map<String, String> pretabs) {
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<String> iterator = groups.iterator();
		while (iterator.hasNext()) {
			String group = iterator.next();
			if (pretabs.containsKey(group)) {
				stringBuffer.append(pretabs.get(group)).append(".");
			}
			stringBuffer.append(group);
			if (iterator.hasNext()) {
				stringBuffer.append(",");
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * The name stays in tableName, so later getSql() calls also use it.
	 */
	public String getSql(String tabName) {
		this.tableName = tabName;
		return this.getSql();
	}

	public boolean empty() {
		return groups == null || groups.size() == 0;
	}
}
