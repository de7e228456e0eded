/*
 * Drives the first step of merchant onboarding: loadData rebuilds the adapter's item list from row
 * beans created once and reused, filling them from a server record when one is given. getNextBean
 * copies the rows back into the shared enterpriseInfoBean. Edits, the address picker result and
 * business-type choices lead through checkNextState, which enables the next button only when the
 * required fields are filled. next hands the bean to the presenter. On success the server's
 * record, topped up with fields held only locally, goes to JoinCertificatesActivity, and an
 * optional enterprise id from the intent triggers a fetch whose result reloads the form.
 */
package com.solviza.oiltransaction.ui.activities.join;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.interfaces.join.IJoinBaseInfoActContract;
import com.solviza.oiltransaction.model.bean.CommonBottomDialogBean;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.SelectItemBean;
import com.solviza.oiltransaction.model.bean.SelectedAddressBean;
import com.solviza.oiltransaction.model.bean.SwitchBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.presenter.join.JoinBaseInfoActPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.InputBinder;
import com.solviza.oiltransaction.ui.Binders.SwitchBinder;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.dialogs.SelectItemDialog;
import com.solviza.oiltransaction.utils.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class JoinBaseInfoActivity extends BaseJoinActivity<JoinBaseInfoActPresenterImpl> implements IJoinBaseInfoActContract.View, InputBinder.InputListener {
    /**
     * Type tags set on InputBean rows so onInputClick can tell which row was tapped; a name tap
     * does nothing, and the detail address row is never given a tag.
     */
    private static final int INPUT_NAME = 0;
    private static final int INPUT_ADDRESS = 1;
    private static final int INPUT_BUSINESS_TYPE = 2;

    /**
     * Enterprise type codes: index 0 is stored when the business-type row reads "加油站" or is empty,
     * index 1 for any other text; loadData maps only an exact index-0 code back to "加油站".
     */
    public static final String[] enterpriseTypeArr = new String[]{"OILSTA", "FOILSTA"};
    private InputBean enterpriseNameInput;
    private InputBean businessTypeInput;
    private InputBean addressInput;
    private InputBean detailAddressInput;
    private SwitchBean switchBean;
    private NextBean nextBean;
    private SelectItemDialog itemDialog;
    /**
     * Set only by a picker result; until then getNextBean leaves any address codes already on
     * enterpriseInfoBean, such as a fetched record's, untouched.
     */
    private SelectedAddressBean selectedAddressBean;
    /**
     * Read from the intent_enterprise_id extra; an empty value means no record is fetched.
     */
    private String enterpriseId;
    private SwitchBinder switchBinder;

    @Override
    public int getProgressPosition() {
        // Step index for the base class; this screen is step 0 and JoinSubmitActivity returns 2.
        return 0;
    }

    @Override
    public void initView() {
        // The adapter needs a binder for SwitchBean before loadData puts the tax switch row into
        // items.
        switchBinder = new SwitchBinder();
        adapter.register(SwitchBean.class, switchBinder);
    }

    @Override
    public void next() {
        // getNextBean returns the existing or newly created enterpriseInfoBean after copying the
        // rows into it, so the upload sends the current form values.
        if (getNextBean() != null) {
            getP().uploadBaseInfo(enterpriseInfoBean);
        }
    }

    @Override
    public JoinBaseInfoActPresenterImpl newP() {
        return new JoinBaseInfoActPresenterImpl();
    }

    @Override
    public void setListener() {
        inputBinder.setOnInputListener(this);
    }


    @Override
    public void getData() {
        // The intent is read first so enterpriseId is set before the default load, which seeds a
        // new bean with it, and before the fetch decision; a true finish flag closes the screen
        // here.
        getIntentData();
        //先加载默认数据
        loadData(null);
        //先查询入驻信息
        if (!TextUtils.isEmpty(enterpriseId)) {
            // The answer arrives in getEnterpriseInfoSuccess or getEnterpriseInfoFail.
            getEnterpriseInfoById(enterpriseId);
        }

        // Another screen can post an EnterpriseInfoBean with refresh type 1 to replace the bean
        // this step uploads; rows are not reloaded, so the next getNextBean overwrites its form
        // fields with what the rows still show.
        RxBus.getInstance().doSubscribe(this, EnterpriseInfoBean.class, new Consumer<EnterpriseInfoBean>() {
            @Override
            public void accept(EnterpriseInfoBean enterpriseInfoBean) throws Exception {
                if (enterpriseInfoBean != null && 1 == enterpriseInfoBean.getRefreshType()) {
                    JoinBaseInfoActivity.this.enterpriseInfoBean = enterpriseInfoBean;
                }
            }
        });
    }

    /**
     * Rebuilds items in fixed order: title, name, business type, tax switch, address, detail
     * address, next button. The argument, not the field it shadows, decides whether rows are
     * overwritten from a record; null keeps their current content.
     */
    private void loadData(EnterpriseInfoBean enterpriseInfoBean) {
        items.clear();
        TitleBean titleBean = new TitleBean("基本信息");
        titleBean.setMarginBottom(AppUtils.dip2px(15));
        items.add(titleBean);
        if (enterpriseNameInput == null) {
            enterpriseNameInput = new InputBean("企业名称", "", "请输入企业名称");
            enterpriseNameInput.setType(INPUT_NAME);
        }
        items.add(enterpriseNameInput);

        if (businessTypeInput == null) {
            // Starts with "加油站", matching getNextBean's default of enterpriseTypeArr[0] for an
            // empty value.
            businessTypeInput = new InputBean("是否加油站", "加油站", false);
            businessTypeInput.setShowRight(true);
            businessTypeInput.setType(INPUT_BUSINESS_TYPE);
        }
        items.add(businessTypeInput);

        if (switchBean == null) {
            switchBean = new SwitchBean("纳税人资格", "一般纳税人", "小规模纳税人");
        }
        items.add(switchBean);

        if (addressInput == null) {
            addressInput = new InputBean("实际经营地址", "", "省—市—县/区");
            addressInput.setEdit(false);
            addressInput.setType(INPUT_ADDRESS);
            addressInput.setShowRight(true);
        }
        items.add(addressInput);
        if (detailAddressInput == null) {
            detailAddressInput = new InputBean("", "", "请输入街道、门牌号等精确地址");
            detailAddressInput.setPaddingBottom(AppUtils.dip2px(15));
            detailAddressInput.setPaddingTop(0);
        }
        items.add(detailAddressInput);
        if (enterpriseInfoBean != null) {
            enterpriseNameInput.setContent(enterpriseInfoBean.getEnterpriseName());
            String enterpriseType = enterpriseInfoBean.getEnterpriseType();
            if (!TextUtils.isEmpty(enterpriseType)) {
                if (enterpriseTypeArr[0].equals(enterpriseType)) {
                    businessTypeInput.setContent("加油站");
                } else {
                    businessTypeInput.setContent("非加油站");
                }
            } else {
                businessTypeInput.setContent("加油站");
            }
            int taxType = enterpriseInfoBean.getTaxType();
            // The record's taxType is 1-based and the switch position 0-based: taxType 2 selects
            // position 1, and getNextBean adds the 1 back.
            switchBean.setSelectPosition(taxType - 1);
            // Joins non-empty region names with spaces; for example province P, city C and an
            // empty area give "P C ".
            String addressStr = "";
            if (!TextUtils.isEmpty(enterpriseInfoBean.getProvinceName())) {
                addressStr += enterpriseInfoBean.getProvinceName() + " ";
            }
            if (!TextUtils.isEmpty(enterpriseInfoBean.getCityName())) {
                addressStr += enterpriseInfoBean.getCityName() + " ";
            }
            if (!TextUtils.isEmpty(enterpriseInfoBean.getAreaName())) {
                addressStr += enterpriseInfoBean.getAreaName();
            }
            addressInput.setContent(addressStr);

            detailAddressInput.setContent(enterpriseInfoBean.getActualOperAddr());
        }
        if (nextBean == null) {
            nextBean = new NextBean("下一步");
            nextBean.setMarginTop(AppUtils.dip2px(40));
            nextBean.setMarginBottom(AppUtils.dip2px(20));
        }
        // Computing the state also runs getNextBean, which creates enterpriseInfoBean with
        // enterpriseId on the first load.
        nextBean.setEnable(checkNextState());
        items.add(nextBean);


        adapter.notifyDataSetChanged();
    }

    /**
     * The button is enabled only when the bean built by getNextBean has a non-empty name,
     * province, city and area code and detail address; business type and tax switch never block
     * it. A flip is sent to the adapter with the "refresh_state" payload so that row can rebind
     * partially.
     */
    private boolean checkNextState() {
        EnterpriseInfoBean bean = getNextBean();
        boolean enable = true;
        if (TextUtils.isEmpty(bean.getEnterpriseName()) || TextUtils.isEmpty(bean.getProvinceCode()) || TextUtils.isEmpty(bean.getCityCode()) || TextUtils.isEmpty(bean.getAreaCode()) || TextUtils.isEmpty(bean.getActualOperAddr())) {
            enable = false;
        }

        if (nextBean.isEnable() != enable) {
            nextBean.setEnable(enable);
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }
        return enable;
    }

    /**
     * Description : 下一步
     */
    private EnterpriseInfoBean getNextBean() {
        // Copies the current row values into enterpriseInfoBean, creating it with enterpriseId if
        // absent, and returns it; it never returns null and runs on every state check, so the
        // shared bean is refreshed on each edit.
        String enterpriseName = enterpriseNameInput.getContent();
        int taxType = switchBean.getSelectPosition();
        if (enterpriseInfoBean == null) {
            enterpriseInfoBean = new EnterpriseInfoBean();
            enterpriseInfoBean.setEnterpriseId(enterpriseId);
        }
        enterpriseInfoBean.setTaxType(taxType + 1);
        enterpriseInfoBean.setEnterpriseName(enterpriseName);
        // Codes come only from a picker result; the address row is not editable and its text is
        // never parsed back.
        if (selectedAddressBean != null) {
            enterpriseInfoBean.setProvinceCode(selectedAddressBean.getProvinceCode());
            enterpriseInfoBean.setCityCode(selectedAddressBean.getCityCode());
            enterpriseInfoBean.setAreaCode(selectedAddressBean.getAreaCode());
        }

        enterpriseInfoBean.setActualOperAddr(detailAddressInput.getContent());
        String businessType = businessTypeInput.getContent();
        if (!TextUtils.isEmpty(businessType)) {
            if ("加油站".equals(businessType)) {
                enterpriseInfoBean.setEnterpriseType(enterpriseTypeArr[0]);
            } else {
                enterpriseInfoBean.setEnterpriseType(enterpriseTypeArr[1]);
            }
        } else {
            enterpriseInfoBean.setEnterpriseType(enterpriseTypeArr[0]);
        }
        return enterpriseInfoBean;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntentData read the new extras, so a delivered intent replaces
        // enterpriseId and a true finish flag closes the screen.
        setIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        enterpriseId = getIntent().getStringExtra("intent_enterprise_id");
        // startActivityForSuccess sets this flag; the screen then finishes as soon as it reads it.
        boolean finishActivity = getIntent().getBooleanExtra("intent_finish_activity", false);
        if (finishActivity) {
            finish();
        }
    }


    private static final int REQUESTCODE_ADDRESS = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty picker results are ignored, keeping the previous address.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case REQUESTCODE_ADDRESS:
                    selectedAddressBean = data.getParcelableExtra("intent_address_data");
                    if (selectedAddressBean != null) {
                        // Shown as "province city area" separated by single spaces; getNextBean
                        // reads the codes from selectedAddressBean later.
                        String address = selectedAddressBean.getProvinceName() + " " + selectedAddressBean.getCityName() + " " + selectedAddressBean.getAreaName();
                        if (addressInput != null) {
                            addressInput.setContent(address);
                            adapter.notifyItemChanged(items.indexOf(addressInput));
                        }
                        // The picked codes may complete the required fields, so the button state
                        // is rechecked.
                        checkNextState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // startActivityForResult is not used for tag; startActivityLogin puts 1 under intent_tag,
        // and leaving in that case also calls LoginActivity.startActivityForFinish.
        if (1 == tag) {
            LoginActivity.startActivityForFinish(this);
        }
        super.finish();
    }

    @Override
    public void onInputClick(InputBean inputItem) {
        if (inputItem == null) {
            return;
        }
        switch (inputItem.getType()) {
            case INPUT_NAME:
                break;
            case INPUT_ADDRESS:
                SelectAddressActivity.startActivityForResult(this, REQUESTCODE_ADDRESS);
                break;
            case INPUT_BUSINESS_TYPE:
                showBusinessDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused, but its item list is rebuilt on each call so the
     * checked entry matches the row's current text. A selection writes the chosen name back to the
     * row, and getNextBean later maps it to a type code. The dialog is not reopened while showing.
     */
    private void showBusinessDialog() {
        String businessType = businessTypeInput.getContent();
        List<SelectItemBean> selectItems = new ArrayList<>(2);
        selectItems.add(new SelectItemBean("加油站", enterpriseTypeArr[0], "加油站".equals(businessType)));
        selectItems.add(new SelectItemBean("非加油站", enterpriseTypeArr[1], "非加油站".equals(businessType)));
        CommonBottomDialogBean dialogBean = new CommonBottomDialogBean("是否加油站", selectItems, "关闭");
        if (itemDialog == null) {
            itemDialog = new SelectItemDialog(this, new SelectItemDialog.SelectItemListener() {
                @Override
                public void onSelectedItem(SelectItemBean item) {
                    if (businessTypeInput == null) {
                        return;
                    }
                    businessTypeInput.setContent(item.getName());
                    adapter.notifyItemChanged(items.indexOf(businessTypeInput));
                }
            });
        }

        if (!itemDialog.isShowing()) {
            itemDialog.show(dialogBean);
        }
    }

    @Override
    public void onInputUpdate(InputBean inputItem) {
        // Any row edit reports here so the button follows the required fields.
        checkNextState();
    }

    private void getEnterpriseInfoById(String enterpriseId) {
        if (TextUtils.isEmpty(enterpriseId)) {
            return;
        }
        getP().getEnterpriseInfoById(enterpriseId);
    }

    @Override
    public void uploadBaseInfoSuccess(EnterpriseInfoBean enterpriseInfo) {
        //把之前数据装进去
        if (enterpriseInfo != null) {
            // The upload response replaces enterpriseInfoBean, so status fields and salesman
            // details held only in the local bean are copied onto it first;
            // JoinCertificatesActivity receives this merged bean with tag. A null response leaves
            // the screen as it is.
            enterpriseInfo.setChemicaStatus(enterpriseInfoBean.getChemicaStatus());
            enterpriseInfo.setAccStatus(enterpriseInfoBean.getAccStatus());
            enterpriseInfo.setBusStatus(enterpriseInfoBean.getBusStatus());
            enterpriseInfo.setLegalStatus(enterpriseInfoBean.getLegalStatus());
            enterpriseInfo.setProOilStatus(enterpriseInfoBean.getProOilStatus());

            enterpriseInfo.setSalesmanName(enterpriseInfoBean.getSalesmanName());
            enterpriseInfo.setSalesmanMobile(enterpriseInfoBean.getSalesmanMobile());

            enterpriseInfoBean = enterpriseInfo;

            JoinCertificatesActivity.startActivity(this, enterpriseInfoBean, tag);
        }
    }

    @Override
    public void uploadBaseInfoFail(ErrorInfo errorInfo) {
        showErrorToast(errorInfo, "提交失败,请重试");
    }


    @Override
    public void getEnterpriseInfoFail(ErrorInfo errorInfo) {
        showErrorToast(errorInfo, "入驻信息请求失败");
    }


    @Override
    public void getEnterpriseInfoSuccess(EnterpriseInfoBean enterpriseInfoBean) {
        // A null record is ignored, keeping the defaults; otherwise the rows are refilled from it.
        if (enterpriseInfoBean != null) {
            this.enterpriseInfoBean = enterpriseInfoBean;
            loadData(this.enterpriseInfoBean);
        }
    }

    /**
     * Description : 进入activity
     */
    public static void startActivity(Activity activity, String enterpriseId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, JoinBaseInfoActivity.class);
        intent.putExtra("intent_enterprise_id", enterpriseId);
        activity.startActivity(intent);
    }


    /**
     * Description : 登录跳转
     */
    public static void startActivityLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, JoinBaseInfoActivity.class);
        intent.putExtra("intent_tag", 1);
        activity.startActivity(intent);
    }

    /**
     * Description : 入驻提交成功后关闭页面使用
     */
    public static void startActivityForSuccess(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, JoinBaseInfoActivity.class);
        intent.putExtra("intent_finish_activity", true);
        activity.startActivity(intent);
    }

}
