package com.quarilia.mit_atrade.third.achartengine;

import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.tools.ChartEvent;

/**
 * Interface for handling touch screen events.
 */
public interface TouchHandler {

	/**
	 * Handles a touch event.
	 * 
	 * @param event
	 *            the touch event
	 * @param isOnFling
	 *            whether the chart data may be panned
	 */
	public boolean onTouchEvent(MotionEvent event, boolean isOnFling);
	
	/**
	 * 添加自定义监听
	 */
	public void onChartEvent(ChartEvent paramChartEvent);
}
