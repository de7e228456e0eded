/*
 * Binds a ResourceItemBean into a listing row showing a product type badge, a product name, a
 * price with its unit, and a store and enterprise line, and reports taps on the row or its button.
 * The display name comes from the short name, falling back to the SKU name. It is split on spaces
 * into the badge text and the name text, and the name text also picks the badge background. Both
 * click paths hand the bean saved by the latest bind to the single listener held by the binder.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.ResourceItemBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ResourceItemBinder extends ItemViewBinder<ResourceItemBean, ResourceItemBinder.ViewHolder> {

    private OnResourceItemClickListener onResourceItemClickListener;

    /**
     * Used only to read the unit format string resource while binding.
     */
    private Context context;

    public ResourceItemBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.binder_resource_item, container, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ResourceItemBean item) {
        // Saved so the click listeners send the bean this recycled holder is currently showing.
        holder.itemBean = item;

        String goodsSkuName = item.getShortName();
        String type = "";
        String typeName = "";

        if (TextUtils.isEmpty(goodsSkuName)) {
            goodsSkuName = item.getGoodsSkuName();
        }

        if (!TextUtils.isEmpty(goodsSkuName)) {
            // Example: "0号 国六 柴油" splits into three parts. type becomes "0#" once 号 is replaced,
            // and typeName joins parts 1 and 2 into "国六柴油". Any parts after index 2 are dropped.
            String[] goodsNames = goodsSkuName.split(" ");

            // A string made only of spaces splits into an empty array, which this length check
            // covers; type is still the empty string here, so the isEmpty test passes whenever the
            // array has an element.
            if (goodsNames.length > 0 && TextUtils.isEmpty(type)) {
                type = goodsNames[0];
            }

            if (goodsNames.length > 1) {
                typeName = goodsNames[1];
            }

            if (goodsNames.length > 2) {
                typeName += goodsNames[2];
            }

            if (!TextUtils.isEmpty(type)) {
                type = type.replace(" ", "").replace("号", "#");
            }

            if (!TextUtils.isEmpty(typeName)) {
                typeName = typeName.replace(" ", "");
            }
        }

        // With no name at all, both texts are set to empty strings.
        holder.typeTv.setText(type);
        holder.nameTv.setText(typeName);

        // 根据类型设置背景
        if (typeName.contains("柴油")) {
            // Yellow is chosen only when the name part contains 柴油, so the example above gets
            // yellow and a name without it gets blue; the badge text plays no part in the choice.
            holder.typeLl.setBackgroundResource(R.drawable.shape_yellow_change_4);
        } else {
            holder.typeLl.setBackgroundResource(R.drawable.shape_blue_change_4);
        }

        // 设置地址
        String storeName = item.getStoreName();
        String enterpriseName = item.getEnterpriseName();

        // With no storeName, the row shows the enterprise name alone.
        if (!TextUtils.isEmpty(storeName)) {
            holder.addressTv.setText(storeName + "-" + enterpriseName);
        } else {
            holder.addressTv.setText(enterpriseName);
        }

        // 价格
        Double price = item.getPrice();
        // The Double is passed to AppUtils.getTwoDecimal as it is, including when it is null.
        holder.priceTv.setText(AppUtils.getTwoDecimal(price));

        String uom = item.getUom();

        if (!TextUtils.isEmpty(uom)) {
            // The unit match ignores case. "kg" maps to 千克 and "l" maps to 升; any other non-empty
            // unit maps to 吨. An empty unit clears the unit text.
            switch (uom.toLowerCase()) {
                case "kg":
                    // oil_unit is a format string that is filled with the unit word.
                    holder.unitTv.setText(String.format(context.getResources().getString(R.string.oil_unit), "千克"));
                    break;
                case "l":
                    holder.unitTv.setText(String.format(context.getResources().getString(R.string.oil_unit), "升"));
                    break;

                default:
                    holder.unitTv.setText(String.format(context.getResources().getString(R.string.oil_unit), "吨"));
                    break;
            }
        } else {
            holder.unitTv.setText("");
        }
    }

    /**
     * Looks up the row's views once; the only other state it keeps is the bound bean.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout typeLl;
        private TextView typeTv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView unitTv;
        private TextView addressTv;
        private TextView btnTv;

        private ResourceItemBean itemBean;

        public ViewHolder(View itemView) {
            super(itemView);

            typeLl = itemView.findViewById(R.id.b_resource_item_ll_type);
            typeTv = itemView.findViewById(R.id.b_resource_item_tv_type);
            nameTv = itemView.findViewById(R.id.b_resource_item_tv_type_name);
            priceTv = itemView.findViewById(R.id.b_resource_item_tv_price);
            unitTv = itemView.findViewById(R.id.b_resource_item_tv_unit);
            addressTv = itemView.findViewById(R.id.b_resource_item_tv_address);
            btnTv = itemView.findViewById(R.id.b_resource_item_tv_btn);

            // The button and the whole row both call onResourceClick with the same bean, so a
            // handler cannot tell which one was tapped.
            btnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResourceItemClickListener != null) {
                        onResourceItemClickListener.onResourceClick(itemBean);
                    }
                }
            });

            // 整个item可以点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResourceItemClickListener != null) {
                        onResourceItemClickListener.onResourceClick(itemBean);
                    }
                }
            });
        }

    }

    public interface OnResourceItemClickListener {
        void onResourceClick(ResourceItemBean item);
    }

    /**
     * Read at tap time, so it can be set before or after rows are bound.
     */
    public void setOnResourceItemClickListener(OnResourceItemClickListener onResourceItemClickListener) {
        this.onResourceItemClickListener = onResourceItemClickListener;
    }
}
