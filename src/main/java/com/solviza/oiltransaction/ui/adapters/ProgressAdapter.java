/*
 * Draws a horizontal step indicator with one cell per step name, each holding a numbered dot,
 * connector lines on both sides and a label. The progress index marks the current step: steps
 * before it are drawn as done, and steps after it as pending. The first and last cells hide their
 * outer connector. Names are copied into the adapter's own list, so later changes to the bean's
 * list show only after setDataAndRefresh.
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
import com.solviza.oiltransaction.model.bean.ProgressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 进度条
 */
public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {

    private List<String> nameList = new ArrayList<>();
    private int progress;
    private Context context;

    /**
     * Here the bean and its name list must be non-null, unlike in setDataAndRefresh.
     */
    public ProgressAdapter(Context context, ProgressBean bean) {
        this.context = context;
        nameList.addAll(bean.getProgressNameList());
        progress = bean.getProgress();
    }

    public void setDataAndRefresh(ProgressBean bean) {
        if (bean != null) {
            // A null name list keeps the previous names, while the progress index is always
            // replaced.
            if (bean.getProgressNameList() != null) {
                nameList.clear();
                nameList.addAll(bean.getProgressNameList());
            }
            this.progress = bean.getProgress();
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false);
        return new ViewHolder(view, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The number is set first so that current and pending dots show it; done dots clear it
        // below.
        holder.dotTv.setText(String.valueOf(position + 1));
        // Each cell takes one of three states by comparing its position with progress. For four
        // steps and progress 1: position 0 is done, with solid lines and a plain dot; position 1
        // is current, with a solid line in and a dotted line out; positions 2 and 3 are pending,
        // with dotted lines and open dots. A progress at or beyond the count draws every step as
        // done.
        if (position == progress) { //当前进度
            holder.leftView.setVisibility(View.VISIBLE);
            holder.leftDottedView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);
            holder.rightDottedView.setVisibility(View.VISIBLE);
            holder.dotTv.setBackgroundResource(R.drawable.shape_open_dot_selected);
            holder.dotTv.setTextColor(context.getResources().getColor(R.color.blue));
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameTv.getPaint().setFakeBoldText(true);
        } else if (position < progress) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.leftDottedView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.VISIBLE);
            holder.rightDottedView.setVisibility(View.GONE);
            holder.dotTv.setBackgroundResource(R.drawable.dot_selected);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.white_half));
            holder.nameTv.getPaint().setFakeBoldText(false);
            holder.dotTv.setText("");
        } else {
            holder.leftView.setVisibility(View.GONE);
            holder.leftDottedView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.GONE);
            holder.rightDottedView.setVisibility(View.VISIBLE);
            holder.dotTv.setBackgroundResource(R.drawable.shape_open_dot_normal);
            holder.dotTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.white_half));
            holder.nameTv.getPaint().setFakeBoldText(false);
        }
        // Edge cells override the state styling: the first hides its left connector and the last
        // hides its right one. INVISIBLE keeps their space. With a single step, only the left side
        // is hidden because of the else.
        if (position == 0) {
            holder.leftView.setVisibility(View.INVISIBLE);
            holder.leftDottedView.setVisibility(View.GONE);
        } else if (position == (getItemCount() - 1)) {
            holder.rightView.setVisibility(View.INVISIBLE);
            holder.rightDottedView.setVisibility(View.GONE);
        }

        // An empty or missing name leaves the label that a recycled cell had before.
        if (nameList.size() > position && !TextUtils.isEmpty(nameList.get(position))) {
            holder.nameTv.setText(nameList.get(position));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
        // Payload binds fall through to the base class, which runs the full bind above.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View leftView;
        View leftDottedView;
        TextView dotTv;
        View rightView;
        View rightDottedView;
        TextView nameTv;

        public ViewHolder(View view, ViewGroup parent) {
            super(view);
            // Each cell gets an equal share of the parent's measured width; for example, 1080
            // pixels over 4 names gives 270 each. The divisor is never 0 here, because no holder
            // is created while the name list is empty.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getMeasuredWidth() / nameList.size(), ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
            leftView = view.findViewById(R.id.item_open_progress_view_left);
            leftDottedView = view.findViewById(R.id.item_open_progress_view_left_dotted);
            dotTv = view.findViewById(R.id.item_open_progress_tv_dot);
            rightView = view.findViewById(R.id.item_open_progress_view_right);
            rightDottedView = view.findViewById(R.id.item_open_progress_view_right_dotted);
            nameTv = view.findViewById(R.id.item_open_progress_tv);
        }
    }

}
