/*
 * Binds a SwitchBean into a titled two-option radio row and keeps the bean's selected position in
 * step with the checked button. The bind sets the texts and checks the button for the stored
 * position. The holder's check listener writes 0 or 1 back into the bean, and a click on either
 * button reports the bean to the binder's listener.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.SwitchBean;
import com.solviza.oiltransaction.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 *  description: 切换控件
 */
public class SwitchBinder extends ItemViewBinder<SwitchBean, SwitchBinder.ViewHolder> {

    private SwitchListener switchListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.binder_switch, container, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SwitchBean item) {
        // Set before the setChecked calls below, because checking a button can fire the group's
        // listener, which writes into holder.item.
        holder.item = item;
        // 标题
        String title = item.getTitle();
        // An empty title or button text leaves the view's current text in place, whether it came
        // from the layout or from a previous bean.
        if (!TextUtils.isEmpty(title)) {
            holder.titleTv.setText(title);
        }

        // 左边radiobutton
        String leftRbContent = item.getLeftRbContent();
        if (!TextUtils.isEmpty(leftRbContent)) {
            holder.leftRb.setText(leftRbContent);
        }

        // 右边radiobutton
        String rightRbContent = item.getRightRbContent();
        if (!TextUtils.isEmpty(rightRbContent)) {
            holder.rightRb.setText(rightRbContent);
        }

        // 选中
        int selectPosition = item.getSelectPosition();
        // Zero or below selects the left option and any positive value the right; for example, 2
        // checks the right button, and the check listener may then store 1.
        if (selectPosition <= 0) {
            holder.leftRb.setChecked(true);
        } else {
            holder.rightRb.setChecked(true);
        }

        // 设置间距
        AppUtils.setViewMargin(holder.itemView,item);

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView titleTv;
        private RadioGroup radioGroup;
        private RadioButton leftRb;
        private RadioButton rightRb;

        private SwitchBean item;

        public ViewHolder( View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.binder_switch_tv_title);
            radioGroup = itemView.findViewById(R.id.binder_switch_rg);
            leftRb = itemView.findViewById(R.id.binder_switch_rb_left);
            rightRb = itemView.findViewById(R.id.binder_switch_rb_right);

            // 选择监听
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other id, such as -1 when the group is cleared, leaves the bean
                    // unchanged.
                    switch (checkedId) {
                        case R.id.binder_switch_rb_left:
                            item.setSelectPosition(0);
                            break;

                        case R.id.binder_switch_rb_right:
                            item.setSelectPosition(1);
                            break;
                    }
                }
            });

            // CompoundButton toggles its checked state before calling its click listener, so
            // onSwitch sees the bean after the check listener has stored the new position.
            leftRb.setOnClickListener(this);
            rightRb.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Fires on every click, including a tap on the option that is already checked.
            if (switchListener != null) {
                switchListener.onSwitch(item);
            }
        }
    }

    public interface SwitchListener {
        void onSwitch(SwitchBean switchBean);
    }

    public void setOnSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }
}
