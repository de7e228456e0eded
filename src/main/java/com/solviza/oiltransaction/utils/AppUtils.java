/*
 * Gathers static helpers used across the app: regex input validation, keyboard hiding, dp
 * conversion, margins, padding and drawables, money formatting, screen and network queries, and
 * browser and dialer intents. Every validator goes through matches, which rejects null and empty
 * text before applying a pattern. Several helpers read resources or system services from
 * BaseApplication.getContext() rather than from a passed-in context.
 */
package com.solviza.oiltransaction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solviza.oiltransaction.application.BaseApplication;
import com.solviza.oiltransaction.model.bean.MarginBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AppUtils {

    /**
     * Requires eleven digits, a leading 1 and a second digit from 3 to 9. For example, a number
     * starting with 12 fails.
     */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    private static final String REGEX_CODE = "^\\d{6}$";
    /**
     * 6-20位，仅字母和数字，且至少各有一个
     */
    private static final String REGEX_PWD = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$";
    /**
     * 18位身份证号：17位数字 + 数字或X
     */
    private static final String REGEX_ID = "^\\d{17}[\\dXx]$";
    /**
     * 18位统一社会信用代码（不含 I、O、Z、S、V）
     */
    private static final String REGEX_CREDIT_CODE = "^[0-9A-HJ-NP-RTUWXY]{18}$";
    /**
     * 注册资金：最多两位小数
     */
    private static final String REGEX_FUND = "^\\d+(\\.\\d{1,2})?$";

    /**
     * 获取版本名称，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 点击输入框以外的区域时收起键盘
     */
    public static void hideKeyboard(MotionEvent ev, View focus, Activity activity) {
        // Only an EditText focus is tested. A null focus or any other view returns without doing
        // anything.
        if (!(focus instanceof EditText)) {
            return;
        }
        int[] location = new int[2];
        // getLocationInWindow gives window coordinates, so ev must also be in window coordinates
        // for the test to hold, as an event passed to Activity.dispatchTouchEvent is.
        focus.getLocationInWindow(location);
        float x = ev.getX();
        float y = ev.getY();
        // The edges count as inside. With the field at (20,100) and a size of 300x50, a tap at
        // (320,150) keeps the keyboard and a tap at (321,150) hides it.
        boolean inside = x >= location[0] && x <= location[0] + focus.getWidth()
                && y >= location[1] && y <= location[1] + focus.getHeight();
        if (!inside) {
            closeKeyboard(activity, focus);
        }
    }

    public static boolean isMobile(String mobile) {
        return matches(mobile, REGEX_MOBILE);
    }

    /**
     * 短信验证码：6位数字
     */
    public static boolean isCode(String code) {
        return matches(code, REGEX_CODE);
    }

    public static boolean isPwd(String pwd) {
        return matches(pwd, REGEX_PWD);
    }

    public static boolean isID(String id) {
        return matches(id, REGEX_ID);
    }

    public static boolean isCreditCode(String code) {
        return matches(code, REGEX_CREDIT_CODE);
    }

    /**
     * 注册资金须为正数，最多两位小数
     */
    public static boolean isRegisterFund(String fund) {
        // The regex runs first, so BigDecimal only ever sees digits with at most one dot and
        // cannot throw. signum then rejects zero: "0" and "0.00" fail, while "0.01" passes.
        return matches(fund, REGEX_FUND) && new BigDecimal(fund).signum() > 0;
    }

    private static boolean matches(String s, String regex) {
        // Null or empty input returns false before String.matches is called. String.matches
        // compiles the pattern on every call and must match the whole string.
        return !TextUtils.isEmpty(s) && s.matches(regex);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(float dpValue) {
        float scale = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按 bean 设置上下外边距
     */
    public static void setViewMargin(View view, MarginBean bean) {
        // The cast needs the view's params to be MarginLayoutParams; other params throw
        // ClassCastException. The left and right margins keep their values.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = bean.getMarginTop();
        params.bottomMargin = bean.getMarginBottom();
        // Setting the params back requests a new layout, so the changed margins take effect.
        view.setLayoutParams(params);
    }

    public static void setViewMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * 只改上下内边距，左右保持不变
     */
    public static void setViewPadding(View view, int top, int bottom) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 设置右侧图标，resId 为 0 时清除；其他方向的图标保持不变
     */
    public static void setDrawableRight(Context context, TextView textView, int resId) {
        Drawable right = null;
        if (resId != 0) {
            right = ContextCompat.getDrawable(context, resId);
            // A drawable from ContextCompat.getDrawable has no bounds, and setCompoundDrawables
            // draws nothing without bounds, so the intrinsic size is applied here.
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        // getCompoundDrawables returns left, top, right and bottom, so indexes 0, 1 and 3 keep the
        // other sides.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * 保留两位小数（四舍五入），null 返回 ""
     */
    public static String getTwoDecimal(Double value) {
        if (value == null) {
            return "";
        }
        // BigDecimal.valueOf goes through Double.toString, so 2.675 becomes 2.68 rather than
        // rounding the binary value down. HALF_UP rounds away from zero, so -1.005 gives -1.01.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidthDisplay() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 收起当前获得焦点的输入框的键盘
     */
    public static void hideInput(Activity activity) {
        // With no focused view the decor view's window token is used, so the keyboard can still be
        // closed.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        closeKeyboard(activity, view);
    }

    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null result means there is no default network, which counts as unavailable.
        // isConnected also rejects a network that is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * 清除 WebView 的缓存（内存和磁盘）
     */
    public static void clearWebViewCache(Activity activity, WebView webView) {
        webView.clearCache(true);
    }

    /**
     * 用系统浏览器打开
     */
    public static void openSystemBrowser(Activity activity, String url) {
        // Uri.parse does not validate the text. If no app handles the Intent, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * 拨打电话，telUrl 形如 "tel:400..."；调用前已检查 CALL_PHONE 权限
     */
    public static void callPhone(Activity activity, String telUrl) {
        // ACTION_CALL places the call at once instead of opening the dialer. Without the
        // CALL_PHONE permission, startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUrl));
        activity.startActivity(intent);
    }
}
