/*
 * Shows a modal progress dialog as soon as it is constructed. The dialog has no title and a
 * semi-transparent background, and it cannot be cancelled by the user. It stays up until dismiss
 * is called.
 */
package com.km.aicut.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.km.aicut.R;

public class ProcessDialog {
    private Activity activity;
    private Dialog dialog;

    public ProcessDialog(Activity activity) {
        this.activity = activity;
        show();
    }

    private void show(){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.process_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.semitransparent);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Skips dialogs that are absent or already hidden, and logs any exception from dismissing
     * instead of letting it propagate.
     */
    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
