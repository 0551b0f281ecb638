/*
 * Converts MotionEvents into new transforms for one dragged object. The callback says which object
 * lies under the first finger, reports that object's transform, and applies the new one. At each
 * change in the number of fingers, a start state is recorded: the object's transform and the
 * fingers' point, distance, spans and angle. Every move is computed from that start rather than
 * from the last move, so errors do not build up. Only the first two pointers are used, and an
 * object stays dragged from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 */
package com.km.passportphoto.views;

import android.view.MotionEvent;

/**
 * Turns touches into object transforms: one finger drags the object under it, two fingers also
 * scale it by their distance and rotate it by the turn of the line between them.
 */
public class TouchGestureHandler {

    private final GestureCallback callback;
    private final TouchPointer pointer = new TouchPointer();
    private final ObjectTransform startTransform = new ObjectTransform();
    private final ObjectTransform transform = new ObjectTransform();
    /**
     * The object that was under the first finger at ACTION_DOWN, or null when nothing was hit;
     * while it is null, move and pointer events change nothing.
     */
    private Object dragged;
    // Where the current gesture began: mid point, distance, x/y spans and angle of the fingers.
    private float startX, startY, startDistance, startSpanX, startSpanY, startAngle;
    /**
     * Either 1 or 2: the number of fingers the start values were taken with.
     */
    private int startCount;

    public TouchGestureHandler(GestureCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Any third or later finger is ignored.
        int count = Math.min(event.getPointerCount(), 2);
        // The pointer always holds the first finger, and it is what the callback receives with
        // every call.
        pointer.set(event.getX(0), event.getY(0));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = callback.getObjectAt(pointer);
                callback.selectObject(dragged, pointer);
                if (dragged != null) {
                    callback.onDragStart(dragged, pointer);
                    begin(event, count);
                }
                return dragged != null;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger joined or left: the gesture starts again from where the object is, with
                // the fingers that stay.
                if (dragged != null) {
                    // When a finger leaves, its index is skipped and the start is taken again with
                    // one finger. For example, lifting the second of two fingers turns the gesture
                    // into a one-finger drag by the finger that stays, with no jump.
                    int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
                    begin(event, lifted >= 0 ? 1 : count, lifted);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // This catches count changes without a matching restart. For example, with
                    // three fingers down, lifting one restarts with one finger, but the next move
                    // still has two, so the start is taken again with two before moving.
                    if (count != startCount) {
                        begin(event, count);
                    }
                    move(event);
                }
                return dragged != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    callback.onDragEnd(dragged, pointer);
                    dragged = null;
                    callback.selectObject(null, pointer);
                }
                return true;
        }
        return false;
    }

    private void begin(MotionEvent event, int count) {
        begin(event, count, -1);
    }

    private void begin(MotionEvent event, int count, int skip) {
        int[] ids = fingers(event, count, skip);
        // The object's current transform becomes the base that every move adds to.
        callback.getTransform(dragged, startTransform);
        startCount = count;
        // With one finger, the start point is that finger. With two, it is their midpoint, and the
        // spans, distance and angle of the line between them are recorded as well.
        float x0 = event.getX(ids[0]), y0 = event.getY(ids[0]);
        startX = x0;
        startY = y0;
        if (count > 1) {
            float x1 = event.getX(ids[1]), y1 = event.getY(ids[1]);
            startX = (x0 + x1) / 2;
            startY = (y0 + y1) / 2;
            startSpanX = Math.abs(x1 - x0);
            startSpanY = Math.abs(y1 - y0);
            startDistance = (float) Math.hypot(x1 - x0, y1 - y0);
            startAngle = (float) Math.atan2(y1 - y0, x1 - x0);
        }
    }

    /** Indexes of the first count fingers, leaving out skip. */
    private static int[] fingers(MotionEvent event, int count, int skip) {
        // With skip -1 nothing is left out, and n stops at count, so later pointers are ignored.
        // For example, pointers 0, 1 and 2 with count 1 and skip 0 give {1}.
        int[] ids = new int[count];
        for (int i = 0, n = 0; i < event.getPointerCount() && n < count; i++) {
            if (i != skip) {
                ids[n++] = i;
            }
        }
        return ids;
    }

    private void move(MotionEvent event) {
        float x = event.getX(0), y = event.getY(0);
        float scale = startTransform.getScale();
        float scaleX = startTransform.getScaleX(), scaleY = startTransform.getScaleY();
        float angle = startTransform.getAngle();
        if (startCount > 1) {
            float x1 = event.getX(1), y1 = event.getY(1);
            float distance = (float) Math.hypot(x1 - x, y1 - y);
            // A zero start distance or span leaves that scale at its start value instead of
            // dividing by zero. For example, two fingers on the same vertical line give startSpanX
            // 0.
            if (startDistance > 0) {
                scale *= distance / startDistance;
            }
            if (startSpanX > 0) {
                scaleX *= Math.abs(x1 - x) / startSpanX;
            }
            if (startSpanY > 0) {
                scaleY *= Math.abs(y1 - y) / startSpanY;
            }
            // The turn is the change in angle of the line between the fingers, in radians from
            // atan2, added to the object's start angle.
            angle += (float) Math.atan2(y1 - y, x1 - x) - startAngle;
            // With two fingers the object follows their midpoint, so a pinch in place scales it
            // without moving it.
            x = (x + x1) / 2;
            y = (y + y1) / 2;
        }
        // The new centre is the start centre plus the movement of the fingers. A start centre of
        // (100, 100) with fingers moving from (50, 50) to (70, 40) gives (120, 90). The flags are
        // copied as they are, so the receiver decides which values apply.
        transform.set(startTransform.getCenterX() + x - startX, startTransform.getCenterY() + y - startY,
                startTransform.isUniformScale(), scale, startTransform.isSeparateScale(), scaleX, scaleY,
                startTransform.isRotate(), angle);
        callback.setTransform(dragged, transform, pointer);
    }

    /**
     * Implemented by the view that holds the objects.
     */
    public interface GestureCallback {
        Object getObjectAt(TouchPointer pointer);

        /**
         * Fills the given transform with the object's current state; begin relies on this to get
         * its base.
         */
        void getTransform(Object obj, ObjectTransform transform);

        boolean setTransform(Object obj, ObjectTransform transform, TouchPointer pointer);

        void selectObject(Object obj, TouchPointer pointer);

        void onDragStart(Object obj, TouchPointer pointer);

        void onDragEnd(Object obj, TouchPointer pointer);
    }

    /**
     * Where the first finger is.
     */
    public static class TouchPointer {
        /**
         * One instance is reused and updated on every event; set(TouchPointer) copies another
         * pointer's values into this one.
         */
        private float x, y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void set(TouchPointer other) {
            set(other.x, other.y);
        }

        private void set(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
