/*
 * Represents one condition of a SQL WHERE clause: a column, with an optional alias prefix,
 * compared with a value by one of the Compare operators. getSql renders the condition through
 * _getSql. When a separator is set, it instead splits the value and joins one condition per piece
 * with OR. relate is read by SqlWhere when the condition is added to a group, and type is read by
 * SqlWhere.create when it converts request values.
 */
package org.renbetix.common.db.member;

import java.util.Collection;
import java.util.Date;

import org.renbetix.common.db.SQLUtils;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.DateUtils;
import org.renbetix.common.lang.ObjectUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * <b>方 法 名：</b>：SQL-API对象<br>
 * <b>功能说明：</b>：对单个对象进行查询是判断<br>
 */
public class SqlWE{
	/**
	 * <b>方 法 名：</b>：字段查询条件<br>
	 */
	public enum Compare{
		like,equal,notEqual,leftLike,rightLike,notEquals,less,lessOrEqual,more,moreOrEqual,in,notLike,notIn,nvll,notNull
	}
	
	public enum Relate{
		AND,OR
	}
	
	public final static class Separate{
		public final static String comma = ",";
		public final static String space = " ";
	}
	
	public enum Type{
		STR,NUM,DATE;
	}
	
	/**
	 * 关联的字段别名
	 */
	public String pre;
	public String column;
	public Compare cmp;
	public Relate relate;
	public Type type;
	public Object value;
	
	/**
	 * When this is non-null, value must be a String, and this text is used as a regular expression
	 * by String.split.
	 */
	public String separate = null;
	
	public SqlWE(String pre, String column, Compare compare, Relate relate, Type type, Object value,String separate) { 
		this.pre = pre;
		this.column = column;
		this.cmp = compare;
		this.relate = relate;
		this.type = type;
		this.value = value;
		this.separate = separate;
	}
	
	public SqlWE(String column, Compare compare, Relate relate, Type type,String separate) {
		this(null,column,compare,relate,type,null,separate);
	}
	
	public SqlWE(String column, Compare compare, Relate relate, Type type) {
		this(null,column,compare,relate,type,null,null);
	}

	public SqlWE(String pre, String column, Compare compare, Relate relate, Type type) {
		this(pre,column,compare,relate,type,null,null);
	}

	public SqlWE(String column, Compare compare, Object value) {
		this(null,column, compare, null, null, value,null);
	}

	/**
	 * 简易型SQL-API对象构造函数，赋值关系和值
	 * @param column 字段名
	 * @param compare SQL-操作类型
	 * @param relate 关联类型
	 * @param value  目标值
	 */
	public SqlWE(String column, Compare compare, Relate relate, Object value) {
		this(null,column, compare, relate, null, value,null);
	}
	
	/**
	 * The prefix stays in pre for later getSql() calls.
	 */
	public String getSql(String pre){
		this.pre = pre;
		return this.getSql();
	}
	
	public String getSql() {
		if(separate != null){
			return this.getSeparateSql();
		}else{
			return this._getSql(value);
		}
	}
	
	/**
	 * 处理带分割符的SQL只处理OR关系
	 */
	public String getSeparateSql(){
		// Example: value "a, b", separate ",", column name and cmp like give "(name LIKE '%a%' OR
		// name LIKE '%b%')". Each piece is trimmed before it is rendered.
		String[] values = ((String)value).split(separate);
		String cellsql = "(";
		for(int i=0;i<values.length;i++){
			if(i>0){
				cellsql += " OR ";
			}
			cellsql += this._getSql(values[i].trim());
		}
		cellsql += ")";
		return cellsql;
	}
	
	/**
	 * The value comes in as a parameter so that getSeparateSql can render each split piece with
	 * the same column and operator.
	 */
	public String _getSql(Object value) {
		String content = (StringUtils.isEmpty(pre)?"":pre+".")+column;
		// For the operators in _cmps, a null value throws. Strings and Dates are quoted and other
		// values are written as given, e.g. column age, cmp more and value 18 give "age > 18".
		if (ObjectUtils.in(cmp, _cmps)) {
			if(value == null){
				throw new RuntimeException("不支持目标值为null."+column);
			}
			String strV;
			if(value instanceof String){
				strV = "'"+(String)value+"'";
			}else if(value instanceof Date){
				strV = "'"+DateUtils.toString((Date)value)+"'";
			}else{
				strV = StringUtils.toString0(value);
			}
			if (cmp.equals(Compare.equal)) {
				content += " = " +strV;
			} else if (cmp.equals(Compare.notEqual)){
				content += " != " +strV;
			}else if (cmp.equals(Compare.less)) {
				content += " < " +strV;
			} else if (cmp.equals(Compare.lessOrEqual)) {
				content += " <= " +strV;
			} else if (cmp.equals(Compare.more)) {
				content += " > " +strV;
			} else if (cmp.equals(Compare.moreOrEqual)) {
				content += " >= " +strV;
			}
		}else if (cmp.equals(Compare.like)) {
			// The LIKE forms put value into the pattern exactly as it is; a null value is written
			// as the text null.
			content += " LIKE '%" +value+"%'";
		}else if (cmp.equals(Compare.leftLike)) {
			content += " LIKE '" +value+"%'";
		}else if (cmp.equals(Compare.rightLike)) {
			content += " LIKE '%" +value+"'";
		}else if (cmp.equals(Compare.notLike)) {
			content += " NOT LIKE '%" +value+"%'";
		} else if (cmp.equals(Compare.in)) {
			// A null or empty-string value throws. String[] and int[] arrays and Collections are
			// formatted by SQLUtils.getIn, and any other value must be a String or the cast fails.
			if (value == null || "".equals(value)) {
				throw new RuntimeException("不支持目标值为null."+column);
			}
			Class cls =value.getClass();
			String in;
			if (cls.isArray()) {
				if (cls.equals(String[].class)) {
					in = SQLUtils.getIn((String[]) value);
				} else if (cls.equals(int[].class)) {
					in = SQLUtils.getIn((int[]) value);
				}else{
					throw new RuntimeException("不支持目标值类型."+column+":"+cls.getName());
				}
			} else {
				if (ClassUtils.isCollection(cls)) {
					in = SQLUtils.getIn((Collection) value);
				} else {
					in = (String)value;
				}
			}
			content += " IN (" + in +")";
		}else if (cmp.equals(Compare.notIn)) {
			// The value goes between the parentheses exactly as given, without the array and
			// Collection handling that IN has.
			content += " NOT IN (" +value+")";
		} else if (cmp.equals(Compare.nvll)) {
			content += " IS NULL";
		} else if (cmp.equals(Compare.notNull)) {
			content += " IS NOT NULL";
		} 
		return content;
	}

	private static Compare[] _cmps = new Compare[]{
		Compare.equal,Compare.notEqual,
		Compare.less,Compare.lessOrEqual,
		Compare.more,Compare.moreOrEqual
	};

	/**
	 * The copy has the same field values, and the value object is shared, not copied.
	 */
	@Override
	public SqlWE clone(){
		return new SqlWE(this.pre,this.column,this.cmp,this.relate,this.type,this.value,this.separate);
	}
}
