/*
 * Shows a modal dialog with an optional title, a message and one bottom button, sized to 70% of
 * the screen width. The constructor inflates the layout, looks up the views, wires the button and
 * sizes the window in that order, since the lookups need the inflated layout. Callers fill in the
 * text through setText and then show it. Pressing the button calls onClickBottom and dismisses.
 */
package com.solviza.oiltransaction.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.utils.AppUtils;

public class CommonDialog1 extends Dialog implements View.OnClickListener{
    private TextView titleTv;
    private TextView contentTv;
    private Button bottomBtn;
    private DialogListener listener;

    public CommonDialog1(@NonNull Context context, DialogListener listener) {
        super(context, R.style.CommonDialog);
        // Touching outside does not close it, but back still can, since setCancelable keeps its
        // default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_common_dialog_1);
        this.listener = listener;
        initView();
        setListener();
        setDialogStyle();
    }

    private void initView(){
        titleTv = findViewById(R.id.dialog_common1_tv_title);
        contentTv = findViewById(R.id.dialog_common1_tv_content);
        bottomBtn = findViewById(R.id.dialog_common1_btn_bottom);
    }

    private void setListener(){
        bottomBtn.setOnClickListener(this);
    }

    private void setDialogStyle(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A width of 1080 px gives 756; a width of zero or less falls back to full width.
        int screenWidth = AppUtils.getScreenWidthDisplay();
        if(screenWidth > 0){
            layoutParams.width = (int) (screenWidth*0.7);
        }else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public void setText(String title,String content,String btn){
        // An empty title hides the title view. Empty content or button text keeps whatever text is
        // already shown.
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }else {
            titleTv.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }

        if(!TextUtils.isEmpty(btn)){
            bottomBtn.setText(btn);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click returns before dismiss, so the dialog stays open.
        if(listener == null) return;
        int id = v.getId();
        if(id == R.id.dialog_common1_btn_bottom){
            listener.onClickBottom();
        }

        dismiss();
    }


    public interface DialogListener{
        void onClickBottom();
    }
}
