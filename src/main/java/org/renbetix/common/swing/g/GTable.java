/*
 * A JTable backed by a GTableModel, built either from raw arrays or from per-column config rows
 * that give name, class, width, editor, renderer and a value handler. With configs, setDates turns
 * each list item into one row by asking each column's handler for its value. Row helpers delegate
 * to the model, and painting draws the GComponent core's children before the table's own.
 */
package org.renbetix.common.swing.g;

import java.awt.Graphics;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class GTable extends JTable implements org.renbetix.common.swing.g.IG{
	private GComponent core = new GComponent() ;
	private GTableModel tm;
	
	public GTable(){
	}
	private Object[][] columnConfigs;
	/**
	 * Positions inside one columnConfigs row.
	 */
	public static int CONFIGIDX_NAME = 0 ;	
	public static int CONFIGIDX_TYPE = 1 ;	
	public static int CONFIGIDX_WIDTH = 2 ;	
	public static int CONFIGIDX_EDITABLE = 3 ;	
	public static int CONFIGIDX_CELLEDITER = 4 ;	
	public static int CONFIGIDX_CELLRENDER = 5 ;	
	public static int CONFIGIDX_VALUEHANDLER = 6 ;	
	public static int CONFIGIDX_FONTCOLORHANDLER = 7 ;	
	/**
	 * Every config row needs a Class at CONFIGIDX_TYPE and an Integer at CONFIGIDX_WIDTH, since
	 * both are cast and the width unboxed. Editors are set even when null, while a null renderer
	 * keeps the column's default.
	 */
	public GTable(String name,List list,Object[][] columnConfigs){
		this() ;
		Object[] names = new Object[columnConfigs.length];
		Class[] types = new Class[columnConfigs.length];
		TableCellEditor[] tces = new TableCellEditor[columnConfigs.length];
		TableCellRenderer[] tcrs = new TableCellRenderer[columnConfigs.length];
		for(int i=0;i<columnConfigs.length;i++){
			names[i]=columnConfigs[i][CONFIGIDX_NAME] ;
			types[i]=(Class)columnConfigs[i][CONFIGIDX_TYPE] ;
			tces[i] = (TableCellEditor)columnConfigs[i][CONFIGIDX_CELLEDITER];
			tcrs[i] = (TableCellRenderer)columnConfigs[i][CONFIGIDX_CELLRENDER] ;
		}
		tm = new GTableModel();
		// Starts with no rows and one column per config name.
		tm.setDataVector(null,names);
		tm.setColumnClass(types);
		setModel(tm);
		setName(name);
		this.columnConfigs = columnConfigs;
		for(int i=0;i<columnConfigs.length;i++){
			getColumnModel().getColumn(i).setCellEditor(tces[i]);
			if(tcrs[i]!=null)
				getColumnModel().getColumn(i).setCellRenderer(tcrs[i]);
		}
		for(int i=0;i<columnConfigs.length;i++){
			Object[] column = columnConfigs[i];
			getColumnModel().getColumn(i).setPreferredWidth((Integer)column[CONFIGIDX_WIDTH]);	
		}
		if(list!=null){
			setDates(list);
		}
		
	}
	/**
	 * Appends after existing rows. Each column's CONFIGIDX_VALUEHANDLER entry must be non-null
	 * because its class is read; a GHandler yields the cell value from the item, and anything else
	 * puts the whole item in the cell.
	 */
	public void setDates(List list){
		if(columnConfigs!=null&&list!=null){
			int cols = columnConfigs.length;
			for(int i=0;i<list.size();i++){
				Object item = list.get(i);
				Object[] itemArray = new Object[cols];
				for(int j=0;j<cols;j++){
					if(GHandler.class.isAssignableFrom(columnConfigs[j][CONFIGIDX_VALUEHANDLER].getClass())){
						itemArray[j] = ((GHandler)columnConfigs[j][CONFIGIDX_VALUEHANDLER]).handle(item);
					}else{
						itemArray[j] = item ;
					}
				}
				addRow(itemArray);
			}
		}
	}
	/**
	 * Null entries in tces leave that column's editor as it is.
	 */
	public GTable(String name,Object[][] data,Object[] names,Class[] types,TableCellEditor[] tces){
		this();
		tm = new GTableModel();
		tm.setDataVector(data,names);
		tm.setColumnClass(types);
		setModel(tm);
		setName(name);
		if(tces!=null){
			for(int i=0;i<tces.length;i++){
				if(tces[i]!=null)
					getColumnModel().getColumn(i).setCellEditor(tces[i]);
			}
		}
	}
	/**
	 * Goes through getModel, so it needs the current model to be a GTableModel; the methods below
	 * use tm, which only the two argument-taking constructors set.
	 */
	public  void setData(Object[][] data,Object[] names){
		((GTableModel)this.getModel()).setDataVector(data,names);
	}
	public void setData(Vector data,Vector columnNames){
		tm.setDataVector(data,columnNames);
	}
	public void setData(Vector data){
		tm.setDataVector(data);
	}
	public void addRow(Object[] row){
		tm.addRow(row);
	}
	public void addRow(Vector row){
		tm.addRow(row);
	}
	public void addRow(int idx,Object[] data){
		tm.insertRow(idx, data);
	}
	public void addRow(int idx,Vector data){
		tm.insertRow(idx, data);
	}
	public void removeRow(int idx){
		tm.removeRow(idx);
	}
	/**
	 * Overrides Container.removeAll, so it clears table rows rather than child components;
	 * removing from the last row down keeps each index valid.
	 */
	public void removeAll(){
		for(int i=tm.getRowCount();i>0;i--)
			tm.removeRow(i-1);
	}
	/**
	 * Shifts rows startIndex..endIndex up by one and reselects them; at row 0 the target equals
	 * the start and nothing moves. Example: rows 3..5 move to 2..4.
	 */
	public void moveUpRow(int startIndex,int endIndex){
		int targetIndex = startIndex==0?0:startIndex-1;
		tm.moveRow(startIndex, endIndex,targetIndex);
		setRowSelectionInterval(targetIndex,targetIndex+endIndex-startIndex);
	}
	/**
	 * When the block already ends at the last row the target is startIndex and it stays put.
	 * Example: in five rows, rows 1..2 move to 2..3 and stay selected.
	 */
	public void moveDownRow(int startIndex,int endIndex){
		int targetIndex = endIndex>=tm.getRowCount()-1?startIndex:startIndex+1;
		tm.moveRow(startIndex, endIndex,targetIndex );
		setRowSelectionInterval(targetIndex,targetIndex+endIndex-startIndex);
	}
	/**
	 * Returns the model's own data vector, so edits to it fire no model events.
	 */
	public Vector getData(){
		return tm.getDataVector();
	}
	public GComponent getGCore() {
		return core;
	}
	/**
	 * Core children are drawn first, so the table's own child components paint over them.
	 */
	public void paintChildren(Graphics arg0) {
		if(core!=null){
			core.paintChildren(arg0);
		}
		super.paintChildren(arg0);
	}

}
