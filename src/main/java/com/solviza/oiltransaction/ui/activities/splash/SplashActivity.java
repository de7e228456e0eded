package com.solviza.oiltransaction.ui.activities.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class SplashActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // Forwards to the guide on a version's first start, else to the home screen, and finishes,
        // so the splash never stays in the back stack.
        if (AccountManager.getInstance().getStartState()) {
            NavigationActivity.startActivity(this);
        } else {
            MainActivity.startActivity(this);
        }
        finish();
    }
}
