/*
 * Draws a measurement overlay. The setters store the crop rect, the image scale, the aspect ratio
 * and the label texts, and onDraw rebuilds the window from them on every draw. The window is
 * capped by both the crop rect and the shown image size, fitted to the aspect, and centred on the
 * crop rect. None of the setters calls invalidate, so new values take effect on the next draw.
 */
package com.km.passportphoto.passportphotodescription;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the guide photo: the largest window of the photo size's aspect that fits the crop
 * rect, centred, with everything around it dimmed, the width label along its top, the height label
 * along its left side and the head-to-chin text at its bottom.
 */
public class DescriptionPhotoOverlayView extends View {
    /**
     * Set through setCropWindowRect; while it is empty, onDraw draws nothing.
     */
    private final RectF cropWindowRect = new RectF();
    private final RectF window = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cropWidth, cropHeight;
    /**
     * A value of 1 means one image pixel per shown pixel; updateWindow treats zero or negative
     * values the same as 1.
     */
    private float scaleX = 1, scaleY = 1;
    /**
     * If either part is zero or negative, updateWindow falls back to a square window.
     */
    private int aspectRatioX = 1, aspectRatioY = 1;
    private String widthLabel, heightLabel, headToChin;

    public DescriptionPhotoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 140 of 255 dims the area outside the window while leaving it visible.
        dimPaint.setColor(Color.argb(140, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke of 3 dp and the text of 14 sp are converted to pixels for the screen density
        // and the font scale.
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    /**
     * Size of the shown image and how many image pixels one of its shown pixels holds; the window
     * is fitted into that size divided by the scale.
     */
    public void setScale(float cropWidth, float cropHeight, float scaleX, float scaleY) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setCropWindowRect(RectF rect) {
        cropWindowRect.set(rect);
    }

    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
    }

    public void setDimensionLabels(String widthLabel, String heightLabel) {
        this.widthLabel = widthLabel;
        this.heightLabel = heightLabel;
    }

    public void setDimensionOfHeadToChin(String headToChin) {
        this.headToChin = headToChin;
    }

    private void updateWindow() {
        // The box is the smaller of the crop rect and the image size in view pixels. A crop rect
        // 600 wide with cropWidth 1200 at scaleX 2 gives min(600, 600) = 600.
        float boxWidth = Math.min(cropWindowRect.width(), scaleX > 0 ? cropWidth / scaleX : cropWidth);
        float boxHeight = Math.min(cropWindowRect.height(), scaleY > 0 ? cropHeight / scaleY : cropHeight);
        float aspect = (aspectRatioX > 0 && aspectRatioY > 0) ? (float) aspectRatioX / aspectRatioY : 1f;
        float w = boxWidth;
        // Start from the full width; if the height that the aspect needs is too tall, fit the
        // height instead. For a 600x800 box and aspect 35:45, h comes to about 771, which fits, so
        // the window is about 600x771.
        float h = w / aspect;
        if (h > boxHeight) {
            h = boxHeight;
            w = h * aspect;
        }
        // The window is centred on the crop rect, not the box, so a box smaller than the crop rect
        // sits in its middle.
        float left = cropWindowRect.centerX() - w / 2f;
        float top = cropWindowRect.centerY() - h / 2f;
        window.set(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropWindowRect.isEmpty()) {
            return;
        }
        updateWindow();
        // Four bands cover everything outside the window without overlapping: full-width strips
        // above and below, and side strips between them.
        canvas.drawRect(0, 0, getWidth(), window.top, dimPaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);

        float line = textPaint.getTextSize();
        if (widthLabel != null) {
            // Placing the baseline 1.2 text heights below the top edge keeps the width label
            // inside the window.
            canvas.drawText(widthLabel, window.centerX(), window.top + line * 1.2f, textPaint);
        }
        if (heightLabel != null) {
            canvas.save();
            // Rotating by -90 degrees about the text anchor makes the height label read bottom to
            // top along the left edge, 1.2 text heights in; restore undoes the rotation before the
            // next label.
            canvas.rotate(-90, window.left + line * 1.2f, window.centerY());
            canvas.drawText(heightLabel, window.left + line * 1.2f, window.centerY(), textPaint);
            canvas.restore();
        }
        if (headToChin != null) {
            // Placing the baseline 0.6 text heights above the bottom edge keeps the text just
            // inside the window's lower edge.
            canvas.drawText(headToChin, window.centerX(), window.bottom - line * 0.6f, textPaint);
        }
    }
}
