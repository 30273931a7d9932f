/*
 * Builds the column list of a SQL ORDER BY clause from a map of column name to direction, where
 * true means ascending. Columns are written in the map's iteration order, each with an optional
 * prefix from one shared table name or from a map of column to table. The static create method
 * turns a request map of column to direction text into a SqlOrder and checks each entry against an
 * array of SqlOE descriptors.
 */
package org.renbetix.common.db.member;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.renbetix.common.exception.CreateException;
import org.renbetix.common.lang.MapUtils;
import org.renbetix.common.lang.ObjectUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * <b>方 法 名：</b>：SQL-排序对象<br>
 */
public class SqlOrder{
	public static boolean BY_ASC = true;
	public static boolean BY_DESC = false;
	
	/**
	 * The LinkedHashMap made by the no-arg constructor keeps insertion order. Adding a column
	 * again replaces its direction but does not move it.
	 */
	private Map<String,Boolean> orders = null;
	private String tableName = null;
	
	public SqlOrder(){
		orders = new LinkedHashMap<String, Boolean>();
	}
	
	public SqlOrder(Map orders){
		this.orders = orders;
	}
	
	public SqlOrder(Object[][] orders){
		this.orders = MapUtils.toMap(orders);
	}
	
	public SqlOrder add(String orderName,boolean arrange){
		orders.put(orderName, arrange);

		return this;
	}
	
	public SqlOrder addDesc(String orderName){
		this.add(orderName, BY_DESC);
		return this;
	}
	
	public SqlOrder addAsc(String orderName){
		this.add(orderName, BY_ASC);
		return this;
	}
	
	public SqlOrder setTabName(String tabName){
		this.tableName = tabName;

		return this;
	}
	
	/**
	 * Example: {a=true, b=false} with tableName t gives "t.a ASC ,t.b DESC ". Each direction word
	 * keeps the spaces around it.
	 */
	public String getSql(){
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<String> iterator = orders.keySet().iterator();
		while (iterator.hasNext()) {
			if(tableName != null){
				stringBuffer.append(tableName).append(".");
			}
			String groupName = iterator.next();
			stringBuffer.append(groupName).append(orders.get(groupName)?" ASC ":" DESC ");
			if(iterator.hasNext()){
				stringBuffer.append(",");
			}
		}
		return stringBuffer.toString();
	}
	
	public String getSql(Map<String, String> pretabs) {
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<String> iterator = orders.keySet().iterator();
		while (iterator.hasNext()) {
			String groupName = iterator.next();
			if (pretabs.containsKey(groupName)) {
				stringBuffer.append(pretabs.get(groupName)).append(".");
			}
			stringBuffer.append(groupName).append(orders.get(groupName)?" ASC ":" DESC ");
			if(iterator.hasNext()){
				stringBuffer.append(",");
			}
		}
		return stringBuffer.toString();
	}
	
	/**
	 * tableName keeps this value for later getSql() calls.
	 */
	public String getSql(String tabName){
		this.tableName = tabName;
		return this.getSql();
	}

	public boolean empty() {
		return orders == null || orders.size() == 0;
	}

	/**
	 * A null orders map gives an empty SqlOrder. CreateException is thrown for a column that has
	 * no SqlOE with an equal column, or for a direction that is not ASC or DESC after
	 * upper-casing.
	 */
	public static SqlOrder create(SqlOE[] oes, Map<String,String> orders) throws CreateException {
		SqlOrder sqlOrder = new SqlOrder();
		if(orders != null){
			for(String columnName : orders.keySet()){
				SqlOE oe = null;
				for(SqlOE _oe : oes){
					if(_oe.column.equals(columnName)){
						oe = _oe;
						break;
					}
				}
				if (oe == null) {
					throw new CreateException("字段不存在:"+columnName);
				}
				String dscOrder = orders.get(columnName);
				// Empty direction text defaults to ascending. Upper-casing lets "desc" match
				// "DESC".
				if(StringUtils.isEmpty(dscOrder)){
					dscOrder = "ASC";
				}else{
					dscOrder = dscOrder.toUpperCase();
				}
				if(oe != null){
					if(!ObjectUtils.in(dscOrder, new String[]{"ASC","DESC"})){
						throw new CreateException("字段排序值无法识别:"+dscOrder);
					}
					// An option other than both allows only one direction: the lower-cased
					// direction must equal the option's constant name, so "desc" passes only for a
					// constant named desc.
					if(!oe.option.equals(SqlOE.Option.both)){
						if(!dscOrder.toLowerCase().equals(oe.option.name())){
							throw new CreateException("字段排序值不在可用范围:"+dscOrder);
						}
					}
				}
				sqlOrder.add(columnName, dscOrder.equals("ASC"));
			}
			return sqlOrder;
		}else{
			return sqlOrder;
		}
	}
}
