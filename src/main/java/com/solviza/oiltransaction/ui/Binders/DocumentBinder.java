/*
 * Renders one document-upload entry per row: title, description and content text, plus a status
 * label whose text and color follow the bean's state code. A tap on the row passes the bound bean
 * to the DocumentListener, if one is set.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.DocumentBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文档上传条目binder
 */
public class DocumentBinder extends ItemViewBinder<DocumentBean, DocumentBinder.ViewHolder> {

    /**
     * Needed only to look up the status colors.
     */
    private Context context;

    public DocumentBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_document, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DocumentBean item) {
        // Kept so the click listener made in the holder's constructor reports the bean bound now.
        holder.item = item;

        String titleStr = item.getTitle();
        // Each of the three text fields is written only when non-empty; otherwise the TextView
        // keeps its current text.
        if (!TextUtils.isEmpty(titleStr)) {
            holder.titleTv.setText(titleStr);
        }

        String descStr = item.getDesc();
        if (!TextUtils.isEmpty(descStr)) {
            holder.descTv.setText(descStr);
        }

        String contentStr = item.getContent();
        if (!TextUtils.isEmpty(contentStr)) {
            holder.contentTv.setText(contentStr);
        }

        // An empty or null state, EDIT and WAIT all use blue; PASS uses green; UNPASS and EXPIRED
        // use red. States are compared case-sensitively with equals, so "pass" matches none of
        // them, and an unmatched state leaves the label text and color unchanged.
        if (TextUtils.isEmpty(item.getState())) {
            holder.stateTv.setText("待上传");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.blue));
        } else if ("EDIT".equals(item.getState())) {
            holder.stateTv.setText("已上传");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.blue));
        } else if ("WAIT".equals(item.getState())) {
            holder.stateTv.setText("审核中");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.blue));
        } else if ("PASS".equals(item.getState())) {
            holder.stateTv.setText("已审核");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.green));
        } else if ("UNPASS".equals(item.getState())) {
            holder.stateTv.setText("审核失败");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.red));
        } else if ("EXPIRED".equals(item.getState())) {
            holder.stateTv.setText("证件已过期");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Looks up the four text views once and installs the single click listener shared by every
     * later bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        private TextView descTv;

        private TextView contentTv;

        private TextView stateTv;

        private DocumentBean item;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.b_document_tv_title);
            descTv = itemView.findViewById(R.id.b_document_tv_desc);
            contentTv = itemView.findViewById(R.id.b_document_tv_content);
            stateTv = itemView.findViewById(R.id.b_document_tv_state);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checked at click time; with no listener set, the tap is ignored.
                    if (listener != null) {
                        listener.onDocumentUpload(item);
                    }
                }
            });
        }
    }

    private DocumentListener listener;

    public void setOnDocumentListener(DocumentListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row taps; onDocumentUpload receives the bean bound to the tapped row.
     */
    public interface DocumentListener {

        /**
         * 证件上传
         */
        void onDocumentUpload(DocumentBean item);
    }
}
