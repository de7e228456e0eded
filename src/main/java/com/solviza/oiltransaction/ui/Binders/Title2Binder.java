/*
 * Binds a TitleBean into a title row with a left image, a title and a right-hand text, then
 * applies margins taken from the item through AppUtils.setViewMargin. The holder keeps the bound
 * item so a tap on the right-hand text hands that item to the listener. Only the right-hand text
 * is clickable, not the whole row.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class Title2Binder extends ItemViewBinder<TitleBean, Title2Binder.ViewHolder> {
    private OnTitleListener onTitleListener;

    public interface OnTitleListener {
        void onClickTitleRight(TitleBean item);
    }

    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.onTitleListener = onTitleListener;
    }

    @NonNull
    @Override
    protected Title2Binder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_title2, parent, false);
        return new Title2Binder.ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull Title2Binder.ViewHolder holder, @NonNull TitleBean item) {
        // Stored before anything else so the right-hand click always refers to the item bound
        // last.
        holder.item = item;
        int imgResId = item.getImgResId();
        // An id of 0 or less is taken as no image and skips the call, since valid resource ids are
        // positive.
        if (imgResId > 0) {
            holder.leftIv.setImageResource(imgResId);
        }
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.titleTv.setText(title);
        }
        String desc = item.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            holder.rightTv.setText(desc);
        }

        // Margins come from the item on each bind, so rows built from one binder can be spaced
        // differently.
        AppUtils.setViewMargin(holder.itemView, item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only in onBindViewHolder, so it is filled in before any row can be clicked.
         */
        private TitleBean item;
        private ImageView leftIv;
        private TextView titleTv;
        private TextView rightTv;

        public ViewHolder(View itemView) {
            super(itemView);
            leftIv = itemView.findViewById(R.id.b_title2_iv);
            titleTv = itemView.findViewById(R.id.binder_title2_tv_title);
            rightTv = itemView.findViewById(R.id.binder_title2_tv_right);
            // The listener field is read when the click happens, so a listener set after holders
            // exist still receives clicks.
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTitleListener != null) {
                        onTitleListener.onClickTitleRight(item);
                    }
                }
            });
        }
    }
}
