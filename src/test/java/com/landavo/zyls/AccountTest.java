/*
 * Drives the account screens end to end under Robolectric: registration, login, logout, profile
 * and password change, browsing history, and the card pages. Harness.server() is called before
 * each test and Harness.settle() after it. The helpers type and text work on views, prefs reads
 * the same preference file the app writes, and login goes through the mine tab as a user would.
 * Most checks click and then wait for a toast or a view, because results arrive after the click
 * returns. Several tests share the seeded account, so the password-change test puts its password
 * back at the end.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavo.zyls.adapter.FjkAdapter;
import com.landavo.zyls.detail.RmcSuccessActivity;
import com.landavo.zyls.entity.Fjk;
import com.landavo.zyls.entity.ProjectInfo;
import com.landavo.zyls.main.PayFjkActivity;
import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.personal.MineFjks;
import com.landavo.zyls.personal.PersonalCenterInfo;
import com.landavo.zyls.personal.PersonalCenterKanfang;
import com.landavo.zyls.personal.PersonalCenterLiulan;
import com.landavo.zyls.personal.PersonalCenterMiao;
import com.landavo.zyls.personal.PersonalChangePass;
import com.landavo.zyls.personal.PersonalReg;
import com.landavo.zyls.server.ZylsServer;
import com.landavo.zyls.util.MyPreference;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, login, the personal centre and its pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MyPreference prefs() {
        // Uses the application context, so it reads the same preference file the activities write.
        return MyPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Logs in on the mine tab the way a user does. */
    static ZylsHome login(String phone, String password) throws Exception {
        // The extra asks ZylsHome for the login form, and the wait below confirms the form is
        // there before typing.
        final ZylsHome home = Harness.start(ZylsHome.class, new Intent().putExtra("dl", "登陆"));
        Harness.waitFor(() -> home.findViewById(R.id.personal_login_btnLogin) != null);
        type(home, R.id.personal_login_edUserName, phone);
        type(home, R.id.personal_login_edUserPass, password);
        home.findViewById(R.id.personal_login_btnLogin).performClick();
        // Returns on either outcome, the centre appearing or a toast, so callers can check failed
        // and successful logins alike. ShadowToast counts toasts across the whole test, so after
        // the first toast this wait returns at once and callers wait for their own toast text.
        Harness.waitFor(() -> home.findViewById(R.id.personal_center_username) != null || ShadowToast.shownToastCount() > 0);
        return home;
    }

    @Test
    public void aNewUserRegistersWithTheCodeThenLogsInAndSeesTheCentre() throws Exception {
        final PersonalReg reg = Harness.start(PersonalReg.class, new Intent());
        // The empty form is checked field by field, username before code, so each click shows the
        // toast for the next missing field.
        reg.findViewById(R.id.personal_reg_btnReg).performClick();
        assertEquals("用户名为空，请重新填写！", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.personal_reg_tel, "13912340001");
        type(reg, R.id.personal_reg_pass, "pw&1");
        reg.findViewById(R.id.personal_reg_btnReg).performClick();
        assertEquals("验证码为空或错误，请获取后填写正确验证码！", ShadowToast.getTextOfLatestToast());
        // no code asked for yet: the server refuses any, and the page stays open to try again
        type(reg, R.id.personal_reg_yzm, "123456");
        reg.findViewById(R.id.personal_reg_btnReg).performClick();
        assertTrue(Harness.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(reg.isFinishing());
        // The register button must become clickable again after the failed request, before the
        // next attempt.
        assertTrue(Harness.waitFor(() -> reg.findViewById(R.id.personal_reg_btnReg).isClickable()));
        reg.findViewById(R.id.personal_reg_getYzm).performClick();
        assertTrue(Harness.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the code for this number from ZylsServer, so the correct code is typed.
        type(reg, R.id.personal_reg_yzm, ZylsServer.textTo("13912340001"));
        reg.findViewById(R.id.personal_reg_btnReg).performClick();
        assertTrue(Harness.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(reg.isFinishing());
        // A successful registration must leave the user logged in, with the name and a uid stored.
        assertTrue(prefs().IsFlag());
        assertEquals("13912340001", prefs().getLoginName());
        String uid = prefs().getUid();
        assertTrue(Integer.parseInt(uid) > 1001);

        // Clearing the flag logs the user out locally, so the logins that follow start from the
        // form.
        prefs().SetIsFlag(false);
        // The three failing logins check an empty name, an empty password and a wrong password in
        // turn. The last one must leave the flag false.
        login("", "x");
        assertEquals("用户名为空，请重新填写！", ShadowToast.getTextOfLatestToast());
        login("13912340001", "");
        assertEquals("用户密码为空，请重新填写！", ShadowToast.getTextOfLatestToast());
        login("13912340001", "wrong");
        assertTrue(Harness.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(prefs().IsFlag());
        final ZylsHome home = login("13912340001", "pw&1");
        assertTrue(Harness.waitFor(() -> "登陆成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("13912340001", text(home, R.id.personal_center_username));
        // the mine tab holds one page at a time, also after it resumes
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fragment_mine)).getChildCount());
        assertEquals(uid, prefs().getUid());
        // Login must also leave a row keyed item_new_friends in the uers table of the app's local
        // database, with its display nick.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("zyls.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor contacts = db.rawQuery("SELECT nick FROM uers WHERE username = ?", new String[]{"item_new_friends"});
        assertTrue(contacts.moveToFirst());
        assertEquals("申请与通知", contacts.getString(0));
        db.close();

        // Logout must bring back the login form, clear the flag and empty the stored uid.
        home.findViewById(R.id.personal_center_exit).performClick();
        Harness.waitFor(() -> home.findViewById(R.id.personal_login_btnLogin) != null);
        assertEquals(null, home.findViewById(R.id.personal_center_exit));
        assertFalse(prefs().IsFlag());
        assertEquals("", prefs().getUid());
    }

    @Test
    public void aTakenPhoneCannotRegisterAgain() throws Exception {
        PersonalReg reg = Harness.start(PersonalReg.class, new Intent());
        type(reg, R.id.personal_reg_tel, "13800000000");
        // Requesting a code for the seeded number must be refused as already registered before any
        // code is typed.
        reg.findViewById(R.id.personal_reg_getYzm).performClick();
        assertTrue(Harness.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void profileAndPasswordChangeUseTheStoredUser() throws Exception {
        // Logs in as the seeded account, whose password this test changes and then changes back.
        ZylsHome home = login("13800000000", "123456");
        home.findViewById(R.id.personal_center_rInfo).performClick();
        final PersonalCenterInfo info = Harness.start(PersonalCenterInfo.class, shadowOf(home).getNextStartedActivity());
        // Waits until the profile has loaded a phone number, then checks that the name comes from
        // the stored login.
        assertTrue(Harness.waitFor(() -> text(info, R.id.personal_center_info_tel).length() > 0));
        assertEquals("13800000000", text(info, R.id.personal_center_info_username));
        info.findViewById(R.id.personal_center_info_changePass).performClick();
        final PersonalChangePass pass = Harness.start(PersonalChangePass.class, shadowOf(info).getNextStartedActivity());
        // Validation runs before any request: the old password is checked for emptiness first, and
        // then the new and repeat fields must match.
        pass.findViewById(R.id.personal_changepass_summit).performClick();
        assertEquals("原密码为空，请重新填写！", ShadowToast.getTextOfLatestToast());
        type(pass, R.id.personal_changepass_edPass, "123456");
        type(pass, R.id.personal_changepass_edNewPass, "abc");
        type(pass, R.id.personal_changepass_edRePass, "abd");
        pass.findViewById(R.id.personal_changepass_summit).performClick();
        assertEquals("确认密码与新密码不匹配，请重新确认填写！", ShadowToast.getTextOfLatestToast());
        // With matching new fields but a wrong old password, the server must refuse and the page
        // must stay open.
        type(pass, R.id.personal_changepass_edPass, "nope");
        type(pass, R.id.personal_changepass_edRePass, "abc");
        pass.findViewById(R.id.personal_changepass_summit).performClick();
        assertTrue(Harness.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pass.isFinishing());
        type(pass, R.id.personal_changepass_edPass, "123456");
        pass.findViewById(R.id.personal_changepass_summit).performClick();
        assertTrue(Harness.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // Success finishes the page, and the same activity object is then used again to change the
        // password back.
        assertTrue(pass.isFinishing());
        type(pass, R.id.personal_changepass_edPass, "abc");
        type(pass, R.id.personal_changepass_edNewPass, "123456");
        type(pass, R.id.personal_changepass_edRePass, "123456");
        pass.findViewById(R.id.personal_changepass_summit).performClick();
        // The extra count check confirms that a new success toast appeared, since the previous
        // latest toast already had the same text.
        assertTrue(Harness.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() > 2));
    }

    @Test
    public void browsingHistoryListsTheViewedListingsNewestFirstAndDeleteEmptiesIt() throws Exception {
        // Three distinct ids with 105 repeated must give two rows, so a repeat counts once and one
        // id gives no row. The first row is checked by project name.
        prefs().SetLLid("105,109,105,10");
        final PersonalCenterLiulan history = Harness.start(PersonalCenterLiulan.class, new Intent());
        final ListView list = history.findViewById(R.id.personal_list);
        assertTrue(Harness.waitFor(() -> list.getAdapter() != null));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("万科城", ((ProjectInfo) list.getAdapter().getItem(0)).getProName());
        // Delete must clear the stored history to an empty string and show the no-data notice, and
        // after a layout pass the list must have no rows.
        history.findViewById(R.id.personal_list_delete).performClick();
        assertEquals("", prefs().getLLid());
        assertEquals(View.VISIBLE, history.findViewById(R.id.notice_noData).getVisibility());
        list.layout(0, 0, 480, 800);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theHistoryKeepsTheNewestIdsWithinItsLengthLimit() throws Exception {
        // Starts at 101 and appends ids chosen by the current length modulo 9; at length 3, for
        // example, it appends ",104". Each append adds 4 characters, so the loop stops at 30 ids
        // and 119 characters.
        StringBuilder ids = new StringBuilder("101");
        while (ids.length() < 119) {
            ids.append(",10").append(ids.length() % 9 + 1);
        }
        prefs().SetLLid(ids.toString());
        com.landavo.zyls.detail.HouseDetail detail = Harness.start(com.landavo.zyls.detail.HouseDetail.class,
                new Intent().putExtra("url", DetailTest.DETAIL + "112"));
        // Opening listing 112 must put its id at the front of the history.
        assertTrue(Harness.waitFor(() -> prefs().getLLid().startsWith("112,")));
        // The expected history is 112 followed by the old list cut at the last comma at or before
        // index 113, which is at 111. So whole ids are kept: 28 of the 30 old ids, 115 characters
        // in all.
        assertEquals("112," + ids.substring(0, ids.lastIndexOf(",", 113)), prefs().getLLid());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void mySignUpRecordsCardsAndCardDetail() throws Exception {
        ZylsHome home = login("13800000000", "123456");
        home.findViewById(R.id.personal_center_rMsf).performClick();
        final PersonalCenterMiao miao = Harness.start(PersonalCenterMiao.class, shadowOf(home).getNextStartedActivity());
        // Each of these personal pages is checked only for its progress view going away after
        // loading.
        assertTrue(Harness.waitFor(() -> miao.findViewById(R.id.process_linear).getVisibility() == View.GONE));
        home.findViewById(R.id.personal_center_rKanFang).performClick();
        final PersonalCenterKanfang tours = Harness.start(PersonalCenterKanfang.class, shadowOf(home).getNextStartedActivity());
        assertTrue(Harness.waitFor(() -> tours.findViewById(R.id.process_linear).getVisibility() == View.GONE));

        home.findViewById(R.id.personal_center_rFjk).performClick();
        Intent openCards = shadowOf(home).getNextStartedActivity();
        // Setting the HTTP proxy port to 1 makes the first card load fail, which must show the
        // address-error toast. The old value is put back right after.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        final MineFjks cards = Harness.start(MineFjks.class, openCards);
        assertTrue(Harness.waitFor(() -> "地址错误!".equals(ShadowToast.getTextOfLatestToast())));
        System.setProperty("http.proxyPort", port);
        // a refresh after the first load failed loads the cards
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(cards,
                new Intent().putExtra("Refresh", "refresh"));
        // The new intent with the refresh extra, delivered above, must start a fresh load that now
        // succeeds and fills the list.
        final ListView list = cards.findViewById(R.id.my_fjk);
        assertTrue(Harness.waitFor(() -> list.getAdapter() != null));
        assertTrue(list.getAdapter().getCount() >= 4);
        // Rows 0 to 2 must show these three status labels in order, with card numbers ending 1 to
        // 3.
        String[] kinds = {"返金卡（已使用）", "返金卡（待支付，点击查看）", "返金卡（认筹）"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(kinds[i], Harness.texts(row).get(0));
            assertEquals("FJK2026000" + (i + 1), ((TextView) row.findViewById(R.id.textView11)).getText().toString());
        }
        // A card whose status is none of the known ones must still map to a valid view type and
        // render with the first label.
        Fjk unknown = new Fjk();
        unknown.setCardstatus("9");
        FjkAdapter odd = new FjkAdapter(cards, java.util.Collections.singletonList(unknown));
        assertTrue(odd.getItemViewType(0) < odd.getViewTypeCount());
        assertEquals("返金卡（已使用）", Harness.texts(odd.getView(0, null, list)).get(0));
        // Tapping the used card opens nothing. Tapping the second, pending card opens the pay page
        // for its card number.
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(cards).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(cards).getNextStartedActivity();
        assertEquals("FJK20260002", open.getStringExtra("trno"));
        final PayFjkActivity card = Harness.start(PayFjkActivity.class, open);
        assertTrue(Harness.waitFor(() -> text(card, R.id.textView11).length() > 0));
        // The pay page must show the amount with the yuan suffix and the card's end date.
        assertEquals("1000元", text(card, R.id.price));
        assertEquals("2027-06-18", text(card, R.id.to_date));

        // The success page must show the stored login name, and its OK button must start MineFjks
        // to refresh it.
        RmcSuccessActivity done = Harness.start(RmcSuccessActivity.class, new Intent().putExtra("num", "FJK20260003"));
        assertEquals("13800000000", text(done, R.id.userName));
        done.findViewById(R.id.rmc_ok).performClick();
        Intent refresh = shadowOf(done).getNextStartedActivity();
        assertEquals(MineFjks.class.getName(), refresh.getComponent().getClassName());
        // Delivering that intent to the existing card list must reload it, again with at least
        // four cards.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(cards, refresh);
        assertTrue(Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4));
    }
}
