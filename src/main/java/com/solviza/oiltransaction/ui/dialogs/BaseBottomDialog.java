/*
 * Sets up a title-less dialog fragment pinned to the bottom of the screen and leaves its content
 * to subclasses. onCreate applies the BottomDialog style before any dialog exists. onCreateDialog
 * sets the window gravity on the freshly built dialog. onCreateView hands inflation to createView.
 */
package com.solviza.oiltransaction.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviza.oiltransaction.R;

/**
 * A dialog fragment anchored to the bottom of the screen that slides up when shown. Subclasses
 * build the content in createView and size the window in onStart.
 */
public abstract class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it runs before onCreateDialog builds the dialog, which is
        // why it sits in onCreate. STYLE_NO_TITLE removes the title bar.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The gravity is set on the new dialog before it is shown, so it is already in place for
        // the first layout.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /**
     * Builds the dialog content. The container is null when shown as a dialog.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);
}
