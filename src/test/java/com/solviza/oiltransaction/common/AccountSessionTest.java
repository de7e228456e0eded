/*
 * Takes one member session through AccountManager from start to end: a real login against the
 * local backend server, a simulated process restart, a merged session update, a second restart,
 * and a logout followed by a third restart. The singleton is fetched again after every restart, so
 * each assertion reads what was reloaded from storage and not what was left in memory. assertGates
 * checks all four status flags at once, so every phase fixes the whole combination and not just
 * the flag that changed.
 */
package com.solviza.oiltransaction.common;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.model.bean.UserInfoBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * AccountManager's session: kept on the device's storage across a restart, its gates, and clearLoginInfo.
 */
public class AccountSessionTest extends AppTestBase {

    @Test
    public void loginIsKeptAcrossRestartsWithItsGatesUntilCleared() throws Exception {
        // The inherited accountLogin helper logs in over the network; its result is cast so the
        // token can be kept and compared after the restart.
        String token = ((UserBaseInfoBean) accountLogin(MEMBER, MEMBER_PWD)).getToken();
        // the member info read right after the login has landed
        waitFor(() -> AccountManager.getInstance().getUserInfo() != null
                && AccountManager.getInstance().getUserInfo().getStorageInfo() != null);

        // Restart only after the follow-up member info has landed; otherwise the saved record
        // could lack the storage list whose size is checked below.
        restartProcess();
        AccountManager account = AccountManager.getInstance();
        assertEquals(token, account.getToken());
        assertEquals("E2001", account.getEnterpriseId());
        assertEquals(5, account.getUserInfo().getStorageInfo().size());
        // A freshly logged-in member in this state counts as logged in and join-approved, with
        // both join and joining off.
        assertGates(account, true, false, false, true);
        // the reloaded token goes with the next request, and the stand-in answers with the member's info
        assertEquals("王建国", readMemberInfo().getMemberInfo().getNickName());

        // a new session merged into the stored record: status, token and enterprise change, the rest is kept
        UserBaseInfoBean inReview = new UserBaseInfoBean();
        inReview.setToken("t-review");
        inReview.setEntStatus(UserInfoBean.JOINING);
        inReview.setEnterpriseId("E2009");
        // Only the token, status and enterprise are set on this partial bean, so the nickname
        // check after the restart shows that the merge kept the stored member info.
        account.updateUserInfo(inReview);
        restartProcess();
        account = AccountManager.getInstance();
        assertEquals("t-review", account.getToken());
        assertEquals("E2009", account.getEnterpriseId());
        assertEquals("王建国", account.getUserInfo().getMemberInfo().getNickName());
        // Moving to JOINING turns isJoining on and isJoinSuccess off, while isLogin stays on
        // because a token is still held.
        assertGates(account, true, false, true, false);

        // The same empty-session checks run before and after a restart, so clearLoginInfo must
        // clear both memory and storage.
        account.clearLoginInfo();
        assertNull(account.getUserInfo());
        assertGates(account, false, false, false, false);
        restartProcess();
        assertNull(AccountManager.getInstance().getUserInfo());
        assertEquals("", AccountManager.getInstance().getToken());
        assertGates(AccountManager.getInstance(), false, false, false, false);
    }

    /**
     * Expected values come in the order login, join, joining, joinSuccess, which is the order of
     * the getters compared.
     */
    private static void assertGates(AccountManager account, boolean login, boolean join, boolean joining,
                                    boolean joinSuccess) {
        assertEquals(login, account.isLogin());
        assertEquals(join, account.isJoin());
        assertEquals(joining, account.isJoining());
        assertEquals(joinSuccess, account.isJoinSuccess());
    }
}
