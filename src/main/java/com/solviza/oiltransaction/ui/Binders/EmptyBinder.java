/*
 * Shows a fixed empty-data placeholder row for an EmptyBean. Binding changes nothing, so the row
 * looks as binder_empty defines it, and no click handling is set.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.EmptyBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 空数据视图binder
 */
public class EmptyBinder extends ItemViewBinder<EmptyBean, EmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_empty, parent, false);
        return new ViewHolder(root);
    }

    /**
     * No field of the bean is read, so each bind leaves the inflated layout untouched.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyBean item) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView emptyIv;

        private TextView emptyTv;

        /**
         * Looks up the image and text views of the placeholder layout by id once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            emptyIv = itemView.findViewById(R.id.h_empty_iv);
            emptyTv = itemView.findViewById(R.id.h_empty_tv);
        }
    }
}
