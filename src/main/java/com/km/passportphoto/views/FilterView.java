/*
 * A View that builds a photo preview from three layers. First a background, either an overlay
 * bitmap or a checkerboard, clipped to the on-screen area of the source image. Then the source
 * bitmap, drawn through matrix and, in draw mode 22, through a brightness/contrast/saturation
 * filter. Last, the ImageObject items, drawn in list order and clipped to backgroundDest.
 * TouchGestureHandler calls back getObjectAt, selectObject, getTransform and setTransform to move,
 * scale and rotate the topmost touched object. setBitmap needs viewRect, which onSizeChanged sets,
 * and getResultBitmap draws the same layers off-screen.
 */
package com.km.passportphoto.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.km.aicut.utils.ImageLoader;
import com.km.passportphoto.model.ImageEditListener;
import com.km.passportphoto.utils.ColorFilters;

import java.util.ArrayList;

public class FilterView extends View implements TouchGestureHandler.GestureCallback {

    /**
     * Full view bounds. This stays null until the first onSizeChanged with a non-zero size.
     */
    private RectF viewRect;
    /**
     * Set from outside. The two get...OnScreenCanvas methods cut their result to it, so it must be
     * set and lie inside the view.
     */
    public Rect cropArea;
    /**
     * The source bitmap's bounds mapped through matrix. The background layer is clipped to it.
     */
    private RectF imageRect;
    private TouchListener screenTouchListener;
    /**
     * Back-to-front draw order. The last entry is drawn on top and is tested first for touches.
     */
    private ArrayList<Object> images;
    private ColorMatrix colorMatrix;
    private ColorMatrixColorFilter colorFilter;
    private Matrix matrix;
    private float brightness;
    private float saturation;
    private float contrast;
    private RectF srcRect;
    private Bitmap sourceBitmap;
    private Bitmap overlayBitmap;
    private Paint paint;
    /**
     * Modes 0 and 11 draw the source unfiltered and 22 applies the colour filter. Any other value
     * skips the source.
     */
    private int drawMode = 0;
    private ImageEditListener editListener;
    /**
     * Checkerboard cell size in pixels, recomputed in onSizeChanged.
     */
    private int gridSize = 10;
    // 1: background bitmap, 2: checkerboard background
    private int overlayMode = 1;
    /**
     * Integer area of the source fitted to the view, computed in setBitmap. Objects are clipped to
     * it, and while it is still the empty default Rect no object is visible.
     */
    private Rect backgroundDest = new Rect();
    private TouchGestureHandler gestureHandler;
    private TouchGestureHandler.TouchPointer touchPoint;
    // bit 1 enables rotation, bit 2 enables separate x/y scaling
    private int touchFlags;

    /**
     * Each constructor sets touchFlags to 1, which turns on rotation and uniform scaling.
     */
    public FilterView(Context context) {
        super(context);
        images = new ArrayList<>();
        gestureHandler = new TouchGestureHandler(this);
        touchPoint = new TouchGestureHandler.TouchPointer();
        touchFlags = 1;
        initColorFilter(context);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        images = new ArrayList<>();
        gestureHandler = new TouchGestureHandler(this);
        touchPoint = new TouchGestureHandler.TouchPointer();
        touchFlags = 1;
        initColorFilter(context);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        images = new ArrayList<>();
        gestureHandler = new TouchGestureHandler(this);
        touchPoint = new TouchGestureHandler.TouchPointer();
        touchFlags = 1;
        initColorFilter(context);
    }

    /**
     * Builds a repeating 2 x 2 cell tile: grey squares top-left and bottom-right on light grey,
     * e.g. cellSize 10 gives a 20x20 tile of four 10px cells.
     */
    public static Paint createCheckerPaint(int cellSize) {
        // A new tile and shader are built on every call, and onDraw calls this on each frame in
        // checkerboard mode.
        Bitmap tileBitmap = Bitmap.createBitmap(2 * cellSize, 2 * cellSize, Bitmap.Config.ARGB_8888);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.GRAY);

        Canvas canvas = new Canvas(tileBitmap);
        canvas.drawColor(Color.LTGRAY);
        Rect rect = new Rect(0, 0, cellSize, cellSize);
        canvas.drawRect(rect, fillPaint);
        rect.offset(cellSize, cellSize);
        canvas.drawRect(rect, fillPaint);

        Shader shader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Paint checkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkerPaint.setShader(shader);
        return checkerPaint;
    }

    @Override
    public void onDragStart(Object obj, TouchGestureHandler.TouchPointer pointer) {

    }

    /**
     * Moving the object to the end of the list puts it on top of the drawing and first in later
     * hit tests. A null object only records the pointer.
     */
    @Override
    public void selectObject(Object obj, TouchGestureHandler.TouchPointer pointer) {
        touchPoint.set(pointer);
        if (obj != null) {
            images.remove(obj);
            images.add(obj);
        }
        invalidate();
    }

    /**
     * Example: touchFlags 1 allows uniform scaling from the average of scaleX and scaleY, with
     * rotation and without separate x/y scaling. touchFlags 3 allows separate scaling and
     * rotation.
     */
    @Override
    public void getTransform(Object obj, ObjectTransform transform) {
        if (obj instanceof ImageObject) {
            ImageObject imageObject = (ImageObject) obj;
            transform.set(imageObject.getCenterX(), imageObject.getCenterY(), (touchFlags & 2) == 0, (imageObject.getScaleX() + imageObject.getScaleY()) / 2.0f, (touchFlags & 2) != 0, imageObject.getScaleX(), imageObject.getScaleY(), (touchFlags & 1) != 0, imageObject.getAngle());
        }
    }

    @Override
    public void onDragEnd(Object obj, TouchGestureHandler.TouchPointer pointer) {

    }

    /**
     * Redraws only when the object reports a change, and returns that result to the gesture
     * handler.
     */
    @Override
    public boolean setTransform(Object obj, ObjectTransform transform, TouchGestureHandler.TouchPointer pointer) {
        touchPoint.set(pointer);
        boolean changed = false;
        if (obj instanceof ImageObject) {
            changed = ((ImageObject) obj).applyTransform(transform);
        }
        if (changed) {
            invalidate();
        }
        return changed;
    }

    /**
     * Searches from the end of the list, so where objects overlap the topmost one wins.
     */
    @Override
    public Object getObjectAt(TouchGestureHandler.TouchPointer pointer) {
        float x = pointer.getX();
        float y = pointer.getY();
        for (int index = images.size() - 1; index >= 0; index--) {
            Object obj = images.get(index);
            if ((obj instanceof ImageObject) && ((ImageObject) obj).containsPoint(x, y)) {
                return obj;
            }
        }
        return null;
    }

    public void clearImages() {
        if (images != null) {
            images.clear();
        }
    }

    public Bitmap getBGOnScreenCanvas() {
        Bitmap screenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenBitmap);
        canvas.save();
        return Bitmap.createBitmap(screenBitmap, cropArea.left, cropArea.top, cropArea.width(), cropArea.height());
    }

    public Rect getBackgroundDest() {
        return backgroundDest;
    }

    /**
     * Draws only the objects on a transparent full-view bitmap. It clips to backgroundDest only
     * when that rect is wider than 10px, then cuts out cropArea.
     */
    public Bitmap getImageObjectOnScreenCanvas() {
        Bitmap screenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenBitmap);
        int size = images.size();
        canvas.save();

        if (backgroundDest != null && backgroundDest.width() > 10) {
            canvas.clipRect(backgroundDest);
        }
        for (int i = 0; i < size; i++) {
            try {
                if (images.get(i) instanceof ImageObject) {
                    ((ImageObject) images.get(i)).draw(canvas);
                }
            } catch (Exception ignore) {
            }

        }

        canvas.restore();

        return Bitmap.createBitmap(screenBitmap, cropArea.left, cropArea.top, cropArea.width(), cropArea.height());
    }

    public ArrayList<Object> getImages() {
        return images;
    }

    /**
     * Uses the same layer order as onDraw but does not check for nulls, so setBitmap must have run
     * first. The result is full view size, not cut to cropArea.
     */
    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.clipRect(imageRect);

        switch (overlayMode) {
            case 1:
                if (overlayBitmap != null) {
                    canvas.drawBitmap(overlayBitmap, null, imageRect, null);
                }
                break;
            case 2:
                canvas.drawRect(imageRect, createCheckerPaint(gridSize));
                break;
        }

        canvas.restore();

        switch (drawMode) {
            case 0:
                canvas.drawBitmap(sourceBitmap, matrix, null);
                break;

            case 11:
                canvas.drawBitmap(sourceBitmap, matrix, null);
                break;

            case 22:
                paint.setColorFilter(ColorFilters.createFilter((int) brightness, (int) contrast, (int) saturation));
                canvas.drawBitmap(sourceBitmap, matrix, paint);
                break;
        }
        canvas.save();

        canvas.clipRect(backgroundDest);
        int size = images.size();
        for (int i = 0; i < size; i++) {
            try {
                if (images.get(i) instanceof ImageObject) {
                    ((ImageObject) images.get(i)).draw(canvas);
                }
            } catch (Exception ignore) {
            }

        }
        canvas.restore();


        return bitmap;
    }

    private void initColorFilter(Context context) {
        colorMatrix = new ColorMatrix();
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint = new Paint();
        paint.setColorFilter(colorFilter);
    }

    public void setFilter(int i) {

    }

    /**
     * Replaces every object with this one.
     */
    public void setImage(Object obj) {
        images.clear();
        images.add(obj);
    }

    /**
     * The list must not be empty, or index size - 1 throws. A null rect loads defaults; otherwise
     * keepAspect picks fitted loading over placing the object in the rect.
     */
    public void updateLastImage(Context context, RectF bitmapRect, boolean keepAspect) {
        Resources resources = context.getResources();
        int size = images.size();
        if (bitmapRect == null) {
            if (images.get(size - 1) instanceof ImageObject) {
                ((ImageObject) images.get(size - 1)).loadDefault(resources);
            }
        } else if (images.get(size - 1) instanceof ImageObject) {
            if (keepAspect) {
                ((ImageObject) images.get(size - 1)).loadFitted(resources, bitmapRect, keepAspect);
            } else {
                ((ImageObject) images.get(size - 1)).loadInRect(resources, bitmapRect);
            }
        }

    }

    /**
     * Position 2 switches to the checkerboard and keeps the old overlayBitmap for a later switch
     * back. Position 1 decodes the resource. Any other position leaves the mode unchanged.
     */
    public void setOverlayResource(int position, int resId) {
        switch (position) {
            case 2:
                overlayMode = position;
                break;
            case 1: {
                overlayMode = position;
                overlayBitmap = BitmapFactory.decodeResource(getResources(), resId);
                break;
            }
        }
        invalidate();
    }

    /**
     * The bitmap is loaded at the view's size, so viewRect must already be set.
     */
    public void setOverlayUri(int position, Uri uri) {
        switch (position) {
            case 2:
                overlayMode = position;
                break;
            case 1: {
                overlayMode = position;
                overlayBitmap = ImageLoader.loadBitmap(getContext(), uri, (int) viewRect.width(), (int) viewRect.height());
                break;
            }
        }
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background and source are drawn only after setBitmap and layout. The objects below
        // are drawn regardless.
        if (sourceBitmap != null && srcRect != null && viewRect != null) {
            canvas.save();
            canvas.clipRect(imageRect);

            switch (overlayMode) {
                case 1:
                    if (overlayBitmap != null) {
                        canvas.drawBitmap(overlayBitmap, null, imageRect, null);
                    }
                    break;
                case 2:
                    canvas.drawRect(imageRect, createCheckerPaint(gridSize));
                    break;
            }

            canvas.restore();

            switch (drawMode) {
                case 0:
                    canvas.drawBitmap(sourceBitmap, matrix, null);
                    break;

                case 11:
                    canvas.drawBitmap(sourceBitmap, matrix, null);
                    break;

                case 22:
                    paint.setColorFilter(ColorFilters.createFilter((int) brightness, (int) contrast, (int) saturation));
                    canvas.drawBitmap(sourceBitmap, matrix, paint);
                    break;
            }
        }

        canvas.save();

        canvas.clipRect(backgroundDest);
        int size = images.size();
        for (int i = 0; i < size; i++) {
            try {
                if (images.get(i) instanceof ImageObject) {
                    ((ImageObject) images.get(i)).draw(canvas);
                }
            } catch (Exception ignore) {
            }

        }

        canvas.restore();
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are ignored, so viewRect keeps its last valid bounds.
        if (w > 0 && h > 0) {
            viewRect = new RectF(0.0f, 0.0f, w, h);
            // Example: width 1080 gives 54px cells. Width 150 gives 7, which is raised to 10.
            gridSize = w / 20;
            gridSize = gridSize < 10 ? 10 : gridSize;

            if (editListener != null) {
                editListener.onViewResized();
            }


            // Re-centres the source, its background area and the objects' clip for the new size
            // when a bitmap has already been set.
            if (matrix != null) {
                setBitmap(sourceBitmap);

                invalidate();
            }
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so extra fingers do not match DOWN or UP. Only the first finger
        // down and the last finger up notify the listener, but every event still reaches the
        // gesture handler.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (screenTouchListener != null) {
                    screenTouchListener.onTouchDown();
                }
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                if (screenTouchListener != null) {
                    screenTouchListener.onTouchUp();
                }
                invalidate();
                break;
        }
        // The handler's return value decides whether this view keeps receiving the rest of the
        // gesture.
        return gestureHandler.onTouchEvent(event);
    }

    /**
     * The matrix scales the source to fit viewRect and centres it. imageRect becomes the source's
     * on-screen bounds.
     */
    public void setBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        srcRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        matrix = new Matrix();
        matrix.setRectToRect(srcRect, viewRect, Matrix.ScaleToFit.CENTER);
        imageRect = new RectF(srcRect);
        matrix.mapRect(imageRect);

        // backgroundDest is computed again from the view size. Example: a 1000x800 view with a
        // 2000x1000 bitmap gives height 500 and top 150, so Rect(0,150,1000,650). With a 1000x1000
        // bitmap the height 1000 exceeds 800, giving width 800 and left 100, so
        // Rect(100,0,900,800).
        float aspectRatio = (this.sourceBitmap.getWidth() * 1.0f) / (this.sourceBitmap.getHeight() * 1.0f);
        float height = (this.getWidth() * 1.0f) / aspectRatio;
        float width = this.getWidth();
        RectF rectF = new RectF();
        rectF.top = (this.getHeight() - height) / 2.0f;
        rectF.bottom = (this.getHeight() - height) / 2.0f;
        if (height > this.getHeight() * 1.0f) {
            height = this.getHeight();
            width = this.getHeight() * 1.0f * aspectRatio;
            rectF.left = (this.getWidth() - width) / 2.0f;
            rectF.right = (this.getWidth() - width) / 2.0f;
            rectF.top = 0;
            rectF.bottom = 0;
        }
        this.backgroundDest = new Rect(
                (int) rectF.left,
                (int) rectF.top,
                (int) (rectF.left + width),
                (int) (rectF.top + height));
        invalidate();
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        invalidate();
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        invalidate();
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        invalidate();
    }

    public void setListener(ImageEditListener listener) {
        this.editListener = listener;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        invalidate();
    }

    public void setScreenTouchListener(TouchListener touchListener) {
        this.screenTouchListener = touchListener;
    }

    interface TouchListener {
        void onTouchDown();

        void onTouchUp();
    }

}
