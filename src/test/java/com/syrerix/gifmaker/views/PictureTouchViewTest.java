/*
 * Checks the image matrix of Picture_Touch_View as it fits a bitmap, pans, pinch-zooms and passes
 * clicks on. The test builds one- and two-pointer MotionEvents and reads scale and translation
 * back from the matrix. All events share one down time, so the view sees them as one gesture
 * stream.
 */
package com.syrerix.gifmaker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureTouchViewTest {
    private final Picture_Touch_View view = new Picture_Touch_View(RuntimeEnvironment.getApplication());
    private final long downTime = SystemClock.uptimeMillis();

    private float[] matrix() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Only scale X and the two translations are read, which is enough while scaling is
        // uniform.
        return new float[]{values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    private void assertMatrix(float scale, float x, float y) {
        float[] m = matrix();
        assertEquals(scale, m[0], 0.01f);
        // Translations may differ by half a pixel and scale by one hundredth.
        assertEquals(x, m[1], 0.5f);
        assertEquals(y, m[2], 0.5f);
    }

    /** Sends a touch event with one pointer, or two about (200, 200) spread apart by span. */
    private void touch(int action, float x, float y, float span) {
        // A positive span adds a second pointer. Both pointers sit at y 200, at 200 - span / 2 and
        // 200 + span / 2, so a span of 200 puts them at 100 and 300.
        int count = span > 0 ? 2 : 1;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = count == 1 ? x : 200 + (i == 0 ? -span : span) / 2;
            coords[i].y = count == 1 ? y : 200;
        }
        // The event is recycled after dispatch because obtain draws it from a shared pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void pinch(float from, float to) {
        touch(MotionEvent.ACTION_DOWN, 200 - from / 2, 200, 0);
        // Pointer index 1 shifted into the action marks the second finger going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, from);
        // The span moves in four equal steps. From 200 to 3000 it sends 900, 1600, 2300 and 3000,
        // and from 3000 to 300 it sends 2325, 1650, 975 and 300.
        for (float span = from; Math.abs(span - to) > 1; span += (to - from) / 4) {
            touch(MotionEvent.ACTION_MOVE, 0, 0, span + (to - from) / 4);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, to);
        touch(MotionEvent.ACTION_UP, 200 - to / 2, 200, 0);
    }

    private void drag(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 100, 100, 0);
        touch(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0);
        touch(MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0);
    }

    @Test
    public void fitsZoomsPansAndClicks() {
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        // fitted: scale 2, content 400x200, centred 50 px down
        assertMatrix(2, 0, 50);

        drag(-40, -30);
        // At the fitted scale, the 400x200 content spans the full width and is shorter than the
        // view, so a drag leaves it in place.
        assertMatrix(2, 0, 50);

        pinch(200, 3000);
        // A 15-fold spread would give 2 * 15 = 30, but the scale ends at 6, so zooming stops
        // there. Translation is not checked at this step.
        assertMatrix(6, matrix()[1], matrix()[2]);
        float[] zoomed = matrix();
        drag(-40, -30);
        assertMatrix(6, zoomed[1] - 40, zoomed[2] - 30);
        drag(-5000, 5000);
        // At scale 6 the content is 1200x600. The pan clamps x to 400 - 1200 = -800, putting the
        // right edges together, and y to 0, putting the top edges together.
        assertMatrix(6, 400 - 1200, 0);

        pinch(3000, 300);
        float[] back = matrix();
        // Shrinking the span tenfold would give 6 / 10 = 0.6, but the scale returns to the fitted
        // 2. x goes back to 0 and y lands within the 0 to 100 px left by 200 px of content in 300.
        assertMatrix(2, 0, back[2]);
        assertTrue(back[2] >= 0 && back[2] <= 100);

        boolean[] clicked = new boolean[1];
        view.setOnClickListener(v -> clicked[0] = true);
        // A 1 px move between down and up still counts as a click.
        touch(MotionEvent.ACTION_DOWN, 50, 50, 0);
        touch(MotionEvent.ACTION_UP, 51, 51, 0);
        assertTrue(clicked[0]);
    }
}
