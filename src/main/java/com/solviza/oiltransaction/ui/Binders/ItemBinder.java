/*
 * Binds ItemBean rows that show a title and a description, and reports row taps through
 * OnItemClickListener. The payload-aware bind first stores the item in the holder, so the click
 * listener, made once per holder, reports the item now shown. With or without payloads the same
 * two texts are set, and an empty or null value becomes blank text.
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
import com.solviza.oiltransaction.model.bean.ItemBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ItemBinder extends ItemViewBinder<ItemBean, ItemBinder.ViewHolder> {

    /**
     * Read at click time, so a listener set later also covers existing rows; null means clicks are
     * ignored.
     */
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ItemBean item) {
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.titleTv.setText(title);
        } else {
            holder.titleTv.setText("");
        }

        String desc = item.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            holder.descTv.setText(desc);
        } else {
            holder.descTv.setText("");
        }
    }

    /**
     * Payload contents are not inspected: a non-empty list repeats the same title and description
     * update as the full bind.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ItemBean item, @NonNull List<Object> payloads) {
        holder.item = item;
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.titleTv.setText(title);
            } else {
                holder.titleTv.setText("");
            }

            String desc = item.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                holder.descTv.setText(desc);
            } else {
                holder.descTv.setText("");
            }
        }
    }

    /**
     * item stays null until the holder's first bind through the payload-aware method.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, descTv;
        private ItemBean item;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.b_item_tv_title);
            descTv = itemView.findViewById(R.id.b_item_tv_desc);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(ItemBean item);
    }
}
