/*
 * Runs the main tabs end to end against the local BackendServer on port(). breakBackend replaces
 * the server with a socket that drops every connection, and mendBackend brings back a server with
 * fresh seed state. failNext puts an HttpServer front on the port that fails one path once with
 * HTTP 500 and hands every other call to server.handle. Seed members and enterprises are made by
 * direct form POSTs through api, and data checks each reply. The helpers share the main field, so
 * each test sets it first.
 */
package com.solviza.oiltransaction.tabs;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.activities.mine.SwitchMerchantActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;
import com.solviza.oiltransaction.ui.dialogs.JoinDialog;
import com.solviza.oiltransaction.widget.XRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;
import oilbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tabs as a user runs them from the launcher against the backend stand-in: the tab gates, home, purchase,
 * orders and mine, and the order-row and paging rules they rest on.
 */
public class MainTabsJobsTest extends AppTestBase {

    /**
     * Set by each test and read by orderList, cancel, assertMarket and pressBack.
     */
    private MainActivity main;
    /**
     * Open only between breakBackend and mendBackend.
     */
    private ServerSocket broken;
    private Thread brokenThread;
    /**
     * Exists only after failNext and is stopped after each test.
     */
    private HttpServer front;

    @After
    public void stopFront() {
        if (front != null) {
            // stop(0) frees the port at once, without waiting for exchanges in flight.
            front.stop(0);
        }
    }

    @Test
    public void tabGatesSendMembersToJoinOrReviewAndBackTwiceLeaves() throws Exception {
        // Registered through direct calls, so this member has no enterprise when the app logs in.
        String token = registerMember("13600000001", "abc12345");
        main = launchLoggedIn("13600000001", "abc12345");

        // No enterprise: Orders and Purchase invite to join; the join button opens the base-info page.
        for (int tab : new int[]{R.id.act_main_rb_pick, R.id.act_main_rb_purchase}) {
            tap(main, tab);
            Dialog dialog = showing(JoinDialog.class);
            // A gated tab leaves Home checked and starts nothing until the dialog's join button is
            // pressed.
            assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_home)).isChecked());
            assertNull(shadowOf(main).getNextStartedActivity());
            dialog.findViewById(R.id.dialog_join_tv_join).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(openStarted(main) instanceof JoinBaseInfoActivity);
        }

        // In review: the Mine tab refreshes the member; Orders and Purchase then open the merchant switcher.
        submitEnterprise(token);
        tap(main, R.id.act_main_rb_mine);
        // The gated tabs still show the join dialog until the member refresh marks the account as
        // joining, so this waits for that flag.
        waitFor(() -> AccountManager.getInstance().isJoining());
        for (int tab : new int[]{R.id.act_main_rb_pick, R.id.act_main_rb_purchase}) {
            tap(main, tab);
            assertTrue(openStarted(main) instanceof SwitchMerchantActivity);
            // After opening the switcher the bottom bar stays on Mine.
            assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_mine)).isChecked());
        }

        // Back: the first press only warns, a second one within 2 s leaves.
        pressBack();
        // The first press only shows the toast and leaves the activity running.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsMarketFromCacheAndRefreshAndItsLinksRunTheGate() throws Exception {
        // First start with the backend down: nothing cached, nothing shown; pull to refresh once it is back.
        breakBackend();
        main = launch();
        // With every connection dropped, the first load fails with a toast and the Brent price is
        // never shown.
        waitForToast("数据获取失败");
        assertNotEquals("82.36", text(main, R.id.b_home_title_blt_tv_price));
        mendBackend();
        ((XRefreshLayout) main.findViewById(R.id.f_home_xrl)).autoRefresh();
        waitFor(() -> "82.36".equals(text(main, R.id.b_home_title_blt_tv_price)));
        assertMarket();
        // A new holder for the resource row, as the list makes one when it recycles rows, shows them too.
        RecyclerView home = main.findViewById(R.id.f_home_rv);
        MultiTypeAdapter rows = (MultiTypeAdapter) home.getAdapter();
        // Builds and binds a new holder of row 2's view type, as the list does on recycling, and
        // the bound grid must again hold 9 items.
        RecyclerView.ViewHolder again = rows.createViewHolder(home, rows.getItemViewType(2));
        rows.bindViewHolder(again, 2);
        assertEquals(9, ((RecyclerView) again.itemView.findViewById(R.id.b_resource_list_rv)).getAdapter().getItemCount());

        // A restart shows the cached market before (and without) the refresh.
        breakBackend();
        restartProcess();
        main = launch();
        // The backend is down, so the market shown here can only come from what the first run
        // stored.
        assertMarket();
        waitForToast("数据获取失败");
        mendBackend();

        // Logged out, a resource cell opens the login page; logged in, "更多" opens Purchase and a cell its page.
        RecyclerView grid = main.findViewById(R.id.b_resource_list_rv);
        // Logged out, the first cell opens the login screen; logIn goes through it and back to
        // main.
        grid.getChildAt(0).performClick();
        logIn(main, (LoginActivity) openStarted(main), MEMBER, MEMBER_PWD);
        tap(main, R.id.binder_title2_tv_right);
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_purchase)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("10000002").isVisible());
        tap(main, R.id.act_main_rb_home);
        grid.getChildAt(1).performClick();
        assertOpensWeb(main, "http://shop.example/oil.html#/resource?resourceId=R102");

        // A device whose locale writes a decimal comma shows the same changes.
        Locale locale = Locale.getDefault();
        // A German default locale writes decimals with a comma, yet the changes must still show a
        // sign and a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            restartProcess();
            main = launch();
            assertEquals("+0.62", text(main, R.id.b_home_title_blt_tv_range));
            assertEquals("-0.56", text(main, R.id.b_home_title_wti_tv_range));
            RecyclerView cells = main.findViewById(R.id.b_resource_list_rv);
            assertEquals("+50.00", text(cells.getChildAt(0), R.id.i_resource_tv_dis));
        } finally {
            // Restored in finally, so a failed assertion doesn't leave the German locale for later
            // tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void purchaseListsResourcesTenAtATimeAndOpensTheirPages() throws Exception {
        main = launchLoggedIn(MEMBER, MEMBER_PWD);
        tap(main, R.id.act_main_rb_purchase);
        final RecyclerView list = main.findViewById(R.id.f_purchase_rv);
        // Ten resources with separators between them, then the "more" footer.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        View first = row(list, 0);
        assertEquals("92#", text(first, R.id.b_resource_item_tv_type));
        assertEquals("汽油国VI", text(first, R.id.b_resource_item_tv_type_name));
        assertEquals("7850.00", text(first, R.id.b_resource_item_tv_price));
        assertEquals("元/吨", text(first, R.id.b_resource_item_tv_unit));
        assertEquals("沈阳于洪油库-辽宁恒通石化有限公司", text(first, R.id.b_resource_item_tv_address));
        // Odd positions are separators, which have no price view.
        assertNull(row(list, 1).findViewById(R.id.b_resource_item_tv_price));
        assertEquals("元/千克", text(row(list, 12), R.id.b_resource_item_tv_unit));
        assertEquals("元/升", text(row(list, 14), R.id.b_resource_item_tv_unit));
        assertEquals("加载中...", text(row(list, 19), R.id.b_loading_tv));

        // Scrolling to the end loads the last four and ends the list, also when the first try fails.
        failNext("resourceBuyListByPage");
        row(list, 0);
        list.scrollBy(0, 100000);
        waitForToast("数据加载失败");
        row(list, 0);
        list.scrollBy(0, 100000);
        // Fourteen resources, thirteen separators and the footer make 28 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 28);
        assertEquals("广州南沙油库-广州南沙能源有限公司", text(row(list, 26), R.id.b_resource_item_tv_address));
        // The footer now marks the end, so no further page is requested.
        assertEquals("没有更多了", text(row(list, 27), R.id.b_loading_tv));
        // Back up the list, the row without a depot shows its own seller.
        assertEquals("鞍山鑫源石化有限公司", text(row(list, 12), R.id.b_resource_item_tv_address));

        row(list, 2).performClick();
        assertOpensWeb(main, "http://shop.example/oil.html#/resource?resourceId=R102");
    }

    @Test
    public void ordersOpenOnPickupListEachStatusAndCancelUpdatesTheRowAndTheOtherTabs() throws Exception {
        main = launchLoggedIn(MEMBER, MEMBER_PWD);
        tap(main, R.id.act_main_rb_pick);
        ViewPager pager = main.findViewById(R.id.f_pick_vp);
        SlidingTabLayout tabs = main.findViewById(R.id.f_pick_stl);
        String[] titles = {"全部", "待付款", "待提货", "已完成", "已取消"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        }
        // The orders tab opens on page 2, the pickup list.
        assertEquals(2, pager.getCurrentItem());
        // Each tab lists its status's orders: 13 in all, then 4, 2, 3 and 4 (a separator between orders, one footer).
        final int[] counts = {20, 8, 4, 6, 8};
        for (int i = 0; i < counts.length; i++) {
            final RecyclerView list = orderList(i);
            final int count = counts[i];
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        View pickup = row(orderList(2), 0);
        assertEquals("SO202505040004", text(pickup, R.id.b_order_item_tv_num));
        assertEquals("剩余：9吨", text(pickup, R.id.b_order_item_tv_surplus));
        assertEquals("提货仓库：沈阳于洪油库", text(pickup, R.id.b_order_item_tv_address));
        pickup.findViewById(R.id.b_order_item_tv_btn).performClick();
        assertOpensWeb(main, "http://shop.example/personal.html#/take?orderId=O3004");

        // 待付款: cancelling removes the row; 已取消 and 全部 reload.
        tap(tabs.getTitleView(1));
        assertEquals(1, pager.getCurrentItem());
        cancel(row(orderList(1), 0));
        // Cancelling leaves three unpaid orders, 6 rows, and gives five cancelled ones, 10 rows.
        waitFor(() -> orderList(1).getAdapter().getItemCount() == 6
                && orderList(4).getAdapter().getItemCount() == 10);
        // The next unpaid order moves up to the top row.
        assertEquals("SO202505050002", text(row(orderList(1), 0), R.id.b_order_item_tv_num));
        // The all tab reloads, and its newest order now shows as cancelled.
        assertEquals("买家取消订单", text(row(orderList(0), 0), R.id.b_order_item_tv_state));

        // 全部: cancelling relabels the row in place; 待付款 reloads.
        tap(tabs.getTitleView(0));
        // Row 2 holds the second order, because orders sit at even positions.
        cancel(row(orderList(0), 2));
        // The unpaid tab reloads with two orders, 4 rows.
        waitFor(() -> orderList(1).getAdapter().getItemCount() == 4);
        View relabelled = row(orderList(0), 2);
        assertEquals("SO202505050002", text(relabelled, R.id.b_order_item_tv_num));
        assertEquals("买家取消订单", text(relabelled, R.id.b_order_item_tv_state));
        assertEquals(View.GONE, relabelled.findViewById(R.id.b_order_item_ll_bottom).getVisibility());
        // The all list keeps 20 rows: the cancelled order is relabelled, not removed.
        assertEquals(20, orderList(0).getAdapter().getItemCount());
    }

    @Test
    public void mineShowsMemberAndStorageAndItsShortcutsOpenTheirScreens() throws Exception {
        main = launchLoggedIn(MEMBER, MEMBER_PWD);
        tap(main, R.id.act_main_rb_mine);
        // The member's name arrives after the member call, so this waits for it before reading
        // Mine.
        waitFor(() -> "王建国".equals(text(main, R.id.f_mine_tv_name)));
        assertEquals("沈阳和平恒通加油站有限公司", text(main, R.id.f_mine_tv_address));
        assertEquals(View.VISIBLE, main.findViewById(R.id.f_mine_ll_address).getVisibility());

        // Five storage entries: four shown, then all and back.
        GridView grid = main.findViewById(R.id.l_mine_goodinfo_gv);
        View toggle = main.findViewById(R.id.l_mine_goodinfo_ll_switch);
        // Collapsed, the grid shows four of the five storage entries, and the toggle switches
        // between four and all five.
        assertEquals(4, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("36", text(first, R.id.item_good_info_num));
        assertEquals("92#汽油", text(first, R.id.item_good_info_txt));
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("收起", text(main, R.id.l_mine_goodinfo_tv_switch_txt));
        toggle.performClick();
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("展开", text(main, R.id.l_mine_goodinfo_tv_switch_txt));

        // Order shortcuts open the Orders tab on their status, the first time and again later.
        tap(main, R.id.l_mine_orderinfo_ll_wait_pay);
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_pick)).isChecked());
        ViewPager pager = main.findViewById(R.id.f_pick_vp);
        assertEquals(1, pager.getCurrentItem());
        tap(main, R.id.act_main_rb_mine);
        tap(main, R.id.l_mine_orderinfo_ll_canceled);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("10000003").isVisible());
        assertEquals(4, pager.getCurrentItem());
        tap(main, R.id.act_main_rb_mine);

        // A link to the Mine tab on screen opens its delivery page with the link's params.
        MainActivity.startActivity(main, "?status=3", 10000004);
        deliverStarted(main, main);
        assertOpensWeb(main, "http://shop.example/personal.html#/goods?status=3");

        // Storage and delivery rows open their pages.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertOpensWeb(main, "http://shop.example/personal.html#/billList");
        // rows and pages run in parallel, so the row at each index must open the page at the same
        // index.
        int[] rows = {R.id.l_mine_goodinfo_ll_detail, R.id.l_mine_deliveryinfo_ll_detail,
                R.id.l_mine_deliveryinfo_ll_processing, R.id.l_mine_deliveryinfo_ll_delicer,
                R.id.l_mine_deliveryinfo_ll_wait_sign, R.id.l_mine_deliveryinfo_ll_signed};
        String[] pages = {"personal.html#/billList", "personal.html#/goods", "personal.html#/goods?status=1",
                "personal.html#/goods?status=3", "personal.html#/goods?status=4", "personal.html#/goods?status=5"};
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            assertOpensWeb(main, "http://shop.example/" + pages[i]);
        }
    }

    @Test
    public void orderRowsTakeLabelAndButtonFromStatusAndPagingEndsAtTheLastPage() throws Exception {
        main = launchLoggedIn(MEMBER, MEMBER_PWD);
        tap(main, R.id.act_main_rb_pick);
        ((SlidingTabLayout) main.findViewById(R.id.f_pick_stl)).getTitleView(0).performClick();
        final RecyclerView list = orderList(0);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("加载中...", text(row(list, 19), R.id.b_loading_tv));
        // The failed first try and the retry work as on the purchase list; 13 orders, 12
        // separators and the footer make 26 rows.
        failNext("getOrderListForApp");
        row(list, 0);
        list.scrollBy(0, 100000);
        waitForToast("数据加载失败");
        row(list, 0);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("没有更多了", text(row(list, 25), R.id.b_loading_tv));

        // Newest first; a button (and the order time) only while the order can be paid, handled or picked up.
        String[][] orders = {{"待付款", "取消订单"}, {"待处理", "取消订单"}, {"待处理", "取消订单"}, {"待提货", "提货"},
                {"待提货", "提货"}, {"已完成", null}, {"买家已收款", null}, {"卖家驳回", null}, {"过期自动取消", null},
                {"买家取消订单", null}, {"卖家取消订单", null}, {"待付款", "取消订单"}, {"已完成", null}};
        for (int i = 0; i < orders.length; i++) {
            View order = row(list, 2 * i);
            assertTrue(text(order, R.id.b_order_item_tv_num).endsWith(String.format("%04d", i + 1)));
            assertEquals(orders[i][0], text(order, R.id.b_order_item_tv_state));
            boolean button = orders[i][1] != null;
            // The bottom bar is VISIBLE exactly when a button is expected, and GONE otherwise.
            assertEquals(button ? View.VISIBLE : View.GONE, order.findViewById(R.id.b_order_item_ll_bottom).getVisibility());
            if (button) {
                assertEquals(orders[i][1], text(order, R.id.b_order_item_tv_btn));
            }
        }
    }

    private RecyclerView orderList(int tab) {
        // ViewPager's FragmentPagerAdapter tags each page "android:switcher:<pager
        // id>:<position>"; a page not yet created gives a null fragment and a
        // NullPointerException.
        String tag = "android:switcher:" + R.id.f_pick_vp + ":" + tab;
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.f_order_item_rv);
    }

    private void cancel(View order) throws Exception {
        TextView button = order.findViewById(R.id.b_order_item_tv_btn);
        // Only a row whose button reads 取消订单 can be cancelled through this helper.
        assertEquals("取消订单", button.getText().toString());
        button.performClick();
        Dialog dialog = showing(CommonDialog2.class);
        assertEquals("确认是否取消订单?", text(dialog, R.id.dialog_common2_tv_content));
        // The right button confirms the cancellation.
        tap(dialog.findViewById(R.id.dialog_common2_btn_right));
    }

    private void assertMarket() {
        // Brent's rise is checked for red on its ratio, and WTI's fall for green on its price.
        int red = main.getResources().getColor(R.color.red), green = main.getResources().getColor(R.color.green);
        assertEquals("布伦特原油", text(main, R.id.b_home_title_blt_tv_name));
        assertEquals("82.36", text(main, R.id.b_home_title_blt_tv_price));
        assertEquals("+0.62", text(main, R.id.b_home_title_blt_tv_range));
        assertEquals("+0.76%", text(main, R.id.b_home_title_blt_tv_ratio));
        assertEquals(red, ((TextView) main.findViewById(R.id.b_home_title_blt_tv_ratio)).getCurrentTextColor());
        assertEquals("WTI原油", text(main, R.id.b_home_title_wti_tv_name));
        assertEquals("78.05", text(main, R.id.b_home_title_wti_tv_price));
        assertEquals("-0.56", text(main, R.id.b_home_title_wti_tv_range));
        assertEquals("-0.71%", text(main, R.id.b_home_title_wti_tv_ratio));
        assertEquals(green, ((TextView) main.findViewById(R.id.b_home_title_wti_tv_price)).getCurrentTextColor());
        // The banner view's first child is the ViewPager, which holds three pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.b_home_title_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // The eight T2 resources in a three-column grid, the last row padded.
        RecyclerView grid = main.findViewById(R.id.b_resource_list_rv);
        assertEquals(9, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("92#", text(first, R.id.i_resource_tv_num));
        assertEquals("汽油国VI", text(first, R.id.i_resource_tv_name));
        assertEquals("+50.00", text(first, R.id.i_resource_tv_dis));
        assertEquals("沈阳于洪油库", text(first, R.id.i_resource_tv_depot));
        assertEquals(green, ((TextView) grid.getChildAt(1).findViewById(R.id.i_resource_tv_dis)).getCurrentTextColor());
    }

    private void pressBack() throws Exception {
        // Sends a down event and an up event so the activity sees one whole back press, then idles
        // so the toast or the finish happens.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The stand-in keeps its state behind a front on its port that answers the next call of that path with HTTP 500. */
    private void failNext(String path) throws Exception {
        // The server is stopped so the front can bind its port, but the front keeps the server
        // object and passes calls to server.handle, so the seed state carries on.
        server.stop();
        final boolean[] failed = {false};
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        front.createContext("/", ex -> {
            // The flag lets only the first call whose path ends with the given name fail; the
            // calls after it go through.
            if (!failed[0] && ex.getRequestURI().getPath().endsWith(path)) {
                failed[0] = true;
                // A length of -1 sends the 500 status with no body.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            } else {
                server.handle(ex);
            }
        });
        front.start();
    }

    /** The backend breaks: its port takes each connection and drops it unanswered. */
    private void breakBackend() throws Exception {
        server.stop();
        // The raw socket binds the freed port on loopback with a backlog of 50, so clients connect
        // but get no HTTP answer.
        broken = new ServerSocket(port(), 50, InetAddress.getByName("127.0.0.1"));
        brokenThread = new Thread(() -> {
            try {
                while (true) {
                    // Each connection is accepted and closed at once, so the client sees it
                    // dropped.
                    broken.accept().close();
                }
            } catch (Exception closed) {
                // the backend is back
            }
        });
        brokenThread.start();
    }

    /** The backend comes back, with fresh seed state. */
    private void mendBackend() throws Exception {
        broken.close();
        // The port is free only once the thread blocked in accept has left it.
        brokenThread.join();
        // The new server replaces the field, so later calls and lastCode use its fresh state.
        server = BackendServer.start(port());
    }

    /** A new member with no enterprise, registered through the stand-in's calls; returns its token. */
    private String registerMember(String mobile, String pwd) throws Exception {
        // This call makes the server record a code for the number, which lastCode then reads for
        // the registration.
        api("/mobile/member/registerVerify", null, "mobile", mobile);
        return data(api("/mobile/member/register", null, "mobile", mobile, "nickName", "新会员",
                "smsCode", server.lastCode(mobile), "password", pwd, "fmSourceTerminal", "2", "fmSource", "2"))
                .get("token").getAsString();
    }

    /** Gives the member an enterprise (not an oil station) and sends it for review. */
    private void submitEnterprise(String token) throws Exception {
        // An empty enterpriseId creates a new enterprise; the id returned is used for both
        // qualification uploads.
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
        // The reply must have a JSON-null error, and on failure the body becomes the assertion
        // message; a reply with no error field throws a NullPointerException here.
        assertTrue(body, root.get("error").isJsonNull());
        // Data that is not an object, such as null, becomes an empty object, so get on a missing
        // field returns null.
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
            // Values are URL-encoded in UTF-8 but keys are not; an odd number of arguments throws
            // ArrayIndexOutOfBoundsException.
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // A status of 400 or above is read from the error stream, so a failing call still returns
        // its body for data to report.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
