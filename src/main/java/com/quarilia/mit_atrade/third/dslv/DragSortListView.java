package com.quarilia.mit_atrade.third.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place and swiped away. A row is dragged by
 * pressing its right-hand part (the drag grip) and moving up or down: a picture of the row follows
 * the finger, and on release the drop listener gets the old and new positions. Swiping a row
 * more than half the list's width sideways hands it to the remove listener. Positions count the
 * adapter's rows, headers left out.
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told when a dragged row moves over another position. */
    public interface DragListener {
        void drag(int from, int to);
    }

    /** Told when a row is swiped away. */
    public interface RemoveListener {
        void remove(int which);
    }

    /** The part of a row's width, from the right, that starts a drag. */
    private static final float GRIP_PART = 0.2f;

    private DropListener dropListener;
    private DragListener dragListener;
    private RemoveListener removeListener;

    private final int touchSlop;
    private final Paint floatPaint = new Paint();
    private final Paint markPaint = new Paint();

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean onGrip;

    private boolean dragging;
    private boolean swiping;
    private View touchedRow;
    private Bitmap floatBitmap;
    private float floatTop;
    private float touchOffset;
    private int dragFrom;
    private int dragTo;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        floatPaint.setAlpha(180);
        markPaint.setColor(0xFF3F8FD2);
        markPaint.setStrokeWidth(4);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detectStart(ev);
        return dragging || swiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a touched child the list gets the moves here, not through onInterceptTouchEvent.
        detectStart(ev);
        if (!dragging && !swiping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveDrag(ev.getY());
                } else {
                    touchedRow.setTranslationX(ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    endDrag(true);
                } else {
                    endSwipe(Math.abs(ev.getX() - downX) > getWidth() / 2f);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(false);
                } else {
                    endSwipe(false);
                }
                return true;
            default:
                return true;
        }
    }

    /** Notes where a touch goes down, and starts a drag or a swipe once it moved far enough. */
    private void detectStart(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!dragging && !swiping) {
                    downX = ev.getX();
                    downY = ev.getY();
                    downPosition = pointToPosition((int) downX, (int) downY);
                    onGrip = downPosition != INVALID_POSITION && isDataRow(downPosition)
                            && downX >= getWidth() * (1 - GRIP_PART);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downPosition != INVALID_POSITION && isDataRow(downPosition) && !dragging && !swiping) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (onGrip && dropListener != null && Math.abs(dy) > touchSlop) {
                        startDrag(ev.getY());
                    } else if (!onGrip && removeListener != null && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > 2 * Math.abs(dy)) {
                        startSwipe();
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean isDataRow(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    private void startDrag(float y) {
        touchedRow = getChildAt(downPosition - getFirstVisiblePosition());
        if (touchedRow == null || touchedRow.getWidth() <= 0 || touchedRow.getHeight() <= 0) {
            return;
        }
        floatBitmap = Bitmap.createBitmap(touchedRow.getWidth(), touchedRow.getHeight(), Bitmap.Config.ARGB_8888);
        touchedRow.draw(new Canvas(floatBitmap));
        touchOffset = y - touchedRow.getTop();
        floatTop = touchedRow.getTop();
        touchedRow.setVisibility(INVISIBLE);
        dragFrom = dragTo = downPosition - getHeaderViewsCount();
        dragging = true;
        cancelPressedRow();
        invalidate();
    }

    private void moveDrag(float y) {
        floatTop = y - touchOffset;
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position == INVALID_POSITION) {
            View last = getChildAt(getChildCount() - 1);
            if (y < 0) {
                position = getFirstVisiblePosition();
            } else if (last == null || y >= last.getBottom()) {
                position = getLastVisiblePosition();
            } else {
                position = dragTo + getHeaderViewsCount();
            }
        }
        int adapterRows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        int to = Math.max(0, Math.min(position - getHeaderViewsCount(), adapterRows - 1));
        if (to != dragTo) {
            dragTo = to;
            if (dragListener != null) {
                dragListener.drag(dragFrom, dragTo);
            }
        }
        // Near the top or bottom edge the list scrolls so that far rows can be reached.
        int edge = getHeight() / 8;
        if (y < edge) {
            smoothScrollBy(-touchSlop, 0);
        } else if (y > getHeight() - edge) {
            smoothScrollBy(touchSlop, 0);
        }
        invalidate();
    }

    private void endDrag(boolean drop) {
        dragging = false;
        if (touchedRow != null) {
            touchedRow.setVisibility(VISIBLE);
            touchedRow = null;
        }
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        if (drop && dropListener != null && dragFrom != dragTo) {
            dropListener.drop(dragFrom, dragTo);
        }
        invalidate();
    }

    private void startSwipe() {
        touchedRow = getChildAt(downPosition - getFirstVisiblePosition());
        if (touchedRow != null) {
            swiping = true;
            cancelPressedRow();
        }
    }

    private void endSwipe(boolean remove) {
        swiping = false;
        int which = downPosition - getHeaderViewsCount();
        if (touchedRow != null) {
            touchedRow.setTranslationX(0);
            touchedRow = null;
        }
        if (remove && removeListener != null) {
            removeListener.remove(which);
        }
    }

    /** Keeps only the view now showing the dragged row hidden, as views are reused while scrolling. */
    private void syncHiddenRow() {
        View row = getChildAt(dragFrom + getHeaderViewsCount() - getFirstVisiblePosition());
        if (row != touchedRow) {
            if (touchedRow != null) {
                touchedRow.setVisibility(VISIBLE);
            }
            touchedRow = row;
            if (touchedRow != null) {
                touchedRow.setVisibility(INVISIBLE);
            }
        }
    }

    /** Stops the list from treating the touch as a press or click on the row. */
    private void cancelPressedRow() {
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        setPressed(false);
        if (touchedRow != null) {
            touchedRow.setPressed(false);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dragging) {
            syncHiddenRow();
        }
        super.dispatchDraw(canvas);
        if (dragging && floatBitmap != null) {
            View target = getChildAt(dragTo + getHeaderViewsCount() - getFirstVisiblePosition());
            if (target != null) {
                float markY = dragTo > dragFrom ? target.getBottom() : target.getTop();
                canvas.drawLine(0, markY, getWidth(), markY, markPaint);
            }
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
