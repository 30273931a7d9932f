/*
 * Handles a click on one tab of a WidgetSlidingTabInfor. It moves the old selection into
 * previousIndex, reads the new index from the clicked view's tag and recolours both tabs through
 * the static updateTabColors. When a text listener is set, it then passes that tab's text to it.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;
import android.widget.TextView;

final class InforTabClickListener implements View.OnClickListener{

    final WidgetSlidingTabInfor infor;
    //标签点击
    InforTabClickListener(WidgetSlidingTabInfor tab) {
        infor = tab;
    }

    @Override
    public void onClick(View v) {

        // previousIndex must be saved before selectedIndex is overwritten, because updateTabColors
        // resets the tab at previousIndex to the normal colour.
        infor.previousIndex = infor.selectedIndex;//第1个作为原值
        // The tag must be an Integer, which setTabs stores as each tab's index. The view must also
        // be a TextView for the text read below.
        infor.selectedIndex = (Integer) v.getTag();//将当前的值存入selectIndex
        WidgetSlidingTabInfor.updateTabColors(infor);
        if (infor.tabSelectListener != null) {
        	String text = ((TextView) v).getText().toString();
        	int position = infor.selectedIndex;
        	infor.tabSelectListener.onTabTextSelected(text);//点击区域执行响应的内容
        }
        if (infor.tabPositionListener != null) {
        	if (infor.selectedIndex == 0) {
        		WidgetSlidingTabInfor.InforPositionListener listener = infor.tabPositionListener;
        	} else if (infor.selectedIndex == infor.tabCount - 1) {
        		WidgetSlidingTabInfor.InforPositionListener listener = infor.tabPositionListener;
        	} else {
        		WidgetSlidingTabInfor.InforPositionListener listener = infor.tabPositionListener;
        	}
        }
         
    }

}
