/*
 * Shows a list of selectable items in a full-width window anchored to the bottom of the screen,
 * with a title and a bottom text row. show(CommonBottomDialogBean) opens the window and then loads
 * the bean's title, bottom text and item list into it. The list adapter is made on the first load
 * and reused afterwards. Picking an item passes its SelectItemBean to the listener and dismisses;
 * tapping the bottom text only dismisses. Back and outside touches do not close it.
 */
package com.solviza.oiltransaction.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.CommonBottomDialogBean;
import com.solviza.oiltransaction.model.bean.SelectItemBean;
import com.solviza.oiltransaction.ui.adapters.CommonBottomDialogAdapter;

public class SelectItemDialog extends Dialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView titleTv;
    private TextView bottomTv;
    private CommonBottomDialogAdapter adapter;
    private SelectItemListener listener;
    /**
     * Takes an Activity, which also serves as the context for the list's layout manager.
     */
    public SelectItemDialog(@NonNull Activity  activity,SelectItemListener listener) {
        super(activity, R.style.CommonDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_common_bottom);
        initView(activity);
        setListener();
        setDialogStyle();
        this.listener = listener;
    }

    private void initView(Activity activity){
        titleTv=findViewById(R.id.d_common_bottom_tv_title);
        recyclerView = findViewById(R.id.d_common_bottom_rv);
        bottomTv  = findViewById(R.id.d_common_bottom_tv_bottom);
        // A vertical linear layout puts one item on each row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setListener(){
        bottomTv.setOnClickListener(this);
    }

    private void setDialogStyle(){
        Window dialogWindow = getWindow();
        if(dialogWindow != null){
            // Bottom gravity with MATCH_PARENT width makes the window span the screen along its
            // lower edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
            // This animation style plays when the window is shown and dismissed.
            dialogWindow.setWindowAnimations(R.style.dialog_bottom);
            WindowManager.LayoutParams params=dialogWindow.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        // Unlike the other dialogs, this also stops the back key from closing it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The only view wired to this handler is the bottom text, so every click here just
        // dismisses the dialog.
        switch (v.getId()){
            default:{

            }break;
        }
        dismiss();
    }

    /**
     * The window is shown before setData runs, so a null bean still opens it with the contents
     * left by the previous call.
     */
    public void show(CommonBottomDialogBean commonBottomDialogBean) {
        super.show();
        setData(commonBottomDialogBean);
    }
    private void setData(CommonBottomDialogBean commonBottomDialogBean){
        if(commonBottomDialogBean ==null)return;
        // The adapter and its selection callback are created once; later shows replace only its
        // data list.
        if(adapter==null){
            adapter  = new CommonBottomDialogAdapter(getContext(), new CommonBottomDialogAdapter.SelectItemListener() {
                @Override
                public void onSelectedItem(SelectItemBean selectItemBean) {
                    if(listener!=null){
                        listener.onSelectedItem(selectItemBean);
                    }
                    // Dismissing after the callback closes the dialog on every selection, even
                    // when no listener is set.
                    dismiss();
                }
            });
            recyclerView.setAdapter(adapter);
        }
        adapter.setDataList(commonBottomDialogBean.getDataList());
        adapter.notifyDataSetChanged();
        String title = commonBottomDialogBean.getTitle();
        // An empty title or bottom text keeps the previous value, since the views persist across
        // shows.
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }

        String bottomStr = commonBottomDialogBean.getBottomStr();
        if(!TextUtils.isEmpty(bottomStr)){
            bottomTv.setText(bottomStr);
        }
    }


    public  interface SelectItemListener{
        void onSelectedItem(SelectItemBean  selectItemBean);
    }
}
