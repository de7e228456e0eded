/*
 * Shows a HintBean as a text hint row, optionally recoloring the text and applying the bean's
 * spacing through AppUtils.setViewMargin.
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
import com.solviza.oiltransaction.model.bean.HintBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文字提示条目binder
 */
public class HintBinder extends ItemViewBinder<HintBean, HintBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_hint, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HintBean item) {

        String content = item.getContent();
        // Empty or null content leaves the TextView's current text unchanged.
        if (!TextUtils.isEmpty(content)) {
            holder.descTv.setText(content);
        }

        // Read as an int color value, not a resource id, since it goes straight to setTextColor.
        int textColor = item.getTextColor();
        // Any colour but zero replaces the text color; an opaque ARGB colour is negative as an
        // int. Zero keeps the color from the layout.
        if (textColor != 0) {
            holder.descTv.setTextColor(textColor);
        }

        // Applied on every bind, after the text and color.
        AppUtils.setViewMargin(holder.itemView, item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descTv;

        public ViewHolder(View itemView) {
            super(itemView);

            // The hint row has no click handling, and b_hint_tv_desc is the only view it changes.
            descTv = itemView.findViewById(R.id.b_hint_tv_desc);
        }
    }
}
