/*
 * Lays out components in rows of cells, left to right and top to bottom, on a container it
 * installs itself on. The append calls add each component to the container and record it in the
 * current row, either as a single cell or, for an array, with the whole array as one cell.
 * appendNL closes the row so the next append opens a new one. Width, alignment and margin
 * overrides sit in maps keyed by column, by a "row,col" string or by component, and are read only
 * when a layout pass runs. layoutContainer places cells with that one pass, while the size queries
 * run it without moving anything.
 */
package org.renbetix.common.swing.g;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GGridLayout extends GLayout{
	public static final int AIGNMENT_CENTER = 0;
	public static final int AIGNMENT_LEFT = 1;
	public static final int AIGNMENT_RIGHT = 2;
	/**
	 * Marker stored as the last entry of a row; the next appended element then starts a new row
	 * list.
	 */
	public static final String NL = "NL";
	private Container container = null;
	/**
	 * One list per row, holding Component cells, Component[] cells and, after appendNL, the NL
	 * marker; positions in these lists give the row and column indexes used as map keys.
	 */
	private List rows = new LinkedList();
	/**
	 * Default gap between components inside an array cell when margins has no entry for that cell.
	 */
	private int margin = 5;
	/**
	 * Cell maps here and below are keyed by the string "row,col", e.g. "1,2" for the third cell of
	 * the second row; the *Col maps use an Integer column and the *Component maps the cell's own
	 * object.
	 */
	private Map margins = new HashMap();
	private int alignment = AIGNMENT_CENTER;
	private Map alignments = new HashMap();
	private Map alignmentsComponent = new HashMap();
	private Map alignmentsCol = new HashMap();
	private Map widthsCol = new HashMap();
	private Map widths = new HashMap();
	private Map widthsComponent = new HashMap();
	/**
	 * vgap is added above and below every cell, so a row is as tall as its tallest component plus
	 * 2*vgap; hgap offsets components horizontally.
	 */
	int colnum,rownum,hgap,vgap;
	public GGridLayout(Container container,int hgap,int vgap){
		this.container = container;
		// Installs this as the container's layout, so append can both add to the container and
		// record the cell.
		container.setLayout(this);
		this.hgap = hgap;
		this.vgap = vgap ;
	}
	public GGridLayout(Container container){
		this(container,5,5) ;
	}
	/**
	 * Puts the component in the next column of the current row; before any appendNL everything
	 * lands in row 0.
	 */
	public GGridLayout append(Component comp){
		if(container!=null)
			container.add(comp);
		appendElement(comp);
		return this;
	}
	public GGridLayout append(Component[] comp){
		return append(comp,5,AIGNMENT_CENTER) ;
	}
	/**
	 * The margin and alignment are stored for the cell this array lands in, so a column alignment
	 * never reaches arrays appended here; only a later setAlignment(row,col,...) replaces it. A
	 * null array adds nothing.
	 */
	public GGridLayout append(Component[] comps,int margin_,int alignment_){
		if(comps!=null){
			for(int i=0;i<comps.length;i++)
				if(container!=null)
					container.add(comps[i]);
			int[] point = appendElement(comps);
			margins.put(point[0]+","+point[1], margin_);
			alignments.put(point[0]+","+point[1], alignment_);
			return this;
		}else{
			return this ;
		}
	}
	public void setMargin(int row,int col,int margin){
		margins.put(row+","+col, margin);
	}
	public GGridLayout appendNL(){
		appendElement("NL");
		return this;
	}
	/**
	 * Returns {row, column} of the new element. The last row is reused unless it is empty or ends
	 * with NL, in which case a new row is added, so the first call always opens row 0. Indexes
	 * come from indexOf, which uses equals, so appending the same component twice reports its
	 * first position.
	 */
	private int[] appendElement(Object element){
		int[] position = new int[2];
		List row;
		if(rows.size()==0)
			row = new LinkedList();
		else{
			row = (List)rows.get(rows.size()-1);
		}
		if(row.size()==0||row.size()>0&&row.get(row.size()-1).equals(NL)){
			row = new LinkedList();
			rows.add(row);
		}
		row.add(element);
		position[0] = rows.indexOf(row);
		position[1] = row.indexOf(element)  ;
		return position;
	}
	public void setAlignment(int row,int col,int alignment_){
		alignments.put(row+","+col, alignment_);
	}
	public void setAlignment(Component component,int alignment_){
		alignmentsComponent.put(component, alignment_);
	}
	public void setAlignment(int col,int alignment_){
		alignmentsCol.put(col, alignment_);
	}
	/**
	 * Does nothing: cells come only from append calls, so a component added straight to the
	 * container is never given bounds by this layout.
	 */
	public void addLayoutComponent(String arg0, Component arg1) {
		
	}

	/**
	 * Width is taken from column, then cell, then component, with later entries winning. Alignment
	 * is chosen the same way.
	 */
	public void layoutContainer(Container arg0) {
		layout(true);
	}

	/**
	 * Places the cells when place is true. Returns the size the rows reach: the widest row's
	 * cursor or right edge plus hgap, and the rows' heights.
	 */
	private Dimension layout(boolean place) {
		int rows_ = rows.size();
		if(rows_==0)
			return new Dimension(0, 0);
		// posSX and posSY are the cursor at the current cell's left and the row's top;
		// lastCompHeight is the tallest cell so far in the row, including 2*vgap; maxSX tracks the
		// rightmost edge reached.
		int posSX = 0,posSY = 0,lastCompWidth ,lastCompHeight = 0,maxSX = 0;
		for(int i=0;i<rows_;i++){
			List row = (List)rows.get(i);
			for(int j=0;j<row.size();j++){
				Object element = row.get(j);
				// The marker ends the row: the cursor drops by the row's height and returns to x
				// 0.
				if(element.equals(NL)){
					posSY += lastCompHeight;
					maxSX = Math.max(maxSX, posSX);
					posSX = 0 ;
					lastCompHeight = 0 ;
					continue ;
				}
				if(element.getClass().isArray()){
					Component[] comps = (Component[])element;
					lastCompWidth = 0;
					int compsHeight = 0 ;
					int margin = this.margin;
					if(margins.get(i+","+j)!=null){
						margin = (Integer)margins.get(i+","+j);
					}
					for(int ii=0;ii<comps.length;ii++){
						Component comp = comps[ii];
						// Cell width sums each component's width plus hgap and margin on both
						// sides. Example: widths 40 and 60, hgap 5, margin 5 give 60 + 80 = 140.
						lastCompWidth += comp.getPreferredSize().width + hgap * 2 + margin*2;
						compsHeight = Math.max(compsHeight, comp.getPreferredSize().height+ vgap * 2);
					}
					int widthFilled = widthsCol.get(j)!=null? (Integer)widthsCol.get(j):lastCompWidth;
					if(widths.get(i+","+j)!=null){
						widthFilled = (Integer)widths.get(i+","+j) ;
					}
					if(widthsComponent.get(comps)!=null){
						widthFilled = (Integer)widthsComponent.get(comps) ;
					}
					int alignment = this.alignment;
					if(alignmentsCol.get(j)!=null){
						alignment = (Integer)alignmentsCol.get(j);
					}
					if(alignments.get(i+","+j)!=null){
						alignment = (Integer)alignments.get(i+","+j);
					}
					if(alignmentsComponent.get(comps)!=null){
						alignment = (Integer)alignmentsComponent.get(comps) ;
					}
					int lastPosX = posSX;
					for(int ii=0;ii<comps.length;ii++){
						Component comp = comps[ii];
						int width = comp.getPreferredSize().width;
						int height = comp.getPreferredSize().height;
						int posX = 0 ,posY = 0;
						// An alignment outside the three constants leaves posX at 0.
						switch(alignment){
							case AIGNMENT_CENTER:
								// With the numbers above and no width override the centring offset
								// is 0: the first component sits at posSX+5, the next at the
								// previous end plus margin, 2*hgap and margin, i.e. posSX+65.
								posX = (ii==0?(widthFilled-lastCompWidth)/2+hgap:0)+lastPosX+(ii>0?margin:0);
								break;
							case AIGNMENT_LEFT:
								posX = (ii==0?hgap:0)+lastPosX+(ii>0?margin:0);
								break;
							case AIGNMENT_RIGHT:
								posX = (ii==0?widthFilled-lastCompWidth-hgap:0)+lastPosX+(ii>0?margin:0);
								break;
						}
						posY = posSY + vgap;
						Rectangle rect = new Rectangle(posX,posY,width,height);
						if(place)
							comps[ii].setBounds(rect);
						maxSX = Math.max(maxSX, posX + width + hgap);
						lastPosX = posX + width;
						lastPosX += (ii>=0?margin:0) + hgap * 2;
						lastCompHeight = Math.max(lastCompHeight, height + vgap * 2);
					}
					// The cursor moves to the last component's end plus its trailing margin and
					// gaps (posSX+140 in the example), so an alignment offset also pushes the next
					// cell right.
					posSX = lastPosX;
				}else{
					if(element instanceof Component){
						Component comp = (Component)element;
						int posX = posSX + hgap,posY = posSY + vgap,lastCompWidth_ = comp.getPreferredSize().width,lastComHeight_ = comp.getPreferredSize().height;
						int widthFilled = widthsCol.get(j)!=null? (Integer)widthsCol.get(j):lastCompWidth_;
						if(widths.get(i+","+j)!=null){
							widthFilled = (Integer)widths.get(i+","+j) ;
						}
						if(widthsComponent.get(comp)!=null){
							widthFilled = (Integer)widthsComponent.get(comp) ;
						}
						int alignment = this.alignment;
						if(alignmentsCol.get(j)!=null){
							alignment = (Integer)alignmentsCol.get(j);
						}
						if(alignments.get(i+","+j)!=null){
							alignment = (Integer)alignments.get(i+","+j);
						}
						if(alignmentsComponent.get(comp)!=null){
							alignment = (Integer)alignmentsComponent.get(comp) ;
						}
						switch(alignment){
							case AIGNMENT_CENTER:
								// Example: preferred width 50 in a column set to 100, hgap 5:
								// centre puts it at posSX+30, left at posSX+5, right at posSX+45;
								// an unknown alignment keeps posSX+hgap.
								posX = (widthFilled-lastCompWidth_)/2+posSX+hgap;
								break;
							case AIGNMENT_LEFT:
								posX = posSX+hgap;
								break;
							case AIGNMENT_RIGHT:
								posX = posSX+widthFilled-lastCompWidth_-hgap;
								break;
						}
						Rectangle rect = new Rectangle(posX,posY,lastCompWidth_,lastComHeight_);
						if(place)
							comp.setBounds(rect);
						maxSX = Math.max(maxSX, posX + lastCompWidth_ + hgap);
						lastCompHeight = Math.max(lastCompHeight, lastComHeight_ + vgap * 2);
						// A single cell advances the cursor by widthFilled alone, so without a
						// width override its component ends exactly where the next single
						// component begins.
						posSX += widthFilled;
					}
				}
			}
		}
		// Width covers a last row with no NL, whose cursor never fed maxSX; height adds that row's
		// height, which is 0 when the rows end with NL.
		return new Dimension(Math.max(maxSX, posSX), posSY + lastCompHeight);
	}
	public void setWidth(int col,int width){
		widthsCol.put(col, width);
	}
	public void setWidth(int row,int col,int width){
		widths.put(row+","+col, width);
	}
	public void setWidth(Component component,int width){
		widthsComponent.put(component, width);
	}
	/**
	 * Minimum and preferred size are the same: layout(false) computes the extent without calling
	 * setBounds.
	 */
	public Dimension minimumLayoutSize(Container arg0) {
		return layout(false);
	}
	public Dimension preferredLayoutSize(Container arg0) {
		return layout(false);
	}
	/**
	 * Does nothing, so a removed component's cell stays in rows and still takes space.
	 */
	public void removeLayoutComponent(Component arg0) {
		
	}
	/**
	 * Gap changes take effect on the next layout pass; nothing here revalidates the container.
	 */
	public void setHgap(int hgap){
		this.hgap = hgap;
	}
	public void setVgap(int vgap){
		this.vgap = vgap;
	}

}
