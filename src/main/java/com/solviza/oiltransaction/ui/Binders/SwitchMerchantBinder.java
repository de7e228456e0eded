/*
 * Shows each MerchantBean as one row of a RecyclerView list with the enterprise name, a state icon
 * for the default enterprise and a background picked from the item's position state. The holder
 * keeps the last bound item, so its row click reports that item to the listener. Rows whose item
 * is the default enterprise never fire the callback. The listener is read at click time, so it may
 * be set before or after rows exist.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.MerchantBean;

import me.drakeet.multitype.ItemViewBinder;

public class SwitchMerchantBinder extends ItemViewBinder<MerchantBean, SwitchMerchantBinder.ViewHolder> {

    private Context context;
    private OnMerchantListener onMerchantListener;

    public interface OnMerchantListener {
        void onSelectedMerchant(MerchantBean item);
    }

    public void setOnMerchantListener(OnMerchantListener onMerchantListener) {
        this.onMerchantListener = onMerchantListener;
    }

    public SwitchMerchantBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_switch_merchant, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MerchantBean item) {
        holder.item = item;
        String enterpriseName = item.getEnterpriseName();
        // A recycled holder may still show another merchant's name, so an empty or null name
        // writes an empty string instead of skipping the call.
        if (!TextUtils.isEmpty(enterpriseName)) {
            holder.nameTv.setText(enterpriseName);
        } else {
            holder.nameTv.setText("");
        }

        // Comparing from the constant side means a null flag counts as not default rather than
        // throwing.
        if ("Y".equals(item.getIsDefaultEnterprise())) {
            holder.stateIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so names line up whether or not a row is the
            // default.
            holder.stateIv.setVisibility(View.INVISIBLE);
        }

        // Values 1, 2 and 3 each pick their own drawable. Any other value, for example 0, falls to
        // a plain white color, which also replaces a shape left by a recycled row.
        if (1 == item.getPositionState()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_round_corner_top_4);
        } else if (2 == item.getPositionState()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_round_corner_bottom_4);
        } else if (3 == item.getPositionState()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_white_4);
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Overwritten on every bind, so a click reports the item now shown rather than the one
         * bound when the holder was created.
         */
        private MerchantBean item;
        private ImageView stateIv;
        private TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            stateIv = itemView.findViewById(R.id.b_switch_merchant_iv_state);
            nameTv = itemView.findViewById(R.id.b_switch_merchant_tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an item whose flag is "Y" the click is swallowed, so the listener only
                    // hears of a switch to a non-default merchant.
                    if (onMerchantListener != null && !"Y".equals(item.getIsDefaultEnterprise())) {
                        onMerchantListener.onSelectedMerchant(item);
                    }
                }
            });
        }
    }
}
