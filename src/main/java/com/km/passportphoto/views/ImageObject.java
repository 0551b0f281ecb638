/*
 * Holds one bitmap and its placement as a centre, an x and a y scale, and an angle, and turns them
 * into a Matrix that is used both to draw the bitmap and to hit-test touches. The placement starts
 * at the screen centre and can be reset to fit or fill a rectangle. During a gesture,
 * applyTransform takes new values from an ObjectTransform and reports whether anything changed.
 * The border is drawn in bitmap space through the same matrix, so it scales and turns with the
 * picture.
 */
package com.km.passportphoto.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A bitmap placed on the canvas at a centre, scale and angle (radians), moved by touch.
 */
public class ImageObject {
    /**
     * The smallest on-screen width or height, in pixels, that applyTransform lets a scale produce.
     */
    private static final float MIN_SIZE = 20f;

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY;
    private float scaleX = 1, scaleY = 1;
    private float angle;
    private boolean editable;
    private boolean showBorder = true;

    public ImageObject(Bitmap bitmap, Resources resources) {
        this.bitmap = bitmap;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke is 2 dp converted to pixels with the screen density, for example 6 px at
        // density 3.
        borderPaint.setStrokeWidth(2 * resources.getDisplayMetrics().density);
        loadDefault(resources);
    }

    /**
     * An editable object shows its border (when showBorder is on) around the picture.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Unscaled and upright in the middle of the screen.
     */
    public void loadDefault(Resources resources) {
        centerX = resources.getDisplayMetrics().widthPixels / 2f;
        centerY = resources.getDisplayMetrics().heightPixels / 2f;
        scaleX = scaleY = 1;
        angle = 0;
    }

    /**
     * Centres the object in rect; with keepAspect it is scaled to fit inside it, otherwise it is
     * stretched to fill it.
     */
    public void loadFitted(Resources resources, RectF rect, boolean keepAspect) {
        if (!keepAspect) {
            loadInRect(resources, rect);
            return;
        }
        // The smaller ratio makes the whole bitmap fit: a 200 x 100 bitmap in a 100 x 100 rect
        // gives min(0.5, 1) = 0.5, which shows it at 100 x 50 with space above and below.
        float scale = Math.min(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        centerX = rect.centerX();
        centerY = rect.centerY();
        scaleX = scaleY = scale;
        angle = 0;
    }

    public void loadInRect(Resources resources, RectF rect) {
        centerX = rect.centerX();
        centerY = rect.centerY();
        // Each axis is scaled on its own, so the aspect may change: 200 x 100 in 100 x 100 gives
        // scaleX 0.5 and scaleY 1.
        scaleX = rect.width() / bitmap.getWidth();
        scaleY = rect.height() / bitmap.getHeight();
        angle = 0;
    }

    private Matrix getMatrix() {
        Matrix matrix = new Matrix();
        // The order matters. The bitmap's centre is moved to the origin first, so that scale and
        // rotation act about the centre. Only then is the result moved to (centerX, centerY).
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scaleX, scaleY);
        // Matrix takes degrees, while angle is kept in radians.
        matrix.postRotate((float) Math.toDegrees(angle));
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    public void draw(Canvas canvas) {
        Matrix matrix = getMatrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        if (editable && showBorder) {
            canvas.save();
            // The rectangle is drawn in bitmap coordinates under the same matrix, so the border
            // follows the picture's scale and rotation.
            canvas.concat(matrix);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), borderPaint);
            canvas.restore();
        }
    }

    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with a zero scale cannot be inverted, and such an object contains no point.
        if (!getMatrix().invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        // The touch is mapped back into bitmap coordinates, so a rotated object is tested against
        // its true outline rather than its bounding box; points on the edge count as inside.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Takes the transform's centre, its angle when rotation is on, and its uniform or separate
     * scale; a scale that would make a side smaller than MIN_SIZE pixels is refused. Returns
     * whether anything changed.
     */
    public boolean applyTransform(ObjectTransform transform) {
        float newScaleX = scaleX, newScaleY = scaleY;
        if (transform.isUniformScale()) {
            newScaleX = newScaleY = transform.getScale();
        } else if (transform.isSeparateScale()) {
            newScaleX = transform.getScaleX();
            newScaleY = transform.getScaleY();
        }
        // The new on-screen size is checked before it is taken. A 100 px bitmap at scale 0.15
        // would be 15 px, which is under MIN_SIZE, so both scales keep their old values while the
        // centre and angle still change.
        if (bitmap.getWidth() * newScaleX < MIN_SIZE || bitmap.getHeight() * newScaleY < MIN_SIZE) {
            newScaleX = scaleX;
            newScaleY = scaleY;
        }
        float newAngle = transform.isRotate() ? transform.getAngle() : angle;
        // This is compared before the assignment below, so the result says whether any value
        // differs from before.
        boolean changed = centerX != transform.getCenterX() || centerY != transform.getCenterY()
                || scaleX != newScaleX || scaleY != newScaleY || angle != newAngle;
        centerX = transform.getCenterX();
        centerY = transform.getCenterY();
        scaleX = newScaleX;
        scaleY = newScaleY;
        angle = newAngle;
        return changed;
    }
}
