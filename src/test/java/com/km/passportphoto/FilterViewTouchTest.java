/*
 * Drives touch gestures into a FilterView that holds one placed ImageObject, then reads back the
 * object's centre, scale and angle. The helper builds multi-pointer MotionEvents from flat x,y
 * pairs. A touch outside the object is ignored. Two fingers then scale and rotate the object
 * around their midpoint. Lifting one finger leaves the other finger dragging.
 */
package com.km.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.km.passportphoto.views.FilterView;
import com.km.passportphoto.views.ImageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterViewTouchTest {

    /**
     * Every two values make one pointer, with ids 0, 1 and so on. The action may already carry a
     * pointer index, as ACTION_POINTER_DOWN does for the second finger.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersScaleAndRotateThePlacedObjectAndATouchBesideItMovesNothing() {
        FilterView view = new FilterView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        // The 40 by 20 bitmap is placed in the rectangle from 180,190 to 220,210, so its centre is
        // 200,200.
        ImageObject suit = new ImageObject(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), view.getResources());
        view.setImage(suit);
        view.updateLastImage(RuntimeEnvironment.getApplication(), new RectF(180, 190, 220, 210), true);

        // A touch at 20,20 misses the object, so the event is not consumed and the centre stays at
        // 200.
        assertFalse(view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20)));
        assertEquals(200, suit.getCenterX(), .01);

        // Shifting the pointer index 1 into the action marks the second pointer as the one going
        // down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The fingers start 20 apart along y = 200, with their midpoint on the centre. Moving them
        // to 200,180 and 200,220 makes them 40 apart, so the scale becomes 2. Their joining line
        // turns from along x to along y, which is a turn of pi/2. The midpoint does not move, so
        // neither does the centre.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 190, 200));
        view.dispatchTouchEvent(event(second, 190, 200, 210, 200));
        // The fingers move twice as far apart and turn a quarter round their mid point.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 180, 200, 220));
        assertEquals(2, suit.getScaleX(), .01);
        assertEquals(2, suit.getScaleY(), .01);
        assertEquals(Math.PI / 2, suit.getAngle(), .01);
        assertEquals(200, suit.getCenterX(), .01);
        assertEquals(200, suit.getCenterY(), .01);

        // One finger stays and drags on from where the object now is.
        int lift = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Pointer 1 lifts, and the remaining finger is at 200,180.
        view.dispatchTouchEvent(event(lift, 200, 180, 200, 220));
        // Moving that finger by 10,10 moves the centre by 10,10 while keeping the scale. The drag
        // therefore continues from the finger's last position and does not jump to it.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 210, 190));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 210, 190));
        assertEquals(210, suit.getCenterX(), .01);
        assertEquals(210, suit.getCenterY(), .01);
        assertEquals(2, suit.getScaleX(), .01);
    }
}
