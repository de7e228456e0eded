/*
 * Binds MerchantBean items into rows of a multitype RecyclerView list, showing the enterprise
 * name, the update time, a coloured review-status label and one info line. onCreateViewHolder
 * inflates the row, and the ViewHolder looks up its four text views once. onBindViewHolder fills
 * those views and stores the bound bean in the holder. A tap on the whole row hands that stored
 * bean to the OnMerchantItemClickListener if one is set. The listener can be set at any time,
 * because its field is read on each click.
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
import com.solviza.oiltransaction.model.bean.MerchantBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @description 商戶信息
 */

public class MerchantInfoBinder extends ItemViewBinder<MerchantBean, MerchantInfoBinder.ViewHolder> {

    /**
     * Used only to resolve colours and the rejection-message format string while rows are bound.
     */
    private Context context;

    /**
     * Null until setOnMerchantItemClickListener is called; while it is null, row taps do nothing.
     */
    private OnMerchantItemClickListener onMerchantItemClickListener;

    public MerchantInfoBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_merchant_info,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MerchantBean item) {
        // Kept on the holder so the row's click handler reports the item bound now, not the one
        // the holder was first created for.
        holder.infoBean = item;
        String name = item.getEnterpriseName();
        if (!TextUtils.isEmpty(name)){
            holder.nameTv.setText(name);
        }else {
            // Set explicitly to empty because holders are reused and would otherwise keep the
            // previous merchant's name.
            holder.nameTv.setText("");
        }

        String time = item.getUpdateTime();
        if (!TextUtils.isEmpty(time)){
            holder.timeTv.setText(time);
        }else {
            holder.timeTv.setText("");
        }

        String info = item.getActualOperAddr();
        String reason = item.getComments();
        // EDIT, WAIT and PASS show the operating address in the info line. UNPASS and EXPIRED show
        // the comments instead. Any other status shows neither a state nor an info line.
        holder.stateTv.setText("");
        // Both views are cleared before the switch so that a reused row keeps none of the earlier
        // row's text when its status is missing or matches no case.
        holder.infoTv.setText("");
        if (!TextUtils.isEmpty(item.getStatus())){
            switch (item.getStatus()){
                case "EDIT":
                    holder.stateTv.setText("草稿");
                    if (!TextUtils.isEmpty(info)){
                        holder.infoTv.setText(info);
                    }else {
                        holder.infoTv.setText("");
                    }
                    // The state colour is set only inside the branches; for an unlisted status the
                    // state text is empty, so any colour left from reuse does not show.
                    holder.stateTv.setTextColor(context.getResources().getColor(R.color.text_black_3));
                    break;
                case "WAIT":
                    holder.stateTv.setText("审核中");
                    if (!TextUtils.isEmpty(info)){
                        holder.infoTv.setText(info);
                    }else {
                        holder.infoTv.setText("");
                    }
                    holder.stateTv.setTextColor(context.getResources().getColor(R.color.yellow));
                    break;
                case "UNPASS":
                    holder.stateTv.setText("审核失败");
                    if (!TextUtils.isEmpty(reason)){
                        // For UNPASS the comments are inserted into the examine_error_info format
                        // string, while EXPIRED below shows them unformatted.
                        holder.infoTv.setText(String.format(context.getResources().getString(R.string.examine_error_info),reason));
                    }else {
                        holder.infoTv.setText("");
                    }
                    holder.stateTv.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                case "PASS":
                    holder.stateTv.setText("审核通过");
                    if (!TextUtils.isEmpty(info)){
                        holder.infoTv.setText(info);
                    }else {
                        holder.infoTv.setText("");
                    }
                    holder.stateTv.setTextColor(context.getResources().getColor(R.color.green));
                    break;
                case "EXPIRED":
                    holder.stateTv.setText("证件已失效");
                    if (!TextUtils.isEmpty(reason)){
                        holder.infoTv.setText(reason);
                    }else {
                        holder.infoTv.setText("");
                    }
                    holder.stateTv.setTextColor(context.getResources().getColor(R.color.red));
                    break;
            }
        }
    }

    public void setOnMerchantItemClickListener(OnMerchantItemClickListener onMerchantItemClickListener) {
        this.onMerchantItemClickListener = onMerchantItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameTv;
        private TextView stateTv;
        private TextView infoTv;
        private TextView timeTv;

        private MerchantBean infoBean;

        /**
         * Looks up the four text views once per inflated row and attaches the row click handler,
         * which reads infoBean and the listener only when tapped.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.b_merchant_info_tv_name);
            stateTv = itemView.findViewById(R.id.b_merchant_info_tv_state);
            infoTv = itemView.findViewById(R.id.b_merchant_info_tv_info);
            timeTv = itemView.findViewById(R.id.b_merchant_info_tv_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMerchantItemClickListener != null){
                        onMerchantItemClickListener.onMerchantItemClick(infoBean);
                    }
                }
            });
        }
    }

    /**
     * Callback for taps on a merchant row; it receives the bean last bound to that row.
     */
    public interface OnMerchantItemClickListener{
        void onMerchantItemClick(MerchantBean infoBean);
    }
}
