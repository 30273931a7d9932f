/*
 * Shows a chart (line, bar or range bar) on a SurfaceView and draws a touch marker over it: a
 * vertical line at the touched row, with that row's HQTIME in a box, or for draw types "0" and "2"
 * a price crosshair, price boxes and an info panel filled from the same rows. showLineChart,
 * showTimeChart and showChart each build a new mChart from rows of string maps and end in
 * applyRenderer, which takes the chart's renderer, rebuilds the zoom controllers and touch
 * handler, passes the stored scroll listener to the new handler and redraws. onTouchEvent records
 * positions in public fields, lets the touch handler pan or zoom, then calls moveMarker, which
 * stores the x in the static selectedX, reschedules drawMarker and calls redraw. redraw locks the
 * holder's canvas, runs onDraw on it and posts it; surfaceCreated and surfaceChanged redraw too.
 * dataList, renderer, margins, touchX, touchActive and the static selectedX are shared between the
 * touch path and onDraw.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.achartengine.gesture.DoubleTapListener;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartEvent;
import com.quarilia.mit_atrade.third.achartengine.tools.FitZoomController;
import com.quarilia.mit_atrade.third.achartengine.tools.ZoomController;
import com.quarilia.mit_atrade.third.achartengine.chart.MyBarChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyLineChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyRangeBarChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.DefaultRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.RangeCategorySeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.PatternGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class MyGraphicalView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {
    /**
     * Tag for every AppLog call made in this class.
     */
    private static final String logTag = AppLog.simpleNameOf(MyGraphicalView.class, true);

    /**
     * The three icons are decoded only when the renderer shows zoom buttons; onDraw draws them
     * only under that same condition.
     */
    private Bitmap zoomInIcon;
    private Bitmap zoomOutIcon;
    private Bitmap zoomResetIcon;
    /**
     * The three controllers are built together, and only when zoom is enabled with visible buttons
     * or external zoom is on; otherwise zoomIn, zoomOut and resetZoom do nothing.
     */
    private ZoomController mZoomController;
    private ZoomController zoomOutController;
    private FitZoomController mFitZoomController;

    /**
     * Set from the SDK level in the chart constructor and in applyRenderer. The layout constructor
     * leaves it null until a show method runs, which is why setScrollListener checks it.
     */
    private TouchHandler mTouchHandler;

    /**
     * Filled with the canvas clip bounds on each onDraw; the chart is drawn into that area.
     */
    private Rect mRect = new Rect();
    /**
     * The button bar area, set again on each onDraw that draws zoom buttons and handed out by
     * getZoomRect.
     */
    private RectF mZoomR = new RectF();
    private Context context;
    /**
     * Only grows: onDraw takes the larger of this and one seventh of the shorter side, so a
     * smaller surface never shrinks it below an earlier value.
     */
    private int zoomSize = 50;
    /**
     * Read from the renderer as top, left, bottom, right. Index 1 is the plot's left edge for
     * every x computation in onDraw.
     */
    private int[] margins;
    /**
     * One paint for all drawing. Color, text size, style and alignment stay as the last call left
     * them, so each drawing step sets what it needs first.
     */
    private Paint paint = new Paint();
    private static final int zoomButtonColor = Color.argb(175, 150, 150, 150);
    /**
     * False until the first onDraw, so touches reach the touch handler only once the chart has
     * been drawn.
     */
    private boolean chartDrawn;

    private SurfaceHolder holder;
    /**
     * Rows keyed by field names such as HQTIME, NEWPRICE, CLOSEPRICE and SETPRICE; a row's index
     * is its x position in the series.
     */
    public ArrayList<Map<String, String>> dataList;
    public XYMultipleSeriesRenderer renderer;
    public float touchY;
    private GestureDetector mDetector;
    /**
     * Kept here by the overridden setOnLongClickListener instead of being passed on to View.
     */
    View.OnLongClickListener longClickListener;
    /**
     * Static, so one selection is shared by every instance. -1 means nothing is selected and
     * onDraw draws no marker.
     */
    static float selectedX;
    /**
     * Starts true. Touches on draw types other than "2" and "3" set it false, and it is passed to
     * the touch handler on each event.
     */
    public boolean markerHidden = true;
    /**
     * Created in the constructor, so posted tasks run on the thread that built the view.
     */
    Handler uiHandler;
    /**
     * Posted scrollDelay ms after each moveMarker; a new move cancels and reposts it, and
     * surfaceDestroyed cancels it.
     */
    private Runnable drawMarker;// 画竖线的线程

    /**
     * Static and shared by all instances; moveMarker uses it as the delay for drawMarker.
     */
    private static int scrollDelay = 10000;// 绘图板hold多久(竖线)ms
    /**
     * Delay in ms before refreshTask runs after showLineChart or showTimeChart.
     */
    int refreshInterval = 1000;//line刷新间隔
    /**
     * volatile so a write on one thread is seen by the drawing thread. onDraw marks the latest
     * point only while both realtime and refreshing are true.
     */
    volatile boolean refreshing = true;
    /**
     * True after showLineChart or showTimeChart, false after showChart.
     */
    volatile boolean realtime = false;
    /**
     * Built in the layout constructor; showLineChart and showTimeChart remove any pending copy
     * before posting it again, so at most one is queued.
     */
    Runnable refreshTask;

    /**
     * x of the last touch. onDraw maps it to a row index and uses it to pick the side of the info
     * panel.
     */
    public float touchX;

    /**
     * Copy of the ACTION_DOWN position, recorded only for draw types "2" and "3".
     */
    public float downY;
    public float downX;

    /**
     * Replaced by each show method; renderer, margins and the controllers must be taken again from
     * it, which applyRenderer does.
     */
    public MyXYChart mChart;

    /** Where the current touch went down, and where it is now; isMove once it moved. */
    public float mOldX;
    public float oldX;
    public float mOldY;
    public float oldY;
    public boolean isMove;
    /** Carries the scroll listener to each new touch handler. */
    private ChartEvent scrollEvent;

    /**
     * Constructor.
     *
     * @param context the context
     * @param chart   the chart to be drawn
     * @param dataList
     */
    public MyGraphicalView(Context context, MyXYChart chart, ArrayList<Map<String, String>> dataList) {
        super(context);
        // Registering the callback is what makes surfaceCreated and surfaceChanged call redraw.
        this.getHolder().addCallback(this);
        this.mChart = chart;
        this.dataList = dataList;
        this.uiHandler = new Handler();
        // The chart must be non-null: otherwise renderer stays null and reading its margins on the
        // next line fails.
        if (mChart instanceof MyXYChart) {
            renderer = mChart.getRenderer();
        }
        margins = renderer.getMargins();//上,左,下,右
        if (renderer.isZoomButtonsVisible()) {
            // The icons are loaded as class resources under an image folder beside this class's
            // package.
            zoomInIcon = BitmapFactory.decodeStream(
                    MyGraphicalView.class.getResourceAsStream("image/zoom_in.png")
            );
            zoomOutIcon = BitmapFactory.decodeStream(
                    MyGraphicalView.class.getResourceAsStream("image/zoom_out.png")
            );
            zoomResetIcon = BitmapFactory.decodeStream(
                    MyGraphicalView.class.getResourceAsStream("image/zoom-1.png")
            );
        }
        // A margins color of 0 is replaced by the paint's current color, so the margins are never
        // fully transparent.
        if (renderer instanceof XYMultipleSeriesRenderer && renderer.getMarginsColor() == 0x00000000) {
            renderer.setMarginsColor(paint.getColor());
        }

        // && binds tighter than ||, so controllers are built when zoom is enabled with visible
        // buttons, or when external zoom is on. All three are built together, which is why
        // resetZoom can use mZoomController after checking only mFitZoomController.
        if (renderer.isZoomEnabled() && renderer.isZoomButtonsVisible() || renderer.isExternalZoomEnabled()) {
            mZoomController = new ZoomController(mChart, true, renderer.getZoomRate());
            zoomOutController = new ZoomController(mChart, false, renderer.getZoomRate());
            mFitZoomController = new FitZoomController(mChart);
        }
        // Stays 7 when the SDK string fails to parse, which selects PanZoomTouchListener. For
        // example "4" gives 4 < 7 and the pan-only listener.
        int version = 7;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) { // ignore it
        }
        if (version < 7) {
            mTouchHandler = new PanTouchListener(this, mChart);
        } else {
            mTouchHandler = new PanZoomTouchListener(this, mChart);
        }
        // Clears the shared selection so a new view starts without a marker.
        selectedX = -1;
        this.drawMarker = new ChartRepaintTask(this);
        this.context = context;
    }

    /**
     * Stores the listener only; View's own long-click handling is not set up by this call.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // canvas is null when lockCanvas fails in redraw; renderer is null in a layout-built view
        // before any show method.
        if (renderer != null && canvas != null) {
            super.onDraw(canvas);
            canvas.getClipBounds(mRect);
            int top = mRect.top;
            int left = mRect.left;
            int width = mRect.width();
            int height = mRect.height();
            // While the renderer is in scroll, the chart fills the whole measured view from (0,0)
            // instead of the clip bounds.
            if (renderer.isInScroll()) {
                top = 0;
                left = 0;
                width = getMeasuredWidth();
                height = getMeasuredHeight();
            }
            // The chart is drawn first, so the zoom bar and marker below paint over it.
            mChart.draw(canvas, left, top, width, height, paint);

            if (renderer != null && renderer.isZoomEnabled() && renderer.isZoomButtonsVisible()) {
                paint.setColor(zoomButtonColor);
                // For a 700 x 420 surface: min is 420, 420/7 = 60, so zoomSize becomes 60 when it
                // was 50.
                zoomSize = Math.max(zoomSize, Math.min(width, height) / 7);
                // With zoomSize 60 on 700 x 420 the bar spans x 520..700 and y 373.5..420, and the
                // three icons go at x 535, 595 and 655, y 382.5.
                mZoomR.set(
                        left + width - zoomSize * 3,
                        top + height - zoomSize * 0.775f,
                        left + width,
                        top + height
                );
                canvas.drawRoundRect(mZoomR, zoomSize / 3, zoomSize / 3, paint);
                float buttonY = top + height - zoomSize * 0.625f;
                canvas.drawBitmap(zoomInIcon, left + width - zoomSize * 2.75f, buttonY, null);
                canvas.drawBitmap(zoomOutIcon, left + width - zoomSize * 1.75f, buttonY, null);
                canvas.drawBitmap(zoomResetIcon, left + width - zoomSize * 0.75f, buttonY, null);
            }
            // From here touches may be handed to the touch handler.
            chartDrawn = true;

            // The marker needs a touch (markerHidden false), a selection other than -1 and at
            // least one row.
            if (!markerHidden && selectedX != -1 && dataList != null && dataList.size() > 0) {

                double minX = renderer.getXAxisMin();
                double maxX = renderer.getXAxisMax();
                double minY = renderer.getYAxisMin();
                double maxY = renderer.getYAxisMax();

                //拿到绘制区域的宽度
                int graphWidth = width - margins[1] - margins[3];
                //拿到绘制区域的高度
                int graphHeight = height - margins[2] - margins[0];
                //拿到X轴放大/缩小后每份对应的像素值
                double xStep = graphWidth / (maxX - minX + 1);
                //拿到Y轴放大/缩小后每份对应的像素值
                double yStep = graphHeight / (maxY - minY);

                //拿到第一个series
                XYSeries xyseries = mChart.mDataset.getSeriesAt(0);
                //拿到x轴当前屏幕中显示的所有点
                SortedMap<Double, Double> subMap;
                // Draw type "2" asks getRange with the flag true; later counts for that type halve
                // the map size.
                if ("2".equals(mChart.getmDrawType())) {
                    subMap = xyseries.getRange(minX, maxX, true);
                } else {
                    subMap = xyseries.getRange(minX, maxX, false);
                }
                //取出当前屏幕的第一个key
                String firstKeyStr = subMap.firstKey().toString();
                int firstKey = Integer.valueOf(firstKeyStr.substring(0, firstKeyStr.indexOf(".")));
                paint.setColor(Color.rgb(88, 88, 88));
                float drawX;
                int pos;
                // Types other than "2" and "3": the touch is rounded to the nearest slot and
                // shifted down one. With touchX 400, left margin 50 and xStep 7: 350/7 = 50, minus
                // 1 gives 49, and the line stays at the touch x (selectedX).
                if (!"2".equals(mChart.getmDrawType()) && !"3".equals(mChart.getmDrawType())) {//分时和五日走势
                    //计算在当前屏幕中的下标
                    int index = (int) (Math.round((touchX - margins[1]) / xStep) - 1L);
                    // Past the row count the index becomes the last row and the line jumps to that
                    // slot's edge; below 0 it snaps to the first slot.
                    if (index >= dataList.size()) {//移动到了最后一个点
                        index = dataList.size() - 1;
                        drawX = (float) ((index + 1) * xStep) + margins[1];
                    } else if (index < 0) {//移动到了第一个点
                        index = 0;
                        drawX = (float) (1.0 * xStep) + margins[1];
                    } else {
                        drawX = selectedX;
                    }
                    pos = index + firstKey;
                    if (pos < 0) {
                        pos = 0;
                    }
                } else {
                    //选点的起始位置是从0开始的,所以要根据当前触摸的坐标和起始的margins[1]间隔
                    int index = (int) ((touchX - margins[1]) / xStep);//计算在当前屏幕中的下标
                    int visibleCount;//拿到当前屏幕中点的个数
                    if ("2".equals(mChart.getmDrawType())) {
                        // For type "2" each point counts as two map entries, so the visible point
                        // count is half the map size.
                        visibleCount = subMap.size() / 2;
                    } else {
                        visibleCount = subMap.size();
                    }
                    if (index >= visibleCount) {
                        index = visibleCount - 1;
                    }
                    pos = firstKey + index - 1;
                    // A row beyond the data becomes the last row and the index moves to the last
                    // visible slot; an index beyond the map is pulled back and the row recomputed
                    // from it.
                    if (pos >= dataList.size()) {
                        pos = dataList.size() - 1;
                        if ("2".equals(mChart.getmDrawType())) {
                            index = subMap.size() / 2 - 1;
                        } else {
                            index = subMap.size() - 1;
                        }
                    } else if (index >= subMap.size()) {
                        if ("2".equals(mChart.getmDrawType())) {
                            index = subMap.size() / 2 - 1;
                        } else {
                            index = subMap.size() - 1;
                        }
                        pos = firstKey + index - 1;
                    }
                    // A touch left of the plot gives a negative index; it becomes slot 0, and with
                    // firstKey 0 the row is -1, which the range check below turns into no marker.
                    if (index < 0) {
                        index = 0;
                        pos = firstKey + index - 1;
                    }
                    // Centers the line in its slot: index 50 with xStep 7 and left 50 gives 50.5 *
                    // 7 + 50 = 403.5.
                    drawX = (float) ((index + 0.5) * xStep + margins[1]);
                }

                //绘制竖线的坐标
                if (pos < dataList.size() && pos >= 0 && touchActive) {
                    // Types "1" and "3" get a vertical line with the row's HQTIME boxed below the
                    // plot; any other type except "0" and "2" draws nothing here.
                    if (!"2".equals(mChart.getmDrawType()) && !"0".equals(mChart.getmDrawType())) {
                        if ("1".equals(mChart.getmDrawType()) || "3".equals(mChart.getmDrawType())) {
                            paint.setColor(CommonUtils.COLOR_WHITE2);
                            if (!"0".equals(mChart.getmDrawType()) && !"2".equals(mChart.getmDrawType())) {
                                // The line runs from the top margin down to the legend area's top
                                // plus the bottom margin, with the legend height taken from
                                // getLegendAreaHeight using a fifth of the view height as default.
                                canvas.drawLine(drawX, margins[0], drawX,
                                        height - getLegendAreaHeight(renderer, getHeight() / 5, renderer.getAxisTitleTextSize())
                                                + margins[2], paint);
                                paint.setTextSize(ChartBuilder.labelTextSize);// 设置文字大小
                                // textHeight comes from the font metrics, while k is the measured
                                // height of this label; textHeight sets the baseline and k sets
                                // the box padding.
                                int textHeight = (int) (paint.descent() - paint.ascent());
                                Rect bounds = new Rect();
                                paint.getTextBounds(dataList.get(pos).get("HQTIME"), 0,
                                        dataList.get(pos).get("HQTIME").length(), bounds);
                                float k = bounds.height();//实际文字高度
                                // 时间文字的Y轴位置
                                float labelY;
                                // The baseline sits below the legend top by 4/3 of textHeight for
                                // type "1" and 7/6 for type "3", in integer math: textHeight 30
                                // gives 40 or 35.
                                if ("1".equals(mChart.getmDrawType())) {
                                    labelY = getHeight() - getLegendAreaHeight(renderer, getHeight() / 5,
                                            renderer.getAxisTitleTextSize()) + textHeight * 4 / 3;
                                } else {
                                    labelY = getHeight() - getLegendAreaHeight(renderer, getHeight() / 5,
                                            renderer.getAxisTitleTextSize()) + textHeight * 7 / 6;
                                }
                                RectF rectF;
                                // A centered box would span drawX - w/2 - k to drawX + w/2 + k. If
                                // that passes the view's right edge, the box is moved left to end
                                // at drawX + k: with w 80, k 20, drawX 690 and width 700, 690 + 40
                                // + 20 = 750 > 700, so the box spans 590..710.
                                if (drawX - bounds.width() / 2 - k + bounds.width() + 2.0F * k > getWidth()) {
                                    AppLog.logError("MyGraphicalView.this", "滑到最右边");
                                    float boxLeft = drawX - bounds.width() - k;
                                    float boxTop = labelY - bounds.height() - k / 2.0F;
                                    float boxRight = drawX - bounds.width() - k + bounds.width() + 2.0F * k;
                                    float boxBottom = labelY - bounds.height() - 1.0F + bounds.height() + k / 2.0F;
                                    rectF = new RectF(boxLeft, boxTop, boxRight, boxBottom);
                                } else if (drawX - bounds.width() / 2 < 0.0F) {
                                    AppLog.logError("MyGraphicalView.this", "滑到最左边");
                                    float boxTop = labelY - bounds.height() - k / 2.0F;
                                    float boxRight = bounds.width() + drawX + 2.0F * k;
                                    float boxBottom = labelY - bounds.height() - 1.0F + bounds.height() + k / 2.0F;
                                    rectF = new RectF(drawX, boxTop, boxRight, boxBottom);
                                } else {
                                    float boxLeft = drawX - bounds.width() / 2 - k;
                                    float boxTop = labelY - bounds.height() - k / 2.0F;
                                    float boxRight = drawX - bounds.width() / 2 - k + bounds.width() + 2.0F * k;
                                    float boxBottom = labelY - bounds.height() - 1.0F + bounds.height() + k / 2.0F;
                                    rectF = new RectF(boxLeft, boxTop, boxRight, boxBottom);
                                }
                                // The box is filled before the text so the text stays readable on
                                // top of it.
                                paint.setColor(0xCC0A2877);
                                canvas.drawRoundRect(rectF, 2.0F, 2.0F, paint);
                                paint.setColor(CommonUtils.COLOR_WHITE2);
                                // The text x pairs with the box case chosen above; type "1" has a
                                // left-edge case, type "3" does not. Text is placed with whatever
                                // alignment paint last had; the panel methods leave it RIGHT.
                                if ("1".equals(mChart.getmDrawType())) {
                                    if (drawX - bounds.width() / 2 - k + bounds.width() + 2.0F * k > getWidth()) {
                                        canvas.drawText(dataList.get(pos).get("HQTIME"), drawX - bounds.width() / 2,
                                                labelY, paint);
                                    } else if (drawX - bounds.width() / 2 < 0.0F) {
                                        canvas.drawText(dataList.get(pos).get("HQTIME"), bounds.width() / 2 + drawX + k,
                                                labelY, paint);
                                    } else {
                                        canvas.drawText(dataList.get(pos).get("HQTIME"), drawX, labelY, paint);
                                    }
                                } else if (drawX - bounds.width() / 2 - k + bounds.width() + 2.0F * k > getWidth()) {
                                    canvas.drawText(dataList.get(pos).get("HQTIME"), drawX - bounds.width() / 2,
                                            labelY, paint);
                                } else {
                                    canvas.drawText(dataList.get(pos).get("HQTIME"), drawX, labelY, paint);
                                }
                            } else {
                                canvas.drawLine(drawX, margins[0], drawX, height - margins[2], paint);
                            }
                        }
                    } else {
                        // 最新价（收盘价）
                        double newPrice;
                        // Type "0" reads NEWPRICE and type "2" reads CLOSEPRICE.
                        if (!"2".equals(mChart.getmDrawType()) && !"3".equals(mChart.getmDrawType())) {
                            newPrice = NumberUtil.parseDoubleValue(dataList.get(pos).get("NEWPRICE"));
                        } else {
                            newPrice = NumberUtil.parseDoubleValue(dataList.get(pos).get("CLOSEPRICE"));
                        }
                        // Height above the plot bottom: price 105 with minY 100 and yStep 4 gives
                        // 20 px, so the horizontal line is drawn at height - margins[2] - 20.
                        float drawY = (float) ((newPrice - minY) * yStep);
                        paint.setColor(CommonUtils.COLOR_WHITE2);
                        canvas.drawLine(drawX, margins[0], drawX, height - margins[2], paint);

                        // 画最新价横线
                        canvas.drawLine(
                                margins[1],
                                height - margins[2] - drawY,
                                width - margins[3],
                                height - margins[2] - drawY,
                                paint);
                        paint.setTextSize(ChartBuilder.labelTextSize);// 设置文字大小
                        // 绘制线上价格文字
                        float strW = paint.measureText(String.valueOf(newPrice));

                        if ("0".equals(mChart.getmDrawType())) {// 分时
                            // 昨结算价
                            String setPriceStr = dataList.get(0).get("SETPRICE");
                            double setPrice = NumberUtil.parseDoubleValue(setPriceStr.contains("--")
                                    || NumberUtil.parseDoubleValue(setPriceStr) == 0 ? "0" : setPriceStr);

                            Rect bounds = new Rect();
                            paint.getTextBounds(
                                    NumberUtil.trimTrailingZeros(String.valueOf(newPrice), 1),
                                    0, NumberUtil.trimTrailingZeros(String.valueOf(newPrice), 1).length(),
                                    bounds);

                            // This box is pushed down by the bottom margin so it lines up with the
                            // text baseline at height - drawY.
                            float y = (float) (height - margins[2]) - drawY;//起始Y轴位置
                            float x = margins[1] + strW / 2;//起始X轴位置
                            float k = bounds.height();//实际文字高度
                            float boxLeft = x - bounds.width() / 2 - k;
                            float boxTop = y - bounds.height() - k / 2 + margins[2];
                            float boxRight = x - bounds.width() / 2 - k + bounds.width() + 2 * k;
                            float boxBottom = y - bounds.height() - 1 + 1.5f * k + margins[2];
                            RectF rectF = new RectF(boxLeft, boxTop, boxRight, boxBottom);
                            paint.setColor(0xCC0A2877);
                            canvas.drawRoundRect(rectF, 2, 2, paint);

                            // Above the reference price draws red, equal draws COLOR_WHITE2 and
                            // below draws green; the percent text below uses the same rule.
                            if (newPrice > setPrice) {
                                paint.setColor(CommonUtils.COLOR_RED);
                            } else if (newPrice == setPrice) {
                                paint.setColor(CommonUtils.COLOR_WHITE2);
                            } else {
                                paint.setColor(CommonUtils.COLOR_GREEN);
                            }
                            canvas.drawText(
                                    NumberUtil.trimTrailingZeros(String.valueOf(newPrice), 1),
                                    margins[1] + strW / 2,
                                    (float) (height) - drawY,
                                    paint);

                            // 涨跌幅
                            if (!"--".equals(dataList.get(pos).get("ZDF"))) {
                                Rect bounds1 = new Rect();
                                paint.getTextBounds(
                                        dataList.get(pos).get("ZDF") + "%",
                                        0,
                                        (dataList.get(pos).get("ZDF") + "%").length(),
                                        bounds1);
                                float y1 = (float) (height - margins[2]) - drawY;//起始Y轴位置
                                float x1;//起始X轴位置
                                // A ZDF longer than 3 characters, such as "1.25", is anchored a
                                // full strW from the right edge; shorter text is anchored half
                                // strW from it.
                                if (dataList.get(pos).get("ZDF").length() > 3) {
                                    x1 = width - strW;
                                } else {
                                    x1 = width - strW / 2;
                                }
                                float k1 = bounds1.height();//实际文字高度
                                float boxLeft1 = x1 - bounds1.width() / 2 - k1;
                                float boxTop1 = y1 - bounds1.height() - k1 / 2 + margins[2];
                                float boxRight1 = x1 - bounds1.width() / 2 - k1 + bounds1.width() + 2 * k1;
                                float boxBottom1 = y1 - bounds1.height() - 1 + 1.5f * k1 + margins[2];
                                RectF rectF1 = new RectF(boxLeft1, boxTop1, boxRight1, boxBottom1);
                                paint.setColor(0xCC0A2877);
                                canvas.drawRoundRect(rectF1, 2, 2, paint);

                                if (newPrice > setPrice) {
                                    paint.setColor(CommonUtils.COLOR_RED);
                                } else if (newPrice == setPrice) {
                                    paint.setColor(CommonUtils.COLOR_WHITE2);
                                } else {
                                    paint.setColor(CommonUtils.COLOR_GREEN);
                                }

                                if (dataList.get(pos).get("ZDF").length() > 3) {
                                    canvas.drawText(
                                            dataList.get(pos).get("ZDF") + "%",
                                            width - strW,
                                            (float) height - drawY,
                                            paint);
                                } else {
                                    canvas.drawText(
                                            dataList.get(pos).get("ZDF") + "%",
                                            width - strW / 2,
                                            (float) height - drawY,
                                            paint);
                                }
                            }
                        } else {

                            Rect bounds = new Rect();
                            paint.getTextBounds(
                                    NumberUtil.trimTrailingZeros(String.valueOf(newPrice), 1),
                                    0, NumberUtil.trimTrailingZeros(String.valueOf(newPrice), 1).length(),
                                    bounds);

                            float y = (float) (height - margins[2]) - drawY;//起始Y轴位置
                            float x = margins[1] - strW / 2;//起始X轴位置
                            float k = bounds.height();//实际文字高度
                            float boxLeft = x - bounds.width() / 2 - k;
                            float boxTop = y - bounds.height() - k / 2;
                            float boxRight = x - bounds.width() / 2 - k + bounds.width() + 2 * k;
                            float boxBottom = y - bounds.height() - 1 + bounds.height() + k / 2;
                            RectF rectF = new RectF(boxLeft, boxTop, boxRight, boxBottom);
                            paint.setColor(0xCC0A2877);
                            canvas.drawRoundRect(rectF, 2, 2, paint);
                            paint.setColor(CommonUtils.COLOR_WHITE2);
                            canvas.drawText(
                                    NumberUtil.trimTrailingZeros(String.valueOf(newPrice), 1),
                                    margins[1] - strW / 2,
                                    (float) (height - margins[2]) - drawY,
                                    paint);
                        }

                        // 画最新价的点
                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.point), drawX - 5.0f, (float) (height - margins[2]) - drawY - 5.0f, paint);

                        // 信息框放在触摸点的另一侧
                        float infoTableWidth = DisplayUtil.dpToPx(70.0F);
                        float maInfoWidth = DisplayUtil.dpToPx(88.0F);
                        if (touchX < (getWidth() - margins[1]) / 2 + margins[1]) {
                            int panelTop = margins[0];
                            int panelRight = getWidth() - margins[3];
                            // Type "2" uses the 88 dp moving-average panel; type "0" uses the 70
                            // dp info table. Either way the panel's top is margins[0] and there is
                            // 5 dp of extra width.
                            if ("2".equals(mChart.getmDrawType())) {
                                drawMovingAverages(canvas,
                                        (int) (getWidth() - maInfoWidth - margins[3] - DisplayUtil.dpToPx(5.0F)),
                                        panelTop, panelRight, pos);
                            } else {
                                drawInfoTable(canvas,
                                        (int) (getWidth() - infoTableWidth - margins[3] - DisplayUtil.dpToPx(5.0F)),
                                        panelTop, panelRight, pos);
                            }
                        } else {
                            int panelLeft = margins[1];
                            int panelTop = margins[0];
                            if ("2".equals(mChart.getmDrawType())) {
                                DisplayUtil.dpToPx(112.0F);
                                drawMovingAverages(canvas, panelLeft, panelTop,
                                        (int) (margins[1] + maInfoWidth + DisplayUtil.dpToPx(5.0F)), pos);
                            } else {
                                drawInfoTable(canvas, panelLeft, panelTop,
                                        (int) (infoTableWidth + margins[1] + DisplayUtil.dpToPx(5.0F)), pos);
                            }
                        }
                    }
                }
            }

            // While realtime refresh is on, the newest visible point is marked even with no touch.
            if (realtime && dataList != null && dataList.size() > 0 && refreshing) {
                double minX = renderer.getXAxisMin();
                double maxX = renderer.getXAxisMax();
                double minY = renderer.getYAxisMin();
                double maxY = renderer.getYAxisMax();

                //拿到绘制区域的宽度
                int graphWidth = width - margins[1] - margins[3];
                //拿到绘制区域的高度
                int graphHeight = height - margins[2] - margins[0];
                //拿到X轴放大/缩小后每份对应的像素值
                double xStep = graphWidth / (maxX - minX + 1);
                //拿到Y轴放大/缩小后每份对应的像素值
                double yStep = graphHeight / (maxY - minY);

                XYSeries xyseries = mChart.mDataset.getSeriesAt(0);
                SortedMap<Double, Double> subMap;
                if ("2".equals(mChart.getmDrawType())) {
                    subMap = xyseries.getRange(minX, maxX, true);
                } else {
                    subMap = xyseries.getRange(minX, maxX, false);
                }
                String firstKeyStr = subMap.firstKey().toString();
                int firstKey = Integer.valueOf(firstKeyStr.substring(0, firstKeyStr.indexOf(".")));

                paint.setColor(Color.rgb(88, 88, 88));

                //定位到当前的数据最后一位
                int index = ("2".equals(mChart.getmDrawType()) ? subMap.size() / 2 : subMap.size()) - 1;
                int pos = firstKey + index - 1;
                if (pos >= dataList.size()) {
                    pos = dataList.size() - 1;
                    index = "2".equals(mChart.getmDrawType()) ? subMap.size() / 2 - 1 : subMap.size() - 1;
                } else if (index >= subMap.size()) {
                    if ("2".equals(mChart.getmDrawType())) {
                        index = subMap.size() / 2 - 1;
                    } else {
                        index = subMap.size() - 1;
                    }
                    pos = firstKey + index - 1;
                }
                float drawX = (float) ((index + 0.5) * xStep + margins[1]);
                // Only types "0" and "2" get this point.
                if (pos < dataList.size() && pos >= 0
                        && ("2".equals(mChart.getmDrawType()) || "0".equals(mChart.getmDrawType()))) {
                    // 最新价（收盘价）
                    double drawY = !"2".equals(mChart.getmDrawType()) && !"3".equals(mChart.getmDrawType())
                            ? (NumberUtil.parseDoubleValue(dataList.get(pos).get("NEWPRICE")) - minY) * yStep
                            : (NumberUtil.parseDoubleValue(dataList.get(pos).get("CLOSEPRICE")) - minY) * yStep;
                    // 画最新价的点
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.point), drawX - 5.0f, (float) (height - margins[2]) - (float) drawY - 5.0f, paint);
                }
            }
        }
    }

    /**
     * Does nothing when the controllers were not built; the redraw is posted through uiHandler
     * instead of running at once.
     */
    public final void zoomIn() {
        if (mZoomController != null) {
            mZoomController.apply();
            postRedraw();
        }
    }

    public final void zoomOut() {
        if (zoomOutController != null) {
            zoomOutController.apply();
            postRedraw();
        }
    }

    /**
     * The fit controller is built together with mZoomController, so mZoomController is there once
     * this check passes.
     */
    public final void resetZoom() {
        if (mFitZoomController != null) {
            mFitZoomController.apply();
            mZoomController.notifyZoomReset();
            postRedraw();
        }
    }

    /** Tells the listener after each pan of the chart, also across later showChart calls. */
    public final void setScrollListener(com.quarilia.mit_atrade.third.achartengine.tools.PanListener listener) {
        // Stored so that applyRenderer can pass the same listener to each touch handler it
        // creates.
        scrollEvent = new ChartEvent(listener);
        if (mTouchHandler != null) {
            dispatchTouchEvent(scrollEvent);
        }
    }

    /** Clears the shared selection, so that the next redraw shows no marker. */
    static void prepareRedraw() {
        selectedX = -1;
    }

    /**
     * mTouchHandler must already exist; in a layout-built view that means after a show method.
     */
    public final void dispatchTouchEvent(ChartEvent event) {
        mTouchHandler.onChartEvent(event);
    }


    /**
     * Returns the live rectangle, which the next onDraw overwrites.
     */
    protected final RectF getZoomRect() {
        return mZoomR;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChart != null) {
            //k线的情况
            if ("2".equals(mChart.getmDrawType())
                    || "3".equals(mChart.getmDrawType())) {
                // mDetector is created only by the layout constructor; in a view built with a
                // chart it stays null and is skipped.
                if (mDetector != null && mDetector.onTouchEvent(event)) {
                    AppLog.logInfo(logTag, "双击好了====>");
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    touchY = event.getY();
                    //-----画点
                    downY = touchY;
                    downX = touchX;
                    //-----画点
                    selectedX = touchX - 15;//触摸点默认多拿15个像素
                    touchActive = true;
                    mOldX = oldX = touchX;
                    mOldY = oldY = touchY;
                    isMove = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Read by the scroll listener, which the pan below calls.
                    oldX = event.getX();
                    oldY = event.getY();
                    isMove = true;
                }

                // The handler sees events only after the first draw and when pan or zoom is
                // enabled; moveMarker runs only if the handler returns true.
                if (renderer != null && chartDrawn
                        && (renderer.isPanEnabled() || renderer.isZoomEnabled())
                        && mTouchHandler.onTouchEvent(event, markerHidden)) {
                    // Consumes the event without moving the marker when both stored coordinates
                    // are negative.
                    if (!(touchX >= 0 || touchY >= 0)) {
                        return true;
                    }
                    if (event.getPointerCount() > 1) {
                        //多点触摸的时候禁止画竖线和圆点
                        touchActive = false;
                    }
                    moveMarker(event);
                    return true;
                }
            } else {

                // Touching any other type shows the marker from then on.
                markerHidden = false;
                //获取行为
                int action = event.getAction();

                // ACTION_MOVE on these types moves the marker; ACTION_DOWN only records the point
                // and arms touchActive, so a tap with no move leaves the marker where it was.
                if (renderer != null && action == MotionEvent.ACTION_MOVE) {
                    if (touchX >= 0 || touchY >= 0) {
                        moveMarker(event);
                        return true;
                    }
                    //点下起始点开始触摸
                } else if (action == MotionEvent.ACTION_DOWN) {
                    touchActive = true;
                    this.touchX = event.getX(0);
                    this.touchY = event.getY(0);
                }
            }
        }
        // Any event not consumed above goes to View's own handling.
        return super.onTouchEvent(event);
    }

    // 移动竖线到触摸位置并重绘
    private void moveMarker(MotionEvent event) {
        this.touchX = event.getX(0);//画竖线的x起始坐标
        this.touchY = event.getY(0);//画交叉坐标
        this.uiHandler.removeCallbacks(this.drawMarker);//清除渲染任务
        selectedX = this.touchX;//确定竖线起始点位置
        this.uiHandler.postDelayed(this.drawMarker, (long) scrollDelay);//启动渲染任务
        this.redraw();//redraw,绘制竖线
    }

    @SuppressLint("WrongCall")
    final synchronized void redraw() {
        //当前图表的可见性 是否可见
        if (getVisibility() == View.VISIBLE) {
            Canvas mCanvas = null;
            //获取SurfaceHolder
            try {
                holder = getHolder();
                //获取Canvas
                if (holder != null) {
                    // lockCanvas returns null when the surface is not ready; onDraw then draws
                    // nothing and nothing is posted.
                    mCanvas = holder.lockCanvas();
                    onDraw(mCanvas);//画图
                } else {
                    mCanvas = holder.lockCanvas();
                    AppLog.logInfo(logTag, "画布为null======>" + mCanvas);
                }

            } catch (Exception e) {
                AppLog.logInfo(logTag, "myInvalidate======>" + e.getMessage());
                e.printStackTrace();
            } finally {
                //释放CANVAS，并显示到SurfaceView上
                if (holder != null) {
                    if (mCanvas != null) {
                        // Posts only a canvas that was locked, so each lock is paired with exactly
                        // one unlock.
                        holder.unlockCanvasAndPost(mCanvas);
                    }
                }
            }

            this.invalidate();
        }
    }

    /**
     * Set true on ACTION_DOWN and false during multi-touch; onDraw draws the marker only while it
     * is true.
     */
    private boolean touchActive = false;

    // 绘制信息表
    private void drawInfoTable(Canvas canvas, int x, int y, int x1, int dataIndex) {
        int space16 = (int) DisplayUtil.dpToPx(16);
        int padding15 = (int) DisplayUtil.dpToPx(15);
        int s70 = (int) DisplayUtil.dpToPx(70);

        int padding13 = (int) DisplayUtil.dpToPx(13);
        int padding15dp = (int) DisplayUtil.dpToPx(15);
        //绘制
        List<PatternGroup> patternGroups = ATradeApp.patternRegistry.getGroups();
        //判断是否为空
        if (CollectionUtils.isEmpty(patternGroups)) {
            AppLog.logError(logTag, "配置出错，请检查配置文件e00.xml=========>");
            return;
        }
        List<String> tags;//标签
        List<String> items;//类型
        ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.OTC);
        tags = patternGroups.get(0).getTags();
        items = patternGroups.get(0).getItems();

        // Height is 16 dp per tag below the top margin, so 5 tags give an 80 dp box; the caller
        // always passes margins[0] as y.
        int btm = margins[0] + space16 * tags.size();
        paint.setColor(0xCC0A2842);
        paint.setStyle(Paint.Style.FILL);
        int textSize = (int) context.getResources().getDimension(R.dimen.ma_font);
        paint.setTextSize(textSize);
        canvas.drawRoundRect(new RectF(x, y, x1, btm), 5, 5, paint);
        paint.setColor(CommonUtils.COLOR_LIGHT_GRAY);
        canvas.drawLine(x, y, x1, y, paint);// top
        canvas.drawLine(x, btm, x1, btm, paint);// btm
        canvas.drawLine(x, y, x, btm, paint);// left
        canvas.drawLine(x1, y, x1, btm, paint);// right
        String setprice = dataList.get(dataIndex).get("SETPRICE");//昨收
        // Code "3" reuses this color, which compares NEWPRICE with SETPRICE.
        int clr = CommonUtils.compareColor(dataList.get(dataIndex).get("NEWPRICE"), setprice);
        for (int i = 0; i < tags.size(); i++) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(CommonUtils.COLOR_WHITE2);
            // Each tag is centered 15 dp into the box; rows step 15 dp from a 13 dp first
            // baseline, so with 5 tags the last baseline is 73 dp below y.
            canvas.drawText(tags.get(i), x + padding15, y + padding13 + padding15dp * i, paint);
            String nValue = items.get(i * 2 + 1);//取值类型
            // Color codes: "1" compares this row value with SETPRICE, "2" is yellow, "3" follows
            // NEWPRICE, anything else is COLOR_WHITE2.
            if (!"0".equals(nValue)) {
                if ("1".equals(nValue)) {
                    int clr1 = CommonUtils.compareColor(dataList.get(dataIndex).get(items.get(i * 2)), setprice);
                    paint.setColor(clr1);
                } else if ("2".equals(nValue)) {
                    paint.setColor(CommonUtils.COLOR_YELLOW);
                } else if ("3".equals(nValue)) {
                    paint.setColor(clr);
                } else {
                    //默认
                    paint.setColor(CommonUtils.COLOR_WHITE2);
                }
            } else {
                //默认
                paint.setColor(CommonUtils.COLOR_WHITE2);
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            // Row 0 shows the raw value. ZDF is shown as given when formatting yields "--",
            // otherwise with units and "%"; NOWNUM uses the scaled format; other keys drop
            // trailing zeros.
            if (i == 0) {
                canvas.drawText(dataList.get(dataIndex).get(items.get(i * 2)), x + s70, y + padding13 + padding15dp * i, paint);
            } else {
                if ("ZDF".equals(items.get(i * 2))) {
                    if ("--".equals(NumberUtil.formatAmountScaled(dataList.get(dataIndex).get(items.get(i * 2)), 1, false))) {
                        canvas.drawText(NumberUtil.formatAmountScaled(dataList.get(dataIndex).get(items.get(i * 2)), 1, false), x + s70, y + padding13 + padding15dp * i, paint);
                    } else {
                        canvas.drawText(NumberUtil.formatWithUnits(dataList.get(dataIndex).get(items.get(i * 2))) + "%", x + s70, y + padding13 + padding15dp * i, paint);
                    }
                } else if ("NOWNUM".equals(items.get(i * 2))) {
                    canvas.drawText(NumberUtil.formatAmountScaled(dataList.get(dataIndex).get(items.get(i * 2)), 1, false), x + s70, y + padding13 + padding15dp * i, paint);
                } else {
                    canvas.drawText(NumberUtil.trimTrailingZeros(dataList.get(dataIndex).get(items.get(i * 2)), 1), x + s70, y + padding13 + padding15dp * i, paint);
                }
            }

        }
    }

    /**
     * Draws MA5 to MA30 along the top margin, then a box for the third pattern group (index 2) in
     * the same tags-and-items layout as drawInfoTable. The registry must hold at least three
     * groups.
     */
    private void drawMovingAverages(Canvas canvas, int x, int y, int x1, int dataIndex) {
        int space79 = DisplayUtil.dpToPxInt(79.0F);
        int textY = DisplayUtil.dpToPxInt(13.0F);
        int textX = DisplayUtil.dpToPxInt(18.0F);
        int s88 = DisplayUtil.dpToPxInt(88.0F);
        int paddingLR = DisplayUtil.dpToPxInt(5.0F);
        int space16 = DisplayUtil.dpToPxInt(15.0F);
        //MA5
        paint.setColor(0xEEC9C9CA);
        int b = (int) context.getResources().getDimension(R.dimen.ma_font);
        paint.setTextSize(b);// 设置文字大小
        // Measured on the raw value but drawn trimmed, so the x may shift slightly from the drawn
        // text's width.
        float wordWidth = paint.measureText("MA5:" + dataList.get(dataIndex).get("AVG5"));
        // Each label sits 79 dp right of the previous one, at baseline margins[0] * 4 / 5: a top
        // margin of 50 gives 40.
        canvas.drawText(
                "MA5:" + NumberUtil.trimTrailingZeros(dataList.get(dataIndex).get("AVG5"), 1),
                paddingLR + (wordWidth / 2),
                margins[0] * 4 / 5,
                paint);

        //MA10
        paint.setColor(0xEEC9C90A);
        wordWidth = paint.measureText("MA10:" + dataList.get(dataIndex).get("AVG10"));
        canvas.drawText(
                "MA10:" + NumberUtil.trimTrailingZeros(dataList.get(dataIndex).get("AVG10"), 1),
                paddingLR + (wordWidth / 2) + space79,
                margins[0] * 4 / 5,
                paint);

        //MA20
        paint.setColor(0xEEC909CA);
        wordWidth = paint.measureText("MA20:" + dataList.get(dataIndex).get("AVG20"));
        canvas.drawText(
                "MA20:" + NumberUtil.trimTrailingZeros(dataList.get(dataIndex).get("AVG20"), 1),
                paddingLR + (wordWidth / 2) + (space79 * 2),
                margins[0] * 4 / 5, paint);

        //MA30
        paint.setColor(0xEE38C90A);
        wordWidth = paint.measureText("MA30:" + dataList.get(dataIndex).get("AVG30"));
        canvas.drawText(
                "MA30:" + NumberUtil.trimTrailingZeros(dataList.get(dataIndex).get("AVG30"), 1),
                paddingLR + (wordWidth / 2) + (space79 * 3),
                margins[0] * 4 / 5,
                paint);

        //绘制
        List<PatternGroup> patternGroups = ATradeApp.patternRegistry.getGroups();
        //判断是否为空
        if (CollectionUtils.isEmpty(patternGroups)) {
            AppLog.logError(logTag, "配置出错，请检查配置文件e00.xml=========>");
            return;
        }
        List<String> tags;//标签
        List<String> items;//类型
        ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.OTC);
        tags = patternGroups.get(2).getTags();
        items = patternGroups.get(2).getItems();

        int space16Height = (int) DisplayUtil.dpToPx(16);
        // Height is 16 dp per tag, while the rows below step 15 dp.
        int btm = margins[0] + space16Height * tags.size();
        paint.setColor(0xCC0A2842);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(x, y, x1, btm), 5, 5, paint);
        paint.setColor(CommonUtils.COLOR_LIGHT_GRAY);
        canvas.drawLine(x, y, x1, y, paint);// top
        canvas.drawLine(x, btm, x1, btm, paint);// btm
        canvas.drawLine(x, y, x, btm, paint);// left
        canvas.drawLine(x1, y, x1, btm, paint);// right

        String yesAveragePrice = dataList.get(dataIndex).get("YAVGPRICE");//昨均价
        for (int i = 0; i < tags.size(); i++) {
            String value = dataList.get(dataIndex).get(items.get(i * 2));
            // Row 0 prints its value centered as a title with no tag.
            if (i == 0) {
                paint.setColor(CommonUtils.COLOR_WHITE2);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(value, (x1 - x) / 2 + x, y + textY, paint);
            } else {
                paint.setColor(CommonUtils.COLOR_WHITE2);
                int temp = textX;
                // Tags longer than two characters are moved 5 dp further right.
                if (tags.get(i).length() > 2) {
                    temp += paddingLR;
                }
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(tags.get(i), x + temp, y + textY + space16 * i, paint);
                String nValue = items.get(i * 2 + 1);//取值类型
                // Color codes: "1" compares the value with YAVGPRICE, "2" is yellow, "3" uses the
                // value's sign (positive red, negative green, zero white), anything else is
                // COLOR_WHITE2.
                if (!"0".equals(nValue)) {
                    if ("1".equals(nValue)) {
                        int clr = CommonUtils.compareColor(value, yesAveragePrice);
                        paint.setColor(clr);
                    } else if ("2".equals(nValue)) {
                        paint.setColor(CommonUtils.COLOR_YELLOW);
                    } else if ("3".equals(nValue)) {
                        double v = NumberUtil.parseDouble(value);
                        int tagColor = CommonUtils.COLOR_WHITE;
                        if (v == 0) {
                            tagColor = CommonUtils.COLOR_WHITE;
                        } else if (v > 0) {
                            tagColor = CommonUtils.COLOR_RED;
                        } else {
                            tagColor = CommonUtils.COLOR_GREEN;
                        }
                        paint.setColor(tagColor);
                    } else {
                        //默认
                        paint.setColor(CommonUtils.COLOR_WHITE2);
                    }
                } else {
                    //默认
                    paint.setColor(CommonUtils.COLOR_WHITE2);
                }
                paint.setTextAlign(Paint.Align.RIGHT);

                // UPRATE gets "%" unless its formatted text is "--". Other keys drop trailing
                // zeros when their code is "1" and use formatAmount otherwise.
                if ("UPRATE".equals(items.get(i * 2))) {
                    if ("--".equals(NumberUtil.formatAmountScaled(value, 1, false))) {
                        canvas.drawText(NumberUtil.formatAmountScaled(value, 1, false), x + s88, y + textY + space16 * i, paint);
                    } else {
                        canvas.drawText(NumberUtil.formatAmountScaled(value, 1, false) + "%", x + s88, y + textY + space16 * i, paint);
                    }
                } else {
                    if ("1".equals(nValue)) {
                        canvas.drawText(NumberUtil.trimTrailingZeros(value, 1), x + s88, y + textY + space16 * i, paint);
                    } else {
                        canvas.drawText(NumberUtil.formatAmount(value, 1), x + s88, y + textY + space16 * i, paint);
                    }
                }

            }

        }
    }


    /**
     * @return the legend height
     */
    private static int getLegendAreaHeight(
            DefaultRenderer renderer,
            int defaultHeight,
            float axisTitleTextSize) {
        // Starts from the renderer's legend height. A shown legend with height 0 takes
        // defaultHeight. A hidden legend with labels shown takes labels size * 4 / 3 +
        // axisTitleTextSize: 18 and 20 give 44.
        int legendSize = renderer.getLegendHeight();
        if (renderer.isShowLegend() && legendSize == 0) {
            legendSize = defaultHeight;
        }
        if (!renderer.isShowLegend() && renderer.isShowLabels()) {
            legendSize = (int) (renderer.getLabelsTextSize() * 4 / 3 + axisTitleTextSize);
        }

        return legendSize;
    }

    /**
     * Queues an InvalidateTask on uiHandler instead of drawing now, so zoom calls can return
     * before the redraw.
     */
    public final void postRedraw() {
        this.uiHandler.post(new InvalidateTask(this));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Redraws so the chart fits the new surface size.
        this.redraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Drops the pending marker task so it does not run for a destroyed surface.
        this.uiHandler.removeCallbacks(this.drawMarker);
    }

    /**
     * The view's own gesture callbacks consume nothing; mDetector is built with a
     * LongPressListener instead.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    public MyGraphicalView(Context context, AttributeSet attrs) {

        // A layout-built view has no chart, renderer or touch handler until a show method runs;
        // onDraw returns at once while renderer is null.
        super(context, attrs);
        this.context = context;
        this.getHolder().addCallback(this);
        this.holder = this.getHolder();
        this.uiHandler = new Handler();
        selectedX = -1;
        // drawMarker and refreshTask wrap this view and are posted later on uiHandler.
        this.drawMarker = new ChartRedrawTask(this);//初始化画竖线
        refreshTask = new BlinkTask(this);
        //一分图长按监听
        mDetector = new GestureDetector(context, new LongPressListener(this));
        // Taps reach these listeners only for draw types "2" and "3", since only that branch of
        // onTouchEvent feeds the detector.
        mDetector.setOnDoubleTapListener(new DoubleTapListener(this));
    }


    /**
     * @describe:渲染line
     */
    public final void showLineChart(ArrayList<Map<String, String>> dataList1, ArrayList<Map<String, String>> dataList2, String v) {
        // Realtime is turned on before the chart is rebuilt, so the redraw in applyRenderer
        // already marks the latest point.
        dataList = dataList1;
        realtime = true;
        refreshing = true;
        // The pending refresh is removed before reposting, so one refreshTask at most is queued.
        uiHandler.removeCallbacks(refreshTask);
        mChart = new MyLineChart(ChartBuilder.buildDataset(dataList1, v), ChartBuilder.buildTimeRenderer(dataList1, dataList2, v), v);
        applyRenderer();
        uiHandler.postDelayed(refreshTask, refreshInterval);
    }


    /**
     * Draws the time-sharing chart over the rows alone, x running from the first row to the last,
     * labelled with their HQTIME. Rows without a SETPRICE take setPrice.
     */
    public final void showTimeChart(ArrayList<Map<String, String>> dataList1, String setPrice, String v) {
        // Fills in SETPRICE in the caller's own maps: a missing value becomes setPrice, or "0"
        // when setPrice is null.
        for (Map<String, String> row : dataList1) {
            if (row.get("SETPRICE") == null) {
                row.put("SETPRICE", setPrice == null ? "0" : setPrice);
            }
        }
        dataList = dataList1;
        realtime = true;
        refreshing = true;
        uiHandler.removeCallbacks(refreshTask);
        XYMultipleSeriesRenderer timeRenderer = ChartBuilder.buildTimeRenderer(dataList1, new ArrayList<Map<String, String>>(), v);
        if (dataList1.size() > 0) {
            // The x range ends at the last row, and is at least 1. 240 rows give a max of 239 with
            // labels at 0 and 239; a single row gives 1.
            timeRenderer.setXAxisMax(Math.max(dataList1.size() - 1, 1));
            String firstTime = dataList1.get(0).get("HQTIME");
            String lastTime = dataList1.get(dataList1.size() - 1).get("HQTIME");
            if (firstTime != null && lastTime != null) {
                timeRenderer.addXTextLabel(0, firstTime);
                timeRenderer.addXTextLabel(Math.max(dataList1.size() - 1, 1), lastTime);
            }
        }
        mChart = new MyLineChart(ChartBuilder.buildDataset(dataList1, v), timeRenderer, v);
        applyRenderer();
        uiHandler.postDelayed(refreshTask, refreshInterval);
    }

    /**
     * @param dataList
     * @param type     都是通过type取确定要画的图表类型
     */
    public final void showChart(ArrayList<Map<String, String>> dataList, String type, int hqSize, boolean isUp, int mova) {
        // Turns off the realtime point; the rows passed in become the data the marker reads.
        realtime = false;
        this.dataList = dataList;
        // Type "3" gives a bar chart; any other type builds a range-bar chart tagged "2".
        if (type.equals("3")) {
            mChart = new MyBarChart(ChartBuilder.buildContractDataset(dataList), dataList,
                    ChartBuilder.buildBarRenderer(dataList, type, hqSize, isUp, mova),
                    MyBarChart.Type.DEFAULT, "3");
        } else {// k线
            XYMultipleSeriesRenderer renderer = ChartBuilder.buildBarRenderer(dataList, type, hqSize, isUp, mova);
            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            XYMultipleSeriesDataset dataset2 = new XYMultipleSeriesDataset();

            XYMultipleSeriesDataset datasetAvg5 = new XYMultipleSeriesDataset();
            XYMultipleSeriesDataset datasetAvg10 = new XYMultipleSeriesDataset();
            XYMultipleSeriesDataset datasetAvg20 = new XYMultipleSeriesDataset();
            XYMultipleSeriesDataset datasetAvg30 = new XYMultipleSeriesDataset();

            RangeCategorySeries series = new RangeCategorySeries("");
            RangeCategorySeries series1 = new RangeCategorySeries("");

            RangeCategorySeries series3 = new RangeCategorySeries("");
            RangeCategorySeries series4 = new RangeCategorySeries("");
            RangeCategorySeries series5 = new RangeCategorySeries("");
            RangeCategorySeries series6 = new RangeCategorySeries("");
            // Per row: open to close as one range, low to high as another, and each moving average
            // as a range of zero length (same value at both ends).
            for (int i = 0; i < dataList.size(); i++) {
                //开盘价/收盘价
                series.add(
                        NumberUtil.parseDoubleValue(dataList.get(i).get("OPENPRICE")),
                        NumberUtil.parseDoubleValue(dataList.get(i).get("CLOSEPRICE")));

                //最低价/最高价
                series1.add(
                        NumberUtil.parseDoubleValue(dataList.get(i).get("LOWPRICE")),
                        NumberUtil.parseDoubleValue(dataList.get(i).get("HIGHPRICE")));

                series3.add(
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG5")),
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG5")));

                series4.add(
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG10")),
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG10")));

                series5.add(
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG20")),
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG20")));

                series6.add(
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG30")),
                        NumberUtil.parseDoubleValue(dataList.get(i).get("AVG30")));

            }
            dataset.addSeries(series.toXYSeries());
            dataset2.addSeries(series1.toXYSeries());

            datasetAvg5.addSeries(series3.toXYSeries());//avg5
            datasetAvg10.addSeries(series4.toXYSeries());//avg10
            datasetAvg20.addSeries(series5.toXYSeries());//avg20
            datasetAvg30.addSeries(series6.toXYSeries());//avg30

            // Only the open/close dataset is checked against the renderer.
            ChartBuilder.checkDatasetRenderer(dataset, renderer);
            mChart = new MyRangeBarChart(dataset, dataset2, datasetAvg5, datasetAvg10, datasetAvg20, datasetAvg30, dataList, renderer,
                    MyBarChart.Type.DEFAULT, "2");
        }
        applyRenderer();
    }

    /**
     * @describe:chart和render绑定
     */
    public final void applyRenderer() {
        // Same setup as the chart constructor, done for the new mChart; the controllers and touch
        // handler are rebuilt so they refer to the new chart.
        if (mChart instanceof MyXYChart) {
            renderer = mChart.getRenderer();
        }
        margins = renderer.getMargins();//上,左,下,右
        if (renderer.isZoomButtonsVisible()) {
            zoomInIcon = BitmapFactory.decodeStream(
                    MyGraphicalView.class.getResourceAsStream("image/zoom_in.png")
            );
            zoomOutIcon = BitmapFactory.decodeStream(
                    MyGraphicalView.class.getResourceAsStream("image/zoom_out.png")
            );
            zoomResetIcon = BitmapFactory.decodeStream(
                    MyGraphicalView.class.getResourceAsStream("image/zoom-1.png")
            );
        }
        if (renderer instanceof XYMultipleSeriesRenderer && renderer.getMarginsColor() == 0x00000000) {
            renderer.setMarginsColor(paint.getColor());
        }

        if (renderer.isZoomEnabled() && renderer.isZoomButtonsVisible() || renderer.isExternalZoomEnabled()) {
            mZoomController = new ZoomController(mChart, true, renderer.getZoomRate());
            zoomOutController = new ZoomController(mChart, false, renderer.getZoomRate());
            mFitZoomController = new FitZoomController(mChart);
        }
        int version = 7;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) { // ignore it
        }
        if (version < 7) {
            mTouchHandler = new PanTouchListener(this, mChart);
        } else {
            mTouchHandler = new PanZoomTouchListener(this, mChart);
        }
        // The new touch handler has not seen the scroll listener yet, so it is sent again here.
        if (scrollEvent != null) {
            dispatchTouchEvent(scrollEvent);
        }
        // Draws at once with the new chart when the surface is ready; otherwise surfaceCreated
        // draws it later.
        redraw();
    }


}
