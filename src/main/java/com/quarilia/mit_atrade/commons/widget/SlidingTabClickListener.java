/*
 * Handles a click on a WidgetSlidingTab tab. It records the old selection, takes the new index
 * from the view's Integer tag and recolours the tabs. It then gives that index to the select
 * listener and tells the position listener whether the tab is first, last or in between.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;
import android.widget.TextView;

final class SlidingTabClickListener implements View.OnClickListener{

    final WidgetSlidingTab slidingTab;
    //标签点击
    SlidingTabClickListener(WidgetSlidingTab tab) {
        slidingTab = tab;
    }

    @Override
    public void onClick(View v) {
    	
        // Must run before selectedIndex changes, since updateTabColors re-enables and resets the
        // tab at previousIndex.
        slidingTab.previousIndex = slidingTab.selectedIndex;//第1个作为原值
        slidingTab.selectedIndex = (Integer) v.getTag();//将当前的值存入selectIndex
        slidingTab.updateTabColors();//切换对应的显示文字颜色，灰色颜色用来表示当前状态是正在显示的
        if (slidingTab.tabSelectListener != null) {
        	((TextView) v).getText().toString();
        	slidingTab.tabSelectListener.onTabSelected(slidingTab.selectedIndex);//点击区域执行响应的内容
        }
        
        if (slidingTab.tabPositionListener != null) {
        	// With a single tab, index 0 is both first and last. This check comes first, so
        	// onFirstTabSelected is the one called.
        	if (slidingTab.selectedIndex == 0) {
        		slidingTab.tabPositionListener.onFirstTabSelected();
        	} else if (slidingTab.selectedIndex == slidingTab.tabCount - 1) {
        		slidingTab.tabPositionListener.onLastTabSelected();
        	} else {
        		slidingTab.tabPositionListener.onMiddleTabSelected();
        	}
        }
         
    }

}
