/*
 * Base for bottom dialogs that edit one qualification as a vertical list of typed rows (title,
 * picture slots, inputs, hints, switches, dividers and a finish button), each drawn by its own
 * binder in a MultiTypeAdapter. createView reads height, type and enterprise id from the
 * arguments, builds the list and binders, connects the title, input, picture, next and switch
 * callbacks to this dialog, and then calls the subclass's setData to fill the rows. Subclasses
 * rebuild items in setData, decide completeness in checkComplete and copy row values into the
 * shared dataBean in getCompleteInfo. getCompleteBean makes sure that bean exists and carries the
 * enterprise id first. Picture taps and finished forms go out through OnQualificationListener
 * together with the dialog.
 */
package com.solviza.oiltransaction.ui.dialogs.qualification;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.DivisionBean;
import com.solviza.oiltransaction.model.bean.HintBean;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.QualificationBinderBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.model.bean.SwitchBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.ui.Binders.DivisionBinder;
import com.solviza.oiltransaction.ui.Binders.HintBinder;
import com.solviza.oiltransaction.ui.Binders.InputBinder;
import com.solviza.oiltransaction.ui.Binders.NextBinder;
import com.solviza.oiltransaction.ui.Binders.QualificationPicBinder;
import com.solviza.oiltransaction.ui.Binders.SwitchBinder;
import com.solviza.oiltransaction.ui.Binders.TitleBinder;
import com.solviza.oiltransaction.ui.dialogs.BaseBottomDialog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseQualificationDialog extends BaseBottomDialog implements InputBinder.InputListener, QualificationPicBinder.OnQualificationListener, QualificationPicBinder.OnDownLoadListener, NextBinder.NextListener, TitleBinder.OnTitleListener, SwitchBinder.SwitchListener {

    /**
     * Argument keys; createView reads all three whenever arguments are present.
     */
    protected static final String ARG_HEIGHT = "arg_height";
    protected static final String ARG_TYPE = "arg_type";
    protected static final String ARG_ENTERPRISE_ID = "arg_enterprise_id";
    /**
     * InputBean type for a row whose value is picked as a date instead of typed; CpylsDialog opens
     * a date picker for it.
     */
    public static final int TYPE_INPUT_TIME = 1;


    /**
     * Window height in pixels applied in onStart; zero or less means full screen.
     */
    private int height;
    private RecyclerView recyclerView;

    protected MultiTypeAdapter adapter;
    protected Items items;
    protected TitleBinder titleBinder;
    protected QualificationPicBinder picBinder;
    protected InputBinder inputBinder;
    protected NextBinder nextBinder;
    protected HintBinder hintBinder;
    protected SwitchBinder switchBinder;
    protected DivisionBinder divisionBinder;

    protected OnQualificationListener onQualificationListener;
    protected OnDownloadListener onDownloadListener;
    /**
     * 当前资质类型
     */
    protected String type;
    /**
     * 所属公司Id
     */
    protected String enterpriseId;

    /**
     * 当前资质数据
     */
    protected QualificationInfoBean dataBean;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Without arguments, height keeps whatever setHeight stored, and type and enterpriseId
        // stay null.
        if (getArguments() != null) {
            height = getArguments().getInt(ARG_HEIGHT);
            type = getArguments().getString(ARG_TYPE);
            enterpriseId = getArguments().getString(ARG_ENTERPRISE_ID);
        }
        View layout = inflater.inflate(R.layout.dialog_qualication, container);
        // Order matters: initView creates items, adapter and binders, setListener needs the
        // binders, and setData fills items and notifies the adapter.
        initView(layout);
        setListener();
        // Passes the bean kept from an earlier setData back in, so a rebuilt view shows the same
        // data; subclasses reassign dataBean from this argument.
        setData(dataBean);
        return layout;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.dialog_qualication_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        items = new Items();
        // The adapter wraps this same Items list, so subclasses change items and then notify
        // adapter instead of replacing either.
        adapter = new MultiTypeAdapter(items);
        titleBinder = new TitleBinder();
        picBinder = new QualificationPicBinder();
        inputBinder = new InputBinder(getContext());
        nextBinder = new NextBinder();
        hintBinder = new HintBinder();
        switchBinder = new SwitchBinder();
        divisionBinder = new DivisionBinder();
        // Each bean class maps to one binder, and a row bean must be of one of these classes to be
        // shown.
        adapter.register(TitleBean.class, titleBinder);
        adapter.register(QualificationBinderBean.class, picBinder);
        adapter.register(InputBean.class, inputBinder);
        adapter.register(NextBean.class, nextBinder);
        adapter.register(HintBean.class, hintBinder);
        adapter.register(SwitchBean.class, switchBinder);
        adapter.register(DivisionBean.class, divisionBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化数据
     *
     * @param dataBean 页面要显示的数据
     */
    public abstract void setData(QualificationInfoBean dataBean);

    private void setListener() {
        // HintBinder and DivisionBinder get no listener here.
        titleBinder.setOnTitleListener(this);
        inputBinder.setOnInputListener(this);
        picBinder.setOnQualificationListener(this);
        picBinder.setOnDownLoadListener(this);
        nextBinder.setOnNextListener(this);
        switchBinder.setOnSwitchListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clearing the window background leaves only the inflated layout drawn.
            getDialog().getWindow().setBackgroundDrawable(null);
            // Example: a height of 800 gives a full-width window 800 pixels tall, while 0, the
            // value when no argument was stored, fills the screen.
            if (height > 0) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public void setHeight(int height) {
        Bundle bundle = getArguments();
        // With arguments present, the new value goes into the bundle and takes effect only when
        // createView next reads it; without arguments it is written straight to the field that
        // onStart uses.
        if (bundle != null) {
            bundle.putInt(ARG_HEIGHT, height);
        } else {
            this.height = height;
        }
    }

    @Override
    public void onClose() {
        dismiss();
    }


    @Override
    public void onUploadQualificationPic(QualificationItemBean itemBean) {
        // Taps without an item, or with no one listening, are dropped; the listener also gets this
        // dialog, so the chosen photo can later be written back into the right dialog.
        if (onQualificationListener != null && itemBean != null) {
            onQualificationListener.onSelectQualificationPic(this, itemBean);
        }
    }


    /**
     * 检测数据是否完善
     *
     * @return 是否完善
     */
    public abstract boolean checkComplete();

    /**
     * Final, so every caller gets a non-null bean stamped with the current enterprise id before
     * the subclass fills in its fields, which lets getCompleteInfo rely on dataBean being set.
     * Each call overwrites dataBean's fields with what the rows currently hold.
     */
    public final QualificationInfoBean getCompleteBean() {
        if (dataBean == null) {
            dataBean = new QualificationInfoBean();
        }
        dataBean.setEnterpriseId(enterpriseId);
        return getCompleteInfo();
    }

    /**
     * Copies the row values into dataBean and returns it; getCompleteBean runs it after the null
     * check.
     */
    protected abstract QualificationInfoBean getCompleteInfo();

    /**
     * 资质添加完成回调监听
     */
    public interface OnQualificationListener {
        /**
         * 选择资质图片
         *
         * @param dialog
         * @param itemBean
         */
        void onSelectQualificationPic(BaseQualificationDialog dialog, QualificationItemBean itemBean);

        /**
         * 更新营业执照
         *
         * @param dataBean
         */
        void onUpdateYyzz(QualificationInfoBean dataBean, BaseQualificationDialog dialog);

        /**
         * 更新成品油零售许可证
         *
         * @param dataBean
         */
        void onUpdateCpyls(QualificationInfoBean dataBean, BaseQualificationDialog dialog);


        /**
         * 更新危险品许可证
         *
         * @param dataBean
         */
        void onUpdateWxjy(QualificationInfoBean dataBean, BaseQualificationDialog dialog);

        /**
         * 更新开户许可证
         *
         * @param dataBean
         */
        void onUpdateKhxk(QualificationInfoBean dataBean, BaseQualificationDialog dialog);

        /**
         * 更新法定代表人照片
         *
         * @param dataBean
         */
        void onUpdateFddb(QualificationInfoBean dataBean, BaseQualificationDialog dialog);
    }

    /**
     * 资质证明下载
     */
    public interface OnDownloadListener {
        /**
         * 下载
         *
         * @param url
         */
        void onDownload(String url);
    }

    public void setOnQualificationListener(OnQualificationListener onQualificationListener) {
        this.onQualificationListener = onQualificationListener;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    @Override
    public void onDownLoad(QualificationBinderBean qualificationBean) {

    }

    @Override
    public void onSwitch(SwitchBean switchBean) {

    }
}
