/*
 * Binds a HomeDataBean into a nested three-column grid of resources, capped at twelve, using one
 * shared list and one shared ResourceAdapter. The three-argument onBindViewHolder runs first. It
 * refills the shared list, then either hands off to the two-argument bind for a full bind or just
 * refreshes the adapter for a payload update. The two-argument bind creates the adapter on first
 * use, attaches it and passes on the click listener.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.HomeDataBean;
import com.solviza.oiltransaction.model.bean.ResourceItemBean;
import com.solviza.oiltransaction.ui.adapters.ResourceAdapter;
import com.solviza.oiltransaction.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ResourceListBinder extends ItemViewBinder<HomeDataBean, ResourceListBinder.ViewHolder> {

    /**
     * Handed to the adapter on every full bind, so a listener set later takes effect at the next
     * full bind.
     */
    private ResourceAdapter.OnResourceItemClickListener listener;

    private ResourceAdapter resourceAdapter;
    public static final int SPAN_COUNT = 3;

    /**
     * Shared by every holder, the adapter and the item decoration; it is cleared and refilled in
     * place and never replaced.
     */
    private List<ResourceItemBean> dataList = new ArrayList<>();
    private Context context;

    public ResourceListBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.binder_resource_list, container, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeDataBean item) {
        // The adapter is created on the first bind and attached to each holder's RecyclerView that
        // does not hold it yet. Later binds refresh that same adapter.
        if (resourceAdapter == null) {
            resourceAdapter = new ResourceAdapter(context, dataList);
        }
        if (holder.recyclerView.getAdapter() != resourceAdapter) {
            holder.recyclerView.setAdapter(resourceAdapter);
        } else {
            resourceAdapter.notifyDataSetChanged();
        }

        // 点击回调
        resourceAdapter.setOnResourceItemClickListener(listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeDataBean item, @NonNull List<Object> payloads) {
        dataList.clear();

        List<ResourceItemBean> resourceVOList = item.getResourceVOList();
        if(resourceVOList != null && resourceVOList.size() > 0){
            // Only the first twelve are kept, four rows of three; for example, a list of 15 shows
            // items 0 to 11.
            if(resourceVOList.size() > 12){
                for(int i = 0 ; i < 12 ; i++){
                    dataList.add(resourceVOList.get(i));
                }
            }else{
                dataList.addAll(resourceVOList);
            }
        }

        // With no payloads, MultiType's base three-argument bind forwards to the two-argument one.
        // With payloads, only the adapter is told to redraw, so an earlier full bind must already
        // have created it.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            resourceAdapter.notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.b_resource_list_rv);
            // 设置网格，三列布局
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));

            // Each holder gets its own decoration instance, but all of them read the binder's
            // shared dataList to find the last position.
            recyclerView.addItemDecoration(new SpacesItemDecoration());
        }
    }


    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // viewHolder在list中的位置
            int position = parent.getChildAdapterPosition(view);

            // Columns 0 and 1 get a 1dp right gap, but the last column and the last item do not.
            // With 5 items, positions 0, 1 and 3 get the gap.
            if (position % SPAN_COUNT != 2) {
                if(position < dataList.size() - 1){
                    outRect.right = AppUtils.dip2px(1);
                }
            }
        }

    }

    public void setOnResourceItemClickListener(ResourceAdapter.OnResourceItemClickListener listener) {
        this.listener = listener;
    }
}
