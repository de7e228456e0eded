/*
 * Binds the footer row of a paged list, showing LOADING_MORE or LOADING_NO_MORE according to the
 * LoadBean's type.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.LoadBean;

import me.drakeet.multitype.ItemViewBinder;

public class LoadBinder extends ItemViewBinder<LoadBean,LoadBinder.ViewHolder>{
    private static final String LOADING_MORE = "加载中...";
    private static final String LOADING_NO_MORE = "没有更多了";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_load,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadBean item) {
        // Type 1 shows LOADING_MORE and type 0 shows LOADING_NO_MORE. Any other value leaves the
        // text from this holder's previous bind, or the layout's own text on a first bind.
        switch (item.getType()){
            case 0:
                holder.textView.setText(LOADING_NO_MORE);
                break;
            case 1:
                holder.textView.setText(LOADING_MORE);
                break;
        }
    }

    /**
     * Holds only the single text view, found once in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.b_loading_tv);
        }
    }

}
