/*
 * Horizontally scrolling row of text tabs built from a title array, with the selected tab drawn in
 * a fixed highlight colour. Selection lives in selectedIndex and previousIndex, which
 * SlidingTabClickListener changes on a tap and selectPrevious and selectNext change from code.
 * Every change goes through updateTabColors, which also disables the newly selected tab view and
 * re-enables the previous one, and is then reported to TabSelectListener and TabPositionListener.
 * Text size and colour come from the standard textSize and textColor attributes; padding,
 * background and equal-width mode come from the slidingTab styleable. Both indices survive
 * instance-state saving.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.Attrs;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 可横向滚动的导航栏
 */
public class WidgetSlidingTab extends HorizontalScrollView{
	/**
	 * Order matters: the constructor reads index 0 as textSize and index 1 as textColor from the
	 * TypedArray built from this array.
	 */
	private static final int[] textAttrs = new int[]{
			android.R.attr.textSize,
			android.R.attr.textColor
	};
	
	/**
	 * Tab i in the container shows tabTitles.get(i); selectNext uses this list's size as its upper
	 * bound.
	 */
	private ArrayList<String> tabTitles = new ArrayList<String>();//获取选项名字
	
	/**
	 * Receives the new selected index after a tap, selectPrevious or selectNext.
	 */
	public interface TabSelectListener {//定义一个接口：主要用于在栏目的点击
		public void onTabSelected(int position);
	}

	/**
	 * Told whether a tab is first, last or in between. A tap reports this from
	 * SlidingTabClickListener, while selectPrevious and selectNext report it through scrollToTab.
	 */
	public interface TabPositionListener {//定义一个接口：主要用于在栏目的滑动到第一个 或者到最后一个
		public void onFirstTabSelected();
		public void onLastTabSelected();
		public void onMiddleTabSelected();
	}

	
	/***
	 * 横向LinearLayout容器
	 */
	private LinearLayout tabContainer;
	/**
	 * 设置点击选中监听器
	 */
	TabSelectListener tabSelectListener;
	/**
	 * Package-private, like tabCount and the two indices, because SlidingTabClickListener reads
	 * and writes them directly.
	 */
	TabPositionListener tabPositionListener;
	/***
	 * 总数
	 */
	int tabCount;
	/**
	 * 选中项的位置
	 */
	int selectedIndex = 0;
	/**
	 * 前面选中项的位置
	 */
	int previousIndex = 0;
	/**
	 * 是否设置宽度一样
	 */
	private boolean equalWidthTabs = true;
	/**
	 * Starts at 0 dp and is converted to pixels in the constructor. scrollToTab subtracts it, so
	 * any tab after the first lands this many pixels from the left edge.
	 */
	private int tabPadding=0;
	/**
	 * 18 is treated as sp and converted to pixels in the constructor, and the textSize attribute
	 * may then replace it. refreshTabStyles applies the result in raw pixels.
	 */
	private int tabTextSize=18;


	
	/**
	 * 文字颜色
	 */  
	private int tabTextColor = CommonUtils.COLOR_LIGHT_GRAY;

	private Typeface tabTypeface = null;  
	private int tabTypefaceStyle = Typeface.NORMAL;
	/**
	 * Last offset passed to scrollTo, used to skip scrolling to the same spot twice; only
	 * scrollToTab writes it.
	 */
	private int scrollX = 0;

	private SavedState savedState;
	
	/**
	 * Default background for every tab; the slidingTab_tabBackground attribute replaces it.
	 */
	private int tabBackgroundRes = R.drawable.tab_content_bg;
	/**
	 * Used to upper-case tab titles in refreshTabStyles; it is filled from the current
	 * configuration during construction.
	 */
	private Locale locale;

	/**
	 * fillLayoutParams makes a tab match its parent. equalWeightLayoutParams gives each tab zero
	 * base width and weight 1 so the row splits evenly. One instance of each is shared by all
	 * tabs.
	 */
	private LinearLayout.LayoutParams fillLayoutParams;
	private LinearLayout.LayoutParams  equalWeightLayoutParams;
 /***
  * 点击选中监听器
  * @param tabSelectListener
  */

	public final void setTabSelectListener(TabSelectListener tabSelectListener){
		this.tabSelectListener = tabSelectListener;
	}
	
	public final void setTabPositionListener(TabPositionListener tabPositionListener){
		this.tabPositionListener = tabPositionListener;
	}
	public WidgetSlidingTab(Context context) {
		this(context, null);
	}

	public WidgetSlidingTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Builds the horizontal container as the scroll view's only child before reading attributes.
	 * fillViewport stretches the container to at least the view's width, so equal-weight tabs can
	 * share that width.
	 */
	public WidgetSlidingTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setWillNotDraw(false);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));	
		addView(tabContainer);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Defaults are converted first so that a missing attribute falls back to a pixel value;
		// for example, 18 sp at a scaled density of 2 becomes 36 px.
		tabPadding =(int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				tabPadding, dm);
		tabTextSize =(int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				tabTextSize, dm);
		TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);//获取需要的数据
		tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
		tabTextColor = a.getColor(1, tabTextColor);  
		a.recycle();
		//得到自定义的内容区域tab_padding属性
		a = context.obtainStyledAttributes(attrs, Attrs.Styleable.slidingTab);
		tabBackgroundRes = a.getResourceId(R.styleable.slidingTab_tabBackground, tabBackgroundRes);
		equalWidthTabs = a.getBoolean(R.styleable.slidingTab_equalWidth, equalWidthTabs);
		tabPadding = a.getDimensionPixelSize(R.styleable.slidingTab_tabPadding, tabPadding);
		a.recycle();
		fillLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		equalWeightLayoutParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}
		
	}
	/**
	 * 初始标题内容
	 * @param titles
	 */
	public final void setTabs(String[] titles) {
		// Adds the given titles to tabTitles, then rebuilds every tab view from that list. Each
		// TextView gets 36 px side padding, a single line, its index as an Integer tag and its own
		// click listener, and the tab at selectedIndex gets the highlight colour.
		for (int i = 0; i < titles.length; i++) {
			tabTitles.add(titles[i]);
		}
		tabContainer.removeAllViews();//清除所有内容
		tabCount = tabTitles.size();//链表的个数
		String title;
		for (int i = 0; i < tabCount; i++) {
			title = tabTitles.get(i);
			final TextView tab = new TextView(getContext());//容器中设置值
			tab.setPadding(36, 0, 36, 0);
			tab.setText(title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// SlidingTabClickListener casts this tag back to Integer to learn which index was
			// clicked.
			tab.setTag(i);
			//设置字体颜色
			if (i == selectedIndex) {
				tab.setTextColor(getResources().getColor(R.color.bg_color_eba225));
			}
			tab.setFocusable(true);
			tab.setOnClickListener(new SlidingTabClickListener(WidgetSlidingTab.this));
			// Inserting at index i keeps child index, tag and title index equal; updateTabColors
			// and scrollToTab find tabs by that index.
			tabContainer.addView(tab, i, equalWidthTabs ? equalWeightLayoutParams : fillLayoutParams);
		}
		// Runs after all tabs exist because it walks tabCount children. It sets the colours again
		// and upper-cases every title in locale.
		refreshTabStyles();
		// Registers a SlidingTabLayoutListener built with this view, to be called on a later
		// global layout.
		getViewTreeObserver().addOnGlobalLayoutListener(new SlidingTabLayoutListener(WidgetSlidingTab.this));
	}

	/***
	 * 选择上一个按钮
	 */
	public final boolean selectPrevious() {  
		// At the first tab it returns false and changes nothing. Otherwise it moves one tab left,
		// recolours, scrolls and notifies, then returns true; for example, selectedIndex 2 leaves
		// previousIndex 2 and selectedIndex 1.
		if (selectedIndex == 0) {
			return false;
		}
		// Stored before selectedIndex changes, because updateTabColors resets the tab at
		// previousIndex.
		previousIndex = selectedIndex;
		selectedIndex -= 1;
		updateTabColors();
		// scrollToTab also reports first, last or middle to the position listener, so no separate
		// position call is needed here.
		scrollToTab(selectedIndex);

		if (tabSelectListener != null) { 
			View v = tabContainer.getChildAt(selectedIndex); 
			((TextView) v).getText().toString();
			tabSelectListener.onTabSelected(selectedIndex);
		}

		return true;
	}

	/***
	 * 选择下一个按钮
	 */
	public final boolean selectNext() {
		// The bound comes from tabTitles.size(): with 4 titles, index 3 returns false.
		if (selectedIndex == tabTitles.size() - 1) {
			return false;
		}
		previousIndex = selectedIndex;
		selectedIndex += 1;
		updateTabColors();
		scrollToTab(selectedIndex);
        //如果点击按钮
		if (tabSelectListener != null) { 
			View v = tabContainer.getChildAt(selectedIndex); 
			((TextView) v).getText().toString();
			tabSelectListener.onTabSelected(selectedIndex);
		}

		return true;
	}


	/***
	 * 更换字体颜色
	 */
	final void updateTabColors() {
		// Both indices must be valid child positions, since getChildAt returns null outside the
		// range and setEnabled would then throw. The previous tab is reset before the selected one
		// is highlighted, so when both indices are equal the tab ends up highlighted and disabled.
		tabContainer.getChildAt(previousIndex).setEnabled(true);//将先前的灰色区域转换为正常
		View child = tabContainer.getChildAt(previousIndex);
		if (child instanceof TextView) {
			((TextView) child).setTextColor(tabTextColor);
		}
		
		View child1 = tabContainer.getChildAt(selectedIndex);
		if (child1 instanceof TextView) {
			((TextView) child1).setTextColor( getResources().getColor(R.color.bg_color_eba225));
		}
		tabContainer.getChildAt(selectedIndex).setEnabled(false);//将此时的要选择的变为灰色不可用状态
	}

	/***
	 * 重新定义文字颜色
	 */
	private void refreshTabStyles() { 
		// Applies background, pixel text size, typeface and colour to every tab, highlighting
		// selectedIndex. A style setter called before setTabs has no tabs to restyle, but its
		// value is kept and used when setTabs runs.
		for (int i = 0; i < tabCount; i++) {
			View v = tabContainer.getChildAt(i); 
			v.setBackgroundResource(tabBackgroundRes);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTypeface(tabTypeface, tabTypefaceStyle);
				if(i == selectedIndex){
					tab.setTextColor( getResources().getColor(R.color.bg_color_eba225));
				}else {
					tab.setTextColor(tabTextColor);
				}
				// Only the view text is upper-cased; the strings kept in tabTitles keep their
				// case.
				tab.setText(tab.getText().toString().toUpperCase(locale)); 
			}
		}
	}

	/***
	 * 滑动到所选项
	 * @param position
	 */
	final void scrollToTab(int position) {
		// An empty row has no child to measure, so scrolling is skipped along with the position
		// report.
		if (tabCount == 0) {
			return;
		}

		// getLeft is the child's position from the last layout. Example: a tab at left 300 px with
		// tabPadding 16 scrolls to 284, and HorizontalScrollView clamps this at the end of its
		// range.
		int left = tabContainer.getChildAt(position).getLeft();
		if (position > 0) {
			left -= tabPadding; 
		}

		if (left != scrollX) {
			scrollX = left;
			scrollTo(left, 0);
		}
		
		// Reports the tab scrolled to: 0 is first and tabCount - 1 is last. With a single tab, 0
		// counts as first.
		if (tabPositionListener != null) {
			if (position == 0) {
				tabPositionListener.onFirstTabSelected();
			} else if (position == tabCount - 1) {
				tabPositionListener.onLastTabSelected();
			} else {
				tabPositionListener.onMiddleTabSelected();
			}
		} 

	}
	/**
	 * 设置文本大小
	 * @param tabTextSize
	 */

	public final void setTabTextSize(int tabTextSize) {
		// The value is applied as raw pixels by refreshTabStyles, without the sp conversion the
		// constructor performs.
		this.tabTextSize = tabTextSize;
		refreshTabStyles();
	}
	/**
	 * 设置文本颜色
	 * @param tabTextColor
	 */

	public final void setTabTextColor(int tabTextColor) {
		// Replaces the colour used for unselected tabs and restyles at once; the highlight colour
		// stays fixed.
		this.tabTextColor = tabTextColor;
		refreshTabStyles();
	}


	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast requires the SavedState produced by onSaveInstanceState below. The superclass
		// is given its own nested state before both indices are restored.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState()); 
		selectedIndex = savedState.selectedPosition;  
		previousIndex = savedState.previousPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() { 
		Parcelable superState = super.onSaveInstanceState();
		// Wraps the superclass state so both indices travel with it through the Parcel.
		SavedState savedState = new SavedState(superState); 
		savedState.selectedPosition = selectedIndex;
		savedState.previousPosition = previousIndex;
		this.savedState = savedState;
		return savedState;
	}

	/**
	 * writeToParcel and the Parcel constructor must use the same field order: selectedPosition,
	 * then previousPosition.
	 */
	static class SavedState extends BaseSavedState {
		int selectedPosition;
		int previousPosition;

		public SavedState(Parcelable state) {
			super(state);
		}

		SavedState(Parcel in) {
			super(in);
			selectedPosition = in.readInt();
			previousPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(selectedPosition);
			dest.writeInt(previousPosition);
		} 

		/**
		 * The framework looks up this field to rebuild the state from a Parcel through the Parcel
		 * constructor.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SlidingTabSavedStateCreator(); 
	}
}
