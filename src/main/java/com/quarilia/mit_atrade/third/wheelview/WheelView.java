package com.quarilia.mit_atrade.third.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items, the current one in the middle between two lines. Dragging turns
 * the wheel item by item; on release it settles on the nearest item. A tap above or below the
 * middle turns to the tapped item. Each change of the current item tells the changing listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /** How far the items are dragged from their rest place, in px (positive = down). */
    private int scrollingOffset;
    private float lastTouchY;
    private float downTouchY;
    private boolean dragged;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();
    private final DataSetObserver dataObserver = new WheelDataObserver(this);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFFB0B0B0);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item, clamped to the items, and tells the listeners when it
     * changed. With animated the items are left where they are and settle from there.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (!animated) {
            scrollingOffset = 0;
        }
        if (index != currentItem) {
            currentItem = index;
            notifyChangingListeners();
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void notifyChangingListeners() {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged();
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Drops the built item views so that the next draw asks the adapter again. */
    final void invalidateItems() {
        itemsLayout.removeAllViews();
        invalidate();
    }

    private int getItemHeight() {
        if (getHeight() > 0) {
            return getHeight() / VISIBLE_ITEMS;
        }
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultItemHeight() * VISIBLE_ITEMS;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private int getDefaultItemHeight() {
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int itemHeight = getItemHeight();
        int width = getWidth();
        if (count > 0 && width > 0) {
            if (currentItem >= count) {
                currentItem = count - 1;
            }
            buildItems(itemHeight, width);
            int half = VISIBLE_ITEMS / 2;
            canvas.save();
            // The first built item is the one `half + 1` places above the current one.
            canvas.translate(0, -itemHeight + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
            float top = itemHeight * half;
            canvas.drawLine(0, top, width, top, linePaint);
            canvas.drawLine(0, top + itemHeight, width, top + itemHeight, linePaint);
        }
    }

    /** Lays out the items from `half + 1` above to `half + 1` below the current one. */
    private void buildItems(int itemHeight, int width) {
        int half = VISIBLE_ITEMS / 2;
        int first = currentItem - half - 1;
        int total = VISIBLE_ITEMS + 2;
        for (int i = 0; i < total; i++) {
            int index = first + i;
            View convert = i < itemsLayout.getChildCount() ? itemsLayout.getChildAt(i) : null;
            View item = viewAdapter.getItem(index, convert instanceof EmptyItemView ? null : convert, itemsLayout);
            if (item == null) {
                item = convert instanceof EmptyItemView ? convert : new EmptyItemView(getContext());
            }
            if (item != convert) {
                if (convert != null) {
                    itemsLayout.removeViewAt(i);
                }
                if (item.getParent() != null) {
                    ((LinearLayout) item.getParent()).removeView(item);
                }
                itemsLayout.addView(item, i, new LinearLayout.LayoutParams(width, itemHeight));
            }
        }
        while (itemsLayout.getChildCount() > total) {
            itemsLayout.removeViewAt(itemsLayout.getChildCount() - 1);
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight * total, MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, width, itemHeight * total);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = downTouchY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (Math.abs(y - downTouchY) > itemHeight / 4f) {
                    dragged = true;
                }
                int delta = (int) (y - lastTouchY);
                scrollingOffset += delta;
                lastTouchY += delta;
                turnByOffset(itemHeight);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragged) {
                    // A tap turns by the number of items between the middle and the tap.
                    int steps = (int) Math.floor(event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
                    if (steps != 0) {
                        setCurrentItem(currentItem + steps, false);
                    }
                } else if (Math.abs(scrollingOffset) > itemHeight / 2) {
                    setCurrentItem(currentItem - Integer.signum(scrollingOffset), false);
                }
                scrollingOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Turns one item per item height dragged, stopping at the first and last items. */
    private void turnByOffset(int itemHeight) {
        int count = itemsCount();
        while (scrollingOffset >= itemHeight && currentItem > 0) {
            scrollingOffset -= itemHeight;
            currentItem--;
            notifyChangingListeners();
        }
        while (scrollingOffset <= -itemHeight && currentItem < count - 1) {
            scrollingOffset += itemHeight;
            currentItem++;
            notifyChangingListeners();
        }
        // At the ends the wheel moves at most half an item further.
        if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
            scrollingOffset = itemHeight / 2;
        }
        if (currentItem == count - 1 && scrollingOffset < -itemHeight / 2) {
            scrollingOffset = -itemHeight / 2;
        }
    }

    /** The blank place of an item before the first or after the last. */
    private static final class EmptyItemView extends View {
        EmptyItemView(Context context) {
            super(context);
        }
    }
}
