/*
 * Holds an enum's name, its inner and static flags, and its constant values.
 */
package org.renbetix.common.code.model.java;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/***
 * 枚举类型定义实体类.
 * 
 */
public class EnumModel implements Serializable {
	public String enumName; // 枚举名称
	public boolean isInner = false;
	public boolean isStatic = false;

	public List values = new LinkedList();
	public void addValue(){
		
	}
	/**
	 * Appends each array element in order without clearing earlier values. A null array throws
	 * NullPointerException.
	 */
	public void setValues(String[] values){
		for(int i=0;i<values.length;i++){
			this.values.add(values[i]);
		}
	}
	/***
	 * 生成枚举类型的字符串
	 * @return
	 */
	public String generateEnumString(){
		return null;
	}
}
