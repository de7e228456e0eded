/*
 * Screen where a user changes their password. Three text watchers keep the confirm button enabled
 * only while all three fields hold non-blank text. Tapping confirm runs local checks and then
 * hands the old and new password to the presenter. The presenter answers through modifyPwdSuccess,
 * which stores the returned user info and closes the screen, or through modifyPwdFail. Two eye
 * icons switch the new-password fields between masked and plain display, and each icon's view tag
 * records the current mode. A running instance that receives a new intent carrying the finish
 * extra closes itself.
 */
package com.solviza.oiltransaction.ui.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.account.IModifyPwdActContract;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.ModifyPwdActPresenterImpl;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.ToastUtils;

public class ModifyPwdActivity extends BaseActivity<ModifyPwdActPresenterImpl> implements IModifyPwdActContract.View, View.OnClickListener{

    private TextView forgetPwdTv;//忘记密码
    private EditText oldPwdEt;//原密码
    private ImageView pwdStateIv;//密码状态
    private EditText pwdEt;//新密码输入框
    private ImageView pwdRepeatStateIv;//重复密码状态
    private EditText pwdRepeatEt;//重复密码输入框
    private TextView submitTv;//确认按钮

    /**
     * Paints taken from the three inputs in initViews; the watchers turn fake bold on when a field
     * has text and off when it is blank.
     */
    private TextPaint oldPwdTextPaint;
    private TextPaint pwdTextPaint;
    private TextPaint pwdRepeatTextPaint;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_modify_pwd;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "修改密码");

        forgetPwdTv = findViewById(R.id.act_modify_pwd_tv_forget_pwd);
        oldPwdEt = findViewById(R.id.act_modify_pwd_et_old_pwd);
        pwdEt = findViewById(R.id.act_modify_pwd_et_pwd);
        pwdStateIv = findViewById(R.id.act_modify_pwd_iv_pwd_state);
        pwdRepeatEt = findViewById(R.id.act_modify_pwd_et_pwd_repeat);
        pwdRepeatStateIv = findViewById(R.id.act_modify_pwd_iv_pwd_repeat_state);
        submitTv = findViewById(R.id.act_modify_pwd_tv_submit);

        oldPwdTextPaint = oldPwdEt.getPaint();
        pwdTextPaint = pwdEt.getPaint();
        pwdRepeatTextPaint = pwdRepeatEt.getPaint();

        // Starts disabled; checkData enables it only after every field holds non-blank text.
        submitTv.setEnabled(false);//不可点击
        forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);    //下划线
    }

    @Override
    public void setListener() {
        forgetPwdTv.setOnClickListener(this);
        pwdStateIv.setOnClickListener(this);
        pwdRepeatStateIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        oldPwdEt.addTextChangedListener(new OldPwdTextWatcher());
        pwdEt.addTextChangedListener(new PwdTextWatcher());
        pwdRepeatEt.addTextChangedListener(new PwdRepeatTextWatcher());
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_modify_pwd_tv_forget_pwd://忘记密码
                ForgetPwdActivity.startActivity(ModifyPwdActivity.this, 2);
                break;
            case R.id.act_modify_pwd_iv_pwd_state://密码状态
                // The tag is null until the first tap, so the first tap takes the else branch and
                // shows plain text. Tag true means the text is currently visible: tap one shows it
                // and sets true, tap two masks it and sets false.
                if (pwdStateIv.getTag() instanceof Boolean && (boolean) pwdStateIv.getTag()) {
                    //eye
                    pwdStateIv.setImageResource(R.drawable.pwd_ok);
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdStateIv.setTag(false);
                } else {
                    //no_eye
                    pwdStateIv.setImageResource(R.drawable.pwd_no);
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdStateIv.setTag(true);
                }
                // Keeps the cursor at the end of the text after the display mode switches.
                pwdEt.setSelection(pwdEt.getText().length());
                break;
            case R.id.act_modify_pwd_iv_pwd_repeat_state://重复密码状态
                // Same toggle scheme as the new-password icon, applied to the repeat field and its
                // own tag.
                if (pwdRepeatStateIv.getTag() instanceof Boolean && (boolean) pwdRepeatStateIv.getTag()) {
                    //eye
                    pwdRepeatStateIv.setImageResource(R.drawable.pwd_ok);
                    pwdRepeatEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdRepeatStateIv.setTag(false);
                } else {
                    //no_eye
                    pwdRepeatStateIv.setImageResource(R.drawable.pwd_no);
                    pwdRepeatEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdRepeatStateIv.setTag(true);
                }
                pwdRepeatEt.setSelection(pwdRepeatEt.getText().length());
                break;
            case R.id.act_modify_pwd_tv_submit://确认按钮
                // 接口
                submit();
                break;
            default:break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Values are trimmed first, so
     * leading and trailing spaces are never sent. The old password is only checked for being
     * non-empty, the new one must pass AppUtils.isPwd, and the repeat must equal the new one
     * exactly.
     */
    private void submit() {
        //原密码
        String oldPwd = oldPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showCenter(R.string.toast_empty_old_pwd);
            return;
        }
        //新密码
        String pwd = pwdEt.getText().toString().trim();
        if (!AppUtils.isPwd(pwd)) {
            // Red text marks the rejected field; the field's watcher restores text_black_1 on the
            // next edit.
            pwdEt.setTextColor(getResources().getColor(R.color.red));
            ToastUtils.showCenter(getString(R.string.toast_error_new_pwd));
            return;
        }
        //重复新密码
        String pwdRepeat = pwdRepeatEt.getText().toString().trim();
        // The comparison runs on trimmed strings, so "abc123 " in the repeat field matches
        // "abc123".
        if (!pwd.equals(pwdRepeat)) {                             //判断是否一致
            pwdRepeatEt.setTextColor(getResources().getColor(R.color.red));
            ToastUtils.showCenter(R.string.toast_error_repeat_pwd);
            return;
        }

        //修改密码
        getP().modifyPwd(oldPwd, pwd);
    }

    /**
     * On every edit: re-evaluate the button, clear any red error colour, and bold the text when it
     * is non-blank.
     */
    private class OldPwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkData();
            //字体颜色
            oldPwdEt.setTextColor(getResources().getColor(R.color.text_black_1));
            // The blank test uses trimmed text, so a field holding only spaces keeps normal weight
            // and also keeps the button disabled.
            if (TextUtils.isEmpty(oldPwdEt.getText().toString().trim())) {
                if (oldPwdTextPaint != null) {
                    oldPwdTextPaint.setFakeBoldText(false);                             //粗体
                }
            } else {
                if (oldPwdTextPaint != null) {
                    oldPwdTextPaint.setFakeBoldText(true);                              //粗体
                }
            }
        }
    }

    /**
     * Like the old-password watcher, but also shows the eye icon only while the new-password field
     * has non-blank text.
     */
    private class PwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkData();
            //字体颜色
            pwdEt.setTextColor(getResources().getColor(R.color.text_black_1));
            //是否显示pwdStateIv
            if (TextUtils.isEmpty(pwdEt.getText().toString().trim())) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the input
                // does not shift when text appears.
                pwdStateIv.setVisibility(View.INVISIBLE);
                if (pwdTextPaint != null) {
                    pwdTextPaint.setFakeBoldText(false);                             //粗体
                }
            } else {
                pwdStateIv.setVisibility(View.VISIBLE);
                if (pwdTextPaint != null) {
                    pwdTextPaint.setFakeBoldText(true);                              //粗体
                }
            }
        }
    }

    /**
     * Same behaviour as PwdTextWatcher, for the repeat field and its eye icon.
     */
    private class PwdRepeatTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkData();
            //字体颜色
            pwdRepeatEt.setTextColor(getResources().getColor(R.color.text_black_1));
            //是否显示pwdRepeatStateIv
            if (TextUtils.isEmpty(pwdRepeatEt.getText().toString().trim())) {
                pwdRepeatStateIv.setVisibility(View.INVISIBLE);
                if (pwdRepeatTextPaint != null) {
                    pwdRepeatTextPaint.setFakeBoldText(false);                             //粗体
                }
            } else {
                pwdRepeatStateIv.setVisibility(View.VISIBLE);
                if (pwdRepeatTextPaint != null) {
                    pwdRepeatTextPaint.setFakeBoldText(true);                              //粗体
                }
            }
        }
    }

    /**
     * 判断
     */
    private void checkData() {
        String oldPwd = oldPwdEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        String pwdRepeat = pwdRepeatEt.getText().toString().trim();
        //按钮是否可点击
        boolean isEnable = !TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdRepeat);
        submitTv.setEnabled(isEnable);
    }

    @Override
    public void modifyPwdSuccess(UserBaseInfoBean userBaseInfoBean) {
        //提示修改密码成功
        ToastUtils.showCenter("修改密码成功");
        // Stores the user info returned by the presenter before the screen closes.
        AccountManager.getInstance().updateUserInfo(userBaseInfoBean);

        finish();
    }

    @Override
    public void modifyPwdFail(ErrorInfo errorInfo) {
        // Passes the error and a default message to the base class handler; the screen stays open
        // so the user can retry.
        showErrorToast(errorInfo, "修改密码失败");
    }

    @Override
    public ModifyPwdActPresenterImpl newP() {
        return new ModifyPwdActPresenterImpl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntentData reads the new extras instead of those from
        // the first launch.
        setIntent(intent);
        getIntentData();
    }
    /**
     * Called only from onNewIntent, so the extra is acted on only when an existing instance is
     * reused, not on a fresh launch.
     */
    private void getIntentData() {
        // Defaults to false, so an intent without the extra leaves the screen open.
        boolean finishActivity = getIntent().getBooleanExtra("intent_finish_activity", false);
        if (finishActivity) {
            finish();
        }
    }

    /**
     * Plain launch without the finish extra; a null activity is ignored.
     */
    public static void startActivity(Activity activity){
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ModifyPwdActivity.class));
    }

    /**
     * Adds the finish extra. A fresh instance started this way stays open. If an existing instance
     * receives the intent through onNewIntent, it closes.
     */
    public static void startActivityForFinish(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ModifyPwdActivity.class);
        intent.putExtra("intent_finish_activity", true);
        activity.startActivity(intent);
    }
}
