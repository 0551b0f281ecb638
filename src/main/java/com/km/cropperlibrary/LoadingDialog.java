/*
 * Shows a full-screen, translucent, non-cancelable dialog with a looping image animation as soon
 * as it is constructed, and tears both down in dismiss. Because the user cannot cancel it, the
 * caller owns its lifetime and must call dismiss once the work finishes.
 */
package com.km.cropperlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class LoadingDialog {

    AnimationDrawable animation;
    private Dialog dialog;
    private Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        showDialog();
    }

    private void showDialog() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(LayoutResources.process_progress_dialog, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        ImageView imageView = (ImageView) dialog.findViewById(IdResources.iv_process);
        // The cast requires the layout's image to be an AnimationDrawable; any other drawable
        // throws ClassCastException here, before the dialog is shown.
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.setCallback(imageView);
        animation.setVisible(true, true);
        animation.start();
        dialog.show();
    }

    public void dismiss() {
        if (animation != null)
            animation.stop();
        dialog.dismiss();
    }
}
