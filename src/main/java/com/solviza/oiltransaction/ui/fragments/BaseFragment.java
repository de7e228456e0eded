/*
 * Base for fragments that own a lazily created MVP presenter, a reused root view and a loading
 * dialog borrowed from the host activity. The root view is inflated and initialized once, then
 * handed back on later onCreateView calls, and getData runs after the activity is created. Resume,
 * hide/show and the user-visible hint are folded into isShow and isFirst so subclasses get
 * resumesVisible and resumesHidden callbacks. Rx work is bound until DESTROY_VIEW, the presenter
 * is detached there, and RxBus subscriptions are dropped in onDestroy.
 */
package com.solviza.oiltransaction.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.IPresenter;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.dialogs.LoadingDialog;
import com.solviza.oiltransaction.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment<P extends IPresenter> extends RxFragment implements IView<P> {

    protected boolean isShow = true;
    public View rootView;
    private P presenter;
    private boolean isFirst = true;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews, and so setListener, runs only for the first inflation; later calls reuse the
        // same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(getContentViewLayoutId(), container, false);
            initViews(savedInstanceState);
        } else {
            // A view can have only one parent, so the cached root is removed from its old
            // container before being returned again.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    /**
     * Creates the presenter on first use and attaches this view; if newP returns null, null is
     * returned and creation is retried on the next call.
     */
    protected P getP() {
        if (presenter == null) {
            presenter = newP();
            if (presenter != null) {
                presenter.attachV(this);
            }
        }
        return presenter;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initViews(savedInstanceState, rootView);
        setListener();
    }

    protected abstract void initViews(Bundle savedInstanceState, View rootView);

    @Override
    public Dialog getLoadingDialog() {
        // Requires the host activity to be a BaseActivity; before attachment it returns null and
        // nothing is cached.
        if (loadingDialog == null) {
            if (getActivity() != null) {
                loadingDialog = (LoadingDialog) ((BaseActivity) getActivity()).getLoadingDialog();
            }
        }
        return loadingDialog;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = (LoadingDialog) getLoadingDialog();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            getLoadingDialog().show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (getP() != null) {
                getP().detachV();
            }
            // Clearing the field means the next view creation gets a fresh presenter from newP.
            presenter = null;
            dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            presenter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped, leaving initial loading to getData in onActivityCreated;
        // later resumes notify only while isShow is true.
        if (isShow && !this.isFirst) {
            resumesVisible();
        }
        this.isFirst = false;
    }

    protected void resumesVisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShow = !hidden;
        // Every hide, and a show before the first resume, goes to resumesHidden.
        if (isShow && !isFirst) {
            resumesVisible();
        } else {
            resumesHidden();
        }
    }

    protected void resumesHidden() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint sets isShow false, which suppresses resumesVisible in the next onResume.
        isShow = getUserVisibleHint();
    }

    @Override
    public LifecycleTransformer<RootResponse> getLifecycleTransformer() {
        // Requests bound with this transformer end when the view is destroyed, not when the whole
        // fragment is.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    /**
     * 根据错误码和文字提示，弹出土司
     */
    public void showErrorToast(ErrorInfo errorInfo, String msg) {
        // 无需显示弹窗的
        if (errorInfo != null && errorInfo.isShowToast()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showCenter(msg);
        }
    }
}
