/*
 * Renders ProtocolBean items in a MultiType list as agreement rows and relays user actions to the
 * single ProtocolListener set on the binder. Each holder keeps the item it last bound. A tap on
 * the caption or the box area flips the checkbox, and the checkbox's change handler writes the new
 * state into that item and reports it. A tap on the agreement text reports the item unchanged. The
 * listener is read when an event happens, so setting it after rows are bound still takes effect.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.ProtocolBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @description 协议选择
 */

public class ProtocolBinder extends ItemViewBinder<ProtocolBean, ProtocolBinder.ViewHolder> {

    /**
     * Binds one agreement row, made of a checkbox, a caption and a tappable agreement text.
     */
    private ProtocolListener listener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_procotol,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ProtocolBean item) {
        // Held on the holder so the check and agreement callbacks act on the item bound most
        // recently. The box then shows the item's own state.
        holder.item = item;
        // CompoundButton.setChecked calls the change handler whenever the state actually differs,
        // so binding a reused holder can itself trigger listener.onCheckedChanged. holder.item is
        // assigned first so that call carries the new item.
        holder.checkBox.setChecked(item.isChecked());
        String txt = item.getText();
        // With null or empty text the view is left as it was, so a recycled row keeps the text it
        // showed last, or the layout's own text.
        if (!TextUtils.isEmpty(txt)){
            holder.txtTv.setText(txt);
        }

        String protocol = item.getProtocolText();
        if (!TextUtils.isEmpty(protocol)){
            holder.protocolTv.setText(protocol);
        }
    }

    public void setOnListener(ProtocolListener listener){
        this.listener = listener;
    }

    /**
     * This class is non-static so its handlers can reach the binder's listener field, which they
     * read at event time rather than at construction.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CheckBox checkBox;
        private TextView txtTv;
        private TextView protocolTv;
        private View cbView;

        /**
         * This is replaced on every bind, so the handlers always act on whichever item the row
         * shows now.
         */
        private ProtocolBean item;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.b_protocol_cb);
            txtTv = itemView.findViewById(R.id.b_protocol_tv);
            protocolTv = itemView.findViewById(R.id.b_protocol_tv_protocol);
            cbView = itemView.findViewById(R.id.b_protocol_view_cb);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item's checked flag is written only when a listener is set. With none,
                    // toggling changes the box alone.
                    if (listener != null){
                        item.setChecked(isChecked);
                        listener.onCheckedChanged(item);
                    }
                }
            });

            txtTv.setOnClickListener(this);
            cbView.setOnClickListener(this);
            protocolTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.b_protocol_tv:
                case R.id.b_protocol_view_cb:
                    // Tapping the caption or the area over the box toggles the checkbox, which
                    // fires the change listener above. Both paths therefore report through
                    // onCheckedChanged.
                    checkBox.setChecked(!checkBox.isChecked());
                    break;
                // Tapping the agreement text only reports the item and never changes the checked
                // state.
                case R.id.b_protocol_tv_protocol:
                    if (listener != null){
                        listener.onClickProtocol(item);
                    }
                    break;
            }
        }
    }

    public interface ProtocolListener{
        void onCheckedChanged(ProtocolBean item);

        void onClickProtocol(ProtocolBean item);
    }
}
