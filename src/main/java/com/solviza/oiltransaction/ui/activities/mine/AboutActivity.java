/*
 * Shows the app's version name inside the R.string.version format on an about screen; it has no
 * presenter.
 */
package com.solviza.oiltransaction.ui.activities.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.utils.AppUtils;

/**
 * description：关于我们页面
 */

public class AboutActivity extends BaseActivity {

    private TextView versionTv;

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "关于我们");
        versionTv = findViewById(R.id.act_about_tv_version);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void getData() {
        String version = AppUtils.getVersionName(this);
        // A null or empty version name becomes "", so the formatted text never contains "null".
        version = TextUtils.isEmpty(version)? "" : version;
        versionTv.setText(String.format(getResources().getString(R.string.version), version));
    }

    public static void startActivity(Activity act) {
        if (act == null) {
            return;
        }
        Intent mIntent = new Intent(act, AboutActivity.class);
        act.startActivity(mIntent);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_about;
    }

    @Override
    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }
}
