/*
 * Signs a user in with phone number and password through the presenter. The login button is
 * enabled only while both fields are non-empty. Entering the screen clears the stored login info.
 * A weak password on success routes to ForgetPwdActivity with tag 1; otherwise finish runs. The
 * finish override opens the main screen unless the intent marked the login as expired. Intent
 * extras are read on creation and again on each new intent. A finish flag in the intent closes the
 * screen at once, which is how a completed password reset returns here.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.application.BaseApplication;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.account.ILoginActContract;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.LoginActPresenterImpl;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.ToastUtils;

public class LoginActivity extends BaseActivity<LoginActPresenterImpl> implements
    ILoginActContract.View, View.OnClickListener {
  private EditText accountEt;
  private EditText pwdEt;
  private ImageView pwdStateIv;
  private TextView loginTv;
  private TextView forgetPwdTv;
  private TextView registerTv;
  private TextView versionTv;
  private TextPaint accountTextPaint;
  private TextPaint pwdTextPaint;

  //登录过期标识判断位
  private boolean loginExpired;

  /**
   * Used after a password reset. The flag makes getIntentData call finish at once, and with
   * loginExpired false that opens the main screen and closes this one.
   */
  public static void startActivityForFinish(Activity activity) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, LoginActivity.class);
    //修改密码后，跳转到登录页面
    intent.putExtra("intent_finish_activity", true);
    activity.startActivity(intent);
  }

  /**
   * 跳转到登录页面
   */
  public static void startActivity() {
    // Starts from the application context so callers need no activity; FLAG_ACTIVITY_NEW_TASK is
    // required for that. The expired flag stops finish from opening the main screen, so a
    // successful login just returns to the screen underneath.
    Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("intent_key_login_expired", true);
    BaseApplication.getContext().startActivity(intent);
  }

  public static void startActivity(Activity activity) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public LoginActPresenterImpl newP() {
    return new LoginActPresenterImpl();
  }

  @Override
  public int getContentViewLayoutId() {
    return R.layout.act_login;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    initTitleBar(true, "登录");
    versionTv = findViewById(R.id.act_login_tv_version);
    accountEt = findViewById(R.id.act_login_et_account);
    pwdEt = findViewById(R.id.act_login_et_pwd);
    pwdStateIv = findViewById(R.id.act_login_iv_pwd_state);
    loginTv = findViewById(R.id.act_login_tv_login);
    forgetPwdTv = findViewById(R.id.act_login_tv_forget_pwd);
    registerTv = findViewById(R.id.act_login_tv_register);
    accountTextPaint = accountEt.getPaint();
    pwdTextPaint = pwdEt.getPaint();
    //初始化时，登录按钮不可点击
    loginTv.setEnabled(false);
  }

  @Override
  public void setListener() {
    pwdStateIv.setOnClickListener(this);
    loginTv.setOnClickListener(this);
    forgetPwdTv.setOnClickListener(this);
    registerTv.setOnClickListener(this);
    accountEt.addTextChangedListener(new AccountTextWatcher());
    pwdEt.addTextChangedListener(new PwdTextWatcher());
  }

  @Override
  public void getData() {
    //进入登录页面时，清除本地的登录信息
    AccountManager.getInstance().clearLoginInfo();
    // A null or empty version name is shown as an empty string inside the version format.
    String versionName = AppUtils.getVersionName(this);
    versionTv.setText(String.format(getResources().getString(R.string.version),
        TextUtils.isEmpty(versionName) ? "" : versionName));
    getIntentData();
  }

  @Override
  public void loginSuccess(UserBaseInfoBean baseInfo) {
    // A weak password sends the user to reset it (tag 1, modify title) instead of finishing. The
    // reset later returns here through startActivityForFinish, which finishes this screen.
    if (baseInfo.isWeakPwd()) {
      toForgetPwdActivity();
    } else {
      ToastUtils.showShort("登录成功");
      //跳转到主页
      finish();
    }
  }

  @Override
  public void loginFail(ErrorInfo error) {
    showErrorToast(error, "登录失败");
  }

  @Override
  public void finish() {
    // Every finish passes through here, including the one from getIntentData and a successful
    // login. The main screen therefore opens unless this login was started because the session
    // expired.
    if (!loginExpired) {
      //非登录过期时，跳转到主页
      MainActivity.startActivity(this);
    }
    super.finish();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // The tag records whether the password is visible. An unset tag counts as hidden, so the
      // first tap reveals it, and the cursor is then moved back to the end.
      case R.id.act_login_iv_pwd_state:
        //切换密码显示状态
        if (pwdStateIv.getTag() instanceof Boolean && (boolean) pwdStateIv.getTag()) {
          //显示状态 =》切换为隐藏状态
          pwdStateIv.setImageResource(R.drawable.pwd_ok);
          pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
          pwdStateIv.setTag(false);
        } else {
          //隐藏状态 =》切换为显示状态
          pwdStateIv.setImageResource(R.drawable.pwd_no);
          pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          pwdStateIv.setTag(true);
        }
        pwdEt.setSelection(pwdEt.getText().length());
        break;
      case R.id.act_login_tv_forget_pwd:
        // Tag 1 makes a successful reset come back to this screen, which then finishes itself.
        ForgetPwdActivity.startActivity(this, 1);
        break;
      case R.id.act_login_tv_login:
        login();
        break;
      case R.id.act_login_tv_register:
        RegisterActivity.startActivity(this);
        break;
    }
  }

  /**
   * 输入框变化时，检测是否均已填写
   * 若均已填写，登录按钮可点击；否则，登录按钮不可点击
   */
  private void checkData() {
    // Only non-empty trimmed values are required here. No format check runs before the presenter's
    // login call.
    String account = accountEt.getText().toString().trim();
    String pwd = pwdEt.getText().toString().trim();
    loginTv.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd));
  }

  /**
   * 执行登录操作
   */
  private void login() {
    String account = accountEt.getText().toString().trim();
    String pwd = pwdEt.getText().toString().trim();
    getP().login(account, pwd);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent replaces the stored intent so getIntentData reads the new extras, not those this
    // instance was created with. A new intent can therefore change loginExpired or close the
    // screen.
    setIntent(intent);
    getIntentData();
  }

  /**
   * Get intent data
   */
  private void getIntentData() {
    Intent intent = getIntent();
    boolean finishActivity = intent.getBooleanExtra("intent_finish_activity", false);
    //登录过期数据处理逻辑
    loginExpired = intent.getBooleanExtra("intent_key_login_expired", false);
    // loginExpired is read before this, so the finish call sees the value from this same intent.
    if (finishActivity) {
      finish();
    }
  }

  /**
   * 跳转到忘记密码页面
   */
  private void toForgetPwdActivity() {
    ToastUtils.showCenter("密码过于简单,请修改密码!");
    ForgetPwdActivity.startActivity(this, 1, "修改密码");
  }

  /**
   * 用户密码监听
   */
  private class PwdTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      //检测输入是否均已填写
      checkData();
      //获取密码框内容
      String password = pwdEt.getText().toString().trim();
      //设置字体颜色为黑色
      pwdEt.setTextColor(getResources().getColor(R.color.text_black_1));
      // Mirrors the forget-password watchers: the red color is cleared, and the show/hide icon and
      // bold weight apply only while the field has text.
      if (!TextUtils.isEmpty(password)) {
        pwdStateIv.setVisibility(View.VISIBLE);
        if (pwdTextPaint != null) {
          pwdTextPaint.setFakeBoldText(true);
        }
      } else {
        pwdStateIv.setVisibility(View.INVISIBLE);
        //若密码内容为空，取消粗体显示
        if (pwdTextPaint != null) {
          pwdTextPaint.setFakeBoldText(false);
        }
      }
    }
  }

  /**
   * 手机号监听
   */
  private class AccountTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      //检测输入是否均已填写
      checkData();
      // The account field has no icon here, so only the color reset and the text weight follow its
      // content.
      accountEt.setTextColor(getResources().getColor(R.color.text_black_1));
      if (!TextUtils.isEmpty(accountEt.getText().toString().trim())) {
        if (accountTextPaint != null) {
          accountTextPaint.setFakeBoldText(true);
        }
      } else {
        //若帐号内容为空，取消粗体显示
        if (accountTextPaint != null) {
          accountTextPaint.setFakeBoldText(false);
        }
      }
    }
  }
}
