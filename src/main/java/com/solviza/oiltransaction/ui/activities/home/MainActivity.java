/*
 * Hosts the app's four bottom tabs (home, purchase, pick, mine) in one container and swaps them by
 * hiding and showing fragments in one transaction per switch. A radio check, made by the user or
 * by checkRadio, goes through onCheckedChanged and its login and join gates into switchFragment,
 * which creates each fragment lazily and tags it with its tab id. mCurrentFragmentId is the
 * requested tab and lastSelectFragmentId the one on screen; intent extras read in getData pick the
 * starting tab and carry params that only the pick and mine tabs use. The tab id is saved across
 * recreation, and the fragments are found again by tag.
 */
package com.solviza.oiltransaction.ui.activities.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.home.IMainActContract;
import com.solviza.oiltransaction.presenter.home.MainActPresenterImpl;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.activities.mine.SwitchMerchantActivity;
import com.solviza.oiltransaction.ui.dialogs.JoinDialog;
import com.solviza.oiltransaction.ui.fragments.HomeFragment;
import com.solviza.oiltransaction.ui.fragments.MineFragment;
import com.solviza.oiltransaction.ui.fragments.PickFragment;
import com.solviza.oiltransaction.ui.fragments.PurchaseFragment;

/**
 * 首页
 */
public class MainActivity extends BaseActivity<MainActPresenterImpl>
        implements IMainActContract.View, RadioGroup.OnCheckedChangeListener {

    RadioGroup radioGroup;
    RadioButton homeRb;
    RadioButton pickRb;
    RadioButton purchaseRb;
    RadioButton mineRb;

    /**
     * Requested tab id: 10000001 home, 10000002 purchase, 10000003 pick, 10000004 mine.
     */
    private int mCurrentFragmentId;
    /**
     * Tab id on screen; it stays 0 until the first switchFragment, and checkRadio maps 0 to home.
     */
    private int lastSelectFragmentId;
    private FragmentManager mFragmentManager;
    private HomeFragment homeFragment;
    private PurchaseFragment purchaseFragment;
    private PickFragment pickFragment;
    private MineFragment mineFragment;

    public static final String SAVE_INSTANCE = "save_instance";

    /**
     * Time in milliseconds of the last back press that showed the exit hint.
     */
    private long lastTime = 0;
    private JoinDialog joinDialog;

    /**
     * String extra for the pick or mine tab; it is cleared once one of those tabs takes it, so it
     * applies only once.
     */
    public String params;

    @Override
    public MainActPresenterImpl newP() {
        return new MainActPresenterImpl();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        radioGroup = findViewById(R.id.activity_main_rg);
        homeRb = findViewById(R.id.act_main_rb_home);
        mineRb = findViewById(R.id.act_main_rb_mine);
        pickRb = findViewById(R.id.act_main_rb_pick);
        purchaseRb = findViewById(R.id.act_main_rb_purchase);

        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void setListener() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void getData() {
        // Any missing or unknown id falls back to home, both here and in checkRadio's default
        // branch.
        mCurrentFragmentId = getIntent().getIntExtra("intent_which_fragment"
                , 10000001);

        params=getIntent().getStringExtra("intent_pick_params");

        // The pick or mine tab already on screen fires no check change, so an intent for it hands
        // its params over here and clears them, as switchFragment does; the tab's resume applies
        // them.
        if (mCurrentFragmentId == 10000003 && lastSelectFragmentId == 10000003) {
            pickFragment.setStatus(params);
            params=null;
        } else if (mCurrentFragmentId == 10000004 && lastSelectFragmentId == 10000004) {
            mineFragment.setUrlParams(params);
            params=null;
        } else {
            checkRadio(mCurrentFragmentId);
        }
    }

    /**
     * Checking a button fires onCheckedChanged once the listener is set, so this drives the whole
     * switch; an unknown id such as 0 checks home.
     */
    public void checkRadio(int which) {
        switch (which) {
            case 10000002:
                purchaseRb.setChecked(true);
                break;
            case 10000003:
                pickRb.setChecked(true);
                break;
            case 10000004:
                mineRb.setChecked(true);
                break;
            default:
                homeRb.setChecked(true);
                break;
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_main;
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A failed gate returns early and re-checks the button of the tab on screen (home when no
        // tab is shown yet). That callback sets mCurrentFragmentId back to it, and switches only
        // when no tab was shown.
        switch (i) {
            // An id not matched here leaves mCurrentFragmentId unchanged, and then the comparison
            // below decides whether to switch.
            case R.id.act_main_rb_mine:
                if (!checkLogin()) return;
                mCurrentFragmentId = 10000004;
                break;
            case R.id.act_main_rb_home:
                mCurrentFragmentId = 10000001;
                break;
            case R.id.act_main_rb_pick:
                if (!checkLoginAndJoin()) return;
                mCurrentFragmentId = 10000003;
                break;
            case R.id.act_main_rb_purchase:
                if (!checkLoginAndJoin()) return;
                mCurrentFragmentId = 10000002;
                break;
        }
        // A tap on the visible tab does not re-show it.
        if (mCurrentFragmentId != lastSelectFragmentId) {
            switchFragment();
        }
    }

    /**
     * Builds one transaction that hides every created fragment and then adds or shows the target.
     * The fragment tag is the id as a string, for example "10000003" for pick, which
     * onRestoreInstanceState uses to find it again. commitAllowingStateLoss lets the commit run
     * even after state has been saved, where a plain commit would throw. Home and mine use the
     * white full-screen status bar, and pick and purchase the normal one.
     */
    private void switchFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideAllFragment(transaction);
        switch (mCurrentFragmentId) {
            case 10000001:
                setStatusWhiteFullScreen();
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.activity_main_fl_content,
                            homeFragment, String.valueOf(10000001))
                            .commitAllowingStateLoss();
                } else {
                    transaction.show(homeFragment).commitAllowingStateLoss();
                }
                break;
            case 10000003:
                setStatusNormal();
                if (pickFragment == null) {
                    pickFragment = new PickFragment();
                    // Params go to the new fragment before it is added, so it has them when it
                    // first shows.
                    pickFragment.setStatus(params);
                    transaction.add(R.id.activity_main_fl_content,
                            pickFragment, String.valueOf(10000003))
                            .commitAllowingStateLoss();
                } else {
                    pickFragment.setStatus(params);
                    transaction.show(pickFragment).commitAllowingStateLoss();
                }
                // Only the pick and mine branches clear params; home and purchase leave them for a
                // later switch.
                params=null;
                break;
            case 10000004:
                setStatusWhiteFullScreen();
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    mineFragment.setUrlParams(params);
                    transaction.add(R.id.activity_main_fl_content,
                            mineFragment, String.valueOf(10000004))
                            .commitAllowingStateLoss();
                } else {
                    mineFragment.setUrlParams(params);
                    transaction.show(mineFragment).commitAllowingStateLoss();
                }
                params=null;
                break;
            case 10000002:
                setStatusNormal();
                if (purchaseFragment == null) {
                    purchaseFragment = new PurchaseFragment();
                    transaction.add(R.id.activity_main_fl_content,
                            purchaseFragment, String.valueOf(10000002))
                            .commitAllowingStateLoss();
                } else {
                    transaction.show(purchaseFragment).commitAllowingStateLoss();
                }
                break;
        }
        // Recording the shown tab is what lets a repeated tap or a gate failure skip a new switch.
        lastSelectFragmentId = mCurrentFragmentId;
    }

    /**
     * The order matters: login first, then the join dialog when isJoin() is true, then
     * SwitchMerchantActivity when isJoining() is true. Each failure restores the button of the
     * tab on screen.
     */
    public boolean checkLoginAndJoin() {
        // Each failed gate starts another screen and also re-checks the current tab's button, so
        // the radio group never shows a tab that was refused.
        if (!AccountManager.getInstance().isLogin()) {
            LoginActivity.startActivity(MainActivity.this);
            checkRadio(lastSelectFragmentId);
            return false;
        }

        if (AccountManager.getInstance().isJoin()) {
            showJoinDialog();
            checkRadio(lastSelectFragmentId);
            return false;
        }

        if (AccountManager.getInstance().isJoining()) {
            SwitchMerchantActivity.startActivity(MainActivity.this);
            checkRadio(lastSelectFragmentId);
            return false;
        }
        return true;
    }

    /**
     * Mine only needs login; unlike checkLoginAndJoin, no join state is checked.
     */
    public boolean checkLogin() {
        if (!AccountManager.getInstance().isLogin()) {
            LoginActivity.startActivity(MainActivity.this);
            checkRadio(lastSelectFragmentId);
            return false;
        }
        return true;
    }


    /**
     * Fragments are created lazily, so any tab not yet visited is null and is skipped.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (purchaseFragment != null) {
            transaction.hide(purchaseFragment);
        }

        if (pickFragment != null) {
            transaction.hide(pickFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    //捕捉返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: lastTime 0, a press at 5000 ms is more than 2000 ms later, so it records
            // 5000, shows the hint and returns without calling super. A press at 6500 ms is only
            // 1500 ms later and reaches super, which handles back.
            if (System.currentTimeMillis() - lastTime > 2000) { //当过了两秒之后
                lastTime = System.currentTimeMillis(); //就跟新最新的点击的时间
                showToastLong("再按一次退出");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getData reads the new intent's extras rather than the
        // old ones.
        setIntent(intent);
        getData();
        // The id is read again after getData, so mCurrentFragmentId holds the intent's tab id, or
        // home if it has none.
        mCurrentFragmentId = getIntent().getIntExtra("intent_which_fragment"
                , 10000001);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the tab id is saved; the fragments are looked up again by tag because the fields
        // are empty after recreation.
        mCurrentFragmentId = savedInstanceState.getInt(SAVE_INSTANCE);

        homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(String.valueOf(10000001));
        purchaseFragment = (PurchaseFragment) mFragmentManager.findFragmentByTag(String.valueOf(10000002));
        pickFragment = (PickFragment) mFragmentManager.findFragmentByTag(String.valueOf(10000003));
        mineFragment = (MineFragment) mFragmentManager.findFragmentByTag(String.valueOf(10000004));

        // lastSelectFragmentId is 0 here, so this always rebuilds the transaction and shows the
        // saved tab.
        switchFragment();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The id is written before the super call, together with the framework's own saved state.
        outState.putInt(SAVE_INSTANCE, mCurrentFragmentId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The dialog is built once and reused, and its action opens JoinBaseInfoActivity with an empty
     * string. The isShowing check keeps repeated gate failures from showing it twice.
     */
    public void showJoinDialog() {
        if (null == joinDialog) {
            joinDialog = new JoinDialog(this, () -> JoinBaseInfoActivity.startActivity(MainActivity.this,""));
        }
        if (!joinDialog.isShowing()) {
            joinDialog.show();
        }
    }

    /**
     * Does nothing until the pick tab has been created.
     */
    public void refreshOrderList(boolean needRefresh) {
        if (pickFragment != null) {
            pickFragment.refreshData(needRefresh);
        }
    }

    public static void startActivity(Activity activity, int which) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("intent_which_fragment", which);
        // Each overload adds FLAG_ACTIVITY_NEW_TASK and differs only in the extras that getData
        // reads back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("intent_which_fragment", 10000001);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String url, int flag) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("intent_which_fragment", flag);
        intent.putExtra("intent_pick_params", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
