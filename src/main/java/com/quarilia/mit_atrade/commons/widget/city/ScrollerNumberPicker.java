/*
 * A custom View that shows a vertical wheel of strings and reports which one sits in the centre
 * band between two drawn lines. setItems builds one Item per string, stacked itemHeight apart from
 * y = 0. Dragging sets every item's scrollOffset, and on release the gesture either starts a fling
 * thread or snaps the centred item through finishScroll, which calls the OnSelectListener. Redraws
 * are requested by sending what == 1 to the view's own handler, so invalidate runs on that
 * handler's thread even when the request comes from the fling or animation threads.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarilia.mit_atrade.Attrs;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自定义数字滑动控件
 */
public class ScrollerNumberPicker extends View {

    /**
     * Receives the index and text of the centred item from finishScroll and from
     * selectNearestItem.
     */
    OnSelectListener listener;
    /**
     * Rebuilt by initItems from data; each Item's index is its position in data.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Row height in pixels; 50 is used only by the one-argument constructor, since readAttributes
     * falls back to 32.
     */
    int itemHeight = 50;
    private boolean isTouching = false;
    private ArrayList<String> data = new ArrayList<String>();
    /**
     * A release counts as a fling only when it comes less than maxFlingTime ms after the down
     * event and the finger moved more than clickDistance pixels.
     */
    private long downTime = 0;
    private long maxFlingTime = 200L;
    private int clickDistance = 100;
    private int lineColor = 0xFF000000;
    private int normalTextColor = 0xFF000000;
    private Paint linePaint;
    private float viewWidth;
    /**
     * Always visibleItemCount * itemHeight, e.g. 7 * 32 = 224 with the XML defaults; the centre
     * band, the fades and the on-screen test are all measured against it.
     */
    private float contentHeight;
    private float normalTextSize = 14f;
    private float selectedTextSize = 22f;
    private int visibleItemCount = 7;
    private int selectedTextColor = 0xFFFF0000;
    private float fadeHeight = 48f;
    private boolean scrollable = true;
    private boolean autoSelect = false;
    /**
     * True while initItems rebuilds the list, so that drawItems skips drawing.
     */
    private boolean updating = false;
    /**
     * Y of the down event; moves and the release measure from it, not from the previous move.
     */
    private int lastTouchY;

    /**
     * readAttributes is not called here, so contentHeight is derived from the default item height
     * and visible item count.
     */
    public ScrollerNumberPicker(Context context) {
        super(context);
        contentHeight = visibleItemCount * itemHeight;
        initItems();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initItems();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initItems();
    }

    /**
     * Sets the scroll offset of all items and requests a redraw.
     */
    static void setScrollOffset(ScrollerNumberPicker picker, int offset) {
        // The offset replaces each item's value rather than adding to it, so callers pass the
        // total offset from the items' base positions.
        for (Item item : picker.items) {
            item.scrollOffset = offset;
        }
        // Sending a message rather than calling invalidate lets the redraw run on the handler's
        // thread.
        Message msg = new Message();
        msg.what = 1;
        picker.handler.sendMessage(msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed, so touches never pass to views behind a non-scrollable
        // picker.
        if (scrollable == false) {
            return true;
        }
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                lastTouchY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is the total distance since the down event, so scrollOffset is
                // replaced on each move and baseY stays unchanged until release.
                int offset = y - lastTouchY;
                for (Item item : items) {
                    item.scrollOffset = offset;
                }

                invalidate();
                if (listener != null) {
                    for (Item item : items) {

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int finalDy = y - lastTouchY;
                int distance = finalDy;
                if (distance <= 0) {
                    distance *= -1;
                }

                // With the defaults, a 150 px drag released within 120 ms flings by 150, while an
                // 80 px drag, or a 150 px drag lasting 300 ms, snaps through finishScroll instead.
                if (System.currentTimeMillis() - downTime < maxFlingTime && distance > clickDistance) {
                    flingBy(finalDy);
                } else {
                    finishScroll(finalDy);
                }
                // Only has an effect with autoSelect, when the list was dragged so far that no
                // item touches the centre band.
                selectNearestItem();
                isTouching = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line paint is created on the first draw and reused afterwards.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(1);
        }
        // draw top line
        canvas.drawLine(0, contentHeight / 2 - itemHeight / 2 + 2,
                viewWidth, contentHeight / 2 - itemHeight / 2 + 2, linePaint);
        // draw bottom line
        canvas.drawLine(0, contentHeight / 2 + itemHeight / 2 - 2,
                viewWidth, contentHeight / 2 + itemHeight / 2 - 2, linePaint);
        // draw item text
        drawItems(canvas);
        // draw gradient color
        LinearGradient linearGradient1 = new LinearGradient(0, 0, 0, fadeHeight,
                0xf2f2f2, 0xf2f2f2, Shader.TileMode.MIRROR);
        // The two fadeHeight-tall bands at the top and bottom edges are painted after the items,
        // so they lie over the text.
        Paint gradientPaint1 = new Paint();
        gradientPaint1.setShader(linearGradient1);
        canvas.drawRect(0, 0, viewWidth, fadeHeight, gradientPaint1);
        LinearGradient linearGradient2 = new LinearGradient(0, contentHeight - fadeHeight,
                0, contentHeight, 0xf2f2f2, 0xf2f2f2, Shader.TileMode.MIRROR);
        Paint gradientPaint2 = new Paint();
        gradientPaint2.setShader(linearGradient2);
        canvas.drawRect(0, contentHeight - fadeHeight, viewWidth, contentHeight, gradientPaint2);
    }

    /**
     * draw items of ScrollerNumberPicker
     */
    private synchronized void drawItems(Canvas canvas) {
        // Skips the frame while the item list is being rebuilt.
        if (updating == true) {
            return;
        }
        try {
            for (Item item : items) {
                item.draw(canvas);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to visibleItemCount * itemHeight only once the view already has a
        // nonzero width from an earlier layout; on the first pass getWidth() is 0 and the size
        // measured by super stands.
        viewWidth = getWidth();
        if (viewWidth != 0) {
            setMeasuredDimension(getWidth(), visibleItemCount * itemHeight);
            viewWidth = getWidth();
        }
    }

    private synchronized void flingBy(int totalDY) {
        // Each fling starts a new thread running FlingRunnable with the signed drag distance.
        Thread flingThread = new Thread(new FlingRunnable(this, totalDY));
        flingThread.start();
    }

    /**
     * Runs only with autoSelect and a non-empty items list. If no item touches the centre
     * band, the first item is pulled up to the centre when it lies below it, otherwise the last
     * item is aligned.
     */
    final void selectNearestItem() {
        if (autoSelect == false || items.isEmpty()) {
            return;
        }
        boolean hasSelected = false;
        for (Item i : items) {
            if (i.isInCenter() == true) {
                hasSelected = true;
                break;
            }
        }

        if (hasSelected == false) {
            // Example with contentHeight 224 and itemHeight 32: a first item at y 150 gives 112 -
            // 16 - 150 = -54, so every item moves up 54 px and the first one lands at y 96, inside
            // the band.
            int offset = (int) items.get(0).offsetFromCenter();
            if (offset < 0) {
                scrollItemsBy(offset);
            } else {
                offset = (int) items.get(items.size() - 1).offsetFromCenter();
                scrollItemsBy(offset);
            }

            // After the jump, the listener gets the first item in list order that now counts as
            // centred.
            for (Item i : items) {
                if (i.isInCenter() == true) {
                    if (listener != null) {
                        listener.onSelected(i.index, i.text);
                    }
                    break;
                }
            }
        }
    }

    private void initItems() {
        // Items are stacked in data order from y = 0, e.g. item 3 at baseY 3 * itemHeight; any
        // earlier scroll position is lost.
        updating = true;
        items.clear();
        for (int i = 0; i < data.size(); i++) {
            Item item = new Item();
            item.index = i;
            item.text = data.get(i);
            item.x = 0;
            item.baseY = i * itemHeight;
            items.add(item);
        }
        updating = false;
    }

    final void finishScroll(int finalDY) {
        int offset = 0;
        // A downward drag (positive finalDY) searches from the first item and an upward drag from
        // the last, so when two items touch the band, the one chosen depends on the drag
        // direction.
        if (finalDY > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isInCenter() == true) {
                    offset = (int) items.get(i).offsetFromCenter();
                    if (listener != null) {
                        listener.onSelected(items.get(i).index, items.get(i).text);
                    }
                    break;
                }
            }

        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).isInCenter() == true) {
                    offset = (int) items.get(i).offsetFromCenter();
                    if (listener != null) {
                        listener.onSelected(items.get(i).index, items.get(i).text);
                    }
                    break;
                }
            }

        }

        finalDY += 0;
        // offsetBy adds the drag to baseY and clears scrollOffset, so the dragged position becomes
        // the base before the snap animation starts.
        for (Item item : items) {
            item.offsetBy(finalDY);
        }

        // offset stays 0 when no item is centred, so the animation is then started with a distance
        // of 0.
        animateTo(offset);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private synchronized void animateTo(int dy) {
        // Each snap starts a new thread running AnimateRunnable with the distance still needed to
        // centre the chosen item.
        Thread aniThread = new Thread(new AnimateRunnable(this, dy));
        aniThread.start();
    }

    private void scrollItemsBy(int dy) {
        // Moves every item's base position by dy at once, with no animation, and clears any drag
        // offset.
        for (Item item : items) {
            item.offsetBy(dy);
        }

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Reads the attributes of Attrs.Styleable.NumberPicker.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                Attrs.Styleable.NumberPicker);
        // Dimensions come back in pixels; itemHeight is truncated to an int.
        itemHeight = (int) a.getDimension(R.styleable.NumberPicker_itemHeight, 32f);
        normalTextSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, 14f);
        selectedTextSize = a.getDimension(R.styleable.NumberPicker_selectedTextSize, 22f);
        visibleItemCount = a.getInt(R.styleable.NumberPicker_visibleItemCount, 7);
        normalTextColor = a.getColor(R.styleable.NumberPicker_normalTextColor, 0xFF000000);
        selectedTextColor = a.getColor(R.styleable.NumberPicker_selectedTextColor,
                0xFFFF0000);
        lineColor = a.getColor(R.styleable.NumberPicker_lineColor, 0xFF000000);
        fadeHeight = a.getDimension(R.styleable.NumberPicker_fadeHeight, 48f);
        autoSelect = a.getBoolean(R.styleable.NumberPicker_autoSelect, false);
        scrollable = a.getBoolean(R.styleable.NumberPicker_scrollable, true);
        a.recycle();

        // Recomputed here because both itemHeight and visibleItemCount may have come from XML.
        contentHeight = visibleItemCount * itemHeight;
    }

    public final void setItems(ArrayList<String> newItems) {
        // The list is kept by reference, not copied; initItems then puts item 0 back at the top.
        this.data = newItems;
        initItems();
    }

    public final String getSelectedText() {
        // Returns the empty string when no item touches the centre band; when two items overlap
        // it, the first in list order wins.
        String ret = "";
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            if (item.isInCenter() == true) {
                ret = item.text;
                break;
            }
        }
        return ret;
    }

    public final void scrollToIndex(int index) {
        // Jumps at once so the item's top sits at contentHeight/2 - itemHeight/2; an index outside
        // 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        scrollItemsBy((int) items.get(index).offsetFromCenter());
    }

    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    public final void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelected(int id, String text);
    }

    /**
     * One row of the wheel; its drawn top is baseY + scrollOffset, where baseY is the settled
     * position and scrollOffset the live drag.
     */
    final class Item {
        public int index = 0;
        public String text = "";
        public int x = 0;
        public int baseY = 0;
        public int scrollOffset = 0;
        private Paint paint;
        private Rect bounds;

        public Item() {
        }

        public final void draw(Canvas canvas) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            if (bounds == null) {
                bounds = new Rect();
            }

            // The centred item grows toward selectedTextSize as it nears the exact centre: with
            // sizes 14 and 22, itemHeight 32 and 8 px off centre, the size is 14 + 8 * (1 - 8/32)
            // = 20.
            if (isInCenter() == true) {
                paint.setColor(selectedTextColor);
                float percent = offsetFromCenter();
                if (percent > 0) {

                } else {
                    percent *= -1;
                }

                float textSize = normalTextSize
                        + (selectedTextSize - normalTextSize)
                        * ((float) 1.0 - percent / itemHeight);
                paint.setTextSize(textSize);
            } else {
                paint.setColor(normalTextColor);
                paint.setTextSize(normalTextSize);
            }

            paint.getTextBounds(text, 0, text.length(), bounds);
            // Text is drawn only when the row starts at or above the bottom of the content area
            // and its baseline is not above the top; x centres the text across viewWidth.
            boolean inScreen = baseY + scrollOffset <= contentHeight
                    && baseY + scrollOffset + itemHeight / 2 + bounds.height() / 2 >= 0;
            if (inScreen) {
                canvas.drawText(text, x + viewWidth / 2 - bounds.width() / 2,
                        baseY + scrollOffset + itemHeight / 2 + bounds.height() / 2,
                        paint);
            }
        }

        public final void offsetBy(int dy) {
            // Clearing scrollOffset means callers pass the full distance to move from the settled
            // position.
            scrollOffset = 0;
            baseY += dy;
        }

        public final boolean isInCenter() {
            // True when the item's top or bottom edge falls inside the band between the two lines,
            // or when the item spans the whole band; with contentHeight 224 and itemHeight 32 the
            // band is y 98 to 126.
            return ((baseY + scrollOffset >= (contentHeight / 2 - itemHeight / 2 + 2)) && (baseY
                    + scrollOffset <= (contentHeight / 2 + itemHeight / 2 - 2)))
                    || ((baseY + scrollOffset + itemHeight >= (contentHeight / 2
                    - itemHeight / 2 + 2)) && (baseY + scrollOffset + itemHeight <= (contentHeight / 2
                    + itemHeight / 2 - 2)))
                    || ((baseY + scrollOffset <= (contentHeight / 2 - itemHeight / 2
                    + 2)) && (baseY + scrollOffset + itemHeight >= (contentHeight / 2
                    + itemHeight / 2 - 2)));

        }

        public final float offsetFromCenter() {
            // Distance to move the item so its top sits at contentHeight/2 - itemHeight/2; it is
            // negative when the item lies below that point.
            float offset = contentHeight / 2 - itemHeight / 2 - (baseY + scrollOffset);
            return offset;
        }
    }


}
