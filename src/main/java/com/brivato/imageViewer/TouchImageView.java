/*
 * Pinches go to a ScaleGestureDetector whose listener scales one Matrix around the pinch focus,
 * and onTouchEvent pans the same matrix with the finger once the image is zoomed. After each
 * change, keepInside shifts the matrix so the image is centred or covers the view edge to edge.
 * canScrollHorizontallyBy tells a caller whether a horizontal drag can still move the image.
 */
package com.brivato.imageViewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with a pinch, from its fitted size up to MAX_SCALE, and pans while zoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted size, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch copies the matrix that the fitting scale type produced, so
                // zooming starts from the picture as shown.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The new scale is clamped, then turned into a step. Example: at scale 3.5 a pinch
                // factor of 1.5 gives 5.25, clamped to 4, so the step is 4/3.5≈1.14 and scale ends
                // at 4. At scale 1 a shrinking pinch gives a step of 1.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning waits while a pinch is in progress, so the moving focus of two fingers is not
        // also applied as a drag.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepInside();
        }
        // Updated on every event, the down included, so the first move is measured from where the
        // finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Whether the zoomed image can still pan to show more on that side: direction > 0 for the
     * right, < 0 for the left. An image that is not zoomed cannot pan.
     */
    public boolean canScrollHorizontallyBy(int direction) {
        if (scale <= 1f || getDrawable() == null) {
            return false;
        }
        RectF bounds = imageBounds();
        // An overhang of up to one pixel counts as none. With a width of 1000, a right edge at
        // 1000.6 gives false.
        return direction > 0 ? bounds.right > getWidth() + 1 : direction < 0 && bounds.left < -1;
    }

    private RectF imageBounds() {
        // The drawable's bounds are mapped through the matrix into view coordinates, in a new
        // RectF so the drawable's own Rect is not changed.
        RectF bounds = new RectF(getDrawable().getBounds());
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Centres the image along an axis where it is smaller than the view, else closes any gap at its edges. */
    private void keepInside() {
        if (getDrawable() != null) {
            RectF bounds = imageBounds();
            matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, int size) {
        // An image that fits is centred: size 1000 with an image at 100..700 gives 100, moving it
        // to 200..800. A larger image closes a gap at its start first, otherwise a gap at its end.
        // For example, -300..900 in 1000 gives 100, moving it to -200..1000.
        if (end - start <= size) return (size - start - end) / 2f;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }
}
