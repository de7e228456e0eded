/*
 * Binds a NextBean to a single button-like text row that shows the bean's label and enabled state,
 * and sets the row margins from the bean through AppUtils.setViewMargin. A tap on the text calls
 * the NextListener's onNext if one has been set, and no item data is passed.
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
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.utils.AppUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @description 下一步点击事件
 */

public class NextBinder extends ItemViewBinder<NextBean, NextBinder.ViewHolder> {

    /**
     * Public, but normally set through setOnNextListener; it is read on each click, so it can be
     * set after the rows exist.
     */
    public NextListener nextListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_next,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NextBean item) {
        String content = item.getContent();
        // An empty or null content leaves the text unchanged, so the label from the layout or from
        // an earlier bind stays.
        if (!TextUtils.isEmpty(content)){
            holder.nextTv.setText(content);
        }
        holder.nextTv.setEnabled(item.isEnable());

        AppUtils.setViewMargin(holder.itemView, item);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NextBean item, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument method. Any payload
        // refreshes only the enabled state, so a caller can toggle the button with
        // notifyItemChanged and a payload without resetting the text or margins.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, item, payloads);
        }else {
            holder.nextTv.setEnabled(item.isEnable());
        }
    }

    public void setOnNextListener(NextListener listener){
        this.nextListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nextTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nextTv = itemView.findViewById(R.id.binder_next_tv);
            nextTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nextListener != null){
                        nextListener.onNext();
                    }
                }
            });
        }
    }

    public interface NextListener{
        void onNext();
    }
}
