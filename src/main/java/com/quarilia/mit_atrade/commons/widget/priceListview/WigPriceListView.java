/*
 * Draws a price table on a canvas and handles taps on its header: a header row whose titles come
 * from the app's pattern registry, a left column showing each row's primary and secondary text,
 * and a clipped, translated area of value cells with per-cell colors and number formatting.
 * drawBackground works out each column's width from its title and the current sort selection and
 * stores it in columnWidths. drawFixedColumn and getRightWidth then read those stored widths, so
 * their layout follows the last header pass. onHeaderClick turns a tap past the left area into a
 * sort column and direction. It then either redraws or reports the choice to the selection
 * listener.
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

public class WigPriceListView extends WigPriceListViewBase {

    public WigPriceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initResources() {
        // With no registry or no level-two names, columnTitles is left as it was and the widths
        // become an empty array, so getRightWidth falls back to its estimate.
        if (ATradeApp.patternRegistry == null || CollectionUtils.isEmpty(ATradeApp.patternRegistry.getLevelTwoNames())) {
            AppLog.logError(LOG_TAG, "0、初始化异常=====titles和单元格宽度==>" + columnWidths);
            columnWidths = new int[0];
        } else {
            columnTitles = PatternRegistry.getLevelTwoArray();
            columnWidths = new int[ATradeApp.patternRegistry.getLevelTwoNames().size()];
            AppLog.logInfo(LOG_TAG, "0、初始化titles和单元格宽度=======>" + columnWidths);
        }
    }

    @Override
    protected final void drawBackground(Canvas canvas) {
        tabBackground.setBounds(0, 0, getWidth(), getHeaderHeight());
        tabBackground.draw(canvas);

        // Titles sit on a baseline pulled up by the rounded-up line width, so they clear the
        // header's bottom line.
        final int textTop = getHeaderHeight() - (int) Math.ceil(lineWidth);

        textPaint.setTextSize(textSize);
        textPaint.setColor(CommonUtils.COLOR_LIGHT_GRAY);

        int size = 0;
        // Column 0 always takes the left area's width, which is also where its title is centred.
        columnWidths[size] = getLeftWidth();

        drawCenteredText(0, 0, columnWidths[size], textTop, columnTitles[size], canvas);

        canvas.save();

        AppLog.logInfo(LOG_TAG, "3、drawHeader===右边的宽度 getRight()=======>" + getRight());
        // The clip starts a third of the header height past the left area, so scrolled titles
        // never draw over the fixed first title.
        canvas.clipRect(getLeftWidth() + (int) (getHeaderHeight() / 3.0f), 0, getRight(), getHeaderHeight());
        canvas.translate(getColumnX(size), 0);

        AppLog.logInfo(LOG_TAG, "3、 drawHeader===第二列文字 =======>" + columnWidths[size]);

        for (int col = 1, offset = 0; col < columnTitles.length; col++) {
            textPaint.setTextSize(textSize);
            final int len = columnTitles[col].length();
            final int size1 = (int) textPaint.measureText(columnTitles[col].toString());
            // The selected column reserves arrowThreshold for its refresh arrow. A title longer
            // than two characters adds a third of its measured width, so with arrowThreshold 100 a
            // 90 px title gives 30 + 100 = 130.
            if (selection.getIndex() == col) {
                if (len > 2) {
                    columnWidths[col] = (size1 / 3) + arrowThreshold;
                    drawRefreshArrow((size1 / 3) + offset, arrowThreshold, textTop, canvas);

                } else {
                    columnWidths[col] = arrowThreshold;
                    drawRefreshArrow(offset, arrowThreshold, textTop, canvas);
                }
                drawFittedText((getHeaderHeight()) * 2 / 3 + offset, columnWidths[col], textTop, columnTitles[col], canvas);
            } else {
                // Unselected columns get 1.2 × arrowThreshold for titles over two characters, for
                // example 120 when it is 100, and plain arrowThreshold otherwise.
                if (len > 2) {
                    columnWidths[col] = (int) (1.20 * arrowThreshold);
                } else {
                    columnWidths[col] = arrowThreshold;
                }
                drawCenteredText(offset, 0, columnWidths[col] + (int) (getHeaderHeight() / 2.0f), textTop, columnTitles[col], canvas);
            }
            // offset sums the widths set so far, so every title starts where the previous column
            // ended.
            offset += columnWidths[col];
        }

        canvas.restore();
        drawLeftArrow(canvas);

    }

    @Override
    protected final void drawRows(Canvas canvas) {
        final int count = getRowCount();
        int row = firstVisibleRow;
        int offsetY = 0;
        // Rows are drawn until the accumulated height fills the viewport that is left after the
        // partial top row's offset, or until the data runs out.
        int factor = getViewportHeight() - topRowOffset;

        canvas.save();
        canvas.clipRect(0, getHeaderHeight(), getLeftWidth(), getHeight());
        // Shifting by topRowOffset lets the first visible row be partly scrolled off the top.
        canvas.translate(0, getHeaderHeight() + topRowOffset);

        while (offsetY < factor && row < count) {

            final int height = getRowHeight(row);

            headerPaint.setColor(backgroundColor);
            headerPaint.setColorFilter(grayFilter);

            // The first two level-one names are the data keys for this column's main and small
            // texts. Their values are cast to CharSequence, so they must hold text.
            String keyName = ATradeApp.patternRegistry.getLevelOneNames().get(0);
            String keyNameNo = ATradeApp.patternRegistry.getLevelOneNames().get(1);

            textPaint.setTextSize(textSize);
            drawLeftText(offsetY, arrowThreshold, height, (CharSequence) data.getMarketList().get(row).getData().get(keyName), canvas);
            drawSmallText(offsetY, arrowThreshold, height, (CharSequence) data.getMarketList().get(row).getData().get(keyNameNo), canvas);

            final float levelTwoY = offsetY + height - lineWidth;
            bottomLinePaint.setColor(LINE_TOP_COLOR);
            canvas.drawLine(0, levelTwoY, getLeftWidth(), levelTwoY, bottomLinePaint);
            bottomLinePaint.setColor(LINE_BOTTOM_COLOR);
            // The second, one-pixel-lower line is drawn to the right-area width, but the clip
            // above limits it to the left column.
            canvas.drawLine(0, levelTwoY + 1, getRightWidth(), levelTwoY + 1, bottomLinePaint);

            offsetY += height;
            row++;
        }
        canvas.restore();
        headerPaint.setColorFilter(null);
    }

    @Override
    protected final void drawFixedColumn(Canvas canvas) {
        final int count = getRowCount();
        int row = firstVisibleRow;
        int factor = getViewportHeight() - topRowOffset;
        int offsetY = 0;

        canvas.save();
        // These cells are clipped to everything right of the left column and shifted by column 0's
        // x, so horizontal scrolling moves only this area.
        canvas.clipRect(getLeftWidth(), getHeaderHeight(), getRight(), getHeight());
        canvas.translate(getColumnX(0), getHeaderHeight() + topRowOffset);


        while (offsetY < factor && row < count) {
            final int height = getRowHeight(row);

            // Only the pressed row gets a highlight rectangle across the full right width, painted
            // under its cells.
            if (pressedRow == row) {

                headerPaint.setColorFilter(grayFilter);
                headerPaint.setColor(headerBgColor);

                canvas.drawRect(0, offsetY, getRightWidth(), offsetY + height, headerPaint);

            } else {
                headerPaint.setColorFilter(null);
            }

            for (int col = 1, offsetX = 0; col < columnTitles.length; col++) {

                Paint p = new Paint();
                // Level-one names are read in groups of three per column: index col*3 is the data
                // key and col*3+2 the format flag. For example, column 2 uses index 6 as its key
                // and index 8 as its flag.
                String keyValue = ATradeApp.patternRegistry.getLevelOneNames().get(col * 3);

                EntyMarket entyMarket = data.getMarketList().get(row);


                // A cell uses the row's own background color for this key when one is present, and
                // the view's default background otherwise.
                if (!MapUtil.isEmpty(entyMarket.getBackgroundColors()) && entyMarket.getBackgroundColors().containsKey(keyValue)) {
                    p.setColor(entyMarket.getBackgroundColors().get(keyValue));

                } else {
                    p.setColor(backgroundColor);
                }
                // The cell rectangle starts a third of the header height into the column and ends
                // a full header height past its width, so neighbouring cells overlap.
                canvas.drawRect(new Rect((int) (getHeaderHeight() / 3.0f) + offsetX, offsetY + 1, getHeaderHeight() + offsetX + columnWidths[col], offsetY + height), p);

                textPaint.setColor(entyMarket.getTextColors().get(keyValue));
                // A flag of "2" selects formatAmount, and any other value uses
                // formatTrimmedAmount, both with the argument 1.
                if ("2".equals(ATradeApp.patternRegistry.getLevelOneNames().get(col * 3 + 2))) {
                    drawCenteredText(
                            (int) (getHeaderHeight() / 3.0f) + offsetX,
                            offsetY, columnWidths[col], height,
                            NumberUtil.formatAmount(entyMarket.getData().get(keyValue), 1), canvas);
                } else {
                    drawCenteredText(
                            (int) (getHeaderHeight() / 3.0f) + offsetX,
                            offsetY, columnWidths[col], height,
                            NumberUtil.formatTrimmedAmount(entyMarket.getData().get(keyValue), 1), canvas);
                }

                offsetX += columnWidths[col];
            }

            final float levelTwoY = offsetY + height - lineWidth;
            bottomLinePaint.setColor(LINE_TOP_COLOR);
            canvas.drawLine(0, levelTwoY, getRightWidth(), levelTwoY, bottomLinePaint);
            bottomLinePaint.setColor(LINE_BOTTOM_COLOR);
            canvas.drawLine(0, levelTwoY + 1, getRightWidth(), levelTwoY + 1, bottomLinePaint);

            offsetY += height;
            row++;
        }

        canvas.restore();
        headerPaint.setColorFilter(null);
    }

    @Override
    protected final int getLeftWidth() {
        // The left area is the arrow allowance plus a fixed 36 dp.
        return arrowThreshold + (int) DisplayUtil.dpToPx(36f);
    }

    @Override
    protected final int getRightWidth() {
        int i = 0;
        if (columnTitles == null) {
        } else if (columnWidths == null || columnWidths.length <= 0) {
            // Before any header pass has filled the widths, each non-first column is estimated at
            // arrowThreshold. With 3 titles, arrowThreshold 100 and a 60 px header this gives 260.
            i = arrowThreshold * Math.max(0, columnTitles.length - 1) + getHeaderHeight();
        } else {
            for (int j = 1; j < columnTitles.length; j++) {
                i += columnWidths[j];
            }
            // The extra header height makes room for the offsets of a third and a whole header
            // height used when cells are drawn.
            i += getHeaderHeight();
        }
        return i;
    }

    @Override
    protected final void onHeaderClick(float x) {
        int column = -1;
        // Taps on the left area leave column at -1, so they never change the sort.
        if (x > getLeftWidth()) {
            column = getColumnAt(x - getColumnX(13));
            AppLog.logInfo(LOG_TAG, "4、如果点击不是最左边品种编号，则计算索引所在位置====>" + column);
        }

        if (selectionListener != null && column != -1 && scrollEnabled) {
            // Despite its name, changed is true when the same column is tapped again, which flips
            // the direction. A new column always starts ascending.
            final boolean changed = selection.getIndex() == column;
            final boolean ascending;
            if (changed) {
                ascending = !selection.isAscending();
            } else {
                ascending = true;
            }
            selection.set(column, ascending);

            // With at most one row there is nothing to reorder, so only a redraw is requested and
            // the listener is not told.
            if (getRowCount() <= 1) {
                wakeDrawThread();
            } else {
                AppLog.logInfo(LOG_TAG, "4、排序====>" + selectionListener);
                selectionListener.onSelected(new Selection(column, ascending));
            }
        }
    }

    @Override
    protected final int toScrollDelta(float in) {
        // The scroll delta is truncated toward zero with no scaling.
        return (int) in;
    }
}
