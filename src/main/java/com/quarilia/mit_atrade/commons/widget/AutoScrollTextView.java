/*
 * TextView that scrolls its content without stopping, in one of four directions, by moving its
 * scroll offset on every draw. onDraw shifts x or y by step pixels and wraps it once the text has
 * fully left the view. It then posts another invalidate, so drawing repeats as long as isStop is
 * true. getTextWidth and getTextHeight supply the wrap points from the longest line's width and
 * the total line height.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动轮播效果TextView
 */
@SuppressLint("AppCompatCustomView")
public class AutoScrollTextView extends TextView {

    private int x = 0;    //x轴偏移量
    private int y = 0;    //y轴偏移量
    private int step = 2;    //步长
    private int dir = 0;    //滚动方向（0 -> 向右，1 -> 向左，2 -> 向上，3 -> 向下）
    /**
     * Despite the name, true means scrolling is running. It starts as true, so scrolling begins at
     * the first draw.
     */
    private boolean isStop = true;    //是否滚动（true -> 滚动）

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starting x at the text width makes rightward mode (dir 0) wrap to -getWidth() on the
        // first draw, so the text enters from the view's edge.
        x = getTextWidth();    //初始化在x轴的右边
        y = getTextHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStop) {
            switch (dir) {
                case 0:
                    // For example, with a view 300 px wide, text 500 px wide and a step of 2, x
                    // runs from -300 up to 500 over 400 frames and then resets to -300.
                    if (x >= getTextWidth()) {
                        x = -getWidth();
                    }
                    this.scrollTo(x, 0);
                    x += step;
                    // postInvalidate schedules the next frame, which keeps the loop going without
                    // a timer.
                    postInvalidate();
                    break;

                case 1:
                    if (x <= -getWidth()) {
                        x = getTextWidth();
                    }
                    this.scrollTo(x, 0);
                    x -= step;
                    postInvalidate();
                    break;

                case 2:
                    if (y <= -getHeight()) {
                        y = getTextHeight();
                    }
                    this.scrollTo(0, y);
                    y -= step;
                    postInvalidate();
                    break;

                case 3:
                    if (y >= getTextHeight()) {
                        y = -getHeight();
                    }
                    this.scrollTo(0, y);
                    y += step;
                    postInvalidate();
                    break;
            }
        }

        // The superclass draws the text at the offset just applied by scrollTo.
        super.onDraw(canvas);

    }

    /**
     * 获取TextView里文本内容实际所占的宽度
     *
     * @return 文本内容实际所占的宽度
     * @attention 可以先setText()再调用该方法，减少bug
     */
    private int getTextWidth() {
        int width = 0;

        Paint paint;
        paint = this.getPaint();

        //多行的情况
        if (this.getLineCount() > 1) {
            String s = this.getText().toString();
            // Lines are split only on "\n". A long line that the view wraps without a line break
            // is measured as one whole segment.
            String[] ss = s.split("\n");

            //查找出多行文本中长度最长的那一行
            int maxLen = 0;
            int lineIndex = 0;
            for (int h = 0; h < ss.length; h++) {
                // Picks the line with the most characters, not the widest in pixels. Because the
                // test is a strict ">", the first of several equally long lines wins.
                if (ss[h].length() > maxLen) {
                    maxLen = ss[h].length();
                    lineIndex = h;
                }
            }

            width = (int) paint.measureText(ss[lineIndex]);
        } else {
            //单行的情况
            width = (int) paint.measureText(this.getText().toString());
        }

        return width;
    }

    /**
     * 获取TextView里文本内容实际所占的高度
     *
     * @return 文本内容实际所占的高度
     * @attention 高度是以TextView内文本总行数 * 行高
     */
    private int getTextHeight() {
        int height;

        //行高 * 总行数
        height = this.getLineHeight() * this.getLineCount();

        return height;
    }

    public final void startScroll() {
        // Setting the flag and requesting a draw restarts the per-frame loop in onDraw.
        isStop = true;
        postInvalidate();
    }

}
