/*
 * Shows a blocking loading indicator whose image steps through levels 1 to 12 every 600 ms and
 * repeats until dismissed. The animator is built in onCreate, which Dialog runs during the first
 * show. So show starts the animator only after super.show, and dismiss ends it after closing.
 */
package com.solviza.oiltransaction.ui.dialogs;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solviza.oiltransaction.R;

public class LoadingDialog extends Dialog {
    public ImageView imageView;
    private ObjectAnimator headerAnimator;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        imageView = findViewById(R.id.progerss_hub_iv);

        imageView.setImageResource(R.drawable.refresh_header_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Only the drawable's level is animated; what each level looks like depends on the
        // drawable resource.
        headerAnimator = ObjectAnimator.ofInt(imageView, "imageLevel", 1, 12);
        headerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        headerAnimator.setInterpolator(new LinearInterpolator());
        headerAnimator.setRepeatMode(ObjectAnimator.RESTART);
        headerAnimator.setDuration(600);

        // Neither back nor outside touches close it; only dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The animator is null until the first show has created the dialog. The running check
        // avoids restarting a cycle that is already in progress.
        if (headerAnimator != null && !headerAnimator.isRunning()) {
            headerAnimator.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (headerAnimator != null && headerAnimator.isRunning()) {
            headerAnimator.end();
        }
    }
}
