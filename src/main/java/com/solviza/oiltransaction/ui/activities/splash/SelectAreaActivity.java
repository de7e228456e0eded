/*
 * Lets the user pick a market area from a three-column grid of fixed regions and saves the choice.
 * Tapping a region marks it as the only selected one, stores its area id through AccountManager,
 * opens the home screen and finishes this activity. SpacesItemDecoration adds extra top space to
 * the first grid row only.
 */
package com.solviza.oiltransaction.ui.activities.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.home.ISelectAreaActContract;
import com.solviza.oiltransaction.model.bean.AreaBean;
import com.solviza.oiltransaction.presenter.home.SelectAreaActPresenterImpl;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.adapters.AreaAdapter;
import com.solviza.oiltransaction.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择市场区域界面
 */
public class SelectAreaActivity extends BaseActivity<SelectAreaActPresenterImpl> implements ISelectAreaActContract.View {
    /**
     * Column count, shared by the grid layout manager and the decoration's first-row test.
     */
    private static final int SPAN_COUNT = 3;
    private RecyclerView recyclerView;
    private AreaAdapter areaAdapter;

    @Override
    public SelectAreaActPresenterImpl newP() {
        return new SelectAreaActPresenterImpl();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_select_area;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The title bar is set up without a back arrow.
        initTitleBar(false, "选择您关注的市场区域");
        recyclerView = findViewById(R.id.act_select_area_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration();
        recyclerView.addItemDecoration(decoration);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void getData() {
        // Seven regions in display order; the second argument is the id that gets saved, and ids
        // do not follow list order, so display order can change without changing what is stored.
        final List<AreaBean> dataList = new ArrayList<>(6);
        dataList.add(new AreaBean("华北", "T1", R.drawable.icon_huabei));
        dataList.add(new AreaBean("东北", "T2", R.drawable.icon_dongbei));
        dataList.add(new AreaBean("华东", "T3", R.drawable.icon_huadong));
        dataList.add(new AreaBean("华中", "T4", R.drawable.icon_zhongnan));
        dataList.add(new AreaBean("西南", "T6", R.drawable.icon_xinan));
        dataList.add(new AreaBean("西北", "T7", R.drawable.icon_xibei));
        dataList.add(new AreaBean("华南", "T5", R.drawable.icon_huanan));
        areaAdapter = new AreaAdapter(this, dataList, new AreaAdapter.SelectAreaListener() {
            @Override
            public void onSelectedArea(AreaBean areaBean) {
                // Selection is redrawn only when the tapped area is not already selected; the
                // equals loop then leaves exactly that one area marked.
                if (areaBean != null && !areaBean.isSelected()) {
                    //选中当前的选择
                    for (AreaBean area : dataList) {
                        area.setSelected(areaBean.equals(area));
                    }
                    areaAdapter.notifyDataSetChanged();
                }

                // Any non-null tap saves the choice and leaves, even when the area was already
                // selected.
                if (areaBean != null) {
                    AccountManager.getInstance().saveSelectedArea(areaBean.getAreaId());
                    //跳转到主页面
                    MainActivity.startActivity(SelectAreaActivity.this);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(areaAdapter);
    }

    /**
     * RecyclerView 每个item边框间距设置
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position is the adapter index, so positions 0 to 2 are the first grid row.
            int position = parent.getChildAdapterPosition(view);
            // Only the first row gets 30 dp of top space; for example position 4 is in row two,
            // gets 0, and sits in column 4 % 3 = 1.
            if (position < SPAN_COUNT) {
                outRect.top = AppUtils.dip2px(30);
            } else {
                outRect.top = 0;
            }

            // Every cell gets 10 dp below and 5 dp on each side, so neighbouring cells end up 10
            // dp apart.
            outRect.bottom = AppUtils.dip2px(10);
            outRect.left = AppUtils.dip2px(5);
            outRect.right = AppUtils.dip2px(5);

            if (position % SPAN_COUNT == 0) {
                //第一列

            } else if (position % SPAN_COUNT == 1) {
                //第二列
            } else {
                //第三列
            }
        }
    }


    public static void startActivity(Activity fromActivity) {
        // Does nothing when given a null caller.
        if (fromActivity == null)
            return;
        Intent intent = new Intent(fromActivity, SelectAreaActivity.class);
        fromActivity.startActivity(intent);
    }

}
