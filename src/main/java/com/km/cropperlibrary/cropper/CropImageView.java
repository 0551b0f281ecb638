/*
 * Loads a photo off the main thread, draws it scaled into the view and lets the user drag and
 * resize a crop window over it, then crops the window's region off the main thread. Every draw and
 * touch calls updateMatrix, which derives scale and focus from the view size, the photo size and
 * the zoom. bounds() turns that into the visible part of the photo, and all window placing, moving
 * and resizing is clamped to it. Touches are mapped into photo pixels through the inverted matrix.
 * autoZoom changes zoom and focus only when a gesture ends, so the matrix stays fixed during a
 * drag.
 */
package com.km.cropperlibrary.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a photo with a crop window over it. The window keeps its aspect ratio when fixed, is drawn
 * as a rectangle or an oval, moves when dragged and resizes when a corner is dragged. Its width
 * and height labels are drawn beside it. The window is kept in the photo's pixels, so it stays on
 * the same part of the photo whatever the view's size or zoom.
 */
public class CropImageView extends FrameLayout {

    public enum ScaleType {
        /** The photo is shown whole and centred, never enlarged beyond its size. */
        CENTER_INSIDE
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** When the guidelines (rule of thirds) show. */
    public enum TouchMode {
        ON_TOUCH
    }

    public interface OnSetImageUriCompleteListener {
        /**
         * On success, error is null and bitmap is the photo now shown; on failure, bitmap is null
         * and the earlier photo stays.
         */
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error, Bitmap bitmap);
    }

    public interface OnGetCroppedImageCompleteListener {
        /**
         * Exactly one of bitmap and error is set.
         */
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    /** Longer photos are loaded subsampled. */
    private static final int MAX_IMAGE_SIDE = 2048;
    /** The centred window's size, as a share of the largest window that fits the photo. */
    private static final float WINDOW_SHARE = 0.8f;
    /** The share of the window's height the face fills when the window is placed on it. */
    private static final float FACE_SHARE = 0.6f;
    /** Auto zoom brings a window this share of the view after a gesture left it too small or large. */
    private static final float ZOOM_FILL = 0.65f, ZOOM_IN_BELOW = 0.5f, ZOOM_OUT_ABOVE = 0.8f;

    /**
     * What the current gesture does: nothing, move the whole window, or resize it from a corner.
     * pick chooses it on ACTION_DOWN.
     */
    private static final int DRAG_NONE = 0, DRAG_MOVE = 1, DRAG_CORNER = 2;

    private Bitmap bitmap;
    /**
     * True while a load runs; together with showProgressBar it decides whether the spinner shows.
     */
    private boolean loading;
    /** The crop window, in the bitmap's pixels. */
    private final RectF window = new RectF();
    private int aspectRatioX = 1, aspectRatioY = 1;
    private boolean fixAspectRatio = true;
    private CropShape cropShape = CropShape.RECTANGLE;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private TouchMode guidelines = TouchMode.ON_TOUCH;
    private boolean showCropOverlay = true;
    private boolean showProgressBar = true;
    private boolean autoZoomEnabled = true;
    private int maxZoom = 4;
    private int requiredWidth, requiredHeight;
    private String widthLabel, heightLabel;

    /**
     * zoom is the user's factor, where 1 shows the whole photo. scale is the fit factor times
     * zoom, recomputed by updateMatrix, in view pixels per photo pixel.
     */
    private float zoom = 1, scale = 1;
    /** The bitmap point shown at the view's centre. */
    private final PointF focus = new PointF();
    /** Maps the bitmap's pixels to the view's. */
    private final Matrix matrix = new Matrix();

    private int dragMode = DRAG_NONE;
    /**
     * anchor is the corner opposite the dragged one, in photo pixels, held fixed while resizing.
     * lastTouch is the previous touch in photo pixels, used for move deltas.
     */
    private final PointF anchor = new PointF(), lastTouch = new PointF();
    /**
     * -1 when the dragged corner is on the left or top, +1 when it is on the right or bottom.
     */
    private int dragDirX, dragDirY;

    /**
     * Pixels per dp, used for stroke widths, corner marks, touch reach and label gaps.
     */
    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ProgressBar progressBar;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnGetCroppedImageCompleteListener onGetCroppedImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless this is cleared, and the photo and the overlay are
        // drawn there.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(0x99FFFFFF);
        labelPaint.setColor(Color.WHITE);
        // The label size uses scaledDensity, so it follows the user's font size setting.
        labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        // The spinner is the only child, centred over the photo.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        onGetCroppedImageCompleteListener = listener;
    }

    /**
     * Loads the photo off the main thread; the listener hears of it on the main thread, with the
     * bitmap shown or the error.
     */
    public void setImageUriAsync(final Uri uri) {
        // The spinner shows at once, before the background task starts.
        loading = true;
        updateProgressBar();
        new AsyncTask<Void, Void, Bitmap>() {
            private Exception error;

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return decode(uri);
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Runs on the main thread. Zoom is reset before centring so bounds() covers the
                // whole photo; a failed load leaves the old bitmap and window as they were.
                loading = false;
                updateProgressBar();
                if (result != null) {
                    bitmap = result;
                    zoom = 1;
                    centerWindow();
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, error, result);
                }
            }
        }.execute();
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to load");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. A second stream is opened below because this one has
        // been consumed.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. Example: 5000 x 3000 gives 2500 >
        // 2048, then 1250, so inSampleSize is 4 and the bitmap about 1250 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap result;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            result = BitmapFactory.decodeStream(in, null, options);
        }
        // Null means the data could not be decoded as a bitmap.
        if (result == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return result;
    }

    /**
     * Crops off the main thread the photo's region under the window, outside the oval transparent
     * for an oval window; the listener gets it on the main thread.
     */
    public void getCroppedImageAsync() {
        // The bitmap, a copy of the window and the shape are taken on the main thread, so touches
        // during the crop don't change what is cut.
        final Bitmap source = bitmap;
        final RectF rect = new RectF(window);
        final CropShape shape = cropShape;
        new AsyncTask<Void, Void, Bitmap>() {
            private Exception error;

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image to crop");
                    }
                    return crop(source, rect, shape);
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (onGetCroppedImageCompleteListener != null) {
                    onGetCroppedImageCompleteListener.onGetCroppedImageComplete(CropImageView.this, result, error);
                }
            }
        }.execute();
    }

    private static Bitmap crop(Bitmap source, RectF rect, CropShape shape) {
        Rect region = new Rect();
        // The window's edges are rounded to whole pixels and clipped to the photo. Example: (10.4,
        // 20.6, 110.5, 120.2) becomes (10, 21, 111, 120), a 101 x 99 crop. An empty region makes
        // createBitmap throw, which reaches the listener as the error.
        rect.round(region);
        region.intersect(0, 0, source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(region.width(), region.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // For an oval, an opaque oval is drawn first, and SRC_IN then keeps photo pixels only
        // where the oval is. The new ARGB_8888 bitmap starts fully transparent, so the corners
        // stay clear.
        if (shape == CropShape.OVAL) {
            canvas.drawOval(new RectF(0, 0, region.width(), region.height()), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, region, new Rect(0, 0, region.width(), region.height()), paint);
        return out;
    }

    /**
     * Places the window on the face, given in the photo's pixels: centred on it, the face filling
     * FACE_SHARE of its height. Null centres the window.
     */
    public void setFaceRect(RectF faceRect) {
        if (bitmap == null) {
            return;
        }
        if (faceRect == null) {
            centerWindow();
        } else {
            // The window height is the face height over FACE_SHARE: a 300-pixel face gives 500,
            // which placeWindow caps to what fits.
            placeWindow(faceRect.centerX(), faceRect.centerY(), faceRect.height() / FACE_SHARE);
        }
    }

    private void centerWindow() {
        RectF bounds = bounds();
        // The tallest window of the current ratio that fits, times WINDOW_SHARE. Example: visible
        // photo 1000 x 800 with ratio 1 gives min(800, 1000) = 800, so a 640 x 640 window from
        // (180, 80) to (820, 720).
        placeWindow(bounds.centerX(), bounds.centerY(), WINDOW_SHARE * Math.min(bounds.height(), bounds.width() / ratio()));
    }

    /**
     * Sets the window to the aspect ratio and the height asked, as far as the visible photo holds
     * it, centred on (centerX, centerY) or as near as it fits.
     */
    private void placeWindow(float centerX, float centerY, float height) {
        RectF bounds = bounds();
        // The height is capped to the tallest window of this ratio that fits, then the position is
        // clamped inside. Example: bounds 1000 x 800, ratio 1, centre (950, 400), height 300 gives
        // left = max(0, min(700, 800)) = 700 and top 250, pushing the window in from the right
        // edge.
        float h = Math.min(height, Math.min(bounds.height(), bounds.width() / ratio()));
        float w = h * ratio();
        float left = Math.max(bounds.left, Math.min(bounds.right - w, centerX - w / 2));
        float top = Math.max(bounds.top, Math.min(bounds.bottom - h, centerY - h / 2));
        window.set(left, top, left + w, top + h);
        invalidate();
    }

    /** Width over height the window keeps: the aspect ratio when fixed, else its own. */
    private float ratio() {
        // With a free ratio, the window keeps its own shape. Before any window exists its height
        // is 0, so the set aspect ratio is used.
        if (!fixAspectRatio && window.height() > 0) {
            return window.width() / window.height();
        }
        return (float) aspectRatioX / aspectRatioY;
    }

    /** Reshapes a shown window to a new aspect ratio, about its centre, keeping its height. */
    private void reshapeWindow() {
        if (bitmap != null && fixAspectRatio) {
            // Keeps the height unless the new ratio no longer fits: 16:9 in 1000 x 800 bounds caps
            // the height at 1000 / 1.78, about 562, and the width at 1000.
            placeWindow(window.centerX(), window.centerY(), window.height());
        }
    }

    /** The part of the photo the view shows, in the photo's pixels. */
    private RectF bounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Before layout the view size is 0, so the whole photo counts as visible.
        if (getWidth() > 0 && getHeight() > 0) {
            updateMatrix();
            // Half the view's size, in photo pixels, around the focus. At zoom 1 this covers the
            // whole photo, since fit never exceeds 1.
            float halfWidth = getWidth() / 2f / scale, halfHeight = getHeight() / 2f / scale;
            bounds.intersect(focus.x - halfWidth, focus.y - halfHeight, focus.x + halfWidth, focus.y + halfHeight);
        }
        return bounds;
    }

    /**
     * CENTER_INSIDE times the zoom, the focus point at the centre, held where the photo still
     * covers the view.
     */
    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // fit is at most 1, so a photo smaller than the view is shown at its own size rather than
        // enlarged.
        float fit = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        scale = fit * zoom;
        // The focus is clamped so the photo covers the view along any axis where it is larger than
        // the view at this scale.
        focus.x = clampFocus(focus.x, bitmap.getWidth(), getWidth() / scale);
        focus.y = clampFocus(focus.y, bitmap.getHeight(), getHeight() / scale);
        // The order matters: move the focus to the origin, scale, then move it to the view's
        // centre.
        matrix.setTranslate(-focus.x, -focus.y);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    }

    private static float clampFocus(float focus, int size, float visible) {
        if (visible >= size) {
            return size / 2f;
        }
        // Example: a photo 2000 wide with 1000 photo pixels visible turns a focus of 100 into 500,
        // so the photo's left edge meets the view's left edge.
        return Math.max(visible / 2, Math.min(size - visible / 2, focus));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size shows the whole photo again; the window keeps its photo coordinates.
        zoom = 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!showCropOverlay) {
            return;
        }
        RectF rect = new RectF();
        // The window is stored in photo pixels, so it is mapped to view pixels for drawing.
        matrix.mapRect(rect, window);
        Path shape = new Path();
        if (cropShape == CropShape.OVAL) {
            shape.addOval(rect, Path.Direction.CW);
        } else {
            shape.addRect(rect, Path.Direction.CW);
        }
        Path outside = new Path();
        // Even-odd filling of the whole view plus the window shape dims only the area outside the
        // window.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addPath(shape);
        canvas.drawPath(outside, dimPaint);
        canvas.drawPath(shape, borderPaint);
        drawCorners(canvas, rect);
        // The thirds guidelines show only during a drag, clipped to the shape so they stay inside
        // an oval.
        if (dragMode != DRAG_NONE && guidelines == TouchMode.ON_TOUCH) {
            canvas.save();
            canvas.clipPath(shape);
            for (int i = 1; i < 3; i++) {
                float x = rect.left + rect.width() * i / 3, y = rect.top + rect.height() * i / 3;
                canvas.drawLine(x, rect.top, x, rect.bottom, guidePaint);
                canvas.drawLine(rect.left, y, rect.right, y, guidePaint);
            }
            canvas.restore();
        }
        drawLabels(canvas, rect);
    }

    /** Marks the corners that resize the window. */
    private void drawCorners(Canvas canvas, RectF rect) {
        float length = 12 * density;
        for (int i = 0; i < 4; i++) {
            // An even i is a left corner and an i below 2 a top one; each mark's two strokes point
            // inward along the edges.
            float x = i % 2 == 0 ? rect.left : rect.right, y = i < 2 ? rect.top : rect.bottom;
            float dx = i % 2 == 0 ? length : -length, dy = i < 2 ? length : -length;
            canvas.drawLine(x, y, x + dx, y, borderPaint);
            canvas.drawLine(x, y, x, y + dy, borderPaint);
        }
    }

    /** The width label above the window (inside it when no room), the height label to its left. */
    private void drawLabels(Canvas canvas, RectF rect) {
        float gap = 6 * density, textSize = labelPaint.getTextSize();
        if (widthLabel != null) {
            // The label goes above the window when the text height fits between it and the view's
            // top, else just inside the top edge. Example: with density and scaled density 2, the
            // gap is 12 and the size 28, so a window top at 10 puts the baseline at 50.
            float y = rect.top - gap >= textSize ? rect.top - gap : rect.top + gap + textSize;
            canvas.drawText(widthLabel, rect.centerX(), y, labelPaint);
        }
        if (heightLabel != null) {
            float x = rect.left - gap >= textSize ? rect.left - gap : rect.left + gap + textSize;
            canvas.save();
            // Rotated -90 degrees about the text's anchor, so the height label reads upward along
            // the left edge.
            canvas.rotate(-90, x, rect.centerY());
            canvas.drawText(heightLabel, x, rect.centerY(), labelPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a photo, or with the overlay hidden, touches pass through.
        if (bitmap == null || !showCropOverlay) {
            return false;
        }
        // The touch is converted to photo pixels, where the window lives. pick still uses view
        // pixels, because its reach is measured on screen.
        updateMatrix();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = pick(event.getX(), event.getY());
                if (dragMode == DRAG_NONE) {
                    // Declining ACTION_DOWN outside the window passes on the whole gesture, so the
                    // view gets none of its later events.
                    return false;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    moveWindow(point[0] - lastTouch.x, point[1] - lastTouch.y);
                } else if (dragMode == DRAG_CORNER) {
                    resizeWindow(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                if (autoZoomEnabled) {
                    // The zoom may change only here, after the gesture has left the window in
                    // place.
                    autoZoom();
                }
                break;
            default:
                // Other actions, such as a second finger, are consumed without updating lastTouch.
                return true;
        }
        // Set after ACTION_DOWN too, so the first move's delta starts at the touch-down point.
        lastTouch.set(point[0], point[1]);
        invalidate();
        return true;
    }

    /** A corner within reach resizes, a touch inside the window moves it; else nothing. */
    private int pick(float x, float y) {
        RectF rect = new RectF();
        matrix.mapRect(rect, window);
        float reach = 24 * density;
        // Corners are tested before the inside, so a touch near a corner inside the window
        // resizes. When a small window's reaches overlap, the first corner wins, in the order
        // top-left, top-right, bottom-left, bottom-right.
        for (int i = 0; i < 4; i++) {
            boolean left = i % 2 == 0, top = i < 2;
            float cornerX = left ? rect.left : rect.right, cornerY = top ? rect.top : rect.bottom;
            if (Math.hypot(x - cornerX, y - cornerY) <= reach) {
                dragDirX = left ? -1 : 1;
                dragDirY = top ? -1 : 1;
                // The anchor is the opposite corner, in photo pixels.
                anchor.set(left ? window.right : window.left, top ? window.bottom : window.top);
                return DRAG_CORNER;
            }
        }
        return rect.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    private void moveWindow(float dx, float dy) {
        RectF bounds = bounds();
        // The delta is clamped so the window stays within the visible photo: with window.left 10
        // and bounds.left 0, a dx of -30 becomes -10.
        dx = Math.max(bounds.left - window.left, Math.min(bounds.right - window.right, dx));
        dy = Math.max(bounds.top - window.top, Math.min(bounds.bottom - window.bottom, dy));
        window.offset(dx, dy);
    }

    /**
     * The dragged corner follows the touch, the opposite corner stays, within the visible photo
     * and no smaller than a corner's reach; a fixed aspect ratio is kept.
     */
    private void resizeWindow(float x, float y) {
        RectF bounds = bounds();
        // 24 dp in photo pixels at the current scale, so the smallest window looks the same size
        // at any zoom.
        float minSide = 24 * density / scale;
        float maxWidth = dragDirX > 0 ? bounds.right - anchor.x : anchor.x - bounds.left;
        float maxHeight = dragDirY > 0 ? bounds.bottom - anchor.y : anchor.y - bounds.top;
        // Dragging past the anchor gives a negative length, which becomes minSide, so the window
        // never flips.
        float w = Math.max(minSide, (x - anchor.x) * dragDirX);
        float h = Math.max(minSide, (y - anchor.y) * dragDirY);
        if (fixAspectRatio) {
            float ratio = ratio();
            // The corner follows whichever axis was dragged further, then the room on both axes
            // caps it. Example: ratio 1, anchor (100, 100) dragged to (180, 150), room 200 wide
            // and 60 high: w = min(max(80, 50), min(200, 60)) = 60, so the window is 60 x 60.
            w = Math.min(Math.max(w, h * ratio), Math.min(maxWidth, maxHeight * ratio));
            h = w / ratio;
        } else {
            w = Math.min(w, maxWidth);
            h = Math.min(h, maxHeight);
        }
        float left = dragDirX > 0 ? anchor.x : anchor.x - w;
        float top = dragDirY > 0 ? anchor.y : anchor.y - h;
        window.set(left, top, left + w, top + h);
    }

    /**
     * After a gesture, zooms so a window left small or large fills ZOOM_FILL of the view, between
     * 1 and the max zoom, centred on the window.
     */
    private void autoZoom() {
        RectF rect = new RectF();
        matrix.mapRect(rect, window);
        float fill = Math.max(rect.width() / getWidth(), rect.height() / getHeight());
        // Returns when the window fills 0.5 to 0.8 of the view, or more than 0.8 while already
        // fully zoomed out. So it zooms in below 0.5 and out above 0.8.
        if (fill <= 0 || (fill >= ZOOM_IN_BELOW && (fill <= ZOOM_OUT_ABOVE || zoom <= 1))) {
            return;
        }
        // Scaling by ZOOM_FILL / fill brings the fill to 0.65, kept between 1 and maxZoom.
        // Example: zoom 1 with fill 0.25 gives 2.6; a fill of 0.1 would give 6.5, capped at 4 by
        // default.
        float target = Math.max(1, Math.min(maxZoom, zoom * ZOOM_FILL / fill));
        if (target != zoom) {
            zoom = target;
            // Centres on the window; updateMatrix then clamps the focus so the photo still covers
            // the view.
            focus.set(window.centerX(), window.centerY());
            updateMatrix();
        }
    }

    private void updateProgressBar() {
        progressBar.setVisibility(showProgressBar && loading ? VISIBLE : GONE);
    }

    /** The labels drawn beside the window's width and height, also read out by accessibility. */
    public void setDimensionLabels(String widthLabel, String heightLabel) {
        this.widthLabel = widthLabel;
        this.heightLabel = heightLabel;
        setContentDescription(widthLabel + " × " + heightLabel);
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        // Reshapes only a shown window with a fixed ratio; otherwise the new ratio applies at the
        // next placement.
        reshapeWindow();
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        // Turning the fixed ratio on reshapes the window to aspectRatioX:aspectRatioY; turning it
        // off leaves the window as it is.
        reshapeWindow();
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setGuidelines(TouchMode guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public TouchMode getGuidelines() {
        return guidelines;
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
        invalidate();
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        updateProgressBar();
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    /** Turning auto zoom off shows the whole photo again. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
        // At zoom 1, clampFocus recentres the focus on the next draw.
        if (!autoZoomEnabled) {
            zoom = 1;
            invalidate();
        }
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        // The current zoom is pulled into the range 1 to the new maximum; a maximum below 1 leaves
        // zoom at 1.
        zoom = Math.max(1, Math.min(zoom, maxZoom));
        invalidate();
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    /** The size in pixels the crop is scaled to. */
    public void setRequiredWidth(int requiredWidth) {
        this.requiredWidth = requiredWidth;
    }

    public int getRequiredWidth() {
        return requiredWidth;
    }

    public void setRequiredHeight(int requiredHeight) {
        this.requiredHeight = requiredHeight;
    }

    public int getRequiredHeight() {
        return requiredHeight;
    }
}
