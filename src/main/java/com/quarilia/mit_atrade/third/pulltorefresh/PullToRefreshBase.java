package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout that holds a header label, the refreshable view and a footer label. The
 * labels sit outside the layout's bounds (negative padding); pulling at the top scrolls the
 * header into view, pulling at the bottom the footer. Releasing past the label's height starts a
 * refresh (pull from start) or a load (pull from end), which lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Refresh listener: onPullDownToRefresh() on a pull from the start (refresh), onPullUpToRefresh() on a pull from the end (load more). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /**
     * Refresh listener with named callbacks. Both pairs of names are called, so an implementer
     * overrides the pair it uses.
     */
    public interface OnRefreshListener {
        default void onPullDownToRefresh() {
        }

        default void onPullUpToRefresh() {
        }

        default void onRefresh() {
        }

        default void onLoadMore() {
        }
    }

    private static final float FRICTION = 2.0f;

    private Mode mode = Mode.PULL_FROM_START;
    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private TextView headerView;
    private TextView footerView;
    private final int labelHeight;
    private final int touchSlop;

    private boolean refreshing;
    private boolean beingDragged;
    /** True while the current pull (or refresh) comes from the start, false from the end. */
    private boolean pullFromStart = true;
    private float initialY;
    private float lastY;

    private OnRefreshListener2<T> refreshListener;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        labelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());

        headerView = createLabel(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        footerView = createLabel(context);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));

        // Both labels lie outside the visible area until a pull scrolls them in.
        setPadding(0, -labelHeight, 0, -labelHeight);
        updateLabels(0);
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        return label;
    }

    /** Creates the view that this layout refreshes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content, so that a downward pull refreshes. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content, so that an upward pull loads more. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The frame around the refreshable view; empty views go here. */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            updateLabels(getScrollY());
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.refreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refresh header as if the user had pulled it; the listener is not called. */
    public final void setRefreshing() {
        if (!refreshing) {
            refreshing = true;
            pullFromStart = true;
            headerView.setText("正在刷新...");
            scrollTo(0, -labelHeight);
        }
    }

    /** Ends a refresh or load and hides its label. */
    public final void onRefreshComplete() {
        refreshing = false;
        beingDragged = false;
        scrollTo(0, 0);
        updateLabels(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (refreshing) {
            // While refreshing, touches go to the content.
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        pullFromStart = true;
                        beingDragged = true;
                        lastY = event.getY();
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        pullFromStart = false;
                        beingDragged = true;
                        lastY = event.getY();
                    }
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    float dy = event.getY() - initialY;
                    if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        pullFromStart = true;
                        beingDragged = true;
                    } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        pullFromStart = false;
                        beingDragged = true;
                    }
                }
                if (beingDragged) {
                    lastY = event.getY();
                    int offset = Math.round((lastY - initialY) / FRICTION);
                    // The pull only reveals the label of the side it started from.
                    if (pullFromStart) {
                        offset = Math.max(0, Math.min(offset, labelHeight * 2));
                        scrollTo(0, -offset);
                    } else {
                        offset = Math.max(0, Math.min(-offset, labelHeight * 2));
                        scrollTo(0, offset);
                    }
                    updateLabels(getScrollY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (Math.abs(getScrollY()) >= labelHeight) {
                        startRefresh();
                    } else {
                        scrollTo(0, 0);
                        updateLabels(0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (pullFromStart) {
            headerView.setText("正在刷新...");
            scrollTo(0, -labelHeight);
            if (refreshListener != null) {
                refreshListener.onPullDownToRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onPullDownToRefresh();
                onRefreshListener.onRefresh();
            }
        } else {
            footerView.setText("正在加载...");
            scrollTo(0, labelHeight);
            if (refreshListener != null) {
                refreshListener.onPullUpToRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onPullUpToRefresh();
                onRefreshListener.onLoadMore();
            }
        }
    }

    private void updateLabels(int scrollY) {
        if (refreshing) {
            return;
        }
        headerView.setText(-scrollY >= labelHeight ? "松开刷新" : "下拉刷新");
        footerView.setText(scrollY >= labelHeight ? "松开加载更多" : "上拉加载更多");
    }
}
