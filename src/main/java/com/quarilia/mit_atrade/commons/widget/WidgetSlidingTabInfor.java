/*
 * Scrolling tab row whose clicks report the tapped tab's text rather than its index. Selection
 * lives in the package-private selectedIndex and previousIndex, which InforTabClickListener
 * updates before calling the static updateTabColors. The static scrollToTab applies the same
 * scroll logic, with the view passed in as a parameter. Normal and selected text colours come from
 * fixed resources, and both indices survive instance-state saving.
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
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Locale;

public class WidgetSlidingTabInfor extends HorizontalScrollView{
	/**
	 * The constructor reads only index 0, textSize, from the TypedArray built from this array.
	 */
	private static final int[] textAttrs = new int[]{
			android.R.attr.textSize,
			android.R.attr.textColor
	};
	
	private ArrayList<String> tabTitles = new ArrayList<String>();//获取选项名字
	
	public interface TabTextSelectListener {//定义一个接口：主要用于在栏目的点击
		public void onTabTextSelected(String text);
	}

	public interface InforPositionListener {//定义一个接口：主要用于在栏目的滑动到第一个 或者到最后一个
	}


	/**
	 * Package-private, as are tabCount, both indices, tabPadding and scrollX, so the static
	 * helpers and InforTabClickListener can use them.
	 */
	LinearLayout tabContainer;
	/**
	 * 设置点击选中监听器
	 */
	TabTextSelectListener tabSelectListener;
	InforPositionListener tabPositionListener;
	int tabCount;
	int selectedIndex = 0;//选中哪条
	int previousIndex = 0;//刚刚选中哪条
	private boolean equalWidthTabs = true;
	int tabPadding=0;
	private int tabTextSize=18;



	/**
	 * Holds a resource id until the constructor replaces it with the resolved colour value; after
	 * that it is a colour, not an id.
	 */
	private int tabTextColor = R.color.infor_tab_tv_normal;

	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.NORMAL;
	int scrollX = 0;

	private SavedState savedState;

	/**
	 * Default background resource for each tab; slidingTab_tabBackground replaces it when set.
	 */
	private int tabBackgroundRes = R.color.table_line;
	private Locale locale;


	private LinearLayout.LayoutParams fillLayoutParams;
	private LinearLayout.LayoutParams  equalWeightLayoutParams;

	/***
	 * 切换前后选中项的文字颜色
	 */
	static void updateTabColors(WidgetSlidingTabInfor infor) {
		((TextView) infor.tabContainer.getChildAt(infor.previousIndex))
				.setTextColor(infor.getResources().getColor(R.color.infor_tab_tv_normal));
		((TextView) infor.tabContainer.getChildAt(infor.selectedIndex))
				.setTextColor(infor.getResources().getColor(R.color.infor_tab_tv_selected));
	}

	/***
	 * 滑动到所选项
	 */
	static void scrollToTab(WidgetSlidingTabInfor infor, int position) {
		// An empty row is left alone. Otherwise the view scrolls so the tab's left edge, less
		// tabPadding after the first tab, sits at the left, and the scroll is skipped when the
		// offset matches the last one; for example, tab left 240 with padding 12 gives scrollX
		// 228.
		if (infor.tabCount != 0) {
			int left = infor.tabContainer.getChildAt(position).getLeft();
			if (position > 0) {
				left -= infor.tabPadding;
			}
			if (left != infor.scrollX) {
				infor.scrollX = left;
				infor.scrollTo(left, 0);
			}
		}
	}

 /***
  * 点击选中监听器
  * @param tabSelectListener
  */

	public final void setTabSelectListener(TabTextSelectListener tabSelectListener){
		this.tabSelectListener = tabSelectListener;
	}
	
	public WidgetSlidingTabInfor(Context context) {
		this(context, null);
	}

	public WidgetSlidingTabInfor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Follows the same construction steps as WidgetSlidingTab, except that the text colour is
	 * resolved from the normal-colour resource rather than from an attribute.
	 */
	public WidgetSlidingTabInfor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setWillNotDraw(false);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabContainer);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Defaults are converted to pixels before the attributes are read, so a missing attribute
		// falls back to an already converted value.
		tabPadding =(int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				tabPadding, dm);
		tabTextSize =(int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				tabTextSize, dm);
		TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);//获取需要的数据
		tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
		tabTextColor = getResources().getColor(tabTextColor);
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
		// Clears the old titles first, so each call replaces the tabs rather than adding to them.
		tabTitles.clear();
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
			// InforTabClickListener reads this Integer tag as the new selectedIndex.
			tab.setTag(i);
			tab.setFocusable(true);
			tab.setOnClickListener(new InforTabClickListener(WidgetSlidingTabInfor.this));
			// Adding at index i keeps child index, tag and title index equal, which
			// updateTabColors and scrollToTab depend on.
			tabContainer.addView(tab, i, equalWidthTabs ? equalWeightLayoutParams : fillLayoutParams);
		}
		// Every tab starts in the normal colour here; unlike WidgetSlidingTab, no tab is
		// highlighted until the first click.
		refreshTabStyles();
		// Registers an InforLayoutListener built with this view, to be called on a later global
		// layout.
		getViewTreeObserver().addOnGlobalLayoutListener(new InforLayoutListener(WidgetSlidingTabInfor.this));

	}

	/***
	 * 重新定义文字颜色
	 */
	private void refreshTabStyles() {
		// Applies background, pixel text size, typeface, normal colour and upper-cased text to
		// each child; after that, clicks swap colours through updateTabColors.
		for (int i = 0; i < tabCount; i++) {
			View v = tabContainer.getChildAt(i);
			v.setBackgroundResource(tabBackgroundRes);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTypeface(tabTypeface, tabTypefaceStyle);
				tab.setTextColor(tabTextColor);
				tab.setText(tab.getText().toString().toUpperCase(locale));
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast requires the SavedState produced by onSaveInstanceState below. The superclass
		// state is restored before both indices.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		selectedIndex = savedState.selectedPosition;
		previousIndex = savedState.previousPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Wraps the superclass state so both indices travel with it.
		SavedState savedState = new SavedState(superState);
		savedState.selectedPosition = selectedIndex;
		savedState.previousPosition = previousIndex;
		this.savedState = savedState;
		return savedState;
	}

	/**
	 * Fields must be written and read in the same order: selectedPosition, then previousPosition.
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
		 * The framework looks up this field to rebuild the state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new InforSavedStateCreator();
	}
}
