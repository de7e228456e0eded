/*
 * Shows a modal two-button dialog with an optional title and message, sized to 70% of the screen
 * width. The constructor inflates the layout before looking up views, then wires both buttons and
 * sizes the window. setText fills in only the non-empty strings. Either button calls its own
 * listener method and then dismisses. Any object can be attached with setObject and read back with
 * getObject; the dialog itself never reads it.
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

public class CommonDialog2 extends Dialog implements View.OnClickListener{
    private TextView titleTv;
    private TextView contentTv;
    private Button leftBtn;
    private Button rightBtn;
    private DialogListener listener;
    private Object object;

    public CommonDialog2(@NonNull Context context, DialogListener listener) {
        super(context, R.style.CommonDialog);
        // Outside touches are ignored, but the back key can still close it without calling either
        // listener method.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_common_dialog_2);
        this.listener = listener;
        initView();
        setListener();
        setDialogStyle();
    }

    private void initView(){
        titleTv = findViewById(R.id.dialog_common2_tv_title);
        contentTv = findViewById(R.id.dialog_common2_tv_content);
        leftBtn = findViewById(R.id.dialog_common2_btn_left);
        rightBtn = findViewById(R.id.dialog_common2_btn_right);
    }

    private void setDialogStyle(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = AppUtils.getScreenWidthDisplay();
        // For 720 px this gives 504; a non-positive width falls back to full width.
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

    public void setText(String title,String content,String left,String right){
        // Each empty argument keeps what is on screen, except the title, which is hidden. Since
        // the views persist, text from an earlier call stays until it is replaced.
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }else {
            titleTv.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }

        if(!TextUtils.isEmpty(left)){
            leftBtn.setText(left);
        }

        if(!TextUtils.isEmpty(right)){
            rightBtn.setText(right);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener nothing is called and the dialog is not dismissed.
        if(listener == null) return;
        switch (v.getId()){
            case R.id.dialog_common2_btn_left:{
                listener.onClickLeft();
            }break;

            case R.id.dialog_common2_btn_right:{
                listener.onClickRight();
            }break;
        }
        // Reached for either button after its callback has run.
        dismiss();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public interface DialogListener{
        void onClickLeft();
        void onClickRight();
    }
}
