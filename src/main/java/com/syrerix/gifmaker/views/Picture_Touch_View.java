/*
 * An ImageView that fits its drawable centred inside the view and then lets the user drag it and
 * pinch-zoom it through the image matrix, keeping the scaled image inside set bounds. onMeasure
 * computes the fit scale and the fitted content size. The touch listener passes every event to a
 * ScaleGestureDetector and handles dragging itself. Both paths end in fixTranslation, which clamps
 * the translation using contentWidth and contentHeight multiplied by currentScale. A release
 * within 3 pixels of the press calls performClick.
 */
package com.syrerix.gifmaker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class Picture_Touch_View extends ImageView {
    /**
     * Holds the last measured height, yet onMeasure compares it with both the width and the
     * height.
     */
    int lastMeasuredHeight;
    Matrix matrix;
    /**
     * 0 is idle, 1 is dragging (set on a down event) and 2 is zooming (set when a scale begins);
     * only 1 allows panning.
     */
    int touchMode;
    /**
     * A buffer for the 9 matrix values, reused on each fixTranslation call.
     */
    float[] matrixValues;
    float minScale;
    /**
     * The fitted image size at zoom 1, in view pixels; multiplied by currentScale it gives the
     * current on-screen size.
     */
    protected float contentWidth;
    /**
     * Zoom relative to the fitted size; onScale keeps it between minScale and maxScale, 1 to 3.
     */
    float currentScale;
    protected float contentHeight;
    PointF downPoint;
    PointF lastPoint;
    ScaleGestureDetector scaleDetector;
    float maxScale;
    int viewWidth;
    int viewHeight;

    public Picture_Touch_View(Context context) {
        super(context);
        this.downPoint = new PointF();
        this.maxScale = 3.0f;
        this.currentScale = 1.0f;
        this.minScale = 1.0f;
        this.lastPoint = new PointF();
        this.touchMode = 0;
        init(context);
    }

    public Picture_Touch_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.downPoint = new PointF();
        this.maxScale = 3.0f;
        this.currentScale = 1.0f;
        this.minScale = 1.0f;
        this.lastPoint = new PointF();
        this.touchMode = 0;
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Because the stored value is the height, any view that is not square passes this test on
        // every measure: for 400x600, 600 differs from 400. Zero sizes are skipped.
        if ((this.lastMeasuredHeight != this.viewWidth || this.lastMeasuredHeight != this.viewHeight) && this.viewWidth != 0 && this.viewHeight != 0) {
            this.lastMeasuredHeight = this.viewHeight;
            // The image is fitted only while not zoomed, so a re-measure during a zoom keeps the
            // user's scale and only clamps again.
            if (this.currentScale == 1.0f) {
                Drawable drawable = getDrawable();
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    // With no drawable or intrinsic size, nothing is fitted and fixTranslation is
                    // skipped for this pass.
                    return;
                }
                int bmWidth = drawable.getIntrinsicWidth();
                int bmHeight = drawable.getIntrinsicHeight();
                Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);
                // Fit the image inside the view and center it
                float scaleX = (float) this.viewWidth / bmWidth;
                float scaleY = (float) this.viewHeight / bmHeight;
                // Example: a 1080x1920 view with a 540x540 bitmap gives scaleX 2 and scaleY about
                // 3.56, so scale 2. The image is 1080x1080, with 420 pixels of space above and
                // below and none at the sides.
                float scale = Math.min(scaleX, scaleY);
                this.matrix.setScale(scale, scale);
                float redundantYSpace = this.viewHeight - (bmHeight * scale);
                float redundantXSpace = this.viewWidth - (bmWidth * scale);
                redundantYSpace /= 2.0f;
                redundantXSpace /= 2.0f;
                this.matrix.postTranslate(redundantXSpace, redundantYSpace);
                // This equals bmWidth times scale, the fitted width; in the example, contentWidth
                // and contentHeight are both 1080.
                this.contentWidth = this.viewWidth - (2.0f * redundantXSpace);
                this.contentHeight = this.viewHeight - (2.0f * redundantYSpace);
                setImageMatrix(this.matrix);
            }
            fixTranslation();
        }
    }

    private void init(Context context) {
        super.setClickable(true);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.matrix = new Matrix();
        this.matrixValues = new float[9];
        setImageMatrix(this.matrix);
        // MATRIX scale type makes setImageMatrix control how the drawable is drawn.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees each event first; on a pinch it sets touchMode to 2,
                // which stops panning until the next down event.
                Picture_Touch_View.this.scaleDetector.onTouchEvent(event);
                PointF currentPoint = new PointF(event.getX(), event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Picture_Touch_View.this.lastPoint.set(currentPoint);
                        Picture_Touch_View.this.downPoint.set(Picture_Touch_View.this.lastPoint);
                        Picture_Touch_View.this.touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        Picture_Touch_View.this.touchMode = 0;
                        int xDiff = (int) Math.abs(currentPoint.x - Picture_Touch_View.this.downPoint.x);
                        int yDiff = (int) Math.abs(currentPoint.y - Picture_Touch_View.this.downPoint.y);
                        // A release close to the press point counts as a click
                        if (xDiff < 3 && yDiff < 3) {
                            Picture_Touch_View.this.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Picture_Touch_View.this.touchMode == 1) {
                            // overflowOffset drops the delta on any axis where the scaled image
                            // fits inside the view, so only an axis that overflows can pan.
                            float deltaX = Picture_Touch_View.this.overflowOffset(currentPoint.x - Picture_Touch_View.this.lastPoint.x, Picture_Touch_View.this.viewWidth, Picture_Touch_View.this.contentWidth * Picture_Touch_View.this.currentScale);
                            float deltaY = Picture_Touch_View.this.overflowOffset(currentPoint.y - Picture_Touch_View.this.lastPoint.y, Picture_Touch_View.this.viewHeight, Picture_Touch_View.this.contentHeight * Picture_Touch_View.this.currentScale);
                            Picture_Touch_View.this.matrix.postTranslate(deltaX, deltaY);
                            Picture_Touch_View.this.fixTranslation();
                            // Updated after each move, so the next delta is counted from this
                            // point and not from the press.
                            Picture_Touch_View.this.lastPoint.set(currentPoint.x, currentPoint.y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        Picture_Touch_View.this.touchMode = 0;
                        break;
                }
                Picture_Touch_View.this.setImageMatrix(Picture_Touch_View.this.matrix);
                Picture_Touch_View.this.invalidate();
                // Returning true consumes the gesture, so the move and up events keep arriving.
                return true;
            }
        });
    }

    // Keeps the image within the view bounds after a translation or scale
    void fixTranslation() {
        // Reads the current translation and adds the correction from edgeCorrection on each axis.
        this.matrix.getValues(this.matrixValues);
        float transX = this.matrixValues[Matrix.MTRANS_X];
        float transY = this.matrixValues[Matrix.MTRANS_Y];
        float fixTransX = edgeCorrection(transX, this.viewWidth, this.contentWidth * this.currentScale);
        float fixTransY = edgeCorrection(transY, this.viewHeight, this.contentHeight * this.currentScale);
        if (fixTransX != 0.0f || fixTransY != 0.0f) {
            this.matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * Returns the offset only when the content is larger than the view, otherwise 0.
     */
    float overflowOffset(float offset, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0.0f : offset;
    }

    /**
     * When the content fits, the allowed translation is 0 to view minus content, which keeps it
     * inside; when it is larger, the range is view minus content to 0, so its edges always cover
     * the view. Returns the shift to the nearest bound: with view 1080 and content 2160, trans 100
     * gives -100 and trans -1500 gives 420.
     */
    float edgeCorrection(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            maxTrans = viewSize - contentSize;
            minTrans = 0.0f;
        } else {
            maxTrans = 0.0f;
            minTrans = viewSize - contentSize;
        }
        if (trans < minTrans) {
            return (-trans) + minTrans;
        }
        if (trans > maxTrans) {
            return (-trans) + maxTrans;
        }
        return 0.0f;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Picture_Touch_View.this.touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = Picture_Touch_View.this.currentScale;
            Picture_Touch_View.this.currentScale *= scaleFactor;
            // The factor is recomputed so the matrix matches the clamped scale: currentScale 2.8
            // times 1.2 is 3.36, clamped to 3, and the factor becomes 3/2.8, about 1.071.
            if (Picture_Touch_View.this.currentScale > Picture_Touch_View.this.maxScale) {
                Picture_Touch_View.this.currentScale = Picture_Touch_View.this.maxScale;
                scaleFactor = Picture_Touch_View.this.maxScale / origScale;
            } else if (Picture_Touch_View.this.currentScale < Picture_Touch_View.this.minScale) {
                Picture_Touch_View.this.currentScale = Picture_Touch_View.this.minScale;
                scaleFactor = Picture_Touch_View.this.minScale / origScale;
            }
            // While either axis still fits inside the view, the zoom centres on the view;
            // otherwise it centres on the fingers' focus point, and fixTranslation clamps the
            // result.
            if (Picture_Touch_View.this.contentWidth * Picture_Touch_View.this.currentScale <= Picture_Touch_View.this.viewWidth || Picture_Touch_View.this.contentHeight * Picture_Touch_View.this.currentScale <= Picture_Touch_View.this.viewHeight) {
                Picture_Touch_View.this.matrix.postScale(scaleFactor, scaleFactor, Picture_Touch_View.this.viewWidth / 2, Picture_Touch_View.this.viewHeight / 2);
            } else {
                Picture_Touch_View.this.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            Picture_Touch_View.this.fixTranslation();
            return true;
        }
    }
}
