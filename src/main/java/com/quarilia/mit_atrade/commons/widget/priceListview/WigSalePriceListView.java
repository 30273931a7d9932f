/*
 * Draws the price table for listed goods on top of WigPriceListViewBase: a header row, a fixed
 * left column of names and a horizontally scrolled block of value cells. initResources takes the
 * column titles from PatternRegistry and sizes columnWidths to match. drawBackground recomputes
 * each column's width while it paints the header, and drawFixedColumn and getRightWidth read
 * whatever widths it last stored. Cell text and colours come from the EntyMarket rows in data,
 * keyed by level-three names taken in groups of three per column. A header tap sets or toggles the
 * sort column and passes the sort to selectionListener.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.common.entity.PatternRegistry;

/**
 * 挂牌列表
 */
public class WigSalePriceListView extends WigPriceListViewBase {

    public WigSalePriceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initResources() {
        // Without a registry or any level-four names there are no titles, so columnWidths is left
        // empty and columnTitles is not assigned.
        if (null == ATradeApp.patternRegistry || CollectionUtils.isEmpty(ATradeApp.patternRegistry.getLevelFourNames())) {
            AppLog.logError(LOG_TAG, "0、初始化异常=====titles和单元格宽度==>" + columnWidths);
            columnWidths = new int[0];
        } else {
            columnTitles = PatternRegistry.getLevelFourArray();
            // One width slot per level-four name. The slots stay zero until drawBackground fills
            // them, which is why getRightWidth's sum is small before the first header draw.
            columnWidths = new int[ATradeApp.patternRegistry.getLevelFourNames().size()];
            AppLog.logInfo(LOG_TAG, "0、初始化titles和单元格宽度=======>" + columnWidths);
        }
    }

    @Override
    protected final void drawBackground(Canvas canvas) {
        tabBackground.setBounds(0, 0, getWidth(), getHeaderHeight());
        tabBackground.draw(canvas);
        // The text baseline sits just above the header's bottom edge, raised by the line width
        // rounded up.
        final int textY = getHeaderHeight() - (int) Math.ceil(lineWidth);
        textPaint.setTextSize(textSize);
        textPaint.setColor(CommonUtils.COLOR_LIGHT_GRAY);

        // 首列
        columnWidths[0] = getLeftWidth();
        // Column 0 is the name column and always takes the full left width, whatever its title.
        drawCenteredText(0, 0, columnWidths[0], textY, columnTitles[0], canvas);

        // 后面几列
        canvas.save();
        AppLog.logInfo(LOG_TAG, "3、drawHeader===右边的宽度 getRight()=======>" + getRight());
        // The clip starts a third of a header height past the name column, so scrolled titles
        // never paint over the first title. The origin moves to getColumnX(0), the same origin
        // drawFixedColumn uses, so titles line up with their cells.
        canvas.clipRect(getLeftWidth() + (int) (getHeaderHeight() / 3.0f), 0, getRight(), getHeaderHeight());
        canvas.translate(getColumnX(0), 0);
        AppLog.logInfo(LOG_TAG, "3、 drawHeader===第二列文字 =======>" + columnWidths[0]);
        int left = 0;
        int width_text;
        int column = 1;
        // left accumulates column widths so each title starts where the previous column ended, the
        // same accumulation drawFixedColumn uses for cells.
        for (; column < columnTitles.length; column++) {
            textPaint.setTextSize(textSize);
            // 获取标题长度
            int length = columnTitles[column].length();
            // 计算宽度
            width_text = (int) textPaint.measureText(columnTitles[column].toString());
            // The sorted column gets the refresh arrow, and if its title is longer than two
            // characters it is widened by a third of the title's measured width. For example, with
            // arrowThreshold 100 and a 90-pixel four-character title, the width is 130 and the
            // arrow is drawn 30 pixels in.
            if (selection.getIndex() == column) {
                if (length > 2) {
                    columnWidths[column] = arrowThreshold + width_text / 3;
                    drawRefreshArrow(left + width_text / 3, arrowThreshold, textY, canvas);
                } else {
                    columnWidths[column] = arrowThreshold;
                    drawRefreshArrow(left, arrowThreshold, textY, canvas);
                }
                drawFittedText(left + getHeaderHeight() * 2 / 3, columnWidths[column], textY, columnTitles[column], canvas);
            } else {
                // Unsorted columns get a fixed width whatever their measured text: 1.2 times
                // arrowThreshold for titles over two characters (120 for a threshold of 100),
                // otherwise arrowThreshold.
                if (length > 2) {
                    columnWidths[column] = (int) (arrowThreshold * 1.2);
                } else {
                    columnWidths[column] = arrowThreshold;
                }
                // The centring box is half a header height wider than the stored width, so the
                // title is centred slightly right of the column's own span.
                drawCenteredText(left, 0, columnWidths[column] + (int) (getHeaderHeight() / 2.0f), textY, columnTitles[column], canvas);
            }
            left += columnWidths[column];
        }
        canvas.restore();
        drawLeftArrow(canvas);
    }

    @Override
    protected final void drawRows(Canvas canvas) {
        // Paints only the name column: it is clipped to the left width below the header and
        // shifted down by topRowOffset, so partly scrolled rows are cut off at the header.
        final int rows = getRowCount();
        int row = firstVisibleRow;
        int top = 0;
        int bottom = getViewportHeight() - topRowOffset;
        canvas.save();
        canvas.clipRect(0, getHeaderHeight(), getLeftWidth(), getHeight());
        canvas.translate(0, getHeaderHeight() + topRowOffset);
        // Stops at the first row whose top passes the visible height, or when rows run out, so
        // only visible rows from firstVisibleRow on are drawn.
        while (top < bottom && row < rows) {
            final int height = getRowHeight(row);
            headerPaint.setColor(backgroundColor);
            headerPaint.setColorFilter(grayFilter);
            // The first two level-three names are the data keys for each row's main title and
            // subtitle, so the registry needs at least two of them.
            String LevelThreeName0 = ATradeApp.patternRegistry.getLevelThreeNames().get(0);
            String LevelThreeName1 = ATradeApp.patternRegistry.getLevelThreeNames().get(1);
            // 画内容1
            textPaint.setTextSize(textSize);
            drawLeftText(top, arrowThreshold, height, data.getMarketList().get(row).getData().get(LevelThreeName0), canvas);    // 左主标题
            drawSmallText(top, arrowThreshold, height, data.getMarketList().get(row).getData().get(LevelThreeName1), canvas);    // 副标题
            //画线
            final float lineTop = top + height - lineWidth;
            bottomLinePaint.setColor(LINE_TOP_COLOR);
            canvas.drawLine(0, lineTop, getLeftWidth(), lineTop, bottomLinePaint);
            bottomLinePaint.setColor(LINE_BOTTOM_COLOR);
            // The upper line spans only the name column while this one is drawn to getRightWidth,
            // but the clip still limits both to the left width.
            canvas.drawLine(0, lineTop + 1, getRightWidth(), lineTop + 1, bottomLinePaint);

            row++;
            top += height;
        }
        canvas.restore();
        // Clears the grey filter set for each row, so later drawing with headerPaint is
        // unfiltered.
        headerPaint.setColorFilter(null);
    }

    @Override
    protected final void drawFixedColumn(Canvas canvas) {
        final int rows = getRowCount();
        int row;
        int top;
        int bottom;
        canvas.save();
        // Clipped to the area right of the name column and below the header, with the same
        // vertical offset as drawRows so cells stay level with their names.
        canvas.clipRect(getLeftWidth(), getHeaderHeight(), getRight(), getHeight());
        canvas.translate(getColumnX(0), getHeaderHeight() + topRowOffset);
        row = firstVisibleRow;
        top = 0;
        bottom = getViewportHeight() - topRowOffset;
        while (top < bottom && row < rows) {
            final int height = getRowHeight(row);
            // The pressed row gets a full-width filtered highlight, and its cells are painted over
            // it; other rows only clear the filter.
            if (pressedRow == row) {
                headerPaint.setColorFilter(grayFilter);
                headerPaint.setColor(headerBgColor);
                canvas.drawRect(0, top, getRightWidth(), top + height, headerPaint);
            } else {
                headerPaint.setColorFilter(null);
            }

            // 画内容2
            int left = 0;   // 每条数据（行）销毁重新计算。
            for (int column = 1; column < columnTitles.length; column++) {
                Paint paint = new Paint();
                // Level-three names come in triples per column: index column*3 is the data and
                // colour key and column*3+2 is the format flag read below. Column 1, for example,
                // uses indices 3 and 5.
                String LevelThreeName = ATradeApp.patternRegistry.getLevelThreeNames().get(column * 3);
                EntyMarket entyMarket = data.getMarketList().get(row);
                // 1、画背景色
                if (!MapUtil.isEmpty(entyMarket.getBackgroundColors()) && entyMarket.getBackgroundColors().containsKey(LevelThreeName)) {
                    paint.setColor(entyMarket.getBackgroundColors().get(LevelThreeName));
                } else {
                    // 默认背景色
                    paint.setColor(backgroundColor);
                }
                // The cell starts a third of a header height into the column and ends two thirds
                // of a header height past the next column's start. Starting at top + 1 leaves the
                // previous row's lower line visible.
                canvas.drawRect(new Rect((int) (getHeaderHeight() / 3.0F) + left, top + 1, getHeaderHeight() + left + columnWidths[column], top + height), paint);
                // 2、设置文字颜色
                textPaint.setColor(entyMarket.getTextColors().get(LevelThreeName));

                // 3、画文字
                if ("2".equals(ATradeApp.patternRegistry.getLevelThreeNames().get(column * 3 + 2))) {
                    drawCenteredText((int) (getHeaderHeight() / 3.0F) + left, top, columnWidths[column], height, NumberUtil.formatAmount(entyMarket.getData().get(LevelThreeName), 1), canvas);
                } else {
                    drawCenteredText((int) (getHeaderHeight() / 3.0F) + left, top, columnWidths[column], height, NumberUtil.formatTrimmedAmount(entyMarket.getData().get(LevelThreeName), 1), canvas);
                }

                left += columnWidths[column];
            }

            //画线
            final float lineTop = top + height - lineWidth;
            bottomLinePaint.setColor(LINE_TOP_COLOR);
            canvas.drawLine(0, lineTop, getRightWidth(), lineTop, bottomLinePaint);
            bottomLinePaint.setColor(LINE_BOTTOM_COLOR);
            canvas.drawLine(0, lineTop + 1, getRightWidth(), lineTop + 1, bottomLinePaint);

            row++;
            top += height;
        }
        canvas.restore();
        headerPaint.setColorFilter(null);
    }

    @Override
    protected final int getLeftWidth() {
        // The name column is arrowThreshold plus a fixed 36 dp converted to pixels.
        return arrowThreshold + (int) DisplayUtil.dpToPx(36.0F);
    }

    @Override
    protected final int getRightWidth() {
        int right = 0;
        if (columnTitles != null) {
            // Sums the stored widths of columns 1 onward plus one header height. Before any widths
            // exist it estimates arrowThreshold per column; for example, 5 titles, a threshold of
            // 100 and a header of 60 give 4*100+60 = 460.
            if (columnWidths != null && columnWidths.length > 0) {//列宽同步后计算才准确，否则不准确
                int width = 0;
                for (int i = 1; i < columnTitles.length; i++) {
                    width += columnWidths[i];
                }
                right = width + getHeaderHeight();
            } else {
                right = Math.max(0, columnTitles.length - 1) * arrowThreshold + getHeaderHeight();
            }
        }
        return right;
    }

    @Override
    protected final void onHeaderClick(float x) {
        int column;
        // A tap over the name column selects nothing. Elsewhere x is shifted by getColumnX(13)
        // before getColumnAt maps it to a column index.
        if (x > getLeftWidth()) {
            column = getColumnAt(x - getColumnX(13));
            AppLog.logInfo(LOG_TAG, "4、如果点击不是最左边品种编号，则计算索引所在位置====>" + column);
        } else {
            column = -1;
        }

        // With no listener, a tap on the name column, or scrolling disabled, the selection is left
        // unchanged.
        if (selectionListener == null || column == -1 || !scrollEnabled) {
            return;
        }

        // Tapping the current sort column flips its direction; a different column always starts
        // ascending.
        final boolean ascending = selection.getIndex() == column ? !selection.isAscending() : true;
        selection.set(column, ascending);

        // 排序
        if (getRowCount() <= 1) {
            // With one row or none there is nothing to reorder, so only a redraw is requested to
            // show the new arrow. Otherwise the listener gets a new Selection with which to sort
            // the data.
            wakeDrawThread();
        } else {
            AppLog.logInfo(LOG_TAG, "4、排序====>" + selectionListener);
            selectionListener.onSelected(new Selection(column, ascending));
        }
    }

    @Override
    protected final int toScrollDelta(float delta) {
        // Scroll deltas are used as pixels as given, truncated toward zero.
        return (int) delta;
    }
}
