package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.DefaultRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartEvent;
import com.quarilia.mit_atrade.third.achartengine.tools.PanController;

/**
 * Touch handler that only forwards chart events to the pan controller.
 *
 */
public final class PanTouchListener implements TouchHandler {

    // the pan/zoom rectangle
    private RectF plotArea = new RectF();
    // the graphical view
    private MyGraphicalView graphView;
    // the renderer
    private DefaultRenderer renderer;
    // the pan controller
    private PanController panController;
    
    /**
     * Creates a new touch handler.
     * @param graphView the graphical view
     * @param chart the chart to be handled
     */
    public PanTouchListener(MyGraphicalView graphView, MyAbstractChart chart) {
        this.graphView = graphView;
        this.plotArea = this.graphView.getZoomRect();
        if (chart instanceof MyXYChart) {
            renderer = ((MyXYChart) chart).getRenderer();
        }
        // Without pan enabled, no controller is created and onChartEvent does nothing.
        if (renderer.isPanEnabled()) {
            panController = new PanController(chart);
        }
    }

	@Override
	public void onChartEvent(ChartEvent evt) {
		if (panController != null) {
			panController.onChartEvent(evt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, boolean isOnFling) {
		// Touches are never consumed here; panning happens only through chart events forwarded by
		// onChartEvent.
		return false;
	}
	
}
