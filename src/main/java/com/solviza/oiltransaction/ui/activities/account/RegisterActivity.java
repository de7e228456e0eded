/*
 * Drives the new-user registration screen: five input fields, a verification-code button and an
 * agreement checkbox feed a presenter that sends the code and creates the account. Text watchers
 * re-run checkData after every edit, so the submit button is enabled only when every field is
 * non-empty and the checkbox is ticked. Format checks (mobile, code, password, repeat) run when a
 * field loses focus and again on submit, turning the offending text red until it is next edited. A
 * successful code request starts a countdown that keeps the code button disabled, and a successful
 * registration stores the user and offers a dialog leading to login or to joining.
 */
package com.solviza.oiltransaction.ui.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.account.IRegisterActContract;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.RegisterActPresenterImpl;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.ui.dialogs.RegisterSuccessDialog;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.RxCountDown;
import com.solviza.oiltransaction.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 注册页面
 * 说明: 主要是完成注册功能
 */
public class RegisterActivity extends BaseActivity<RegisterActPresenterImpl> implements IRegisterActContract.View,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    /**
     * Each clear or eye icon is shown only while its field holds non-blank text; the matching text
     * watcher below switches its visibility.
     */
    private EditText accountEt;
    private ImageView accountClearIv;
    private EditText nickEt;
    private ImageView nickClearIv;
    private EditText codeEt;
    private TextView codeTv;
    private EditText pwdEt;
    private ImageView pwdStateIv;
    private EditText pwdRepeatEt;
    private ImageView pwdRepeatStateIv;

    /**
     * Tapping protocolAgreeTv or the overlay cbView also flips protocolCb, so the label and the
     * area around the box act as part of the checkbox.
     */
    private CheckBox protocolCb;
    private TextView protocolAgreeTv, protocolTv;
    private TextView submitTv;
    private View cbView;

    /**
     * Paints are taken from the edit texts once in initViews so the watchers can switch fake-bold
     * on typed text and off for an empty field showing its hint.
     */
    private TextPaint accountTextPaint, nickTextPaint, codeTextPaint, pwdTextPaint, pwdRepeatTextPaint;

    /**
     * A null activity is ignored rather than throwing.
     */
    public static void startActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_register;
    }

    @Override
    public void getData() {
        // nothing
    }

    @Override
    public RegisterActPresenterImpl newP() {
        return new RegisterActPresenterImpl();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "新用户注册");
        accountEt = findViewById(R.id.act_register_et_account);
        accountClearIv = findViewById(R.id.act_register_iv_account_clear);
        nickEt = findViewById(R.id.act_register_et_nick);
        nickClearIv = findViewById(R.id.act_register_iv_nick_clear);
        codeEt = findViewById(R.id.act_register_et_code);
        codeTv = findViewById(R.id.act_register_tv_code);
        pwdEt = findViewById(R.id.act_register_et_pwd);
        pwdStateIv = findViewById(R.id.act_register_iv_pwd_state);
        pwdRepeatEt = findViewById(R.id.act_register_et_pwd_repeat);
        pwdRepeatStateIv = findViewById(R.id.act_register_iv_pwd_repeat_state);

        protocolCb = findViewById(R.id.act_register_cb_procotol);
        protocolAgreeTv = findViewById(R.id.act_register_tv_procotol_agree);
        cbView = findViewById(R.id.act_register_view_cb);
        protocolTv = findViewById(R.id.act_register_tv_procotol);

        submitTv = findViewById(R.id.act_register_tv_submit);
        // Both buttons start disabled: submit waits for checkData, and the code button waits for a
        // valid mobile number in the account watcher.
        submitTv.setEnabled(false);
        codeTv.setEnabled(false);

        accountTextPaint = accountEt.getPaint();// 获取编辑框的画笔
        nickTextPaint = nickEt.getPaint();
        codeTextPaint = codeEt.getPaint();
        pwdTextPaint = pwdEt.getPaint();
        pwdRepeatTextPaint = pwdRepeatEt.getPaint();
    }

    @Override
    public void setListener() {
        accountClearIv.setOnClickListener(this);
        nickClearIv.setOnClickListener(this);
        codeTv.setOnClickListener(this);
        pwdStateIv.setOnClickListener(this);
        pwdRepeatStateIv.setOnClickListener(this);

        protocolCb.setOnCheckedChangeListener(this);
        protocolTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        protocolAgreeTv.setOnClickListener(this);
        cbView.setOnClickListener(this);

        accountEt.addTextChangedListener(new AccountTextWatcher());
        nickEt.addTextChangedListener(new NickTextWatcher());
        codeEt.addTextChangedListener(new CodeTextWatcher());
        pwdEt.addTextChangedListener(new PwdTextWatcher());
        pwdRepeatEt.addTextChangedListener(new PwdRepeatTextWatcher());

        accountEt.setOnFocusChangeListener(this);
        nickEt.setOnFocusChangeListener(this);
        codeEt.setOnFocusChangeListener(this);
        pwdEt.setOnFocusChangeListener(this);
        pwdRepeatEt.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_register_iv_account_clear:// 注册手机号清空
                accountEt.setText("");
                break;
            case R.id.act_register_iv_nick_clear:
                nickEt.setText("");
                break;
            case R.id.act_register_tv_code:
                sendCode();
                break;
            case R.id.act_register_iv_pwd_state:
                // The tag records whether the password is currently visible; it starts unset,
                // which fails the instanceof test, so the first tap reveals the text and sets the
                // tag true, and the next tap masks it again.
                if (pwdStateIv.getTag() instanceof Boolean && (Boolean) pwdStateIv.getTag()) {
                    pwdStateIv.setImageResource(R.drawable.pwd_ok);
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdStateIv.setTag(false);
                } else {//变成文本
                    pwdStateIv.setImageResource(R.drawable.pwd_no);
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdStateIv.setTag(true);
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                pwdEt.setSelection(pwdEt.getText().length());
                break;
            case R.id.act_register_iv_pwd_repeat_state:
                if (pwdRepeatStateIv.getTag() instanceof Boolean && (Boolean) pwdRepeatStateIv.getTag()) {
                    pwdRepeatStateIv.setImageResource(R.drawable.pwd_ok);
                    pwdRepeatEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdRepeatStateIv.setTag(false);
                } else {//变成文本
                    pwdRepeatStateIv.setImageResource(R.drawable.pwd_no);
                    pwdRepeatEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdRepeatStateIv.setTag(true);
                }
                pwdRepeatEt.setSelection(pwdRepeatEt.getText().length());
                break;
            // The label and overlay toggle the box by hand, then the submit state is re-evaluated.
            case R.id.act_register_tv_procotol_agree:
            case R.id.act_register_view_cb:
                protocolCb.setChecked(!protocolCb.isChecked());
                checkData();
                break;
            case R.id.act_register_tv_procotol:
                // Opens the registration agreement in WebActivity.
                String url = "http://app.example/static/app/registered.html ";
                WebActivity.startActivity(this, url);
                break;
            case R.id.act_register_tv_submit:
                register();
                break;
        }
    }

    /**
     * Nick is not format-checked here; it only has to be non-empty for checkData to have enabled
     * the button.
     */
    private void register() {
        String account = accountEt.getText().toString().trim();
        String nick = nickEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // The checks short-circuit, so only the first failing one runs and shows its toast; the
        // presenter is called only when all four pass.
        if (checkMobile() && checkCode() && checkPwd() && checkRePwd()) {
            getP().register(account, nick, code, pwd);
        }
    }

    /**
     * An empty field returns false without a toast or red text; a non-empty invalid number gets
     * both.
     */
    private boolean checkMobile() {
        String mobile = accountEt.getText().toString().trim();
        if (!AppUtils.isMobile(mobile) && !TextUtils.isEmpty(mobile)) {
            accountEt.setTextColor(getResources().getColor(R.color.red));
            ToastUtils.showCenter(R.string.toast_error_phone);
        }
        return AppUtils.isMobile(mobile) && !TextUtils.isEmpty(mobile);
    }

    private boolean checkCode() {
        String code = codeEt.getText().toString().trim();
        if (!AppUtils.isCode(code) && !TextUtils.isEmpty(code)) {
            codeEt.setTextColor(getResources().getColor(R.color.red));
            ToastUtils.showCenter(R.string.toast_error_code);
        }
        return AppUtils.isCode(code) && !TextUtils.isEmpty(code);
    }

    /**
     * Same pattern as checkMobile, using the password rule in AppUtils.isPwd.
     */
    private boolean checkPwd() {
        String pwd = pwdEt.getText().toString().trim();
        if (!AppUtils.isPwd(pwd) && !TextUtils.isEmpty(pwd)) {
            pwdEt.setTextColor(getResources().getColor(R.color.red));
            ToastUtils.showCenter(R.string.toast_error_pwd);
        }
        return AppUtils.isPwd(pwd) && !TextUtils.isEmpty(pwd);
    }

    /**
     * With an empty first password the repeat field is checked against the password rule alone;
     * otherwise it must equal the first one, e.g. "abc123" against "abc12" turns the repeat field
     * red, shows the mismatch toast and returns false.
     */
    private boolean checkRePwd() {
        String pwd = pwdEt.getText().toString().trim();
        String repeatPwd = pwdRepeatEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            if (!AppUtils.isPwd(repeatPwd) && !TextUtils.isEmpty(repeatPwd)) {
                pwdRepeatEt.setTextColor(getResources().getColor(R.color.red));
                ToastUtils.showCenter(R.string.toast_error_pwd);
            }
            return AppUtils.isPwd(repeatPwd) && !TextUtils.isEmpty(repeatPwd);
        } else {
            if (!TextUtils.isEmpty(repeatPwd) && !pwd.equals(repeatPwd)) {
                pwdRepeatEt.setTextColor(getResources().getColor(R.color.red));
                ToastUtils.showCenter(R.string.toast_error_repeat_pwd);
            }
            return !TextUtils.isEmpty(repeatPwd) && pwd.equals(repeatPwd);
        }
    }

    /**
     * Holds the running countdown subscription so it can be stopped by clearCodeTvState or
     * onDestroy.
     */
    private Disposable countDownDisposable;

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The trimmed account is sent as typed; the button itself was enabled only after the
        // account watcher saw a valid mobile number.
        String account = accountEt.getText().toString().trim();
        getP().sendRegisterCode(account);
    }

    /**
     * Called whenever the account becomes a valid mobile number: re-enables the button, restores
     * its label and cancels any countdown still running.
     */
    private void clearCodeTvState() {
        codeTv.setEnabled(true);
        codeTv.setText(getResources().getString(R.string.get_code));
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose(); // 停止
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkData();
    }

    // 验证提交按钮的状态
    private void checkData() {
        String account = accountEt.getText().toString().trim();
        String nick = nickEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        String repeatPwd = pwdRepeatEt.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(nick) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)
                || TextUtils.isEmpty(repeatPwd) || !protocolCb.isChecked()) {
            submitTv.setEnabled(false);
        } else {
            submitTv.setEnabled(true);
        }
    }

    private RegisterSuccessDialog registerSuccessDialog;

    // 注册成功
    private void showRegisterSuccessDialog() {
        // The dialog is built once and reused, so its listener is attached only on the first
        // success.
        if (registerSuccessDialog == null) {
            registerSuccessDialog = new RegisterSuccessDialog(this, new RegisterSuccessDialog.DialogListener() {
                @Override
                public void onClickLeft() {
                    // Left choice goes to the login screen; right choice goes to the join flow.
                    LoginActivity.startActivityForFinish(RegisterActivity.this);
                }

                @Override
                public void onClickRight() {
                    JoinBaseInfoActivity.startActivityLogin(RegisterActivity.this);
                }
            });
        }
        // Guards against showing the same dialog twice when success is reported again while it is
        // open.
        if (!registerSuccessDialog.isShowing()) {
            registerSuccessDialog.show();
        }
    }

    // 发送验证码 - 成功
    @Override
    public void sendCodeSuccess() {
        ToastUtils.showCenter("验证码发送成功");
        // The countdown starts only after the server accepts the request, so a failed send leaves
        // the button usable.
        countDown(); // 倒数计时
    }

    // 发送验证码 - 失败
    @Override
    public void sendCodeFail(ErrorInfo errorInfo) {
        showErrorToast(errorInfo, "验证码发送失败");
    }

    // 注册 - 成功
    @Override
    public void registerSuccess(UserBaseInfoBean userBaseInfoBean) {
        ToastUtils.showCenter("注册成功");
        // The returned user is stored before the dialog appears, so either dialog choice runs
        // after the account manager holds it.
        AccountManager.getInstance().updateUserInfo(userBaseInfoBean);
        showRegisterSuccessDialog(); // 显示注册成功的对话框
    }

    // 注册 - 失败
    @Override
    public void registerFail(ErrorInfo errorInfo) {
        showErrorToast(errorInfo, "注册失败");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus; the nick field has no case and is never
        // format-checked.
        if (hasFocus) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.act_register_et_account:
                checkMobile();
                break;
            case R.id.act_register_et_code:
                checkCode();
                break;
            case R.id.act_register_et_pwd:
                checkPwd();
                break;
            case R.id.act_register_et_pwd_repeat:
                checkRePwd();
                break;
        }


    }

    /**
     * Starts a countdown from 60 and keeps its Disposable so it can be cancelled.
     */
    private void countDown() {
        countDownDisposable = RxCountDown.countDown(60)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The button is disabled as soon as the subscription starts, before any
                        // value arrives, so it cannot be tapped again during the count.
                        codeTv.setEnabled(false); // 倒计时期间不可再点击
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Positive values are formatted into the repeat label, e.g. 42 fills the
                        // get_code_repeat string with 42; a value of zero or less restores the
                        // label and re-enables the button.
                        if (integer > 0) {
                            String txt = String.format(getResources().getString(R.string.get_code_repeat), integer);
                            codeTv.setText(txt);
                        } else {
                            codeTv.setText(R.string.get_code);
                            codeTv.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown from updating codeTv after the activity is gone.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }


    /**
     * Shared pattern for the watchers: refresh the submit state, reset the text colour that a
     * failed check may have turned red, then toggle the icon and bold text by whether the trimmed
     * text is empty.
     */
    private class AccountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkData();

            // Resetting here means the red error colour lasts only until the next edit.
            accountEt.setTextColor(getResources().getColor(R.color.text_black_1));

            String account = accountEt.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                accountClearIv.setVisibility(View.INVISIBLE);
                if (accountTextPaint != null) {
                    accountTextPaint.setFakeBoldText(false);// 取消设置的粗体
                }
            } else {
                // Reaching a valid mobile number enables the code button and cancels a running
                // countdown, so a new number can request its own code.
                if (AppUtils.isMobile(account)) {
                    clearCodeTvState();
                }
                accountClearIv.setVisibility(View.VISIBLE);
                if (accountTextPaint != null) {
                    accountTextPaint.setFakeBoldText(true);// 是否填充粗体 true-填充 -false-不填充
                }
            }
        }
    }

    /**
     * Same as the account watcher but without any mobile check.
     */
    private class NickTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkData();

            nickEt.setTextColor(getResources().getColor(R.color.text_black_1));

            String nick = nickEt.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                nickClearIv.setVisibility(View.INVISIBLE);
                if (nickTextPaint != null) {
                    nickTextPaint.setFakeBoldText(false);// 取消设置的粗体
                }
            } else {
                nickClearIv.setVisibility(View.VISIBLE);
                if (nickTextPaint != null) {
                    nickTextPaint.setFakeBoldText(true);// 是否填充粗体 true-填充 -false-不填充
                }
            }
        }
    }

    /**
     * The code field has no icon, so only the bold state changes.
     */
    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkData();

            codeEt.setTextColor(getResources().getColor(R.color.text_black_1));

            String code = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                if (codeTextPaint != null) {
                    codeTextPaint.setFakeBoldText(false);// 取消设置的粗体
                }
            } else {
                if (codeTextPaint != null) {
                    codeTextPaint.setFakeBoldText(true);// 是否填充粗体 true-填充 -false-不填充
                }
            }
        }
    }

    /**
     * Shows or hides the eye icon of the password field as text appears or disappears.
     */
    private class PwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkData();

            pwdEt.setTextColor(getResources().getColor(R.color.text_black_1));

            String pwd = pwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                pwdStateIv.setVisibility(View.INVISIBLE);
                if (pwdTextPaint != null) {
                    pwdTextPaint.setFakeBoldText(false);// 取消设置的粗体
                }
            } else {
                pwdStateIv.setVisibility(View.VISIBLE);
                if (pwdTextPaint != null) {
                    pwdTextPaint.setFakeBoldText(true);// 是否填充粗体 true-填充 -false-不填充
                }
            }
        }
    }

    /**
     * Mirrors the password watcher for the repeat field and its own eye icon.
     */
    private class PwdRepeatTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkData();

            pwdRepeatEt.setTextColor(getResources().getColor(R.color.text_black_1));

            String pwdRepeat = pwdRepeatEt.getText().toString().trim();
            if (TextUtils.isEmpty(pwdRepeat)) {
                pwdRepeatStateIv.setVisibility(View.INVISIBLE);
                if (pwdRepeatTextPaint != null) {
                    pwdRepeatTextPaint.setFakeBoldText(false);// 取消设置的粗体
                }
            } else {
                pwdRepeatStateIv.setVisibility(View.VISIBLE);
                if (pwdRepeatTextPaint != null) {
                    pwdRepeatTextPaint.setFakeBoldText(true);// 是否填充粗体 true-填充 -false-不填充
                }
            }
        }
    }

}
