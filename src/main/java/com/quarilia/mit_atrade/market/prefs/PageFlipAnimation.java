/*
 * Turns a view in like a page: on each frame a Camera rotates it about the Y axis by an angle that
 * falls from 90 degrees to 0, and the result is shifted so the turn pivots on the view's centre.
 */
package com.quarilia.mit_atrade.market.prefs;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻页动画：视图绕其竖直中线从90度转到0度，像翻开一页。
 */
public class PageFlipAnimation extends Animation {
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    public PageFlipAnimation() {
        super();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre is known only once the view's size arrives here, so applyTransformation
        // depends on initialize having run first.
        centerX = width / 2.0f;
        centerY = height / 2.0f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At interpolatedTime 0 the view stands edge-on at 90 degrees, at 0.5 it is at 45 degrees,
        // and at 1 it lies flat.
        float degrees = 90.0f * (1.0f - interpolatedTime);
        Matrix matrix = t.getMatrix();
        // save and restore stop the rotation from adding up on the one camera across frames.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Rotates about the view's centre instead of its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
