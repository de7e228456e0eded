/*
 * Base screen for the merchant join steps. It builds a fixed, non-scrolling strip of three step
 * names marked at the subclass's getProgressPosition, and a vertical multi-type list with four
 * registered item binders. Subclasses fill items in initView and respond to the list's next item
 * through next(). syncData shares enterpriseInfoBean with other screens over the RxBus.
 */
package com.solviza.oiltransaction.ui.activities.join;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.mvp.IPresenter;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.model.bean.BlankBean;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.ProgressBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.ui.Binders.BlankBinder;
import com.solviza.oiltransaction.ui.Binders.InputBinder;
import com.solviza.oiltransaction.ui.Binders.NextBinder;
import com.solviza.oiltransaction.ui.Binders.TitleBinder;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.adapters.ProgressAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 商户入驻基类
 */
public abstract class BaseJoinActivity<P extends IPresenter> extends BaseActivity<P> {

    protected RecyclerView progressRv;
    protected RecyclerView recyclerView;

    protected ProgressAdapter progressAdapter;
    protected MultiTypeAdapter adapter;
    protected Items items;
    protected NextBinder nextBinder;
    protected BlankBinder blankBinder;
    protected InputBinder inputBinder;
    protected TitleBinder titleBinder;

    /**
     * Int extra "intent_tag", or 0 when absent; it is only read after initView has run.
     */
    protected int tag;

    /**
     * Bean the subclasses fill; syncData posts it to the other join screens.
     */
    protected EnterpriseInfoBean enterpriseInfoBean;

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(R.drawable.back_white, "商户入驻", R.color.white);
        setTitleBarColor(R.color.blue);
        setStatusWhite();

        progressRv = findViewById(R.id.act_base_join_rv_progress);
        recyclerView = findViewById(R.id.act_base_join_rv_content);

        // Overriding both scroll checks to return false keeps the progress strip fixed, so all
        // three steps stay in place.
        LinearLayoutManager progressManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        progressManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        progressRv.setLayoutManager(progressManager);

        List<String> nameList = new ArrayList<>(3);
        nameList.add("基本信息");
        nameList.add("相关证件");
        nameList.add("提交审核");

        ProgressBean progressBean = new ProgressBean();
        progressBean.setProgressNameList(nameList);
        // The subclass's value marks which of the three names above counts as the current step.
        progressBean.setProgress(getProgressPosition());

        progressAdapter = new ProgressAdapter(this, progressBean);
        progressRv.setAdapter(progressAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        items = new Items();
        adapter = new MultiTypeAdapter(items);

        nextBinder = new NextBinder();
        blankBinder = new BlankBinder();
        // Only the input binder is given the activity, here as its context.
        inputBinder = new InputBinder(this);
        titleBinder = new TitleBinder();

        // Each item class put into items needs one of these four registrations to be bound; any
        // other class cannot be shown.
        adapter.register(NextBean.class, nextBinder);
        adapter.register(BlankBean.class, blankBinder);
        adapter.register(InputBean.class, inputBinder);
        adapter.register(TitleBean.class, titleBinder);

        recyclerView.setAdapter(adapter);

        // The subclass hook runs only after the adapter and binders exist, so it can fill items
        // and configure binders. tag is not yet read at this point, so it still holds 0 inside
        // initView.
        initView();



        tag = getIntent().getIntExtra("intent_tag", 0);

        // The next item's tap goes through the binder to the subclass's next().
        nextBinder.setOnNextListener(new NextBinder.NextListener() {
            @Override
            public void onNext() {
                next();
            }
        });
    }

    public abstract void initView();

    public abstract void next();


    /**
     * Sets refresh type 1 on the bean before posting it, so subscribers on the RxBus see the
     * shared data as a refresh.
     */
    protected void syncData() {
        if (enterpriseInfoBean != null) {
            enterpriseInfoBean.setRefreshType(1);
        }
        RxBus.getInstance().post(enterpriseInfoBean);
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.base_join_activity;
    }


    //获取进度
    public abstract int getProgressPosition();
}
