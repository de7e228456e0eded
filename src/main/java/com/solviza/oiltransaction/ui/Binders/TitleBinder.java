/*
 * Binds a TitleBean into a header row with a title, a description and an optional close icon, then
 * applies margins taken from the item through AppUtils.setViewMargin. Each bind writes every view,
 * so a recycled holder carries nothing over from its last item. A tap on the close icon calls the
 * listener's onClose, which receives no item.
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

public class TitleBinder extends ItemViewBinder<TitleBean, TitleBinder.ViewHolder> {
    private OnTitleListener onTitleListener;

    public interface OnTitleListener {
        void onClose();
    }

    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.onTitleListener = onTitleListener;
    }

    @NonNull
    @Override
    protected TitleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_title, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleBinder.ViewHolder holder, @NonNull TitleBean item) {
        // Empty title or desc clears the text a recycled holder showed.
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

        // GONE, unlike INVISIBLE, frees the icon's space, so without it the row lays out as if no
        // icon were there.
        if (item.isShowClose()) {
            holder.closeIv.setVisibility(View.VISIBLE);
        } else {
            holder.closeIv.setVisibility(View.GONE);
        }

        // Runs after the views are filled, and on every bind, so each item's own margins win over
        // those of a recycled row.
        AppUtils.setViewMargin(holder.itemView, item);
    }

    /**
     * Keeps no bound item, since the close callback takes no arguments.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView descTv;
        private ImageView closeIv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.binder_title_tv_title);
            descTv = itemView.findViewById(R.id.binder_title_tv_desc);
            closeIv = itemView.findViewById(R.id.b_title_iv_close);

            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked per click, so the listener may be set or cleared at any time.
                    if (onTitleListener != null) {
                        onTitleListener.onClose();
                    }
                }
            });
        }
    }
}
