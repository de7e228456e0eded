/*
 * Renders address entries in a multitype RecyclerView list, with each row showing the area name
 * and a background shade chosen from the entry's node level and selected flag. A click on a row
 * passes the entry currently bound to that row to the registered AddressListener, if one is set.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.AddressBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 地址条目binder
 */
public class AddressBinder extends ItemViewBinder<AddressBean, AddressBinder.ViewHolder> {

    /**
     * Used only to resolve color resources while binding.
     */
    private Context context;

    private AddressListener listener;

    public AddressBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_address, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AddressBean item) {
        // Storing the item lets the click listener, created once per holder, report whichever
        // entry is bound now.
        holder.item = item;

        String addressStr = item.getAreaName();
        if (!TextUtils.isEmpty(addressStr)) {
            holder.addressTv.setText(addressStr);
        } else {
            // An empty or null name clears the text explicitly, so no earlier text remains on the
            // row.
            holder.addressTv.setText("");
        }

        // Each deeper level darkens by one step: a level's unselected color equals the selected
        // color of the level above. For example, level 3 unselected uses line, the same color as
        // level 2 selected. Levels other than 2, 3 and 4 leave the background unchanged.
        if (2 == item.getNodeLevel()) {
            if (item.isSelected()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color
                        .line));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color
                        .white));
            }
        } else if (3 == item.getNodeLevel()) {
            if (item.isSelected()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color
                        .line2));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color
                        .line));
            }
        } else if (4 == item.getNodeLevel()) {
            if (item.isSelected()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color
                        .text_black_4));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color
                        .line2));
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView addressTv;

        private AddressBean item;

        public ViewHolder(View itemView) {
            super(itemView);

            addressTv = itemView.findViewById(R.id.binder_address_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after rows exist; with
                    // none set, clicks are ignored.
                    if (listener != null) {
                        listener.onSelectAddress(item);
                    }
                }
            });
        }
    }

    public interface AddressListener {

        /**
         * 选择省市区
         */
        void onSelectAddress(AddressBean item);
    }

    public void setOnAddressListener(AddressListener listener) {
        this.listener = listener;
    }
}
