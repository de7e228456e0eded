/*
 * Resets a forgotten password using the phone number, a verification code sent to that phone, and
 * a new password typed twice. Requests go to the presenter, and its success and failure callbacks
 * drive the screen. Four text watchers call checkData on every edit to enable or disable submit.
 * They also clear any red error color and switch the text to bold while the field has text. The
 * account watcher re-enables the code button whenever the field holds a valid mobile number. A
 * confirmed code send starts a countdown stored in countDownDisposable, which is disposed on a
 * valid account edit or on destroy. A successful reset stores the returned user info and then
 * opens a screen chosen by tag.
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
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.account.IForgetPwdActContract;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.ForgetPwdActPresenterImpl;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.RxCountDown;
import com.solviza.oiltransaction.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 忘记密码,重置密码界面
 */

public class ForgetPwdActivity extends BaseActivity<ForgetPwdActPresenterImpl> implements
    IForgetPwdActContract.View, View.OnClickListener {

  private EditText accountEt;
  private ImageView accountClearIv;
  private EditText codeEt;
  private TextView codeTv;
  private EditText pwdEt;
  private ImageView pwdStateIv;
  private EditText pwdRepeatEt;
  private ImageView pwdRepeatStateIv;
  private TextView submitTv;

  private TextPaint accountTextPaint;
  private TextPaint codeTextPaint;
  private TextPaint pwdTextPaint;
  private TextPaint pwdRepeatTextPaint;
  /**
   * Subscription of the running code countdown; it stays null until the first confirmed code send.
   * It is disposed in clearCodeTvState and onDestroy so no later tick reaches the views.
   */
  private Disposable countDownDisposable;

  /**
   * 1，完成后跳转到登录页面; 其他，完成后跳转到修改密码页面
   */
  private int tag;

  /**
   * Opens the screen with the default title. The tag decides where a successful reset leads (see
   * forgetPwdSuccess). A null activity is ignored.
   */
  public static void startActivity(Activity activity, int tag) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, ForgetPwdActivity.class);
    intent.putExtra("intent_tag", tag);
    intent.putExtra("intent_title", "忘记密码");
    activity.startActivity(intent);
  }

  /**
   * Same as above but with a caller-chosen title. LoginActivity uses this with tag 1 for weak
   * passwords. A null or empty title falls back to the default in getData.
   */
  public static void startActivity(Activity activity, int tag, String title) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, ForgetPwdActivity.class);
    intent.putExtra("intent_tag", tag);
    intent.putExtra("intent_title", title);
    activity.startActivity(intent);
  }

  @Override
  public ForgetPwdActPresenterImpl newP() {
    return new ForgetPwdActPresenterImpl();
  }

  @Override
  public int getContentViewLayoutId() {
    return R.layout.act_forget_pwd;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    accountEt = findViewById(R.id.act_forget_pwd_et_account);
    accountClearIv = findViewById(R.id.act_forget_pwd_iv_account_clear);
    codeEt = findViewById(R.id.act_forget_pwd_et_code);
    codeTv = findViewById(R.id.act_forget_pwd_tv_code);
    pwdEt = findViewById(R.id.act_forget_pwd_et_pwd);
    pwdStateIv = findViewById(R.id.act_forget_pwd_iv_pwd_state);
    pwdRepeatEt = findViewById(R.id.act_forget_pwd_et_pwd_repeat);
    pwdRepeatStateIv = findViewById(R.id.act_forget_pwd_iv_pwd_repeat_state);
    submitTv = findViewById(R.id.act_forget_pwd_tv_submit);
    //初始化时设置验证码和提交按钮不可用
    codeTv.setEnabled(false);
    submitTv.setEnabled(false);
    // The paints are kept so each watcher can switch fake bold on its field's text without looking
    // the paint up on every keystroke.
    accountTextPaint = accountEt.getPaint();
    codeTextPaint = codeEt.getPaint();
    pwdTextPaint = pwdEt.getPaint();
    pwdRepeatTextPaint = pwdRepeatEt.getPaint();
  }

  @Override
  public void setListener() {
    accountClearIv.setOnClickListener(this);
    codeTv.setOnClickListener(this);
    pwdStateIv.setOnClickListener(this);
    pwdRepeatStateIv.setOnClickListener(this);
    submitTv.setOnClickListener(this);
    // Every watcher calls checkData, so after any edit the submit button reflects whether all four
    // fields are non-empty.
    accountEt.addTextChangedListener(new AccountTextWatcher());
    codeEt.addTextChangedListener(new CodeTextWatcher());
    pwdEt.addTextChangedListener(new PwdTextWatcher());
    pwdRepeatEt.addTextChangedListener(new PwdRepeatTextWatcher());
  }

  @Override
  public void getData() {
    // A missing tag reads as 0. forgetPwdSuccess treats 0 like any value other than 1 and opens
    // the modify-password screen.
    tag = getIntent().getIntExtra("intent_tag", 0);
    String title = getIntent().getStringExtra("intent_title");
    if (!TextUtils.isEmpty(title)) {
      initTitleBar(true, title);
    } else {
      initTitleBar(true, "忘记密码");
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.act_forget_pwd_iv_account_clear:
        //清除帐号内容
        accountEt.setText("");
        break;
      // The ImageView tag records whether the text is currently visible. With no tag set yet, as
      // on the first tap, the else branch runs and reveals the text.
      case R.id.act_forget_pwd_iv_pwd_repeat_state:
        //切换重复密码显示状态
        if (pwdRepeatStateIv.getTag() instanceof Boolean && (boolean) pwdRepeatStateIv.getTag()) {
          //显示状态 =》切换为隐藏状态
          pwdRepeatStateIv.setImageResource(R.drawable.pwd_ok);
          pwdRepeatEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
          pwdRepeatStateIv.setTag(false);
        } else {
          //隐藏状态 =》切换为显示状态
          pwdRepeatStateIv.setImageResource(R.drawable.pwd_no);
          pwdRepeatEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          pwdRepeatStateIv.setTag(true);
        }
        // Changing the transformation method can move the cursor, so it is placed back after the
        // last character.
        pwdRepeatEt.setSelection(pwdRepeatEt.getText().length());
        break;
      // Same toggle as the repeat field, with the visible state kept in pwdStateIv's tag.
      case R.id.act_forget_pwd_iv_pwd_state:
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
      case R.id.act_forget_pwd_tv_code:
        //发送验证码到手机
        sendCode();
        break;
      case R.id.act_forget_pwd_tv_submit:
        submit();
        break;
    }
  }

  /**
   * 提交修改
   */
  private void submit() {
    // Checks run in a fixed order and stop at the first failure, so only that one field turns red.
    // Its watcher restores the normal color on the next edit.
    String account = accountEt.getText().toString().trim();
    if (!AppUtils.isMobile(account)) {
      accountEt.setTextColor(getResources().getColor(R.color.red));
      ToastUtils.showCenter(R.string.toast_error_phone);
      return;
    }
    String code = codeEt.getText().toString().trim();
    if (!AppUtils.isCode(code)) {
      codeEt.setTextColor(getResources().getColor(R.color.red));
      ToastUtils.showCenter(R.string.toast_error_code);
      return;
    }
    String pwd = pwdEt.getText().toString().trim();
    if (!AppUtils.isPwd(pwd)) {
      pwdEt.setTextColor(getResources().getColor(R.color.red));
      ToastUtils.showCenter(R.string.toast_error_pwd);
      return;
    }
    String passwordRepeat = pwdRepeatEt.getText().toString().trim();
    // Both values were trimmed, so trailing spaces on either field do not cause a mismatch. The
    // trimmed pwd is also what gets submitted.
    if (!pwd.equals(passwordRepeat)) {
      pwdRepeatEt.setTextColor(getResources().getColor(R.color.red));
      ToastUtils.showCenter(R.string.toast_error_repeat_pwd);
      return;
    }
    //当账号,验证码,新密码,重复密码均正确时提交
    getP().forgetPwd(account, code, pwd);
  }


  /**
   * 发送验证码
   */
  private void sendCode() {
    //获取输入的手机号
    String account = accountEt.getText().toString().trim();
    //发送到服务器器端
    getP().sendForgetPwdCode(account);
  }

  /**
   * 手机号变化,清除倒计时状态
   */
  private void clearCodeTvState() {
    // Restores the default label and enables the button even while a countdown is running.
    // Disposing afterwards stops the old countdown's later ticks from overwriting that label.
    codeTv.setEnabled(true);
    codeTv.setText(getResources().getString(R.string.get_code));
    if (countDownDisposable != null) {
      if (!countDownDisposable.isDisposed()) {
        //清除倒计时订阅,否则会一直倒计时
        countDownDisposable.dispose();
      }
    }
  }

  /**
   * 输入框文本变化时检测是否均已填写,若均已填写将提交按钮设置为可用，否则将提交按钮设置为不可用
   */
  private void checkData() {
    // Only emptiness after trimming is tested here; format rules run only in submit. Example: a
    // field holding only spaces trims to "", counts as empty, and keeps submit disabled.
    String account = accountEt.getText().toString().trim();
    String code = codeEt.getText().toString().trim();
    String pwd = pwdEt.getText().toString().trim();
    String rePwd = pwdRepeatEt.getText().toString().trim();
    submitTv.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(code) && !TextUtils
        .isEmpty(pwd) && !TextUtils.isEmpty(rePwd));
  }

  @Override
  public void sendCodeSuccess() {
    ToastUtils.showCenter("验证码发送成功");
    // The countdown starts only after the presenter reports success, so a failed send leaves the
    // button enabled for another try.
    countDown();
  }

  @Override
  public void sendCodeFail(ErrorInfo error) {
    showErrorToast(error, "验证码发送失败");
  }

  @Override
  public void forgetPwdFail(ErrorInfo error) {
    showErrorToast(error, "修改密码失败");
  }

  @Override
  public void forgetPwdSuccess(UserBaseInfoBean baseInfo) {
    ToastUtils.showCenter("修改密码成功");
    //保存用户信息
    AccountManager.getInstance().updateUserInfo(baseInfo);
    // Tag 1 comes from the login flow. LoginActivity.startActivityForFinish makes that screen
    // finish itself at once and open the main screen, since its expiry flag is false.
    if (1 == tag) {
      //跳转到登录页面
      LoginActivity.startActivityForFinish(this);
    } else {
      //跳转到修改密码页面
      ModifyPwdActivity.startActivityForFinish(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown so its subscriber does not update views of a destroyed activity.
    if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
      countDownDisposable.dispose();
    }
  }

  /**
   * 重复密码监听
   */
  private class PwdRepeatTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable editable) {
      //检测输入是否均已填写
      checkData();
      // Editing clears the red color set by submit. The show/hide icon appears only while there is
      // text, and INVISIBLE keeps its layout space so nearby views do not shift.
      String pwdRepeat = pwdRepeatEt.getText().toString().trim();
      //设置字体颜色为黑色
      pwdRepeatEt.setTextColor(getResources().getColor(R.color.text_black_1));
      if (!TextUtils.isEmpty(pwdRepeat)) {
        pwdRepeatStateIv.setVisibility(View.VISIBLE);
        if (pwdRepeatTextPaint != null) {
          pwdRepeatTextPaint.setFakeBoldText(true);
        }
      } else {
        pwdRepeatStateIv.setVisibility(View.INVISIBLE);
        //若密码内容为空，取消粗体显示
        if (pwdRepeatTextPaint != null) {
          pwdRepeatTextPaint.setFakeBoldText(false);
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
  }

  /**
   * 新密码监听
   */
  private class PwdTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable editable) {
      //检测输入是否均已填写
      checkData();
      // Same handling as the repeat field: the color resets, and the icon and bold weight apply
      // only while the field has text.
      String password = pwdEt.getText().toString().trim();
      //设置字体颜色为黑色
      pwdEt.setTextColor(getResources().getColor(R.color.text_black_1));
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

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
  }

  /**
   * 验证码监听
   */
  private class CodeTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable editable) {
      //检测输入是否均已填写
      checkData();
      // The code field has no icon, so only the color and the bold weight follow its content.
      String code = codeEt.getText().toString().trim();
      //设置字体颜色为黑色
      codeEt.setTextColor(getResources().getColor(R.color.text_black_1));
      if (!TextUtils.isEmpty(code)) {
        if (codeTextPaint != null) {
          codeTextPaint.setFakeBoldText(true);
        }
      } else {
        //若验证码内容为空，取消粗体显示
        if (codeTextPaint != null) {
          codeTextPaint.setFakeBoldText(false);
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
  }

  /**
   * 帐号监听
   */
  private class AccountTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable editable) {
      //检测输入是否均已填写
      checkData();
      //帐号变为有效手机号后，清除验证码按钮倒计时状态
      String account = accountEt.getText().toString().trim();
      accountEt.setTextColor(getResources().getColor(R.color.text_black_1));
      if (!TextUtils.isEmpty(account)) {
        // This runs on every edit that leaves a valid mobile number. Changing from one valid
        // number to another therefore cancels a running countdown and allows a code for the new
        // number. An invalid number leaves the button unchanged, so it stays disabled from
        // initViews until the first valid number.
        if (AppUtils.isMobile(account)) {
          clearCodeTvState();
        }
        accountClearIv.setVisibility(View.VISIBLE);
        if (accountTextPaint != null) {
          accountTextPaint.setFakeBoldText(true);
        }
      } else {
        accountClearIv.setVisibility(View.INVISIBLE);
        //若帐号内容为空，取消粗体显示
        if (accountTextPaint != null) {
          accountTextPaint.setFakeBoldText(false);
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
  }

  /**
   * 倒计时操作
   */
  private void countDown() {
    countDownDisposable = RxCountDown.countDown(60)
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            codeTv.setEnabled(false);
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
          @Override
          public void accept(Integer integer) throws Exception {
            //Count down in progress
            if (integer > 0) {
              codeTv.setText(String.format(getResources().getString(R.string.get_code_repeat),
                  integer));
            } else {
              //Count down finished
              codeTv.setText(R.string.get_code);
              codeTv.setEnabled(true);
            }
          }
        });
  }
}
