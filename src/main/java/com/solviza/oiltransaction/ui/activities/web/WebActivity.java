/*
 * Hosts a page in an in-app web view and reacts to its callbacks: the launch intent carries the
 * URL, which getData rewrites through UrlUtils and then loads. Page events drive a progress bar
 * and a lazily inflated error layout. The view stub's tag flags whether the current load has
 * failed, so a finished page hides the error layout only when no error arrived after the page
 * started. Back navigation, the title-bar buttons and the join callback from JumpUtils all act on
 * the same web view and dialogs.
 */
package com.solviza.oiltransaction.ui.activities.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.interfaces.web.IWebActivityContract;
import com.solviza.oiltransaction.presenter.web.WebActPresenterImpl;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;
import com.solviza.oiltransaction.ui.dialogs.JoinDialog;
import com.solviza.oiltransaction.utils.AlertUtils;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.JumpUtils;
import com.solviza.oiltransaction.utils.ToastUtils;
import com.solviza.oiltransaction.utils.UrlUtils;
import com.solviza.oiltransaction.widget.webview.MyWebView;
import com.solviza.oiltransaction.widget.webview.WebViewListener;

/**
 * 描述：web
 */
public class WebActivity extends BaseActivity<WebActPresenterImpl> implements IWebActivityContract.View, WebViewListener, View.OnClickListener, JumpUtils.JumpListener {

    /**
     * The constant INTENT_WEB_URL.
     */
    private static final String INTENT_WEB_URL = "intent_web_url";
    private ProgressBar progressBar;
    private MyWebView webView;
    /**
     * Null until the first load error. After inflating, it keeps the stub reference, whose tag
     * holds the error flag and whose visibility calls reach the inflated layout.
     */
    private ViewStub viewStub;
    /**
     * Created on the first join request and reused afterwards.
     */
    private JoinDialog joinDialog;


    @Override
    public WebActPresenterImpl newP() {
        return new WebActPresenterImpl();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "");
        setRightImg(R.drawable.close, this);
        setRightImg2(R.drawable.reload, this);
        progressBar = findViewById(R.id.act_web_pb);
        webView = findViewById(R.id.act_web_wv);
    }

    @Override
    public void setListener() {
        webView.setWebViewListener(this);
    }

    @Override
    public void getData() {
        // With a missing or empty extra nothing is loaded and the page stays blank.
        String url = getIntent().getStringExtra(INTENT_WEB_URL);
        if (!TextUtils.isEmpty(url)) {
            url = UrlUtils.getFinalUrl(url);
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // JumpUtils decides whether the link is handled here or left to the web view. This
        // activity is passed as its JumpListener so that join links can call back into onJumpJoin.
        return JumpUtils.jumpInside(this, view, url, this);
    }

    @Override
    public void onGetTitle(String title) {
        // Empty titles and those containing ".html" or "网页" are ignored, so the title bar keeps
        // its previous title.
        if (TextUtils.isEmpty(title) || title.contains(".html") || title.contains("网页")) {
        } else {
            setTitle(title);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        // Resetting the flag to false marks the new load as error-free so far; onReceivedError may
        // set it back to true before onPageFinished checks it.
        if (viewStub != null) {
            viewStub.setTag(false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dismissErrorPage();
    }

    @Override
    public void onProgress(WebView view, int newProgress) {
        updateProgressBar(view, newProgress);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showErrorPage();
    }

    public void updateProgressBar(WebView view, int progress) {
        if (progressBar == null || view == null) {
            return;
        }
        // While forward history exists the bar is left untouched.
        if (view.canGoForward()) { //处于可以前进
        } else {
            // A value of 0 leaves visibility as it was, values in between show the bar, and 100
            // hides it. For example, 45 shows the bar filled to 45, and 100 then hides it while
            // still setting its value to 100.
            if (progress > 0 && progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (progress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    private void showErrorPage() {
        // Inflation happens only once, because the stub leaves the hierarchy after inflate. Later
        // errors only make the already inflated layout visible again.
        if (viewStub == null) {
            viewStub = findViewById(R.id.act_web_vs);
            viewStub.inflate();
            findViewById(R.id.h_error_btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });
        } else {
            viewStub.setVisibility(View.VISIBLE);
        }
        viewStub.setTag(true);
    }

    private void dismissErrorPage() {
        if (viewStub != null) {
            Object tag = viewStub.getTag();
            // Hides the layout only when the tag is false, meaning no error arrived after the
            // current page started. A page that finished with an error keeps the error layout
            // shown.
            if (tag instanceof Boolean && !(boolean) tag) {
                viewStub.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click left back.
     */
    @Override
    protected void clickLeftBack() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so it walks back through web history before
        // leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // The keyboard is closed before either branch runs, so it is dismissed whether the web
        // view goes back or the activity leaves.
        AppUtils.closeKeyboard(this, webView);
        if (webView != null && webView.canGoBack()) {
            // Uses the same rule as a finished page: the error layout is hidden only if the
            // current load set no error flag.
            dismissErrorPage();
            webView.goBack();   //goBack()表示返回WebView的上一页面
        } else {
            // With no web history left, the base class's back handling takes over.
            super.clickLeftBack();
        }
    }


    /**
     * Start activity.
     *
     * @param activity the activity
     * @param url      the url
     */
    public static void startActivity(Activity activity, String url) {
        // Returns silently when there is nothing to open, so callers need no checks of their own.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(INTENT_WEB_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.global_titlebar_iv_right:
                // The close icon asks for confirmation first. Only the right button finishes the
                // activity; the left one does nothing here.
                AlertUtils.showCommonDialog2(this, "", "是否关闭当前页面？", "取消", "确定", new CommonDialog2.DialogListener() {
                    @Override
                    public void onClickRight() {
                        WebActivity.this.finish();
                    }

                    @Override
                    public void onClickLeft() {
                    }
                });
                break;
            case R.id.global_titlebar_iv_right2:
                reload();
                break;
        }
    }

    private void reload() {
        // Without a network the reload is skipped and a toast is shown instead. This path is
        // shared by the title-bar reload icon and the error layout's refresh button.
        if (!AppUtils.isNetworkAvailable()) {
            ToastUtils.showShort(R.string.no_network);
            return;
        }
        webView.reload();
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_web;
    }

    @Override
    public void onJumpJoin() {
        showJoinDialog();
    }

    public void showJoinDialog() {
        if (joinDialog == null) {
            joinDialog = new JoinDialog(this, new JoinDialog.DialogListener() {
                @Override
                public void onJoin() {
                    JoinBaseInfoActivity.startActivity(WebActivity.this, "");
                }
            });
        }
        // The isShowing check keeps repeated join links from showing the same dialog twice.
        if (!joinDialog.isShowing()) {
            joinDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the web view's cache after the base class has run its own teardown.
        AppUtils.clearWebViewCache(this, webView);
    }

}
