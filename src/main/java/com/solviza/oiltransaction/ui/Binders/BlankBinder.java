/*
 * Sizes an otherwise empty row from a BlankBean so that it takes up space in the list.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.BlankBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 空白条目binder
 */
public class BlankBinder extends ItemViewBinder<BlankBean, BlankBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_blank, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlankBean item) {

        int height = item.getHeight();
        int width = item.getWidth();

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // A width of zero or less means full width. For example, width 0 and height 24 give a row
        // as wide as the list and 24 pixels tall.
        lp.width = (width <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        // Height is used as given, so 0 collapses the row, and the LayoutParams constants -1 and
        // -2 also work.
        lp.height = height;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
