/*
 * Binds OrderItemBean items into order rows of a multitype RecyclerView list. Each row shows the
 * order number, a product grade and name split from the resource name, the delivery warehouse, the
 * ordered quantity with its unit, and a status label chosen by the order sub-status. The
 * sub-status switch also decides whether the bottom bar with the order time and action button is
 * shown, and how that button looks. The ViewHolder keeps the bound bean. A row tap reports that
 * bean to OnOrderItemClickListener, while a button tap picks cancel or delivery from the order
 * status, which is a different field from the one the label uses.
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
import com.solviza.oiltransaction.model.bean.OrderItemBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class OrderItemBinder extends ItemViewBinder<OrderItemBean, OrderItemBinder.ViewHolder> {
    /**
     * Null until setOnOrderItemClickListener is called; the holders read it at click time, so all
     * taps are ignored while it is null.
     */
    private OnOrderItemClickListener onOrderItemClickListener;
    private Context context;

    public OrderItemBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_order_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderItemBean item) {
        // Stored for the click handlers, which report whichever bean was bound last to this
        // holder.
        holder.itemBean = item;
        String num = item.getOrderSn();
        if (!TextUtils.isEmpty(num)) {
            holder.numTv.setText(num);
        }

        // Both start empty, so a missing or blank resource name clears the type and name views
        // instead of leaving the previous row's values.
        String type = "";
        String name = "";
        // The short resource name wins; the full name is used only when the short one is null or
        // empty.
        String typeName = item.getResourceShortName();
        if (TextUtils.isEmpty(typeName)) {
            typeName = item.getResourceName();
        }
        if (!TextUtils.isEmpty(typeName)) {
            // first word is the grade, the next two form the product name
            String[] oils = typeName.split(" ");
            if (oils.length > 0) {
                type = oils[0];
            }
            if (oils.length > 1) {
                name = oils[1];
            }
            if (oils.length > 2) {
                name = name + oils[2];
            }
            if (!TextUtils.isEmpty(type)) {
                // Replacing 号 with # turns a grade such as "0号" into "0#".
                type = type.replace(" ", "").replace("号", "#");
            }
            if (!TextUtils.isEmpty(name)) {
                name = name.replace(" ", "");
            }
        }
        holder.typeTv.setText(type);
        holder.nameTv.setText(name);
        // Rows whose name contains 柴油 get the yellow type badge; every other name, including an
        // empty one, gets the blue badge.
        if (name.contains("柴油")) {
            holder.typeLl.setBackgroundResource(R.drawable.shape_yellow_change_4);
        } else {
            holder.typeLl.setBackgroundResource(R.drawable.shape_blue_change_4);
        }

        // Null or empty quantity and unit become empty strings, so the later formatting never
        // prints "null".
        String surplus = TextUtils.isEmpty(item.getAvailableQty()) ? "" : item.getAvailableQty();
        String unit = TextUtils.isEmpty(item.getResourceUnit()) ? "" : item.getResourceUnit();

        String warehouse = item.getWarehouseName();
        if (!TextUtils.isEmpty(warehouse)) {
            holder.addressTv.setText(String.format(context.getResources().getString(R.string.delivery_address), warehouse));
        } else {
            holder.addressTv.setText("");
        }

        String weight = item.getOrderQty();
        if (!TextUtils.isEmpty(weight)) {
            // The unit is appended directly, so "20" and "t" give "20t"; with an empty unit only
            // the number shows.
            holder.weightTv.setText(weight + unit);
        } else {
            holder.weightTv.setText("");
        }

        // Each branch sets every button property it uses (text, colour, background, size, bold and
        // padding) because holders are reused across statuses. Without that, a row bound after a
        // "6" row would keep the bold 14sp text and the wider padding.
        switch (item.getOrderSubStatus()) {
            case "4":
                holder.stateTv.setText("待付款");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.red));
                holder.bottomLl.setVisibility(View.VISIBLE);
                String createTime = item.getCreateTime();
                // The time falls back to an empty string before formatting, so the order_time
                // string never shows "null".
                holder.timeTv.setText(String.format(context.getResources().getString(R.string.order_time), TextUtils.isEmpty(createTime) ? "" : createTime));
                holder.btnTv.setTextColor(context.getResources().getColor(R.color.text_black_3));
                holder.btnTv.setBackgroundResource(R.drawable.shape_btn_frame_gray);
                holder.btnTv.setText("取消订单");
                holder.btnTv.setTextSize(12);
                holder.btnTv.getPaint().setFakeBoldText(false);
                AppUtils.setViewPadding(holder.btnTv, AppUtils.dip2px(9), AppUtils.dip2px(2), AppUtils.dip2px(9), AppUtils.dip2px(2));
                // Only statuses "6" and "99" show the remaining quantity, and only when it is not
                // empty.
                holder.surplusTv.setVisibility(View.GONE);
                break;
            case "1":
            case "2":
                holder.stateTv.setText("待处理");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.blue));
                holder.surplusTv.setVisibility(View.GONE);
                holder.bottomLl.setVisibility(View.VISIBLE);
                String create = item.getCreateTime();
                holder.timeTv.setText(String.format(context.getResources().getString(R.string.order_time), TextUtils.isEmpty(create) ? "" : create));
                holder.btnTv.setTextColor(context.getResources().getColor(R.color.text_black_3));
                holder.btnTv.setBackgroundResource(R.drawable.shape_btn_frame_gray);
                holder.btnTv.setText("取消订单");
                holder.btnTv.setTextSize(12);
                holder.btnTv.getPaint().setFakeBoldText(false);
                AppUtils.setViewPadding(holder.btnTv, AppUtils.dip2px(9), AppUtils.dip2px(2), AppUtils.dip2px(9), AppUtils.dip2px(2));
                break;
            case "6"://待提货
                holder.stateTv.setText("待提货");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.bottomLl.setVisibility(View.VISIBLE);
                String time = item.getCreateTime();
                holder.timeTv.setText(String.format(context.getResources().getString(R.string.order_time), TextUtils.isEmpty(time) ? "" : time));
                holder.btnTv.setTextColor(context.getResources().getColor(R.color.blue));
                holder.btnTv.setBackgroundResource(R.drawable.shape_btn_frame_blue);
                holder.btnTv.setText("提货");
                holder.btnTv.getPaint().setFakeBoldText(true);
                holder.btnTv.setTextSize(14);
                AppUtils.setViewPadding(holder.btnTv, AppUtils.dip2px(19), AppUtils.dip2px(2), AppUtils.dip2px(19), AppUtils.dip2px(2));
                // surplus_weight receives the quantity and the unit as two separate format
                // arguments.
                if (!TextUtils.isEmpty(surplus)) {
                    holder.surplusTv.setVisibility(View.VISIBLE);
                    holder.surplusTv.setText(String.format(context.getResources().getString(R.string.surplus_weight), surplus, unit));
                } else {
                    holder.surplusTv.setVisibility(View.GONE);
                }
                break;
            case "99"://已完成
                holder.stateTv.setText("已完成");
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.text_black_3));
                // Completed rows hide the bottom bar, so they show no order time and no button.
                holder.bottomLl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(surplus)) {
                    holder.surplusTv.setVisibility(View.VISIBLE);
                    holder.surplusTv.setText(String.format(context.getResources().getString(R.string.surplus_weight), surplus, unit));
                } else {
                    holder.surplusTv.setVisibility(View.GONE);
                }
                break;
            default:
                // Codes that match no case above, such as "3", "5", "7", "8" and "9", take their
                // label from getStateStr, with the bottom bar and remaining quantity hidden.
                holder.stateTv.setText(getStateStr(item.getOrderSubStatus()));
                holder.stateTv.setTextColor(context.getResources().getColor(R.color.text_black_3));
                holder.bottomLl.setVisibility(View.GONE);
                holder.surplusTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Maps an order sub-status code to its display label; a null, empty or unlisted code yields
     * the fallback 未知.
     */
    private String getStateStr(String status) {
        String statusStr = "未知";
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "1":
                    statusStr = "待处理";
                    break;
                case "2":
                    statusStr = "待处理";
                    break;
                case "3":
                    statusStr = "卖家驳回";
                    break;
                case "4":
                    statusStr = "待付款";
                    break;
                case "5":
                    statusStr = "买家已收款";
                    break;
                case "6":
                    statusStr = "待提货";
                    break;
                case "7":
                    statusStr = "过期自动取消";
                    break;
                case "8":
                    statusStr = "买家取消订单";
                    break;
                case "9":
                    statusStr = "卖家取消订单";
                    break;
                case "99":
                    statusStr = "已完成";
                    break;
            }
        }
        return statusStr;
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener listener) {
        this.onOrderItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView numTv;
        private TextView stateTv;
        private LinearLayout typeLl;
        private TextView typeTv;
        private TextView nameTv;
        private TextView addressTv;
        private TextView weightTv;
        private TextView surplusTv;
        private TextView timeTv;
        private TextView btnTv;
        private LinearLayout bottomLl;

        private OrderItemBean itemBean;

        /**
         * Resolves all row views once per inflated layout and installs both click handlers, which
         * read itemBean and the listener when tapped, not when created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            numTv = itemView.findViewById(R.id.b_order_item_tv_num);
            stateTv = itemView.findViewById(R.id.b_order_item_tv_state);
            typeLl = itemView.findViewById(R.id.b_order_item_ll_type);
            typeTv = itemView.findViewById(R.id.b_order_item_tv_type);
            nameTv = itemView.findViewById(R.id.b_order_item_tv_type_name);
            addressTv = itemView.findViewById(R.id.b_order_item_tv_address);
            weightTv = itemView.findViewById(R.id.b_order_item_tv_weight);
            surplusTv = itemView.findViewById(R.id.b_order_item_tv_surplus);
            timeTv = itemView.findViewById(R.id.b_order_item_tv_time);
            btnTv = itemView.findViewById(R.id.b_order_item_tv_btn);
            bottomLl = itemView.findViewById(R.id.b_order_item_ll_bottom);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderItemClickListener != null) {
                        onOrderItemClickListener.onOrderItemClick(itemBean);
                    }
                }
            });
            btnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from getOrderStatus, not from the sub-status that
                    // picked the button label. A value of "3" calls onOrderDeliveryClick, "2"
                    // calls onOrderCancelClick, and any other value does nothing.
                    if (onOrderItemClickListener != null && itemBean != null) {
                        if ("3".equals(itemBean.getOrderStatus())){//提货
                            onOrderItemClickListener.onOrderDeliveryClick(itemBean);
                        }else if ("2".equals(itemBean.getOrderStatus())){//取消订单
                            onOrderItemClickListener.onOrderCancelClick(itemBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Callbacks for a row tap and for the button's two actions; each one receives the bean last
     * bound to that row.
     */
    public interface OnOrderItemClickListener {
        /**
         * content view clicked
         * @param item
         */
        void onOrderItemClick(OrderItemBean item);

        /**
         * click cancel order
         * @param item
         */
        void onOrderCancelClick(OrderItemBean item);

        /**
         * click delivery order
         * @param item
         */
        void onOrderDeliveryClick(OrderItemBean item);
    }
}
