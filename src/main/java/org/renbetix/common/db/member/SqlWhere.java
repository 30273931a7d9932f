/*
 * Holds a WHERE clause as an ordered list of entries. Each entry pairs a Relate with an item,
 * which is a SqlWE, a nested SqlWhere rendered in parentheses, or raw SQL text. getSql writes each
 * entry as its relate followed by its item, then removes the first relate so the clause does not
 * start with AND or OR. The lookup, rename, remove and prefix methods search nested groups
 * depth-first. create builds a clause from a request map by matching each key to a template SqlWE
 * and converting its value.
 */
package org.renbetix.common.db.member;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.db.SQLUtils;
import org.renbetix.common.db.member.SqlWE.Compare;
import org.renbetix.common.db.member.SqlWE.Relate;
import org.renbetix.common.db.member.SqlWE.Type;
import org.renbetix.common.exception.CreateException;
import org.renbetix.common.lang.DateUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * <b>方 法 名：</b>：SQL 查询项对象<br>
 */
public class SqlWhere {
	
	/**
	 * This relate is used only when the group is added to another SqlWhere through add(SqlWhere).
	 * It does not change this group's own text.
	 */
	public Relate relate = Relate.AND;
	/**
	 * Each entry is Object[]{Relate, item}. getSql throws for an item of any other class.
	 */
	public List<Object[]> relateSqlWEs = new LinkedList<Object[]>();


	public SqlWhere(Relate relate){
		this.relate = relate;
	}

	public SqlWhere(){
	}

	public SqlWhere(SqlWE[] wes){
		for(SqlWE we : wes){
			this.add(we);
		}
	}

	public SqlWhere(Object[][] wes){
		for(Object[] we : wes){
			this.add0((Relate)we[0], we[1]);
		}
	}

	public boolean contains(String columnName){
		for(Object[] so : relateSqlWEs){
			Object obj = so[1];
			if(obj instanceof SqlWhere){
				if(((SqlWhere)obj).contains(columnName)){
					return true;
				}
			}else if(obj instanceof SqlWE){
				if(((SqlWE)obj).column.equals(columnName)){
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Renames only the first matching SqlWE found depth-first.
	 */
	public void replace(String oldColName,String newColName){
		SqlWE sw = this.getSqlWE(oldColName);
		if(sw != null){
			sw.column = newColName;
		}
	}

	/**
	 * Walks backwards so that removing an entry does not shift entries still to be visited. Nested
	 * groups that contain the column are cleaned, and the first direct SqlWE match ends the scan.
	 * A nested group that becomes empty stays in the list.
	 */
	public void remove(String columnName){
		for(int i=relateSqlWEs.size()-1;i>=0;i--){
			Object obj = relateSqlWEs.get(i)[1];
			if(obj instanceof SqlWhere){
				if(((SqlWhere)obj).contains(columnName)){
					((SqlWhere)obj).remove(columnName);
				}
			}else if(obj instanceof SqlWE){
				SqlWE sqlWE = ((SqlWE)obj);
				if(sqlWE.column.equals(columnName)){
					relateSqlWEs.remove(i);
					return;
				}
			}
		}
	}

	public SqlWE getSqlWE(String columnName){
		for(Object[] so : relateSqlWEs){
			Object obj = so[1];
			if(obj instanceof SqlWhere){
				SqlWE we = ((SqlWhere)obj).getSqlWE(columnName);
				if(we != null){
					return we;
				}
			}else if(obj instanceof SqlWE && ((SqlWE)obj).column.equals(columnName)){
				return (SqlWE)obj;
			}
		}
		return null;
	}

	public Object getValue(String columnName){
		SqlWE sw = this.getSqlWE(columnName);
		return sw == null?null:sw.value;
	}

	/**
	 * Example: "or a = 1" gives OR with "a = 1", and text without an OR or AND prefix gives AND.
	 * The prefix word must be followed by a space to count.
	 */
	public void add(String str){
		str = str.trim();
		Relate relate = null;
		if(str.toUpperCase().indexOf("OR ") == 0 || str.toUpperCase().indexOf("AND ") == 0){
			if(str.toUpperCase().substring(0,2).toUpperCase().equals("OR")){
				relate = Relate.OR;
			}else{
				relate = Relate.AND;
			}
			str = str.substring(str.indexOf(' ')).trim();
		}
		this.add(relate==null?Relate.AND:relate, str);
	}

	public void add(Relate relate,String str){
		relateSqlWEs.add(new Object[]{relate,str});
	}

	public void add0(Relate relate,Object sqlWEObj){
		relateSqlWEs.add(new Object[]{relate,sqlWEObj});
	}

	/**
	 * The relate is taken from the SqlWE, so a SqlWE built without one is stored with a null
	 * relate.
	 */
	public void add(SqlWE sqlWE){
		this.add(sqlWE.relate,sqlWE);
	}

	public void add(Relate relate,SqlWE sqlWE){
		relateSqlWEs.add(new Object[]{relate,sqlWE});
	}

	public void add(SqlWhere sqlWhere){
		this.add(sqlWhere.relate,sqlWhere);
	}

	public void add(Relate relate,SqlWhere sqlWhere){
		relateSqlWEs.add(new Object[]{relate,sqlWhere});
	}


	/**
	 * A null map gives an empty clause. A key with no matching template, a value that converts to
	 * null, or dirty text throws CreateException.
	 */
	public static SqlWhere create(SqlWE[] sqlWEs, Map<String, Object> wheres) throws CreateException {
		SqlWhere sqlWhere = new SqlWhere();
		if(wheres != null){
			for(String columnsName : wheres.keySet()){
				SqlWE we = null;
				Object value = wheres.get(columnsName);
				String strV = StringUtils.toString0(value);
				// A key such as "name,code" searches several columns. The value is checked once as
				// text, and one LIKE condition per column is joined with OR inside a nested group.
				if(columnsName.indexOf(",") > 0){
					Object dvObj = convertValue(Type.STR, columnsName, strV);
					if(dvObj == null){
						throw new CreateException("转化的值不能为空:"+columnsName);
					}
					SqlWhere _sw = new SqlWhere();
					for(String cullName : columnsName.split(",")){
						we = null;
						for(SqlWE _we : sqlWEs){
							if(_we.column.equals(cullName)){
								we = _we;
								break;
							}
						}
						if (we == null) {
							throw new CreateException("字段不存在:"+cullName);
						}
						// The template supplies only type and separate. Its operator and relate
						// are replaced by LIKE and OR.
						SqlWE _nwe = new SqlWE(cullName, Compare.like, Relate.OR, we.type,we.separate);
						_nwe.value = dvObj;
						_sw.add(_nwe);
					}
					sqlWhere.add(_sw);
				}else{
					we = null;
					for(SqlWE _we : sqlWEs){
						if(_we.column.equals(columnsName)){
							we = _we;
							break;
						}
					}
					if (we == null) {
						throw new CreateException("字段不存在:"+columnsName);
					}
					SqlWE _we = we.clone();
					// IN values keep their original object, so arrays and Collections reach SqlWE
					// unchanged. Only String IN values get the dirty-text check.
					if(!_we.cmp.equals(Compare.in)){
						value = convertValue(_we.type, _we.column, strV);
					}else if(value instanceof String && SQLUtils.isDirty(strV)){
						throw new CreateException("查询数据含有非法字符");
					}
					if(value == null){
						throw new CreateException("转化的值不能为空:"+columnsName);
					}
					_we.value = value;
					sqlWhere.add(_we);
				}
			}
			return sqlWhere;
		}else{
			return sqlWhere;
		}
	}

	/**
	 * STR text is checked by SQLUtils.isDirty, NUM is parsed by Integer.valueOf, and DATE is
	 * converted by DateUtils.toDate. Every exception is caught and rethrown as a conversion
	 * CreateException, including the one thrown for dirty text and a parse failure on input such
	 * as "12a".
	 */
	public static Object convertValue(Type type,String fieldName,String value) throws CreateException {
		try {
			Object _dValue = null;
			if(type.equals(Type.STR)){
				_dValue = value;
				if(SQLUtils.isDirty(value)){
					throw new CreateException("查询数据含有非法字符");
				}
			}else if(type.equals(Type.NUM)){
				_dValue = Integer.valueOf(value);
			}else if(type.equals(Type.DATE)){
				_dValue = DateUtils.toDate(value);
			}else{
				value = null;
			}
			return _dValue;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CreateException("数值转化异常:"+fieldName+"->"+value+":"+e.getMessage());
		}
	}


	/**
	 * Counts top-level entries only, so a nested group counts as one.
	 */
	public int count(){
		return this.relateSqlWEs.size();
	}

	/**
	 * Each SqlWE gets pretabs.get(column) as its prefix, which overwrites its pre. A column
	 * missing from the map passes null.
	 */
	public String getSql(Map<String,String> pretabs){
		StringBuffer stringBuffer = new StringBuffer();
		if(relateSqlWEs.size() == 0){
			return "";
		}
		for(Object[] so:relateSqlWEs){
			Relate relate = (Relate)so[0];
			Object obj = so[1];
			if(obj instanceof SqlWhere){
				stringBuffer.append(" "+relate+" (").append(((SqlWhere)obj).getSql(pretabs)).append(") ");
			}else if(obj instanceof SqlWE){
				SqlWE sqlWE = (SqlWE)obj;
				stringBuffer.append(" "+relate+" ").append(sqlWE.getSql(pretabs.get(sqlWE.column))).append(" ");
			}else if(obj instanceof String){
				stringBuffer.append(" "+relate+" "+(String)obj+" ");
			}else{
				throw new RuntimeException("暂不支持:"+obj);
			}
		}
		String sql = stringBuffer.toString();
		// Removes the first space-word-space run, which is the leading relate, so " AND a = 1  OR
		// b = 2 " becomes " a = 1  OR b = 2 ".
		sql = sql.replaceFirst(" (\\w+) ", " ");
		return sql;
	}

	/**
	 * Every SqlWE's pre is overwritten with pretab, so prefixes set earlier by setPretab do not
	 * survive this call.
	 */
	public String getSql(String pretab){
		StringBuffer stringBuffer = new StringBuffer();
		if(relateSqlWEs.size() == 0){
			return stringBuffer.toString();
		}
		for(Object[] so : relateSqlWEs){
			Relate relate = (Relate)so[0];
			Object obj = so[1];
			if(obj instanceof SqlWhere){
				stringBuffer.append(" "+relate+" (").append(((SqlWhere)obj).getSql(pretab)).append(") ");
			}else if(obj instanceof SqlWE){
				SqlWE sqlWE = (SqlWE)obj;
				stringBuffer.append(" "+relate+" ").append(sqlWE.getSql(pretab)).append(" ");
			}else if(obj instanceof String){
				stringBuffer.append(" "+relate+" "+(String)obj+" ");
			}else{
				throw new RuntimeException("暂不支持:"+obj);
			}
		}
		String sql = stringBuffer.toString();
		sql = sql.replaceFirst(" (\\w+) ", " ");
		return sql;
	}

	/**
	 * Passes an empty prefix, which also replaces every stored pre.
	 */
	public String getSql() {
		return getSql("");
	}

	public void setPretab(String pretab){
		for(Object[] so : relateSqlWEs){
			Object obj = so[1];
			if(obj instanceof SqlWhere){
				((SqlWhere)obj).setPretab(pretab);
			}else if(obj instanceof SqlWE){
				SqlWE sqlWE = (SqlWE)obj;
				sqlWE.pre = pretab;
			}
		}
	}

	/**
	 * For each name, sets the prefix on the first matching SqlWE found depth-first. Names with no
	 * match are skipped.
	 */
	public void setPretab(String[] columnNames,String pre){
		for(String cName : columnNames){
			SqlWE sqlWE = this.getSqlWE(cName);
			if(sqlWE != null){
				sqlWE.pre = pre;
			}else{
				continue;
			}
		}
	}

	public boolean empty(){
		return relateSqlWEs.size() == 0;
	}

	public SqlWhere clear() {
		this.relateSqlWEs.clear();
		return this;
	}
}
