/*
 * Shows an error placeholder row for an ErrorBean, with a refresh text that forwards taps to the
 * OnRefreshListener, if one is set. Binding reads nothing from the bean, so the row always looks
 * as binder_error defines it.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.ErrorBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 异常视图binder
 */
public class ErrorBinder extends ItemViewBinder<ErrorBean, ErrorBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_error, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ErrorBean item) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView errorIv;

        private TextView errorTv;

        private TextView refreshTv;

        public ViewHolder(View itemView) {
            super(itemView);

            errorIv = itemView.findViewById(R.id.h_error_iv);
            errorTv = itemView.findViewById(R.id.h_error_tv);
            refreshTv = itemView.findViewById(R.id.h_error_tv_refresh);

            // Only the refresh text is clickable, not the whole row, and the callback carries no
            // item, just the tap.
            refreshTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when tapped, so the listener can be set after the row is shown; with
                    // none set, the tap does nothing.
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * One listener per binder, shared by every error row it creates.
     */
    private OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {

        /**
         * 刷新点击事件
         */
        void onRefresh();
    }
}
