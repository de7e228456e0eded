/*
 * Backs a single-choice list in a bottom dialog, where each row shows a name, a check icon and a
 * divider. Tapping an unselected row first tells the listener, then marks that item as the only
 * selected one in the shared list and redraws every row. The selection therefore lives in the
 * beans rather than in the adapter.
 */
package com.solviza.oiltransaction.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.SelectItemBean;

import java.util.List;

/**
 * 描述： 通用单选弹框
 */
public class CommonBottomDialogAdapter extends RecyclerView.Adapter<CommonBottomDialogAdapter.MyViewHolder> {

    private List<SelectItemBean> dataList;
    private Context context;
    private SelectItemListener listener;

    /**
     * The list starts null, so the adapter shows no rows until setDataList is called.
     */
    public CommonBottomDialogAdapter(Context context, SelectItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_common_bottom_dialog, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameTv;
        private ImageView checkIv;
        private View viewLine;
        private SelectItemBean itemBean;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.i_common_bottom_dialog_tv_name);
            checkIv = itemView.findViewById(R.id.i_common_bottom_dialog_iv_check);
            viewLine = itemView.findViewById(R.id.i_common_bottom_dialog_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected does nothing. With no listener, a tap also
            // leaves the selection unchanged.
            if (listener != null && itemBean != null && !itemBean.isSelected()) {
                listener.onSelectedItem(itemBean);
                setState(itemBean);
            }
        }
    }

    public interface SelectItemListener {
        void onSelectedItem(SelectItemBean bean);
    }

    public void setDataList(List<SelectItemBean> dataList) {
        // The list is kept by reference and no refresh is triggered, so callers must notify the
        // adapter themselves after setting it.
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        if (dataList.size() > i && dataList.get(i) != null) {
            SelectItemBean itemBean = dataList.get(i);
            holder.itemBean = itemBean;
            // The divider is hidden under the last row only. For three items, position 2 gets an
            // invisible line while positions 0 and 1 show it.
            if (dataList.size() - 1 == i) {
                holder.viewLine.setVisibility(View.INVISIBLE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
            String name = itemBean.getName();
            // An empty name leaves the previous text of a recycled row in place.
            if (!TextUtils.isEmpty(name)) {
                holder.nameTv.setText(name);
            }
            if (itemBean.isSelected()) {
                holder.checkIv.setImageResource(R.drawable.rb_selected);
            } else {
                holder.checkIv.setImageResource(R.drawable.rb);
            }
        }
    }

    private void setState(SelectItemBean itemBean) {
        if (itemBean == null || dataList == null) {
            return;
        }
        for (SelectItemBean bean : dataList) {
            // Beans are matched by identity, not equals. Only entries that are the very instance
            // tapped end up selected, and all others are cleared.
            if (itemBean == bean) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        // A full refresh is needed because the previously selected row elsewhere in the list must
        // lose its check mark too.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
