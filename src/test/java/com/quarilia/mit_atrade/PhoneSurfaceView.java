package com.quarilia.mit_atrade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The phone's surface behind a SurfaceView (Robolectric's own holder gives no canvas): while {@link AppHost} shows
 * the view, its holder hands out a bitmap canvas of the view's size, and the frame last posted is what the screen
 * shows. Named in robolectric.properties, so every SurfaceView has one.
 */
@Implements(SurfaceView.class)
public class PhoneSurfaceView extends ShadowSurfaceView {
    private final Surface surface = new Surface();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return surface;
    }

    static Surface of(SurfaceView view) {
        return ((PhoneSurfaceView) Shadow.extract(view)).surface;
    }

    /** The holder: a buffer to draw into, and the posted frame. */
    static final class Surface extends FakeSurfaceHolder {
        private final ReentrantLock lock = new ReentrantLock();
        private Bitmap back;
        private Bitmap posted;
        private int width;
        private int height;
        private boolean created;

        /** Creates the surface or gives it a new size, as the window does after a layout, and tells the callbacks. */
        void show(int w, int h) {
            boolean wasCreated = created;
            if (wasCreated && w == width && h == height) {
                return;
            }
            lock.lock();
            try {
                width = w;
                height = h;
                created = true;
            } finally {
                lock.unlock();
            }
            for (SurfaceHolder.Callback c : new ArrayList<>(getCallbacks())) {
                if (!wasCreated) {
                    c.surfaceCreated(this);
                }
                c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
            }
        }

        /** Tells the callbacks that the surface goes, then frees it. */
        void destroy() {
            if (!created) {
                return;
            }
            for (SurfaceHolder.Callback c : new ArrayList<>(getCallbacks())) {
                c.surfaceDestroyed(this);
            }
            lock.lock();
            try {
                created = false;
                back = null;
                posted = null;
            } finally {
                lock.unlock();
            }
        }

        /** Draws the posted frame at the given place of the screen's canvas. */
        void drawOn(Canvas canvas, float left, float top) {
            lock.lock();
            try {
                if (posted != null) {
                    canvas.drawBitmap(posted, left, top, null);
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Canvas lockCanvas() {
            lock.lock();
            if (!created) {
                lock.unlock();
                return null;
            }
            if (back == null || back.getWidth() != width || back.getHeight() != height) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(back);
            if (posted != null) {
                canvas.drawBitmap(posted, 0, 0, null);
            }
            return canvas;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            if (!lock.isHeldByCurrentThread()) {
                return;
            }
            Bitmap shown = posted;
            posted = back;
            back = shown;
            lock.unlock();
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }
    }
}
