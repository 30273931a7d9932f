/*
 * Draws a scrollable price table on a SurfaceView: a header row, rows that subclasses paint
 * through drawRows and drawFixedColumn, horizontal scrolling held in scrollX, and vertical
 * scrolling held as a first visible row plus a pixel offset. Touch events go to a GestureDetector,
 * whose listener turns scrolls, flings and taps into onScrollDelta, row clicks and header clicks.
 * Each change calls wakeDrawThread, and the DrawThread then draws one frame through drawContent.
 * Dragging past the top or bottom edge opens a 50-pixel loading band when a PullListener is set
 * and allows it, and setData closes the band again.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.Attrs;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.MarketListBase;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.text.SimpleDateFormat;

/**
 * 支持列表刷新、列的排序基类， 各子类负责显示内容
 */

public abstract class WigPriceListViewBase extends SurfaceView
        implements SurfaceHolder.Callback, View.OnTouchListener {
    protected static final String LOG_TAG = AppLog.simpleNameOf(WigPriceListViewBase.class, true);

    /**
     * 日期格式化对象
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");

    //TOP线条的颜色
    protected static final int LINE_TOP_COLOR = ATradeApp
            .getInstance().getResources().getColor(R.color.linetop);

    //BOTTOM线条的颜色
    protected static final int LINE_BOTTOM_COLOR = ATradeApp
            .getInstance().getResources().getColor(R.color.linebot);

    /**
     * Static, so it holds the start time of the latest frame begun by any instance's DrawThread.
     */
    protected static long lastDrawTime = 0;

    /**
     * drawContent draws nothing at all, not even the background, while this is null or empty.
     */
    protected CharSequence[] columnTitles;
    /**
     * getColumnAt sums these from index 1, so the width at index 0 never counts toward tap
     * hit-testing.
     */
    protected int[] columnWidths;
    /**
     * Horizontal scroll in pixels, held at or below 0 by onScrollDelta while the columns are wider
     * than the view; getColumnX adds it to column positions.
     */
    protected int scrollX;
    /**
     * Visible height of the loading band, from 0 to 50 pixels; drawContent shifts the rows by it
     * (down for TOP, up for BOTTOM), and getRowAt undoes that shift for taps.
     */
    protected int refreshOffset;
    /**
     * Pixels of firstVisibleRow hidden above the viewport, greater than minus that row's height
     * and at most 0 after scrollForward, scrollBackward or alignToBottom. Example: rows 60 pixels
     * high, first row 3 and offset -20 mean row 3 shows its lower 40 pixels.
     */
    protected int topRowOffset;
    /**
     * Text height times 1.5, set in the constructor; it is also the default cached height of every
     * row.
     */
    protected int headerHeight;
    protected int textHeight;
    /**
     * Horizontal distance past which drawLeftArrow draws an arrow in the highlight color; 80dp
     * unless the layout sets the arrowThreshold attribute.
     */
    protected int arrowThreshold;
    protected int textSize;
    protected int backgroundColor;
    /**
     * Index of the row drawn at the top of the viewport; together with topRowOffset it is the
     * whole vertical scroll state.
     */
    protected int firstVisibleRow;
    /**
     * Per-row height cache with one slot per row, -1 until getRowHeight fills it; setData and
     * surfaceChanged rebuild it so its length follows getRowCount.
     */
    protected int[] rowHeights;
    protected int arrowColor = getResources().getColor(R.color.arrow);
    protected int headerBgColor = getResources().getColor(R.color.headerbg);
    protected int arrowHighlightColor = getResources().getColor(R.color.arrowhg);

    /**
     * Row to draw as pressed, or -1 for none; onRowPress sets it and the next touch event of any
     * kind clears it.
     */
    protected int pressedRow = -1;
    protected boolean scrollEnabled;
    protected boolean surfaceReady;

    /**
     * Edge whose loading band is open; only setData sets it back to NONE, so a band dragged shut
     * to 0 pixels keeps its mode and can be dragged open again.
     */
    protected RefreshType refreshType;
    /**
     * Allows one pull per touch sequence: opening a band clears it, and onTouch sets it again on
     * ACTION_UP or ACTION_CANCEL.
     */
    protected boolean canTrigger;
    /**
     * Both arrow paths are built on first draw from the header height at that moment and reused on
     * every later frame.
     */
    protected Path leftArrowPath;
    protected Path rightArrowPath;

    /**
     * Sort column and direction; setData copies into this object instead of keeping the caller's,
     * and drawRefreshArrow reads the direction.
     */
    protected Selection selection;


    protected MarketListBase data;

    /**
     * Replaces the rows and sort state, rebuilds the height cache for the new row count, closes
     * any loading band and wakes the draw thread. The cache is rebuilt first so that the gap check
     * measures the new rows. If firstVisibleRow is now past the last row, the loop does not run
     * and, with a viewport of positive height, alignToBottom brings it back in range. A null
     * selection becomes NONE, ascending.
     */
    public final void setData(MarketListBase newData, Selection ps) {
        data = newData;
        selection.copyFrom(ps);
        resetRowCache();
        // Fewer rows than before may leave a gap below the first shown row; the last rows are then
        // shown, as scrollForward expects.
        int below = topRowOffset - getViewportHeight();
        // Example: viewport 300, topRowOffset -20, and two rows of 60 from firstVisibleRow 8 to
        // the end: below goes -320, -260, -200, so alignToBottom runs.
        for (int i = firstVisibleRow; i < getRowCount() && below < 0; i++) below += getRowHeight(i);
        if (below < 0 && firstVisibleRow > 0) alignToBottom();
        refreshOffset = 0;
        refreshType = RefreshType.NONE;
        wakeDrawThread();
    }

    protected Paint headerPaint;
    protected Paint textPaint;
    protected Paint arrowPaint;
    protected Paint bottomLinePaint;
    protected DrawThread drawThread;
    protected Context context;
    protected ColorMatrixColorFilter grayFilter;
    protected Drawable arrowUpDrawable;
    protected Drawable arrowDownDrawable;
    protected Drawable tabBackground;

    protected GestureDetectorCompat gestureDetector;
    protected GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener();

    /**
     * Reused by drawRefreshArrow on every call.
     */
    protected Rect arrowBounds = new Rect();
    protected PullListener pullListener;
    protected RowClickListener rowClickListener;
    protected SelectionListener selectionListener;
    /**
     * Stroke width of the header paint; its ceiling, one pixel, is added to both header and row
     * heights.
     */
    protected float lineWidth = 0.5F;

    public final void setOnRowClickListener(RowClickListener listener) {
        rowClickListener = listener;
    }

    public final void setOnSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Fills every slot with -1 so that getRowHeight computes each row again on first use.
     */
    private void resetRowCache() {
        rowHeights = new int[getRowCount()];
        for (int i = 0; i < rowHeights.length; ++i) {
            rowHeights[i] = -1;  // -1表示尚未计算好
        }
    }

    /**
     * Gives 0 when there is no data or no list; onScrollDelta checks for 0 before touching
     * rowHeights.
     */
    protected final int getRowCount() {
        return (data != null && data.getMarketList() != null) ? data.getMarketList().size() : 0;
    }

    /**
     * 返回可视窗口的高度
     */
    protected final int getViewportHeight() {
        // Pixels below the header; before layout getHeight is 0, so this is negative.
        return getHeight() - getHeaderHeight();
    }

    /**
     * 返回表头高度
     */
    protected final int getHeaderHeight() {
        // Adds one pixel for the 0.5-pixel line (rounded up) and 4dp of padding to headerHeight;
        // every y position of the rows starts from this value.
        return headerHeight + (int) Math.ceil(lineWidth) + (int) DisplayUtil.dpToPx(4.0F);
    }

    protected final int getRowHeight(int row) {
        if (rowHeights[row] == -1) {
            rowHeights[row] = headerHeight; // 这里使用表头高度作为行高默认值
        }
        // The height is the cached value plus one line pixel plus 15dp. Example: headerHeight 30
        // and dpToPx(15) returning 45 give 30 + 1 + 45 = 76. row must lie in 0..getRowCount()-1,
        // because the cache is an array of that length.
        return rowHeights[row] + (int) Math.ceil(lineWidth) + (int) DisplayUtil.dpToPx(15.0F);
    }

    /**
     * Runs on the DrawThread. drawBackground paints before the clip so it can cover the header.
     * Everything after it is clipped to the area below the header, and restore removes both the
     * clip and the band translation. The fixed column is drawn after drawRows, so where the two
     * overlap the fixed column is on top.
     */
    public final void drawContent(final Canvas canvas) {
        if (columnTitles == null || columnTitles.length == 0) return;
        canvas.drawColor(backgroundColor);
        drawBackground(canvas);
        canvas.save();
        canvas.clipRect(0, getHeaderHeight(), getRight(), getHeight());
        if (refreshOffset > 0) {
            if (refreshOffset > 0) {
                // TOP slides the 50-pixel band down from under the header as refreshOffset grows,
                // and BOTTOM raises it from the bottom edge. Example: refreshOffset 20 with TOP
                // puts the band's top 30 pixels above the header's lower edge, where the clip
                // hides it, so 20 pixels show.
                final int y = (refreshType == RefreshType.TOP) ? (refreshOffset - 50 + getHeaderHeight()) : (getHeight() - refreshOffset);
                canvas.drawRect(0F, y, getRight(), y + 50, headerPaint);
                // The size is set here because the text helpers leave textPaint at other sizes.
                textPaint.setTextSize(textSize);
                drawCenteredText(0.0F, y, getWidth(), 50, getContext().getString(R.string.loading), canvas);
            }
            if (refreshType == RefreshType.BOTTOM) {
                // Moves the rows up with a bottom band and down with a top band, so the band does
                // not overlap them.
                canvas.translate(0F, -refreshOffset);
            } else {
                canvas.translate(0F, refreshOffset);
            }
        }
        if (getRowCount() > 0) {
            textPaint.setColor(CommonUtils.COLOR_WHITE2);
            drawRows(canvas);
            drawFixedColumn(canvas);
        }
        canvas.restore();
    }

    /**
     * Colors the left arrow by how far the table has scrolled left and draws it at the left edge
     * of the scrolling area. It then draws the right arrow, highlighted when the columns still
     * reach more than arrowThreshold past the view's right edge. Example: arrowThreshold 200 and
     * scrollX -250 give a highlighted left arrow.
     */
    public final void drawLeftArrow(final Canvas canvas) {
        if (-scrollX > arrowThreshold) {
            arrowPaint.setColor(arrowHighlightColor);
        } else {
            arrowPaint.setColor(arrowColor);
        }

        if (leftArrowPath == null) {
            // Left-pointing triangle with its tip one pixel right of the fixed part, centered in
            // the header, one seventh of the header height wide and two ninths of it tall.
            int x = getLeftWidth() + 1;
            final int y = (int) (getHeaderHeight() / 2f);
            final int p2 = (int) (getHeaderHeight() / 7f);
            int p2x = x + p2;
            final int p3 = getHeaderHeight() / 9;
            int p3y = y - p3;
            int p4y = y + p3;
            leftArrowPath = new Path();
            leftArrowPath.moveTo(x, y);
            leftArrowPath.lineTo(p2x, p3y);
            leftArrowPath.lineTo(p2x, p4y);
            leftArrowPath.close();
        }
        canvas.drawPath(leftArrowPath, arrowPaint);

        // getColumnX(0) is scrollX plus getLeftWidth, so this measures how far the scrolled
        // content plus getRightWidth reaches past getRight.
        if (((getRightWidth() + getColumnX(0)) - getRight()) > arrowThreshold) {
            arrowPaint.setColor(arrowHighlightColor);
            drawRightArrow(canvas);
        } else {
            arrowPaint.setColor(arrowColor);
            drawRightArrow(canvas);
        }
    }

    /**
     * Draws the sort-direction icon at the right end of a header cell that starts at x and is
     * width wide. The icon is one sixth of the header height wide and runs from a third of the
     * header height down to y minus two fifths of it. Ascending shows the down icon and descending
     * the up icon; each drawable is loaded on first use and then kept.
     */
    protected final void drawRefreshArrow(int x, int width, int y, final Canvas canvas) {
        int arrowSize = getHeaderHeight();
        arrowBounds.set(x + width - arrowSize / 6, (arrowSize / 3) + 0, x + width, ((y + 0) - (arrowSize * 2 / 5)));
        if (selection.isAscending()) {
            if (arrowDownDrawable == null) {
                arrowDownDrawable = getContext().getResources().getDrawable(R.drawable.ic_arrow_down);
            }
            arrowDownDrawable.setBounds(arrowBounds);
            arrowDownDrawable.draw(canvas);
        } else {
            if (arrowUpDrawable == null) {
                arrowUpDrawable = getContext().getResources().getDrawable(R.drawable.ic_arrow_up);
            }
            arrowUpDrawable.setBounds(arrowBounds);
            arrowUpDrawable.draw(canvas);
        }
    }

    /**
     * 滑动事件处理
     *
     * @param dx 横向滑动距离
     * @param dy 纵向滑动距离
     */
    protected final void onScrollDelta(int dx, int dy) {
        // The first delta after onDown locks the gesture to one axis, and later deltas along the
        // other axis are dropped. A delta of 0 on both axes takes the vertical branch. A positive
        // dy means the finger moved up and scrolls forward toward later rows.
        if (Math.abs(dx) > Math.abs(dy)) {
            // 横向滑动表格
            if (!gestureStarted) {
                gestureStarted = true;
                horizontalMode = true;
                verticalMode = false;
            }
            if (verticalMode) return;
            // Negative when the columns are wider than the view; scrollX is kept between this and
            // 0, and max is applied last. Example: width 400, left 100 and right 500 give -200, so
            // a drag of dx 300 from 0 ends at -200, not -300.
            final int maxScroll = getWidth() - getLeftWidth() - getRightWidth();
            scrollX -= dx;
            scrollX = Math.min(scrollX, 0);
            scrollX = Math.max(scrollX, maxScroll);
        } else {
            // 纵向滑动表格
            if (!gestureStarted) {
                gestureStarted = true;
                horizontalMode = false;
                verticalMode = true;
            }
            // getRowHeight indexes the cache, so a vertical drag over an empty list stops here.
            if (horizontalMode || getRowCount() == 0) return;
            // With no band open, the drag scrolls rows; it can open a band only when it moved
            // nothing.
            if (refreshType == RefreshType.NONE) {
                final int oldFirstVisibleRow = firstVisibleRow;
                final int oldTopRowOffset = topRowOffset;
                if (dy > 0) {
                    // 向上滑动，以显示新内容
                    scrollForward(dy);
                } else {
                    // 向下滑动，以显示新内容
                    scrollBackward(dy);
                }
                // A drag that moved no rows means an edge was reached, so it may start a pull. A
                // delta that rounded to 0 moved nothing and reached no edge.
                if (dy != 0 && oldFirstVisibleRow == firstVisibleRow && oldTopRowOffset == topRowOffset) {
                    final boolean isUpwardFling = dy > 0;
                    // True only when row 0 is shown from its top. A forward drag that moved
                    // nothing from there means every row fits in the viewport, so no load-more
                    // band opens.
                    final boolean isAtBottom = firstVisibleRow == 0 && topRowOffset == 0;
                    if (isUpwardFling && isAtBottom) return;
                    if (canTrigger && pullListener != null) {
                        // 触发上拉或者下拉
                        if (isUpwardFling) {
                            data.getMarketList().size();
                            if (pullListener.canLoadMore()) {
                                refreshType = RefreshType.BOTTOM;
                                // Opens the band fully, at 50 pixels, at once; the drag that
                                // opened it scrolls nothing more.
                                refreshOffset = 50;
                                canTrigger = false;
                            }
                        } else {
                            if (pullListener.canRefresh()) {
                                refreshType = RefreshType.TOP;
                                refreshOffset = 50;
                                canTrigger = false;
                            }
                        }
                    }
                }
            } else {
                // 滑动清除刷新
                if (dy > 0) {
                    // finger up
                    if (refreshType == RefreshType.BOTTOM) {
                        // Finger up with the bottom band: when the band is shut to 0, the rows
                        // scroll forward first, and only the part scrolling could not use reopens
                        // the band, up to 50.
                        if (refreshOffset == 0) {
                            dy -= scrollForward(dy);
                        }
                        if (refreshOffset < 50) {
                            refreshOffset = Math.min(50, refreshOffset + dy);
                        }
                    } else {
                        // Finger up with the top band: the drag first closes the band and only the
                        // rest scrolls rows. Example: band 50 and dy 80 leave the band at 0 and
                        // scroll forward 30; dy 30 leaves it at 20 and scrolls nothing.
                        final int i = Math.min(refreshOffset, dy);
                        refreshOffset -= i;
                        dy -= i;
                        if (dy > 0) {
                            scrollForward(dy);
                        }
                    }
                } else {
                    // finger down
                    if (refreshType == RefreshType.TOP) {
                        // Finger down with the top band shut: scrollBackward returns the negative
                        // part it scrolled, so dy keeps only the leftover. Example: dy -30 with 20
                        // pixels left above row 0 gives dy -10 and a 10-pixel band.
                        if (refreshOffset == 0) {
                            dy -= scrollBackward(dy);
                        }
                        if (refreshOffset < 50) {
                            refreshOffset = Math.min(50, refreshOffset - dy);
                        }
                    } else {
                        // Mirror of the finger-up case: the downward drag first shrinks the bottom
                        // band, then scrolls rows back with whatever is left.
                        final int i = -dy;
                        final int j = Math.min(refreshOffset, i);
                        refreshOffset -= j;
                        dy += j;
                        if (dy < 0) {
                            scrollBackward(dy);
                        }
                    }
                }
            }
        }
    }

    /**
     * 向下滑动，以显示新内容
     */
    private int scrollBackward(int dy) {
        // The starting value is the distance from the viewport top to the bottom of
        // firstVisibleRow after the move; rows above are then subtracted until it is covered.
        // Example: first row 5, offset -20, rows of 60 and dy -30 give 70, then 10 after row 5,
        // then -50 after row 4, so row 4 becomes first with offset -50. At row 0 the loop stops
        // and the rest goes unused.
        int availableHeight = -dy + getRowHeight(firstVisibleRow++) + topRowOffset;
        topRowOffset = 0;
        while (availableHeight > 0 && firstVisibleRow > 0) {
            int h = getRowHeight(--firstVisibleRow);
            availableHeight -= h;
            if (availableHeight <= 0) {
                topRowOffset = availableHeight;
                availableHeight = 0;
            }
        }
        // Anything left in availableHeight is what could not be used because row 0 was reached;
        // the return value is the part of dy that was scrolled (dy is negative, the leftover
        // positive).
        return dy + availableHeight;
    }

    /**
     * 向上滑动，以显示新内容
     */
    private int scrollForward(int dy) {
        // First measures how far the rows reach below the viewport's bottom edge, then uses up the
        // drag row by row, and returns the pixels actually scrolled (0 at the end of the list).
        final int viewportHeight = getViewportHeight();
        int remainSpace = topRowOffset - viewportHeight;
        int i = firstVisibleRow;
        final int rowCount = getRowCount();
        // Example: viewport 300, offset 0 and rows of 60 from row 0: remainSpace goes from -300 up
        // to 0 after five rows, with i at 5.
        while (remainSpace < 0 && i < rowCount) {
            remainSpace += getRowHeight(i++);
        }
        if (remainSpace == 0 && i >= rowCount) return 0; // 到底了，无法继续向上滑动
        // The rows from firstVisibleRow do not reach the viewport's bottom edge. At row 0 the list
        // is pinned with alignToBottom, which resets to row 0 with offset 0 when all rows fit.
        if (remainSpace < 0) {
            if (firstVisibleRow > 0) {
                throw new RuntimeException("屏幕都不能显示满,这里不可能firstVisibleRowIndex > 0");
            } else {
                alignToBottom();
                return 0;
            }
        } else {
            // Each pass moves by at most the room left below, drops the rows fully scrolled off
            // the top, and then takes the next row's height as new room. Continuing the example
            // with dy 50: the first pass has 0 room and loads row 5's 60, and the second moves 50,
            // leaving offset -50 and returning 50.
            int availableHeight = dy;
            while (availableHeight > 0) {
                int localDY = Math.min(availableHeight, remainSpace);
                availableHeight = availableHeight - localDY;
                topRowOffset -= localDY;
                // Keeps topRowOffset above minus the first row's height by advancing past every
                // row whose bottom is now at or above the viewport top.
                while ((topRowOffset + getRowHeight(firstVisibleRow)) <= 0) {
                    topRowOffset += getRowHeight(firstVisibleRow);
                    firstVisibleRow++;
                }
                if (i < rowCount) {
                    remainSpace = getRowHeight(i++);
                } else {
                    // No rows are left, so the drag stops at the last row's bottom edge and the
                    // unused part is not counted as scrolled.
                    return dy - availableHeight;
                }
            }
            return dy - availableHeight;
        }
    }

    /**
     * Walks up from the last row, subtracting heights from the viewport height. The row that uses
     * up the last of it becomes firstVisibleRow and the overshoot becomes topRowOffset, so the
     * last row ends exactly at the viewport bottom. Example: viewport 300 and rows of 70 leave
     * 230, 160, 90, 20, -50, giving the fifth row from the end with offset -50. If all rows fit,
     * the list shows from row 0.
     */
    private void alignToBottom() {
        int y = getViewportHeight();
        int i = getRowCount() - 1;
        while (i >= 0) {
            y -= getRowHeight(i);
            if (y <= 0) {
                firstVisibleRow = i;
                topRowOffset = y;
                return;
            }
            i--;
        }
        firstVisibleRow = 0;
        topRowOffset = 0;
    }

    /**
     * Mirror of the left arrow, with its tip one pixel inside the right edge, drawn over a tab
     * background a third of the header height wide; the caller sets the arrow color first.
     */
    private void drawRightArrow(final Canvas canvas) {
        if (rightArrowPath == null) {
            int x = getRight() - 1;
            final int y = (int) (getHeaderHeight() / 2f);
            final int p2 = (int) (getHeaderHeight() / 7f);
            int p2x = x - p2;
            final int p3 = getHeaderHeight() / 9;
            int p3y = y - p3;
            int p4y = y + p3;
            rightArrowPath = new Path();
            rightArrowPath.moveTo(x, y);
            rightArrowPath.lineTo(p2x, p3y);
            rightArrowPath.lineTo(p2x, p4y);
            rightArrowPath.close();
        }

        tabBackground.setBounds(getRight() - (int) (getHeaderHeight() / 3f), 0, getRight(), getHeaderHeight());
        tabBackground.draw(canvas);
        canvas.drawPath(rightArrowPath, arrowPaint);
    }

    /**
     * Per-gesture axis lock used by onScrollDelta; onDown clears all three.
     */
    boolean gestureStarted = false;
    boolean horizontalMode = false;
    boolean verticalMode = false;

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        // Any touch event, including the first of a new gesture, clears the pressed-row highlight
        // and redraws.
        if (pressedRow != -1) {
            pressedRow = -1;
            wakeDrawThread();
        }
        boolean result = gestureDetector.onTouchEvent(me);
        // Releasing or cancelling re-enables pulls, so each touch sequence can open at most one
        // band.
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                canTrigger = true;   // 可以触发刷新事件
                break;
            }
        }
        return result;
    }

    /**
     * Converts a view y to a row index by walking heights from the first visible row's top. A y at
     * or above that top gives firstVisibleRow, a y on a boundary belongs to the upper row, and a y
     * below the last row gives -1. Example: header 40, offset -20 and rows of 60 from row 3: row 3
     * spans 20 to 80, so y 100 falls in row 4.
     */
    private int getRowAt(float y) {
        int r;
        // Undoes drawContent's band translation, so y is measured against the rows as drawn.
        if (refreshType == RefreshType.BOTTOM) {
            y = y + refreshOffset;
        } else if (refreshType == RefreshType.TOP) {
            y = y - refreshOffset;
        }
        final int rowCount = getRowCount();
        int currY = topRowOffset + getHeaderHeight();
        r = firstVisibleRow;
        if (currY >= y) {
            return r;
        }

        for (; currY < y && r < rowCount; r++) {
            currY += getRowHeight(r);
        }

        if (currY >= y) {
            return r - 1;
        }

        return -1;
    }

    protected final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 单击事件
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            float y = e.getY();
            // The header tap zone reaches 10 pixels below the header.
            if (y <= getHeaderHeight() + 10) {
                AppLog.logInfo(LOG_TAG, "4、点击了表头====>");
                float x = e.getX();
                onHeaderClick(x);
            } else {
                onRowTap(y);
            }
            return false;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // A new touch sequence lets the next scroll delta choose the axis again.
            gestureStarted = false;
            horizontalMode = false;
            verticalMode = false;
            return false;
        }

        /**
         * A short press and a long press both mark the row under the finger; onTouch clears the
         * mark on the next event.
         */
        @Override
        public final void onShowPress(MotionEvent e) {
            onRowPress(e.getY());
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            onRowPress(e.getY());
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector passes the change since the last event as previous minus current, so
            // a positive distanceY means the finger moved up. Horizontal movement is scaled to 1.3
            // view widths per 800 pixels and passed through toScrollDelta. Vertical movement is
            // scaled to one view height per 800 pixels and truncated, so a small step can become
            // 0. Example: distanceY 10 on a 1600-pixel view scrolls 20 pixels.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                // horizontal scroll
                float dx = (distanceX / 800.0F) * getWidth() * 1.3F;
                onScrollDelta(toScrollDelta(dx), 0);
                wakeDrawThread();
            } else {
                // vertical scroll
                float dy = (distanceY / 800.0F) * getHeight();
                onScrollDelta(0, (int) dy);
                wakeDrawThread();
            }
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector passes fling velocities in pixels per second here, negative for an
            // upward finger, so they are negated to match onScroll's sign. The fling becomes one
            // jump of 3 view widths, or 2 view heights, per 800 pixels per second. Example:
            // velocity -400 on an 800-pixel view gives dy 800.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                // horizontal fling
                float dx = (-distanceX / 800.0F) * getWidth() * 3;
                onScrollDelta(toScrollDelta(dx), 0);
            } else {
                // vertical fling
                float dy = (-distanceY / 800.0F) * getHeight() * 2;
                onScrollDelta(0, (int) dy);
            }
            wakeDrawThread();
            return false;
        }
    }

    // 将手势的横向距离换算为滚动量，由子类实现
    protected abstract int toScrollDelta(float dx);

    /**
     * NONE means no band is open; TOP and BOTTOM name the edge where the band appears.
     */
    protected enum RefreshType {
        TOP,
        BOTTOM,
        NONE
    }

    // 取得第i列的左端x坐标
    protected final int getColumnX(int i) {
        // Adds the horizontal scroll and the fixed left width to i; drawLeftArrow uses
        // getColumnX(0) as the left edge of the scrolled content.
        return scrollX + i + getLeftWidth();
    }

    /**
     * DrawThread holds the drawThread monitor while drawing and releases it only in wait(), so a
     * caller blocks until the current frame is posted, and a wake sent during a frame arrives once
     * the thread waits. drawThread is created after initResources, so initResources must not call
     * this.
     */
    public final synchronized void wakeDrawThread() {
        synchronized (drawThread) {
            drawThread.notifyAll();
        }
    }

    // 取得点击的列
    protected final int getColumnAt(float x) {
        // Sums widths from index 1 and returns the first column whose running right edge passes x;
        // past all columns it returns 0. Example: widths 80, 100, 120 give column 1 for x 50,
        // column 2 for x 150 and 0 for x 300.
        int x1 = 0;
        int i = 1;
        for (; i < columnWidths.length; i++) {
            x1 += columnWidths[i];
            if (x < x1) break;
        }
        if (i == columnWidths.length) i = 0;
        return i;
    }

    /**
     * Does nothing without a listener, and drops a y that maps to no row.
     */
    protected final void onRowTap(float y) {
        if (rowClickListener != null) {
            int r = getRowAt(y);
            if (r >= 0 && r < getRowCount()) {
                rowClickListener.onRowClick(r);
            }
        }
    }

    protected final void onRowPress(float y) {
        // Presses on the header mark no row.
        if (y > getHeaderHeight()) {
            pressedRow = getRowAt(y);
            wakeDrawThread();
        }
    }

    /**
     * Sort column index (NONE for no column) and direction. copyFrom with null gives NONE with
     * ascending true, while the no-argument constructor gives NONE with ascending false.
     */
    public static final class Selection {
        public static int NONE = -1;
        private int index = NONE;
        private boolean ascending;

        public Selection() {
            set(NONE, false);
        }

        public Selection(int pi, boolean pa) {
            set(pi, pa);
        }

        public final void copyFrom(Selection obj) {
            if (obj == null) set(NONE, true);
            else set(obj.index, obj.ascending);
        }

        public final void set(int pi, boolean pa) {
            ascending = pa;
            index = pi;
        }

        public final int getIndex() {
            return index;
        }

        public final void clear() {
            index = 0;
        }

        public final boolean isAscending() {
            return ascending;
        }
    }

    /**
     * Centers the text horizontally in width from left and places the baseline so the
     * ascent-to-descent box sits in the middle of height. The width is measured before the size is
     * reset to textSize, so the caller must set that size first, as drawContent does. Example:
     * height 50, ascent -28 and descent 7 put the baseline 35.5 below top.
     */
    protected final void drawCenteredText(float left, float top, int width, int height, CharSequence text, final Canvas canvas) {
        float tw = textPaint.measureText(text.toString());
        float ts = textSize;
        textPaint.setTextSize(ts);
        float r = height + top - (height - (textPaint.descent() - textPaint.ascent())) / 2f - textPaint.descent();
        canvas.drawText(text.toString(), (width - tw) / 2f + left, r, textPaint);
    }

    protected final void drawLeftText(float top, int width, int height, CharSequence text, final Canvas canvas) {
        // Draws at 12dp with x at a sixth of width and the baseline at the middle of height;
        // textPaint keeps the 12dp size afterward.
        int smallTextSize = (int) DisplayUtil.dpToPx(12.0F);
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(text.toString(), 0.0F + width / 6f, height + top - height / 2f, textPaint);
    }

    protected final void drawSmallText(float top, int width, int height, CharSequence text, final Canvas canvas) {
        int smallTextSize = (int) DisplayUtil.dpToPx(12.0F);
        textPaint.setTextSize(smallTextSize);
        // Dividing the spare height by 6 rather than 2 places the text lower than drawCenteredText
        // would. Example: height 60, a 36-pixel text box and descent 8 give a baseline at top + 48
        // instead of top + 40.
        float r = height + top - (height - (textPaint.descent() - textPaint.ascent())) / 6f - textPaint.descent();
        textPaint.setColor(CommonUtils.COLOR_LIGHT_GRAY);
        canvas.drawText(text.toString(), 0.0F + width / 6f, r, textPaint);
        // Restores the row text color; the 12dp size stays set.
        textPaint.setColor(CommonUtils.COLOR_WHITE2);
    }

    /**
     * Shrinks the text in 2-pixel steps from textSize until it is at least 6 pixels narrower than
     * width, then centers it vertically in a band from the canvas's y 0 down to height. The
     * reduced size stays on textPaint afterward.
     */
    protected final void drawFittedText(float x, int width, int height, CharSequence text, final Canvas canvas) {
        float tw = textPaint.measureText(text.toString());
        float ts = textSize;
        while (width - tw < 6.0F) {
            ts -= 2.0F;
            textPaint.setTextSize(ts);
            tw = textPaint.measureText(text.toString());
        }
        float r = 0.0F + height - (height - (textPaint.descent() - textPaint.ascent())) / 2f - textPaint.descent();
        canvas.drawText(text.toString(), x, r, textPaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // A new surface shows the table from its top-left again.
        scrollX = 0;
        topRowOffset = 0;
        firstVisibleRow = 0;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
        // Rebuilds the row cache for the new size and moves the first row past rows now fully
        // above the top. If the remaining rows leave a gap at the bottom while scrolled, it
        // scrolls back by that gap, whatever the last gesture locked. Example: a 100-pixel gap
        // calls scrollBackward(-100).
        surfaceReady = true;
        int rowCount = getRowCount();
        if (rowCount > 0) {
            resetRowCache();
            int y = getViewportHeight() - topRowOffset;
            int r = firstVisibleRow;
            while (y > 0 && r < rowCount) {
                int rh = getRowHeight(r);
                y -= rh;
                if ((topRowOffset + rh) <= 0) {
                    topRowOffset += rh;
                    firstVisibleRow++;
                }
                r++;
            }
            // Scrolls back only when the list is not already at its very top, since above that
            // there is nothing to bring down.
            if (y > 0 && (firstVisibleRow > 0 || topRowOffset < 0)) {
                scrollBackward(-y);
                wakeDrawThread();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Makes the draw thread skip drawContent until surfaceChanged sets this again.
        surfaceReady = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The interrupt ends run at its next wait(): at once if the thread is waiting, otherwise
        // after the current frame.
        drawThread.interrupt();
    }

    // 表头被点击
    protected abstract void onHeaderClick(float f);

    protected abstract void drawBackground(final Canvas canvas);

    // 绘制表格
    protected abstract void drawRows(final Canvas canvas);

    // 绘制固定列
    protected abstract void drawFixedColumn(final Canvas canvas);

    protected abstract void initResources();

    protected abstract int getLeftWidth();

    protected abstract int getRightWidth();

    public interface SelectionListener {
        void onSelected(Selection paramSelection);
    }

    /**
     * Receives the index of a tapped row; onRowTap passes only indexes in 0..getRowCount()-1.
     */
    public interface RowClickListener {
        void onRowClick(int paramInt);
    }

    /**
     * Runs for the view's lifetime, drawing one frame when started and one more after each
     * wakeDrawThread.
     */
    final class DrawThread extends Thread {
        Canvas canvas = null;
        private SurfaceHolder holder;

        public DrawThread(SurfaceHolder paramSurfaceHolder) {
            holder = paramSurfaceHolder;
        }

        @Override
        public final void run() {
            // One frame is drawn per notifyAll; wait() releases the monitor until the next one. An
            // interrupt (the view leaving its window) ends the thread.
            synchronized (drawThread) {
                while (true) {
                    try {
                        // An exception in a frame is logged and the loop goes on; the finally
                        // block posts any locked canvas so the surface is not left locked.
                        // lockCanvas gives null when no surface is available, and nothing is
                        // posted then.
                        if (holder != null && surfaceReady) {
                            this.canvas = holder.lockCanvas();
                            AppLog.logInfo(LOG_TAG, "画布为=========>" + canvas);
                            lastDrawTime = System.currentTimeMillis();
                            WigPriceListViewBase.this.drawContent(this.canvas);
                        } else {
                            this.canvas = holder.lockCanvas();
                            AppLog.logInfo(LOG_TAG, "画布为null======>" + canvas);
                        }
                    } catch (Exception e) {
                        AppLog.logInfo(LOG_TAG, "myInvalidate======>" + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        if ((holder != null) && (canvas != null)) {
                            holder.unlockCanvasAndPost(this.canvas);
                        }
                    }
                    try {
                        drawThread.wait();
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Field initializers that call getResources run before this body, so headerBgColor and
     * arrowColor are ready for the paints. The body registers the view as surface callback and
     * touch listener, builds the paints, and derives textSize (15dp), the header height and
     * arrowThreshold. It then calls initResources and, last, starts the draw thread.
     */
    public WigPriceListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        selection = new Selection();
        backgroundColor = CommonUtils.COLOR_PAGE_DEFAULT;
        scrollEnabled = true;
        headerHeight = 0;
        arrowThreshold = 0;
        surfaceReady = false;
        refreshOffset = 0;
        refreshType = RefreshType.NONE;
        canTrigger = true;
        getHolder().addCallback(this);
        this.context = context;
        setOnTouchListener(this);

        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(headerBgColor);
        headerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        headerPaint.setStrokeWidth(lineWidth);
        textPaint = new Paint();
        textPaint.setColor(CommonUtils.COLOR_LIGHT_GRAY);
        textPaint.setAntiAlias(true);
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(arrowColor);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setColor(LINE_BOTTOM_COLOR);
        bottomLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.gestureDetector = new GestureDetectorCompat(context, this.gestureListener);
        TypedArray ta = context.obtainStyledAttributes(attrs, Attrs.Styleable.priceListView);
        this.arrowThreshold = (int) DisplayUtil.dpToPx(80.0F);
        // The arrowThreshold attribute overrides the 80dp default.
        this.arrowThreshold = ta.getDimensionPixelSize(R.styleable.priceListView_arrowThreshold, this.arrowThreshold);
        this.textSize = (int) DisplayUtil.dpToPx(15.0F);
        ta.recycle();
        this.grayFilter = new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 39.0F, 0.0F, 1.0F, 0.0F, 0.0F, 66.0F, 0.0F, 0.0F, 1.0F, 0.0F, 83.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F});
        textPaint.setTextSize(textSize);
        // The header height follows the text metrics at textSize; for example, a text height of 40
        // gives headerHeight 60.
        textHeight = (int) (textPaint.descent() - textPaint.ascent());
        headerHeight = (int) (textHeight * 1.5);
        tabBackground = context.getResources().getDrawable(R.drawable.ic_tab_bg);

        firstVisibleRow = 0;

        // Runs after the paints, sizes and tabBackground exist but before drawThread does.
        initResources();

        drawThread = new DrawThread(getHolder());
        drawThread.start();
    }

    /**
     * Asked only when a vertical drag moved no rows at an edge: canLoadMore for a forward drag and
     * canRefresh for a backward one; true opens the matching band.
     */
    public interface PullListener {
        boolean canRefresh();

        boolean canLoadMore();
    }
}
