/*
 * Shows a list of areas in a RecyclerView and reports a tapped row's area to the listener passed
 * in. Each holder remembers the bean it was last bound to, so the click handler reports that bean
 * rather than looking it up by position.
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
import com.solviza.oiltransaction.model.bean.AreaBean;

import java.util.List;

/**
 * 描述：区域
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.MyViewHolder> {

    private List<AreaBean> dataList;
    private Context context;
    private SelectAreaListener listener;

    public AreaAdapter(Context context, List<AreaBean> dataList, SelectAreaListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    public interface SelectAreaListener {
        void onSelectedArea(AreaBean bean);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView stateIv;
        private ImageView areaIv;
        /**
         * Set in onBindViewHolder. It stays null for a holder that was never bound or whose entry
         * was null, in which case a click reports null.
         */
        private AreaBean areaBean;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_area_tv_name);
            stateIv = itemView.findViewById(R.id.item_are_iv_state);
            areaIv = itemView.findViewById(R.id.item_are_iv_area);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelectedArea(areaBean);
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_area, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // getItemCount returns 0 for a null list, so bind is never reached without one. Null
        // entries are skipped, and such a row keeps whatever it showed before.
        if (dataList.size() > i && dataList.get(i) != null) {
            AreaBean areaBean = dataList.get(i);
            holder.areaBean = areaBean;
            // Selection is shown through the row's selected state rather than by swapping views.
            holder.itemView.setSelected(areaBean.isSelected());
            String name = areaBean.getAreaName();
            // An empty name, or an image id of 0 or below, leaves the previous text or image in
            // place. A recycled row may therefore still carry these from another area.
            if (!TextUtils.isEmpty(name)) {
                holder.nameTv.setText(name);
            }
            int imageId = areaBean.getImageId();
            if (imageId > 0) {
                holder.areaIv.setImageResource(imageId);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
