package com.solviza.oiltransaction.tabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.application.BaseApplication;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.splash.SplashActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import oilbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the app from its launcher, logs in through the login page, and creates members through the stand-in's
 * own calls, for the main-tab tests.
 */
abstract class TabsTestBase extends AppTestBase {

    static final String SEED_MOBILE = "13800000000";
    static final String SEED_PWD = "oil12345";

    ActivityController<MainActivity> mainController;
    private ServerSocket broken;
    MainActivity main;

    /** The launcher, then the main page it opens. */
    MainActivity launch() throws Exception {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        SplashActivity splash = start(SplashActivity.class);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = mainController.get();
        return main;
    }

    /** Launches and logs in through the Mine tab's login page. */
    MainActivity launchLoggedIn(String mobile, String pwd) throws Exception {
        launch();
        tap(R.id.act_main_rb_mine);
        logIn(openStarted(main), mobile, pwd);
        return main;
    }

    /** Logs in on the login page opened over the main page, which (singleTask) then gets the new intent. */
    void logIn(Activity page, String mobile, String pwd) throws Exception {
        final LoginActivity login = (LoginActivity) page;
        mainController.pause().stop();
        ((EditText) login.findViewById(R.id.act_login_et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.act_login_et_pwd)).setText(pwd);
        click(login, R.id.act_login_tv_login);
        waitFor(login::isFinishing);
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        mainController.newIntent(back).restart().resume();
        waitFor(() -> AccountManager.getInstance().getUserInfo().getStorageInfo() != null);
        idle();
    }

    /**
     * The backend breaks: its port (kept from other test runs on this machine) drops every connection unanswered.
     */
    void breakBackend() throws Exception {
        server.stop();
        broken = new ServerSocket();
        bind(() -> broken.bind(new InetSocketAddress("127.0.0.1", port())));
        new Thread(() -> {
            try {
                while (true) {
                    broken.accept().close();
                }
            } catch (Exception closed) {
                // the backend is back
            }
        }).start();
    }

    /** The backend comes back, with fresh seed state. */
    void mendBackend() throws Exception {
        broken.close();
        bind(() -> server = BackendServer.start(port()));
    }

    private static int port() {
        return Uri.parse(BaseApplication.getContext().getString(R.string.base_url)).getPort();
    }

    private interface Bind {
        void run() throws Exception;
    }

    private static void bind(Bind bind) throws Exception {
        for (int i = 0; ; i++) {
            try {
                bind.run();
                return;
            } catch (BindException e) {
                if (i >= 3000) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    void tap(int id) throws Exception {
        main.findViewById(id).performClick();
        idle();
    }

    /** Opens the activity the given one started last and checks it is WebActivity loading that url. */
    static void assertOpensWeb(Activity from, String url) throws Exception {
        Activity web = openStarted(from);
        assertTrue(web instanceof WebActivity);
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.act_web_wv)).getLastLoadedUrl());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at that position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A new member with no enterprise, registered through the stand-in's calls; returns its token. */
    String registerMember(String mobile, String pwd) throws Exception {
        api("/mobile/member/registerVerify", null, "mobile", mobile);
        return data(api("/mobile/member/register", null, "mobile", mobile, "nickName", "新会员",
                "smsCode", server.lastCode(mobile), "password", pwd, "fmSourceTerminal", "2", "fmSource", "2"))
                .get("token").getAsString();
    }

    /** Gives the member an enterprise (not an oil station) and sends it for review. */
    void submitEnterprise(String token) throws Exception {
        String id = data(api("/mobile/enterprise/baseInfo/create", token, "enterpriseId", "",
                "enterpriseName", "沈阳新锐贸易有限公司", "enterpriseType", "FOILSTA", "taxType", "1",
                "provinceCode", "210000", "cityCode", "210100", "areaCode", "210102", "actualOperAddr", "北京街1号"))
                .get("enterpriseId").getAsString();
        data(api("/enterprise/qualification/upload/buslic", token, "enterpriseId", id, "qualificationId", "",
                "qualificationFile", "F0001", "creditCode", "91210102MA0Y8K3L2Q", "registerFund", "100",
                "registerAddress", "沈阳市和平区北京街1号", "expireDate", "2030-12-31"));
        data(api("/enterprise/qualification/upload/legal", token, "enterpriseId", id, "qualificationId", "",
                "qualificationFile", "F0002", "qualificationOppFile", "F0002", "applicantType", "1",
                "legalName", "张三", "legalPersonIdno", "21010219800315451X"));
        data(api("/mobile/enterprise/assist/update", token, "enterpriseId", id));
    }

    private static JsonObject data(String body) {
        JsonObject root = new Gson().fromJson(body, JsonObject.class);
        assertTrue(body, root.get("error").isJsonNull());
        return root.get("data").isJsonObject() ? root.getAsJsonObject("data") : new JsonObject();
    }

    private static String api(String path, String token, String... kv) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port() + "/solviza-open-front/open" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
