package com.quarilia.mit_atrade.third.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the activity's content. Opening it slides the content aside (to the left for a
 * right-hand menu) by the menu's width; a tap on the uncovered content closes it. With swiping
 * enabled a horizontal drag on the content opens and closes it too.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private Drawable shadow;
    private int shadowWidth;
    private boolean fadeEnabled;
    private float fadeDegree;
    private int behindWidth;
    /** 0 closed, 1 fully open. */
    private float openFraction;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startFraction;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behindWidth = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setWillNotDraw(false);
        layoutBehind();
        applyFraction();
    }

    public SlidingMenu(Activity activity) {
        this((Context) activity);
    }

    /** Sets the side of the menu: 0 left, 1 right. */
    public void setMode(int mode) {
        this.mode = mode;
        layoutBehind();
        applyFraction();
    }

    /** Sets whether a drag on the content moves the menu: 0 never, 1 anywhere. */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** Sets the shadow drawn along the content's edge next to the menu. */
    public void setShadowDrawable(int drawableRes) {
        shadow = getResources().getDrawable(drawableRes);
        invalidate();
    }

    /** Lets the menu fade in as it opens, by the fade degree. */
    public void enableFade() {
        fadeEnabled = true;
        applyFraction();
    }

    /** Sets the shadow's width in pixels. */
    public void setShadowWidth(int width) {
        shadowWidth = width;
        invalidate();
    }

    /** Sets how strongly the closed menu is faded, 0 to 1; fading is then enabled. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        fadeEnabled = true;
        applyFraction();
    }

    /** Sets the menu's width in pixels. */
    public void setBehindWidth(int width) {
        behindWidth = width;
        layoutBehind();
        applyFraction();
    }

    /** Sets the menu's view. */
    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the activity's content into this layout and puts this layout in its place. The content
     * keeps the window's background, so the menu's own background shows only beside it.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (getParent() != null) {
            return;
        }
        TypedArray window = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        above.setBackground(window.getDrawable(0));
        window.recycle();
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the menu when closed, closes it otherwise. */
    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return openFraction > 0.5f;
    }

    public void showMenu() {
        openFraction = 1.0f;
        applyFraction();
    }

    public void showContent() {
        openFraction = 0.0f;
        applyFraction();
    }

    private void layoutBehind() {
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        params.width = behindWidth;
        params.gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        behind.setLayoutParams(params);
    }

    private void applyFraction() {
        float offset = openFraction * behindWidth;
        above.setTranslationX(mode == RIGHT ? -offset : offset);
        behind.setVisibility(openFraction > 0 ? VISIBLE : INVISIBLE);
        behind.setAlpha(fadeEnabled ? 1.0f - fadeDegree * (1.0f - openFraction) : 1.0f);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startFraction = openFraction;
                dragging = false;
                // While open, a touch on the uncovered content is taken to close the menu.
                return isMenuShowing() && onContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (touchModeAbove == TOUCHMODE_FULLSCREEN || isMenuShowing()) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that no child took reaches here; with swiping on it may become a drag.
                downX = ev.getX();
                downY = ev.getY();
                startFraction = openFraction;
                dragging = false;
                return touchModeAbove == TOUCHMODE_FULLSCREEN || (isMenuShowing() && onContent(ev.getX()));
            case MotionEvent.ACTION_MOVE:
                if (touchModeAbove == TOUCHMODE_FULLSCREEN || isMenuShowing()) {
                    float dx = ev.getX() - downX;
                    if (!dragging && Math.abs(dx) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        float delta = (mode == RIGHT ? -dx : dx) / behindWidth;
                        openFraction = Math.max(0f, Math.min(1f, startFraction + delta));
                        applyFraction();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (openFraction > 0.5f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (isMenuShowing() && onContent(ev.getX())) {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }

    /** Whether x lies on the content part left uncovered by the open menu. */
    private boolean onContent(float x) {
        float offset = openFraction * behindWidth;
        return mode == RIGHT ? x < getWidth() - offset : x > offset;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && openFraction > 0) {
            int edge = (int) (above.getTranslationX() + (mode == RIGHT ? above.getWidth() : 0));
            if (mode == RIGHT) {
                shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
            } else {
                shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            }
            shadow.draw(canvas);
        }
    }
}
