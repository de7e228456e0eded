/*
 * Lets the user pick a province, then a city, then a district from three stacked lists, and
 * returns the chosen codes and names to the caller. getData asks the presenter for level-2 nodes
 * under the CHINA id. Each pick is stored in the shared SelectedAddressBean and triggers a request
 * for the children one level down. getAddressSuccess routes each reply to the list that matches
 * its nodes' level. The confirm button is enabled only once all three codes and names are set;
 * tapping it returns the bean as the activity result and finishes.
 */
package com.solviza.oiltransaction.ui.activities.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.interfaces.join.ISelectAddressActContract;
import com.solviza.oiltransaction.model.bean.AddressBean;
import com.solviza.oiltransaction.model.bean.ErrorBean;
import com.solviza.oiltransaction.model.bean.SelectedAddressBean;
import com.solviza.oiltransaction.presenter.join.SelectAddressActPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.AddressBinder;
import com.solviza.oiltransaction.ui.Binders.ErrorBinder;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.utils.ToastUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * description：地址选择页面
 */

public class SelectAddressActivity extends BaseActivity<SelectAddressActPresenterImpl> implements ISelectAddressActContract.View, ErrorBinder.OnRefreshListener {

    /**
     * Parent id for the first request in getData; the province list is fetched as its children.
     */
    private static final String CHINA = "86";
    /**
     * Node levels as reported by AddressBean.getNodeLevel. The same values are sent to the
     * presenter to name the level wanted, and they decide which list a reply or a click belongs
     * to.
     */
    public final static int LEVEL_PROVINCE = 2;
    public final static int LEVEL_CITY = 3;
    public final static int LEVEL_DISTRICT = 4;

    private AddressBinder addressBinder;
    private ErrorBinder errorBinder;

    private RecyclerView provinceRv;
    protected MultiTypeAdapter provinceAdapter;
    protected Items provinceItems;

    private RecyclerView cityRv;
    protected MultiTypeAdapter cityAdapter;
    protected Items cityItems;

    private RecyclerView districtRv;
    protected MultiTypeAdapter districtAdapter;
    protected Items districtItems;

    /**
     * Single result object filled in level by level; it is the value put into the result intent.
     */
    private SelectedAddressBean addressBean = new SelectedAddressBean();

    @Override
    public SelectAddressActPresenterImpl newP() {
        return new SelectAddressActPresenterImpl();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_select_address;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "地区选择");

        provinceRv = findViewById(R.id.act_select_address_rv_province);
        cityRv = findViewById(R.id.act_select_address_rv_city);
        districtRv = findViewById(R.id.act_select_address_rv_district);

        LinearLayoutManager provinceLayoutManager = new LinearLayoutManager(this);
        provinceLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        provinceRv.setLayoutManager(provinceLayoutManager);
        provinceItems = new Items();
        provinceAdapter = new MultiTypeAdapter(provinceItems);
        provinceRv.setAdapter(provinceAdapter);

        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(this);
        cityLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cityRv.setLayoutManager(cityLayoutManager);
        cityItems = new Items();
        cityAdapter = new MultiTypeAdapter(cityItems);
        cityRv.setAdapter(cityAdapter);

        LinearLayoutManager districtLayoutManager = new LinearLayoutManager(this);
        districtLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        districtRv.setLayoutManager(districtLayoutManager);
        districtItems = new Items();
        districtAdapter = new MultiTypeAdapter(districtItems);
        districtRv.setAdapter(districtAdapter);

        // One AddressBinder and its listener serve all three adapters, so a click on any list
        // reaches the same callback and is told apart only by node level.
        addressBinder = new AddressBinder(this);
        errorBinder = new ErrorBinder();
        provinceAdapter.register(AddressBean.class, addressBinder);
        cityAdapter.register(AddressBean.class, addressBinder);
        districtAdapter.register(AddressBean.class, addressBinder);
        // Only the province list can show an error row; failures at lower levels only show a toast
        // in getAddressFail.
        provinceAdapter.register(ErrorBean.class, errorBinder);

        // City and district lists stay hidden until their first data arrives in getAddressSuccess.
        cityRv.setVisibility(View.GONE);
        districtRv.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        errorBinder.setOnRefreshListener(this);
        addressBinder.setOnAddressListener(new AddressBinder.AddressListener() {
            @Override
            public void onSelectAddress(AddressBean data) {
                if (data != null){
                    // A new pick drops the levels below it, which belong to the old one.
                    if (LEVEL_PROVINCE == data.getNodeLevel()){
                        addressBean.setProvinceCode(data.getAreaId());
                        addressBean.setProvinceName(data.getAreaName());
                        addressBean.setCityCode(null);
                        addressBean.setCityName(null);
                        addressBean.setAreaCode(null);
                        addressBean.setAreaName(null);
                        // The district list is hidden because its rows belong to the previous
                        // city; the city list stays visible and its rows are replaced when the new
                        // reply arrives.
                        districtRv.setVisibility(View.GONE);
                        setSelectedItem(provinceItems,data);
                        provinceAdapter.notifyDataSetChanged();
                        // The reply comes back through getAddressSuccess or getAddressFail, with
                        // the level it was asked for.
                        getP().getAddressData(data.getAreaId(),LEVEL_CITY);
                    }else if (LEVEL_CITY == data.getNodeLevel()){
                        addressBean.setCityCode(data.getAreaId());
                        addressBean.setCityName(data.getAreaName());
                        addressBean.setAreaCode(null);
                        addressBean.setAreaName(null);
                        setSelectedItem(cityItems,data);
                        cityAdapter.notifyDataSetChanged();
                        getP().getAddressData(data.getAreaId(),LEVEL_DISTRICT);
                    }else if (LEVEL_DISTRICT == data.getNodeLevel()){
                        addressBean.setAreaCode(data.getAreaId());
                        addressBean.setAreaName(data.getAreaName());
                        setSelectedItem(districtItems,data);
                        districtAdapter.notifyDataSetChanged();
                    }
                }
                // Runs after every click, so picking a new province or city disables the button
                // again until a district is chosen.
                setRightTvEnable(isCanSubmit());
            }
        });
        setRightTv("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The caller reads the result under this key as a SelectedAddressBean.
                intent.putExtra("intent_address_data", addressBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setRightTvEnable(isCanSubmit());
    }

    /**
     * 是否可以提交
     */
    private boolean isCanSubmit(){
        // TextUtils.isEmpty treats null and "" alike, so the nulls set when a higher level changes
        // make this false.
        return !TextUtils.isEmpty(addressBean.getProvinceCode()) && !TextUtils.isEmpty(addressBean.getCityCode()) && !TextUtils.isEmpty(addressBean.getAreaCode()) && !TextUtils.isEmpty(addressBean.getProvinceName()) && !TextUtils.isEmpty(addressBean.getCityName()) && !TextUtils.isEmpty(addressBean.getAreaName());
    }

    /**
     * Flags only selectedItem, matched by reference, as selected and clears the flag on every
     * other AddressBean. Does nothing for a null item, an empty list or a list that does not
     * contain the item.
     */
    private void setSelectedItem(Items items,AddressBean selectedItem){
        if (selectedItem == null || items == null || items.size() == 0 || !items.contains(selectedItem))
            return;
        for (int i = 0; i < items.size(); i++){
            Object obj = items.get(i);
            if (obj instanceof AddressBean){
                if (obj == selectedItem){
                    ((AddressBean) obj).setSelected(true);
                }else {
                    ((AddressBean) obj).setSelected(false);
                }
            }
        }
    }

    @Override
    public void getData() {
        getP().getAddressData(CHINA,LEVEL_PROVINCE);
    }

    @Override
    public void getAddressSuccess(List<AddressBean> tree) {
        // Assumes a non-empty list: the level is read from the first node only and applied to the
        // whole reply.
        if (LEVEL_PROVINCE == tree.get(0).getNodeLevel()){
            // Contents are replaced rather than appended, so fetching a level again never
            // duplicates rows; this also removes an ErrorBean left by a failed first load.
            provinceItems.clear();
            provinceItems.addAll(tree);
            provinceAdapter.notifyDataSetChanged();
        }else if (LEVEL_CITY == tree.get(0).getNodeLevel()){
            if (cityRv.getVisibility() != View.VISIBLE) {
                cityRv.setVisibility(View.VISIBLE);
            }
            cityItems.clear();
            cityItems.addAll(tree);
            cityAdapter.notifyDataSetChanged();
        }else if (LEVEL_DISTRICT == tree.get(0).getNodeLevel()){
            if (districtRv.getVisibility() != View.VISIBLE) {
                districtRv.setVisibility(View.VISIBLE);
            }
            districtItems.clear();
            districtItems.addAll(tree);
            districtAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAddressFail(int level){
        // The error row appears only when nothing has loaded yet: a failed province request with
        // an empty province list and neither lower list showing. Any other failure, such as a city
        // request after a province click, only shows a toast and leaves the current lists as they
        // are.
        if (LEVEL_PROVINCE == level && provinceItems.size() == 0 && cityRv.getVisibility() != View.VISIBLE && districtRv.getVisibility() != View.VISIBLE){
            provinceItems.add(new ErrorBean());
            provinceAdapter.notifyDataSetChanged();
        }else{
            ToastUtils.showCenter("信息获取失败");
        }
    }

    @Override
    public void onRefresh() {
        // Retry from the error row repeats the province request from the start.
        getData();
    }

    /**
     * The picked address comes back to the caller's onActivityResult with RESULT_OK; a null
     * activity makes this a no-op.
     */
    public static void startActivityForResult(Activity act, int requestCode) {
        if (act == null) {
            return;
        }
        Intent mIntent = new Intent(act, SelectAddressActivity.class);
        act.startActivityForResult(mIntent, requestCode);
    }

}
