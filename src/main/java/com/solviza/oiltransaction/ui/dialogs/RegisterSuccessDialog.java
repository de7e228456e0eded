/*
 * Shows a modal dialog with two buttons, sized to 70% of the screen width. It reports which button
 * was pressed through onClickLeft or onClickRight and then dismisses. The constructor inflates the
 * layout before looking up views, then wires both buttons and sizes the window. No text is set
 * from code, so the labels come from the layout.
 */
package com.solviza.oiltransaction.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.utils.AppUtils;

public class RegisterSuccessDialog extends Dialog implements View.OnClickListener {
    private Button leftBtn;
    private Button rightBtn;
    private DialogListener listener;

    public RegisterSuccessDialog(@NonNull Context context, DialogListener listener) {
        super(context, R.style.CommonDialog);
        // Outside touches are ignored, but back can still close it without either callback.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_register_success);
        this.listener = listener;
        initView();
        setListener();
        setDialogStyle();
    }

    private void initView(){
        leftBtn = findViewById(R.id.dialog_register_success_btn_left);
        rightBtn = findViewById(R.id.dialog_register_success_btn_right);
    }

    private void setDialogStyle(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = AppUtils.getScreenWidthDisplay();
        // For 1080 px the width is 756; if the reported width is not positive, the window spans
        // the screen.
        if(screenWidth > 0){
            layoutParams.width = (int) (screenWidth*0.7);
        }else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    private void setListener(){
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener the buttons neither report nor close the dialog.
        if(listener == null) return;
        switch (v.getId()){
            case R.id.dialog_register_success_btn_left:{
                listener.onClickLeft();
            }break;

            case R.id.dialog_register_success_btn_right:{
                listener.onClickRight();
            }break;
        }
        dismiss();
    }


    public interface DialogListener{
        void onClickLeft();
        void onClickRight();
    }
}
