/*
 * Binds a SeparationBean into a full-width spacer row whose height and side margins come from the
 * bean.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.SeparationBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 *  description: 间隔条ItemBinder
 */
public class SeparationItemBinder extends ItemViewBinder<SeparationBean, SeparationItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.binder_separation, container, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SeparationBean item) {
        // Example: a height of 0 or -5 becomes AppUtils.dip2px(1), and a left of -1 leaves the
        // left margin at the new params' default of zero.
        int height = item.getHeight();

        if (height <= 0)  {
            height = AppUtils.dip2px(1);
        }

        // New params are built on each bind, so margins from a previous bean never carry over to a
        // recycled holder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        int left = item.getLeft();
        if (left >= 0) {
            params.leftMargin = left;
        }

        int right = item.getRight();
        if (right >= 0) {
            params.rightMargin = right;
        }
        holder.itemView.setLayoutParams(params);
    }

    /**
     * Holds no views of its own; binding only changes the item view's layout parameters.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder( View itemView) {
            super(itemView);
        }
    }
}
