/*
 * A DefaultTableModel that exposes its data and column-identifier vectors and takes column classes
 * from an array set by setColumnClass.
 */
package org.renbetix.common.swing.g;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.renbetix.common.log.Log;

public class GTableModel extends DefaultTableModel{
	private Class[] columnClasses ;
	public Vector getColumnIdentifiers(){
		return columnIdentifiers ;
	}
	public Vector getDataVector(){
		return dataVector ;
	}
	public void setDataVector(Vector data){
		setDataVector(data,columnIdentifiers);
	}
	public void setColumnClass(Class[] classes){
		columnClasses = classes ;
	}
	/**
	 * An index past the array logs an error and returns null; without an array the default class
	 * applies.
	 */
	public Class getColumnClass(int index) {
		Class result = null ;
		if(columnClasses!=null){
			if(columnClasses.length>index )
				result =  columnClasses[index];
			else
				Log.error("未找到列类型");
		}else{
			result = super.getColumnClass(index) ;
		}
		return result;
	}
}
