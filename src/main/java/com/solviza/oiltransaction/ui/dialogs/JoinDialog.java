/*
 * Shows a modal prompt with a join action and a close icon, sized to 70% of the screen width.
 * Tapping join calls onJoin and dismisses. Tapping close only dismisses. Neither view does
 * anything while the listener is null.
 */
package com.solviza.oiltransaction.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.utils.AppUtils;

public class JoinDialog extends Dialog implements View.OnClickListener{
    private TextView joinTv;
    private ImageView closeIv;
    private DialogListener listener;

    public JoinDialog(@NonNull Context context, DialogListener listener) {
        super(context, R.style.CommonDialog);
        // Only outside touches are ignored; the back key can still cancel it without calling
        // onJoin.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_join);
        this.listener = listener;
        initView();
        setListener();
        setDialogStyle();
    }

    private void initView(){
        joinTv = findViewById(R.id.dialog_join_tv_join);
        closeIv = findViewById(R.id.dialog_join_iv_close);
    }

    private void setDialogStyle(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = AppUtils.getScreenWidthDisplay();
        // For example, 1440 px gives 1008; zero or a negative width means full width.
        if(screenWidth > 0){
            layoutParams.width = (int) (screenWidth*0.7);
        }else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    private void setListener(){
        joinTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener stops both views from closing the dialog, not only the join action.
        if(listener == null) return;
        int id = v.getId();
        if(id == R.id.dialog_join_tv_join){
            listener.onJoin();
        }

        dismiss();
    }

    public interface DialogListener{
        void onJoin();
    }
}
