/*
 * A plain ProgressBar subclass with no behaviour of its own; its two-argument constructor lets
 * layout XML inflate it.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress view of the AI cut screen; the screen only shows and hides it.
 */
public class DexatiProgressView extends ProgressBar {

    public DexatiProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
