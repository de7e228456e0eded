/*
 * Binds a list of ResourceItemBean entries into grid cells of three columns and pads the item
 * count up to a multiple of three. getItemCount decides how many cells exist. onBindViewHolder
 * sets each cell's spacing and bottom divider from its row and column. It then either fills the
 * cell from its bean or hides the content when the position is past the list or the entry is null.
 * Each holder keeps the bean it last bound, and its click handler passes that bean to the listener
 * set through setOnResourceItemClickListener.
 */
package com.solviza.oiltransaction.ui.adapters;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.MyViewHolder> {
    private Context context;
    /**
     * Stored as given and read on every bind and count, so the caller's later edits appear only
     * after a RecyclerView notify call.
     */
    private List<ResourceItemBean> dataList;
    /**
     * Read by each holder at click time, so setting or replacing it also affects holders already
     * on screen.
     */
    private OnResourceItemClickListener listener;

    public ResourceAdapter(Context context, List<ResourceItemBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item layout's own layout
        // params while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_resource, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // For example, 7 items give fullRows=2 and lastRowCount=1.
        int fullRows = dataList.size() / 3;
        int lastRowCount = dataList.size() % 3;
        int margin = AppUtils.dip2px(15);
        // Only the outer columns get a side margin on the divider, so the line stops 15dp short of
        // the grid edges.
        int column = position % 3;
        // Every row after the first gets 15dp of top padding; positions 0 to 2 form the first row.
        int top = 0;
        if (position >= 3)  top = AppUtils.dip2px(15);

        // The cast requires the divider's parent to be a LinearLayout. All three branches set
        // margins, so a recycled holder drops the margins from its earlier column.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bottomLine.getLayoutParams();
        if (column == 0) {
            layoutParams.setMargins(margin,0,0,0);
        }else if (column==2){
            layoutParams.setMargins(0,0,margin,0);
        }else{
            layoutParams.setMargins(0,0,0,0);
        }

        // When the list fills whole rows, every row but the last gets the divider and bottom
        // padding. With 6 items fullRows=2, so positions 0 to 2 get them and 3 to 5 do not.
        if (lastRowCount == 0) {
            int bottom = 0;
            if (position < (fullRows - 1) * 3) {
                bottom = AppUtils.dip2px(15);
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
            AppUtils.setViewPadding(holder.contentLl,top,bottom);
        } else {
            // Otherwise the padded last row starts at fullRows*3. With 7 items that is 6, so
            // positions 0 to 5 get the divider and padding while 6 to 8 stay plain.
            int bottom = 0;
            if (position < fullRows * 3) {
                bottom = AppUtils.dip2px(15);
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
            AppUtils.setViewPadding(holder.contentLl,top,bottom);
        }

        // Padding cells (positions past the list) and null entries take the else branch.
        // Visibility is set in both branches because holders are recycled.
        if (dataList.size() > position && dataList.get(position) != null) {
            holder.typeLl.setVisibility(View.VISIBLE);
            holder.priceTv.setVisibility(View.VISIBLE);
            holder.disTv.setVisibility(View.VISIBLE);
            holder.addressTv.setVisibility(View.VISIBLE);
            holder.depotTv.setVisibility(View.VISIBLE);

            ResourceItemBean bean = dataList.get(position);
            holder.resourceBean = bean;
            String numstr = "";
            String namestr = "";
            // The short name falls back to the SKU name and is split on single spaces. The first
            // piece becomes the type text with 号 turned into #, and the second and third pieces
            // are joined into the name; later pieces are dropped. For example, "A号 B C" gives type
            // "A#" and name "BC".
            String shortName = bean.getShortName();
            if (TextUtils.isEmpty(shortName)) shortName = bean.getGoodsSkuName();
            if (!TextUtils.isEmpty(shortName)) {
                String[] split = shortName.split(" ");
                if (split.length > 0&&TextUtils.isEmpty(namestr)) {
                    numstr = split[0];
                }
                if (split.length > 1) {
                    namestr = split[1];
                }
                if (split.length > 2) namestr = namestr + split[2];
                if (!TextUtils.isEmpty(numstr)) numstr = numstr.replace(" ", "").replace("号", "#");
                if (!TextUtils.isEmpty(namestr)) namestr = namestr.replace(" ", "");
            }
            holder.typeTv.setText(numstr);
            holder.nameTv.setText(namestr);
            // The badge background depends only on whether the name contains 柴油: yellow when it
            // does, blue otherwise.
            if (namestr.contains("柴油")) {
                holder.typeLl.setBackgroundResource(R.drawable.shape_yellow_change_4);
            } else {
                holder.typeLl.setBackgroundResource(R.drawable.shape_blue_change_4);
            }
            String companyName = TextUtils.isEmpty(bean.getEnterpriseName()) ? "" : bean.getEnterpriseName();
            holder.addressTv.setText(companyName);
            String storeName = TextUtils.isEmpty(bean.getStoreName()) ? "" : bean.getStoreName();
            holder.depotTv.setText(storeName);
            Double curPrice = bean.getPrice();
            holder.priceTv.setText(AppUtils
                    .getTwoDecimal(curPrice));
            Double newPrice = bean.getNewPrice();
            Double oldPrice = bean.getOldPrice();
            // The difference is rounded to two decimals with US symbols, so the text always uses a
            // dot that parseDouble can read. Tiny differences round to zero, e.g. 6.503 - 6.5
            // formats as "0.00" and counts as unchanged.
            String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(newPrice - oldPrice);
            // A positive value shows red through the plus_str format and a negative one green with
            // its own minus sign. Zero shows 持平 in the dark text color.
            if (Double.parseDouble(format) > 0) {
                holder.disTv.setTextColor(context.getResources().getColor(R.color.red));
                holder.disTv.setText(String.format(context.getResources().getString(R.string.plus_str), format));
            } else if (Double.parseDouble(format) < 0) {
                holder.disTv.setTextColor(context.getResources().getColor(R.color.green));
                holder.disTv.setText(format);
            } else {
                holder.disTv.setTextColor(context.getResources().getColor(R.color.text_black_2));
                holder.disTv.setText("持平");
            }
        } else {
            // Clearing the bean makes a click on this cell report null rather than a bean left
            // from an earlier bind.
            holder.resourceBean = null;
            holder.typeLl.setVisibility(View.INVISIBLE);
            holder.priceTv.setVisibility(View.INVISIBLE);
            holder.disTv.setVisibility(View.INVISIBLE);
            holder.addressTv.setVisibility(View.INVISIBLE);
            holder.depotTv.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // For example, 7 items give 9 cells, 6 give 6, and an empty or null list gives 0.
        if (dataList == null) return 0;
        int size = dataList.size();
        int remainder = dataList.size() % 3;
        return remainder == 0 ? size : (size / 3 + 1) * 3;
    }

    public void setOnResourceItemClickListener(OnResourceItemClickListener l) {
        this.listener = l;
    }

    public interface OnResourceItemClickListener {
        void onResourceItemClick(ResourceItemBean bean);
    }


    /**
     * An inner, non-static class, so its click handler reads the adapter's current listener field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLl;
        private LinearLayout typeLl;
        private TextView typeTv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView disTv;
        private TextView addressTv;
        private TextView depotTv;
        private View bottomLine;
        /**
         * Written only by onBindViewHolder and read only by the click handler below.
         */
        private ResourceItemBean resourceBean;
        public MyViewHolder(View itemView) {
            super(itemView);
            contentLl = itemView.findViewById(R.id.r_resource_ll);
            typeLl = itemView.findViewById(R.id.i_resource_ll_top);
            typeTv = itemView.findViewById(R.id.i_resource_tv_num);
            nameTv = itemView.findViewById(R.id.i_resource_tv_name);
            priceTv = itemView.findViewById(R.id.i_resource_tv_price);
            disTv = itemView.findViewById(R.id.i_resource_tv_dis);
            addressTv = itemView.findViewById(R.id.i_resource_tv_address);
            depotTv = itemView.findViewById(R.id.i_resource_tv_depot);
            bottomLine = itemView.findViewById(R.id.i_resource_line_bottom);
            // Sends the bean bound last to this holder, null for a padding cell. Nothing is sent
            // while no listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onResourceItemClick(resourceBean);
                    }

                }
            });
        }
    }
}
