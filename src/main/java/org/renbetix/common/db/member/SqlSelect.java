/*
 * Builds the column list of a SQL SELECT clause from an ordered list of column names and two maps
 * keyed by column name, one for the table prefix and one for the alias. getSql joins the columns
 * with commas and writes table.column AS alias wherever those entries exist. The overloads that
 * take a table name or a map write into the table map before rendering. replace, resetColumn and
 * removeColumn edit the list in place, so clone is the way to get an independent copy.
 */
package org.renbetix.common.db.member;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.lang.ListUtils;

/**
 * <b>方 法 名：</b>：SQL-SELECT对象<br>
 */
public class SqlSelect {
	private List<String> columns = new LinkedList<String>();
	/**
	 * Both maps are keyed by column name, so two list entries with the same name share one table
	 * and one alias.
	 */
	private Map<String, String> colTabs = new LinkedHashMap<String,String>();
	private Map<String,String> aliases = new LinkedHashMap<String,String>();
	
	public SqlSelect() {
	}

	public SqlSelect(List columns) {
		this.columns = columns;
	}

	public SqlSelect(String[] columns) {
		this.columns = (List<String>) ListUtils.toList(columns);
	}

	public SqlSelect(String[][] columns) {
		this.add(columns);
	}
	
	/**
	 * Copies the list and both maps into new collections, so changes to the copy do not reach this
	 * object. The strings themselves are shared.
	 */
	@Override
	public SqlSelect clone(){
		SqlSelect ss = new SqlSelect();
		ss.columns = new LinkedList<String>();
		for(String col : this.columns){
			ss.columns.add(col);
		}
		ss.colTabs = new LinkedHashMap<String,String>();
		for(String col : this.colTabs.keySet()){
			ss.colTabs.put(col, this.colTabs.get(col));
		}
		ss.aliases = new LinkedHashMap<String,String>();
		for(String col : this.aliases.keySet()){
			ss.aliases.put(col, this.aliases.get(col));
		}

		return ss;
	}
	
	/**
	 * Renames every matching entry in the list. Any colTabs and aliases entries under the old name
	 * stay where they are.
	 */
	public void replace(String oldColName,String newColName){
		for (int i=0;i<columns.size();i++) {
			if(columns.get(i).equals(oldColName)){
				columns.set(i, newColName);
			}
		}
	}
	
	/**
	 * Re-keys the table and alias to the new name. A null newColTab or newColAlias leaves that
	 * column without a prefix or an AS part.
	 */
	public void resetColumn(String oldColName,String newColName,String newColAlias,String newColTab){
		this.replace(oldColName, newColName);
		this.colTabs.put(newColName, newColTab);
		this.aliases.put(newColName, newColAlias);
	}
	
	public void setAlias(String column,String alias){
		aliases.put(column, alias);
	}

	public SqlSelect add(String columnName) {
		columns.add(columnName);
		return this;
	}

	public SqlSelect add(String tabName, String columnName) {
		colTabs.put(columnName, tabName);
		columns.add(columnName);
		return this;
	}

	/**
	 * Each row is {table, column}, and row[0] becomes the prefix of row[1].
	 */
	public SqlSelect add(String[][] columns) {
		for (String[] column : columns) {
			this.columns.add(column[1]);
			this.colTabs.put(column[1], column[0]);
		}
		return this;
	}

	public SqlSelect add(String[] columns) {
		for (String column : columns) {
			this.add(column);
		}
		return this;
	}

	/**
	 * Example: columns [a, b], colTabs {a=t} and aliases {b=x} give "t.a,b AS x".
	 */
	public String getSql() {
		StringBuffer text = new StringBuffer();
		for (int i=0;i<columns.size();i++) {
			if (i!=0) {
				text.append(",");
			}
			String column = columns.get(i);
			String tabName = colTabs.get(column);
			String alias = aliases.get(column);

			if (tabName != null) {
				text.append(tabName).append(".");
			}	
			text.append(column);
			if(alias != null){
				text.append(" AS ").append(alias);
			}
		}
		return text.toString();
	}

	/**
	 * The map is merged into colTabs permanently and replaces earlier tables for the same columns.
	 */
	public String getSql(Map<String, String> pretabs) {
		colTabs.putAll(pretabs);
		return this.getSql();
	}
	
	public String getSql(String tabName){
		for (String column:columns) {
			colTabs.put(column, tabName);
		}
		return this.getSql();
	}

	public boolean empty() {
		return columns == null || columns.size() == 0;
	}

	public boolean containsColumn(String columnName) {
		return columns.contains(columnName);
	}
	
	/**
	 * Removes only the first matching entry. Its table and alias entries stay in the maps.
	 */
	public void removeColumn(String columnName){
		columns.remove(columnName);
	}
}
