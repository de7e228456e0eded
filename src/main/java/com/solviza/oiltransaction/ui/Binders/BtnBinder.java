/*
 * Binds BtnBean entries to a button row, using the bean's content as the text and applying its
 * spacing through AppUtils.setViewMargin. A tap on the row passes the bound bean to the
 * OnBtnClickListener, if one is set.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.BtnBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 按钮binder
 */
public class BtnBinder extends ItemViewBinder<BtnBean, BtnBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup
            parent) {

        View root = inflater.inflate(R.layout.binder_btn, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BtnBean item) {
        // Kept on the holder so the single click listener reports the currently bound bean.
        holder.item = item;

        String content = item.getContent();
        // Empty or null content leaves the TextView's current text as it is.
        if (!TextUtils.isEmpty(content)) {
            holder.textView.setText(content);
        }

        AppUtils.setViewMargin(holder.itemView, item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        private BtnBean item;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.binder_btn_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read when clicked, so a listener set after the rows are created still gets
                    // taps; null means taps do nothing.
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onBtnClick(item);
                    }
                }
            });
        }
    }

    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {

        void onBtnClick(BtnBean item);
    }
}
