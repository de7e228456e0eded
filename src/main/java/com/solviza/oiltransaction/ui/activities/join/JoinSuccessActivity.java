/*
 * Confirmation screen after submission: the sure button finishes it, and finish() routes onward by
 * the intent_tag read in getData, which defaults to 0. Tag 1 calls
 * LoginActivity.startActivityForFinish; any other value launches JoinBaseInfoActivity with its
 * finish flag so that screen closes too.
 */
package com.solviza.oiltransaction.ui.activities.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;

public class JoinSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView sureTv;
    private int tag;
    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_join_success;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "商户入驻");
        sureTv = findViewById(R.id.act_join_success_tv_sure);
    }

    @Override
    public Object newP() {
        // No presenter is used on this screen.
        return null;
    }

    @Override
    public void setListener() {
        sureTv.setOnClickListener(this);
    }

    @Override
    public void getData() {
        // Read here rather than in initViews; finish() depends on it, and a missing extra gives 0.
        tag = getIntent().getIntExtra("intent_tag",0);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.act_join_success_tv_sure){
            finish();
        }
    }

    @Override
    public void finish() {
        if(1 == tag){
            LoginActivity.startActivityForFinish(this);
        }else{
            JoinBaseInfoActivity.startActivityForSuccess(this);
        }
        super.finish();
    }

    /**
     * Description : 进入activity
     */
    public static void startActivity(Activity activity,int tag) {
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity,JoinSuccessActivity.class);
        intent.putExtra("intent_tag",tag);
        activity.startActivity(intent);
    }
}
