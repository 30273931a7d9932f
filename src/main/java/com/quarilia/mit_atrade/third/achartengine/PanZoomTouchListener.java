/*
 * Turns touch events on an XY chart into pan, pinch-zoom and tap-zoom actions. A down event
 * records the start point; a tap inside the zoom rectangle zooms in, zooms out or resets,
 * depending on which third was touched. Move events pan through PanController, or with two
 * pointers zoom through ZoomController by a ratio clamped to 0.9–1.1. Up events clear the stored
 * points. The last-position fields carry state between events, so events must arrive in gesture
 * order.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartEvent;
import com.quarilia.mit_atrade.third.achartengine.tools.PanController;
import com.quarilia.mit_atrade.third.achartengine.tools.ZoomController;

/**
 * Touch handler that pans and pinch-zooms an XY chart.
 *
 */
public final class PanZoomTouchListener implements TouchHandler{

    // the pan/zoom rectangle
    private RectF plotArea = new RectF();
    // last pan coordinates
    private float lastX;
    private float lastY;
    // last coordinates of the second pointer
    private float secondLastX;
    private float secondLastY;

    // the graphical view
    private MyGraphicalView graphView;
    // 交易折线图表
    public MyXYChart chart;
    // the renderer
    private XYMultipleSeriesRenderer renderer;
    // the pan controller
    private PanController panController;
    // the zoom controller
    private ZoomController zoomController;

    /**
     * Thresholds on a finger's movement slope |dy|/|dx|: at most 0.25 counts as horizontal, at
     * least 3.73 as vertical.
     */
    private static final double MAX_DEGREE_PENCH = 0.25;
    private static final double MIN_DEGREE_PENCH = 3.73;
    
    /**
     * Creates a new touch handler.
     * @param graphView the graphical view
     * @param chart the chart to be handled
     */
    public PanZoomTouchListener(MyGraphicalView graphView, MyAbstractChart chart) {
        this.graphView = graphView;
        this.plotArea = this.graphView.getZoomRect();
        // For any other chart type, renderer stays null and the isPanEnabled call below throws, so
        // a MyXYChart must be passed.
        if (chart instanceof MyXYChart) {
        	this.chart = (MyXYChart) chart;
            renderer = ((MyXYChart) chart).getRenderer();
        }
        if (renderer.isPanEnabled()) {
            panController = new PanController(chart);
        }
        if (renderer.isZoomEnabled()) {
            zoomController = new ZoomController(chart, true, 1);
        }
    }
    
	/**
	 * 处理图表滑动事件
	 * @param event
	 * @param isOnFling 是否处理Fling事件
	 */
    @Override
    public boolean onTouchEvent(MotionEvent event, boolean isOnFling) {
        int action = event.getAction();

        if (renderer != null && action == MotionEvent.ACTION_MOVE) {
            // After a secondary pointer lifts, both values are -1, so moves are ignored until the
            // next ACTION_DOWN.
            if (lastX >= 0 || lastY >= 0) {
                int[] margins = renderer.getMargins();
                float x = event.getX(0);
                float y = event.getY(0);

                if (event.getPointerCount() > 1 //
                        && ( secondLastX >= 0 || secondLastY >= 0 ) //
                        && renderer.isZoomEnabled()) {
                    // 放大缩小图表 多点触摸可以进行缩放
                    float secondX = event.getX(1);
                    float secondY = event.getY(1);
                    // The zoom ratio compares the current spread between the fingers with the
                    // previous one. lastK and noLastK are each finger's movement slope, and they
                    // pick which axis's spread to use.
                    float moveX = Math.abs(x - secondX);
                    float moveY = Math.abs(y - secondY);
                    float lastMoveX = Math.abs(lastX - secondLastX);
                    float lastMoveY = Math.abs(lastY - secondLastY);
                    double lastK = Math.abs(y - lastY) / Math.abs(x - lastX);
                    double noLastK = Math.abs(secondY - secondLastY) / Math.abs(secondX - secondLastX);

                    float scale2;
                    // If both fingers move nearly horizontally, horizontal spreads are compared;
                    // if both move nearly vertically, vertical spreads are compared. Mixed
                    // movement follows the first finger's larger component.
                    if (lastK <= MAX_DEGREE_PENCH && noLastK <= MAX_DEGREE_PENCH) {// 横向放大缩小
                        scale2 = moveX / lastMoveX;
                    } else if (lastK >= MIN_DEGREE_PENCH && noLastK >= MIN_DEGREE_PENCH){// 纵向放大缩小
                        scale2 = moveY / lastMoveY;
                    } else {
                        if (Math.abs(x - lastX) >= Math.abs(y - lastY)) {
                            scale2 = moveX / lastMoveX;
                        } else {
                            scale2 = moveY / lastMoveY;
                        }
                    }
                    // A spread growing from 100 to 120 px gives 1.2, which is applied as 1.1.
                    scale2 = Math.max(scale2, 0.9f);
                    scale2 = Math.min(scale2, 1.1f);
                    zoomController.setZoomRate(scale2);
                    zoomController.apply();

                    secondLastX = secondX;
                    secondLastY = secondY;
                } else if (renderer.isPanEnabled() && event.getX() < margins[1]) {
                    
                    panController.pan(lastY,lastY, y,lastY);
                    secondLastX = 0;
                    secondLastY = 0;
                } else if (event.getX() >= margins[1]) {
                    //平移图表数据
                    if (isOnFling) {
                        panController.pan(lastX, lastY, x, lastY);
                    }
                    secondLastX = 0;
                    secondLastY = 0;
                }

                // Stored even when no branch acted, so the next move is measured from here.
                lastX = x;
                lastY = y;
                graphView.postRedraw();
                return true;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            // A tap inside plotArea is consumed. With left 0 and width 300, x 50 zooms in, x 150
            // zooms out and x 250 resets.
            lastX = event.getX(0);
            lastY = event.getY(0);
            if (renderer != null && renderer.isZoomEnabled() && plotArea.contains(lastX, lastY)) {
                if (lastX < plotArea.left + plotArea.width() / 3) {
                    graphView.zoomIn();
                } else if (lastX < plotArea.left + plotArea.width() * 2 / 3) {
                    graphView.zoomOut();
                } else {
                    graphView.resetZoom();
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            lastX = 0;
            lastY = 0;
            secondLastX = 0;
            secondLastY = 0;
            
            if (action == MotionEvent.ACTION_POINTER_UP) {
                lastX = -1;
                lastY = -1;
            }
        }
        // Anything not consumed above, including a down outside plotArea, returns true only when
        // the renderer disables clicks.
        return !renderer.isClickEnabled();
    }

	@Override
	public void onChartEvent(ChartEvent evt) {
		// Chart events go to the pan controller only; without panning they are dropped.
		if (panController != null) {
			panController.onChartEvent(evt);
		}
	}
	
}
