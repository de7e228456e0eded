/*
 * Base screen that puts the shared title bar layout in place, appends the subclass's own layout
 * below it and gives helpers for the title bar, toasts and a loading dialog. onCreate runs a fixed
 * order: base layout, status bar style, finding the base views, then the subclass hooks initViews,
 * setListener and getData. The presenter is made lazily by getP and detached in onDestroy. A
 * touch-down anywhere may hide the soft keyboard before the touch is passed on.
 */
package com.solviza.oiltransaction.ui.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.IPresenter;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.ui.dialogs.LoadingDialog;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * @describe: 封装V基类
 */

public abstract class BaseActivity<P extends IPresenter> extends RxAppCompatActivity implements IView<P> {

    /**
     * Stays null until getP is called, so subclasses should go through getP to get an attached
     * presenter.
     */
    protected P presenter;
    private LinearLayout parentLl;
    private RelativeLayout titlebarRl;
    private ImageView leftIv;
    private TextView titleTv;
    private TextView rightTv;
    private ImageView rightIv;
    private ImageView rightIv2;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //清除根控件的window背景
        getWindow().setBackgroundDrawable(null);
        // Sensor portrait allows both portrait directions but never landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Must run before initView, whose findViewById calls look up views in this layout.
        setContentView(R.layout.base_activity);
        setStatusNormal();
        initView();
        initViews(savedInstanceState);
        setListener();
        // Runs last, once views and listeners are in place to show the loaded data.
        getData();
    }

    private void initView() {
        parentLl = this.findViewById(R.id.base_activity_ll);
        titlebarRl = findViewById(R.id.global_titlebar_rl);
        leftIv = findViewById(R.id.global_titlebar_iv_left);
        titleTv = findViewById(R.id.global_titlebar_tv_title);
        rightTv = findViewById(R.id.global_titlebar_right_tv);
        rightIv = findViewById(R.id.global_titlebar_iv_right);
        rightIv2 = findViewById(R.id.global_titlebar_iv_right2);
        // A layout id of 0 or less means the subclass adds no content. Inflating with a null
        // parent drops the layout's own params, so they are set here.
        if (getContentViewLayoutId() > 0) {
            View view = this.getLayoutInflater().inflate(getContentViewLayoutId(), null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Content is added to the base container, so it sits after the title bar views found
            // above.
            if (null != view) {
                parentLl.addView(view, params);
            }
        }
        // The back arrow goes through clickLeftBack, so a subclass can override that method to
        // change back handling without touching this listener.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeftBack();
            }
        });
    }

    /**
     * An empty or null title leaves the text already shown. isShow false uses GONE, so the title
     * bar keeps no space for the back arrow.
     */
    protected void initTitleBar(boolean isShow, String title) {
        titlebarRl.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        leftIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void initTitleBar(int resLeftId, String title, int titleColorId) {
        titlebarRl.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        leftIv.setVisibility(View.VISIBLE);
        // Unlike the other overload, the back arrow is always shown here, with the given image.
        leftIv.setImageResource(resLeftId);
        // titleColorId is a color resource id, not a color value.
        titleTv.setTextColor(getResources().getColor(titleColorId));
    }

    protected void setTitleBarColor(int colorId) {
        // Used as a background resource, so colorId may name a color or a drawable resource.
        titlebarRl.setBackgroundResource(colorId);
    }

    /**
     * This overloads Activity.setTitle(CharSequence), and a String argument resolves here, so it
     * sets the custom title bar text. null is skipped, while an empty string clears the text.
     */
    protected void setTitle(String title) {
        if (null != title) {
            titleTv.setText(title);
        }
    }

    public void setRightTv(String text, View.OnClickListener listener) {
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(text);
        // Each call replaces the earlier listener, since a view holds one click listener.
        rightTv.setOnClickListener(listener);
    }

    public void setRightTvEnable(boolean enable) {
        rightTv.setEnabled(enable);
    }

    public void setRightImg(int resId, View.OnClickListener listener) {
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(resId);
        rightIv.setOnClickListener(listener);
    }

    public void setRightImg2(int resId, View.OnClickListener listener) {
        rightIv2.setVisibility(View.VISIBLE);
        rightIv2.setImageResource(resId);
        rightIv2.setOnClickListener(listener);
    }

    protected void clickLeftBack() {
        finish();
    }

    protected P getP() {
        // newP runs only while the field is null. If it returns null, nothing is attached and
        // later calls try again.
        if (presenter == null) {
            presenter = newP();
            if (null != presenter) {
                presenter.attachV(this);
            }
        }
        return presenter;
    }

    @Override
    public Dialog getLoadingDialog() {
        // One dialog per activity, made on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = (LoadingDialog) getLoadingDialog();
        }

        // Showing a dialog that is already visible is skipped, so nested loading calls do not
        // stack.
        if (!loadingDialog.isShowing()) {
            getLoadingDialog().show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public LifecycleTransformer<RootResponse> getLifecycleTransformer() {
        // Requests composed with this transformer are cut off when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showToastDebug(String msg) {
        ToastUtils.showShortDebug(msg);
    }

    public void showToastLong(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //一些控件输入文本时，输入框获取焦点，键盘会自动弹出，但是，点其他区域时，键盘依然在，按返回键才可以关闭收回键盘。
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            AppUtils.hideKeyboard(ev, getCurrentFocus(), this);
        }

        // The event is always passed on, so hiding the keyboard never eats the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup errors are logged rather than thrown, so one failing step does not crash
        // teardown.
        try {
            RxBus.getInstance().unSubscribe(this);
            if (getP() != null) {
                getP().detachV();
            }
            presenter = null;
            dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            presenter = null;
            loadingDialog = null;
        }
    }

    protected void setStatusWhiteFullScreen() {
        // setStatusBarColor exists only from Lollipop, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null == getWindow()) {
                return;
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置全屏
            // With the layout drawn behind the status bar, a transparent bar lets content show
            // through.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void setStatusWhite() {
        if (null == getWindow()) {
            return;
        }
        // setSystemUiVisibility replaces all flags, so this also removes the light status bar flag
        // set by setStatusNormal.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    protected void setStatusNormal() {
        if (null == getWindow()) {
            return;
        }
        // The light status bar flag asks for dark status bar icons. It replaces any other system
        // UI flags, including the full-screen layout one.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void showErrorToast(ErrorInfo errorInfo, String msg) {
        // A toast appears only when errorInfo is null or its isShowToast() is false, and msg is
        // not empty. An errorInfo with isShowToast() true and any msg shows nothing.
        if (errorInfo == null || !errorInfo.isShowToast()) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showCenter(msg);
            }
        }
    }
}
