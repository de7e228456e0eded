/*
 * Lists stored materials with their available quantity through a ListView-style adapter, collapsed
 * to the first four rows until showAll expands it. Views are recycled through the view tag, where
 * each holder stores itself on creation.
 */
package com.solviza.oiltransaction.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.UserStorageInfoBean;

import java.util.List;

public class GoodInfoAdapter extends BaseAdapter {
    /**
     * Modes for getCount: TYPE_PART caps the list at four rows, and TYPE_ALL shows every row.
     */
    private static final int TYPE_PART = 1, TYPE_ALL = 2;
    private List<UserStorageInfoBean> dataList;
    private Context context;
    private int type = TYPE_PART;

    public GoodInfoAdapter(Context context, List<UserStorageInfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }
        // Lists of four or fewer rows show in full in either mode. For seven items, the count is 4
        // in part mode and 7 in all mode.
        if (dataList.size() <= 4) {
            return dataList.size();
        }
        if (TYPE_PART == type) {
            return 4;
        }
        return dataList.size();
    }

    public void showAll(boolean all) {
        if (all) {
            type = TYPE_ALL;
        } else {
            type = TYPE_PART;
        }
        // Refreshing is needed because the row count changes with the mode.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        if (dataList != null && dataList.size() > i) {
            return dataList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions, so they do not follow an item when the data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_good_info, viewGroup, false);
            holder = new MyViewHolder(view);
        } else {
            // A recycled view carries its holder in its tag, which the holder's constructor set.
            holder = (MyViewHolder) view.getTag();
        }
        // Positions past the list and null entries keep the recycled view's old content.
        if (holder != null && dataList.size() > i && dataList.get(i) != null) {
            holder.bindData(dataList.get(i));
        }
        return view;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView numTv;
        private TextView txtTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            numTv = itemView.findViewById(R.id.item_good_info_num);
            txtTv = itemView.findViewById(R.id.item_good_info_txt);
            itemView.setTag(this);
        }


        private void bindData(UserStorageInfoBean bean) {
            String name = bean.getMaterialName();
            if (!TextUtils.isEmpty(name)) {
                txtTv.setText(name);
            }
            int num = bean.getAvailableQty();
            // The size is reset to 20 on every bind so that a recycled row does not keep the
            // smaller size. Quantities of 10000 or more, such as 12345, drop to 16.
            numTv.setTextSize(20);
            if (num >= 10000) {
                numTv.setTextSize(16);
            }
            numTv.setText(String.valueOf(num));
        }
    }
}
