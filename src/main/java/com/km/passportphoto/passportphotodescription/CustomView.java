/*
 * Draws a bitmap scaled to fit the view, keeping its aspect and centred, and publishes the drawn
 * area in cropRect. The rectangle is recomputed whenever the bitmap or the view size changes.
 */
package com.km.passportphoto.passportphotodescription;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one bitmap fitted and centred in the view. cropRect is where the bitmap is drawn.
 */
public class CustomView extends View {
    /**
     * Stays empty until there is both a bitmap and a non-zero view size.
     */
    public final RectF cropRect = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    private void updateCropRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            cropRect.setEmpty();
            return;
        }
        // The smaller ratio wins so that both sides fit. A 2000x1000 bitmap in an 800x800 view
        // scales by 0.4 to 800x400 and is placed at top 200.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        cropRect.set(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // A null source rect draws the whole bitmap, scaled into cropRect.
            canvas.drawBitmap(bitmap, null, cropRect, paint);
        }
    }
}
