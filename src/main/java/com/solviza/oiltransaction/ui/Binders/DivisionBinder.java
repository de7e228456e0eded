/*
 * Shows a DivisionBean's content as a text separator row and applies its spacing through
 * AppUtils.setViewMargin; the row has no click handling.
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
import com.solviza.oiltransaction.model.bean.DivisionBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 字符分隔条目binder
 */
public class DivisionBinder extends ItemViewBinder<DivisionBean, DivisionBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_division, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DivisionBean item) {

        String content = item.getContent();
        // Only non-empty content is written; an empty or null value keeps whatever text the
        // TextView already has.
        if (!TextUtils.isEmpty(content)) {
            holder.contentTv.setText(content + "");
        }

        // Runs on every bind, whether or not content was set.
        AppUtils.setViewMargin(holder.itemView, item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);

            // b_division_tv in binder_division is the only view this row changes.
            contentTv = itemView.findViewById(R.id.b_division_tv);
        }
    }
}
