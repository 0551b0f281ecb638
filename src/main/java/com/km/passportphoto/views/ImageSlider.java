/*
 * An ImageView whose measured height is forced to equal its measured width. When highlighted it
 * draws a white 10px stroke border over the image.
 */
package com.km.passportphoto.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageSlider extends AppCompatImageView {


    private final Paint shadowPaint;
    private final Paint borderPaint;
    private boolean highlighted = false;


    public ImageSlider(Context context) {
        super(context);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(128);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(10f);
        borderPaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlighted) {
            // The stroke is centred on the view edges, so about half of its width falls outside
            // the view.
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is replaced by the width. A measured width of 240 gives 240x240
        // whatever the height spec was.
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // postInvalidate allows this to be called from a thread other than the main one.
        postInvalidate();
    }
}
