package com.pelrilix.mvvidmaster.others;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two fingers it scales and rotates the view about
 * the point between them, which follows the fingers.
 */
public class BDY_MultiTouchListener implements View.OnTouchListener {

    private final float[] last = new float[2];
    private final float[] anchor = new float[2];
    private float startSpacing, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touch points are in the view's own coordinates; its matrix maps them to the parent's,
        // where moving, scaling or turning the view does not shift them.
        float[] p = new float[event.getPointerCount() * 2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last[0] = p[0];
                last[1] = p[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpacing = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    // The view's own point under the fingers' middle stays under it.
                    Matrix inverse = new Matrix();
                    view.getMatrix().invert(inverse);
                    anchor[0] = (p[0] + p[2]) / 2;
                    anchor[1] = (p[1] + p[3]) / 2;
                    inverse.mapPoints(anchor);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startSpacing > 0) {
                        float scale = startScale * (float) Math.hypot(p[2] - p[0], p[3] - p[1]) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(p) - startAngle);
                    float[] moved = anchor.clone();
                    view.getMatrix().mapPoints(moved);
                    view.setTranslationX(view.getTranslationX() + (p[0] + p[2]) / 2 - moved[0]);
                    view.setTranslationY(view.getTranslationY() + (p[1] + p[3]) / 2 - moved[1]);
                } else {
                    view.setTranslationX(view.getTranslationX() + p[0] - last[0]);
                    view.setTranslationY(view.getTranslationY() + p[1] - last[1]);
                    last[0] = p[0];
                    last[1] = p[1];
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                last[0] = p[2 * stay];
                last[1] = p[2 * stay + 1];
                break;
        }
        return true;
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
