/*
 * Page indicator that draws one outlined circle per page with the current page filled in. When
 * there are more pages than maxDots, it instead draws centred text such as 3/10. setCount and
 * setCurrentIndex store their values and invalidate; onMeasure sizes the view from count, radius
 * and spacing, and onDraw chooses dots or text using the same count threshold. When built from
 * XML, colours, radius and spacing come from the circleIndicator styleable.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quarilia.mit_atrade.Attrs;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 一个小圆点，选中某个变色
 */
public class XCircleIndicator extends View {

    /**
     * Radius in pixels; the XML constructor may replace it with circleIndicator_radius.
     */
    private int dotRadius = 4;  //小圆点的半径


    /**
     * strokePaint outlines every dot, while fillPaint paints only the current one, on top.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);// 画笔(数字)

    private int offsetX = 0;
    private int lastOffset = 0;



    private int count = 1;
    private int currentIndex = 0;
    /**
     * The field initialiser uses the default radius; the XML constructor defaults spacing to the
     * radius as it stands after reading the XML value.
     */
    private int dotSpacing = dotRadius;	//小圆点间距,默认等于小圆点半径

    /**
     * Above this count both onMeasure and onDraw switch to text mode.
     */
    private int maxDots = 6;		//切换显示方式的最大小圆点数量
    /**
     * This is set in each constructor, before initPaints multiplies the text size by
     * it.
     */
    private float density;

    /**
     * Used as the content height in text mode.
     */
    private int textHeight;

    /**
     * When the view is built from code, both stroke and fill are white.
     */
    public XCircleIndicator(Context context) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        initPaints(Color.WHITE, Color.WHITE);
    }

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is read before spacing so the spacing default follows an XML radius; for example,
        // radius 6 with no spacing gives spacing 6.
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.Styleable.circleIndicator);
        try {
            int fillColor = a.getColor(R.styleable.circleIndicator_fillColor, Color.WHITE);
            int strokeColor = a.getColor(R.styleable.circleIndicator_strokeColor, Color.WHITE);
            dotRadius = (int)a.getDimension(R.styleable.circleIndicator_radius, dotRadius);
            dotSpacing = (int)a.getDimension(R.styleable.circleIndicator_spacing, dotRadius);
            density = getContext().getResources().getDisplayMetrics().density;
            initPaints(fillColor, strokeColor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The TypedArray is recycled even when reading an attribute throws.
            a.recycle();
        }

    }

    /** 设置页面个数 */
    public final void setCount(int count) {
        // The dot-or-text choice in onDraw follows this count on the next draw.
        this.count = count;
        lastOffset = 0;
        invalidate();
    }

    /** 设置当前索引 */
    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    /** 初始化画笔 */
    private void initPaints(int fillColor, int strokeColor) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        textPaint.setColor(Color.parseColor("#F96A0E"));
        // The size is 18 scaled by display density, so on a density-2 screen the text is 36 px.
        textPaint.setTextSize(18 * density);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height runs from the negative top to the descent, rounded up, plus 2 px; for example,
        // top -30 and descent 8 give 40.
        textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制小圆点：当页面个数小于显示最大个数时
        if(count <= maxDots){
            //画所有的小圆点
            for (int i = 0; i < count; i++) {
                // The centre x of dot i is paddingLeft + radius + i * (2 * radius + spacing); with
                // radius 4, spacing 4 and padding 0, the centres are at 4, 16 and 28.
                canvas.drawCircle(getPaddingLeft()+dotRadius+(dotRadius*2+dotSpacing)*i, getPaddingTop()+dotRadius, dotRadius, strokePaint);
            }

            //画当前的一个填充小圆点
            canvas.drawCircle(getPaddingLeft()+dotRadius+(dotRadius*2+dotSpacing)*currentIndex, getPaddingTop()+dotRadius, dotRadius,fillPaint);
            // Dot mode ends here, so the text below is drawn only when count exceeds maxDots.
            return;
        }

        // The index is shown one-based: currentIndex 2 with count 9 gives 3/9.
        String text = currentIndex+1 + "/" + (count);
        float width = Layout.getDesiredWidth(text, textPaint);
        float x = (getMeasuredWidth() - width)/2;
        // fm.top is negative, so this baseline puts the top of the text at the top padding.
        float y = getPaddingTop() - textPaint.getFontMetrics().top;
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * 通过count来计算sdk给出的宽和高
     * 当页面超过maxDots个时，以“当前页面/总页面”的方式进行显示
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;

        //Determine the width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }else{
            // Content width is count * 2 * radius + (count - 1) * spacing plus horizontal padding;
            // for example, 3 dots with radius 4 and spacing 4 give 24 + 8 = 32. Text mode also
            // uses this dot width.
            measuredWidth = (getPaddingLeft() + getPaddingRight() + (count * 2 * dotRadius) + ((count-1) * dotSpacing));

            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, widthSize);
            }
        }

        //Determine the height
        int measuredHeight = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // In text mode the height ignores the measure spec and uses textHeight plus vertical
        // padding.
        if(count > maxDots){  //当指示点超过一定值时,控件高度默认为文字高
            measuredHeight = textHeight + getPaddingTop() + getPaddingBottom();
        }else{
            if (heightMode == MeasureSpec.EXACTLY) {
                measuredHeight = heightSize;
            }else{
                // In dot mode the height is one diameter plus vertical padding, capped by the size
                // under AT_MOST.
                measuredHeight = 2 * dotRadius+getPaddingTop()+getPaddingBottom();
                if (heightMode == MeasureSpec.AT_MOST) {
                    measuredHeight = Math.min(measuredHeight, heightSize);
                }
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
