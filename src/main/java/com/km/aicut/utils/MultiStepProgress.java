/*
 * Shows a three-step progress panel inside a caller-supplied container. The constructor
 * immediately replaces the container's children with the inflated layout and makes it visible. It
 * then either loads a banner ad into the layout's ad frame or hides that frame, and zeroes every
 * bar. After that, updateProgress drives the bars and a "step N of 3" message, and hide only makes
 * the container invisible.
 */
package com.km.aicut.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.aicut.R;

import java.util.ArrayList;

import ads.sdk.core.BannerAds;

public class MultiStepProgress {
    private Activity activity;
    private LinearLayout container;
    private FrameLayout adLayout;
    private ArrayList<ProgressBar> progressBars;
    private boolean hideAds;
    private View view;

    public MultiStepProgress(Activity activity, LinearLayout container, boolean hideAds) {
        this.activity = activity;
        this.container = container;
        this.hideAds = hideAds;
        setup();
    }

    private void setup() {
        view = activity.getLayoutInflater().inflate(R.layout.multi_step_layout, null);
        progressBars = new ArrayList<>();
        progressBars.add((ProgressBar) view.findViewById(R.id.iv_progress_1));
        progressBars.add((ProgressBar) view.findViewById(R.id.iv_progress_2));
        progressBars.add((ProgressBar) view.findViewById(R.id.iv_progress_3));

        // Existing children of the container are discarded, so a container holds one panel at a
        // time.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        adLayout = (FrameLayout) view.findViewById(R.id.adViewBottom);
        if (!hideAds) {
            BannerAds.loadBanner(activity, adLayout, 3);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        container.addView(view);
        resetProgress();
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void resetProgress() {
        if (progressBars != null && progressBars.size() > 0) {
            for (ProgressBar progressBar : progressBars) {
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
            }
        }
    }

    public void showMessage(String msg) {
        TextView processMsg = (TextView) view.findViewById(R.id.tv_process_msg);
        processMsg.setVisibility(View.VISIBLE);
        processMsg.setText(msg);
    }

    public void updateProgress(int progress, int currentStep) {
        // Step 2 fills bar 1 before it updates bar 2. Step 3 fills bar 2 and sets bar 3, but it
        // leaves bar 1 to whatever an earlier step-2 call set. Any step outside 1 to 3 is ignored.
        switch (currentStep) {
            case 1:
                progressBars.get(currentStep - 1).setProgress(progress);
                // The message is formatted with the step number and a fixed total of 3.
                showMessage(String.format(activity.getString(R.string.lbl_analyzing_photo_step), 1, 3));
                break;
            case 2:
                progressBars.get(currentStep - 2).setProgress(100);
                progressBars.get(currentStep - 1).setProgress(progress);
                showMessage(String.format(activity.getString(R.string.lbl_analyzing_photo_step), 2, 3));
                break;
            case 3:
                progressBars.get(currentStep - 2).setProgress(100);
                progressBars.get(currentStep - 1).setProgress(progress);
                showMessage(String.format(activity.getString(R.string.lbl_analyzing_photo_step), 3, 3));
                break;
        }
    }
}
