/*
 * Drives the chat flow in Robolectric against the local server that Harness.server starts before
 * each test: logging in, opening the chat tab, picking a contact and sending messages from
 * ChatActivity. Each test waits for the tab's progress view to turn GONE before it touches the
 * contact rows. tearDown lets answers still in flight land before the next test starts.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.landavo.zyls.chat.ChatActivity;
import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.util.MyPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chat contacts and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    @Test
    public void aLoggedInUserPicksAConsultantAndSendsAMessage() throws Exception {
        final ZylsHome home = AccountTest.login("13800000000", "123456");
        home.findViewById(R.id.chat).performClick();
        // The progress view may not exist until the chat tab's layout is inflated, so the null
        // check keeps the wait from throwing; the test treats GONE as the contacts having loaded.
        assertTrue(Harness.waitFor(() -> home.findViewById(R.id.proces_chat) != null
                && home.findViewById(R.id.proces_chat).getVisibility() == View.GONE));
        home.findViewById(R.id.chat_1).performClick();
        // The chosen contact's id comes through as the userId extra of the intent that opens the
        // chat.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("13000000000", open.getStringExtra("userId"));

        // Waits until the chat SDK reports the logged-in number as its current user, because a
        // send before that takes the not-logged-in branch tested at the end.
        assertTrue(Harness.waitFor(() -> "13800000000".equals(EMChatManager.getInstance().getCurrentUser())));
        final ChatActivity chat = Harness.start(ChatActivity.class, open);
        ListView messages = chat.findViewById(R.id.chat_list);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("请问还有三室的房源吗？");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(1, messages.getAdapter().getCount());
        // Each sent message is listed as the sender, a full-width colon, then the text, and the
        // input box is cleared afterwards.
        assertEquals("13800000000：请问还有三室的房源吗？", messages.getAdapter().getItem(0));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

        // Logging out of the chat SDK makes the next send toast the login-first message instead of
        // adding a row.
        EMChatManager.getInstance().logout(null);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("还在吗");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("发送失败，请先登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theContactWhoIsTheUserIsHidden() throws Exception {
        MyPreference prefs = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        // Marks the preferences as logged in under the number of contact chat_3, so the home page
        // hides that row while the other contacts stay visible.
        prefs.SetIsFlag(true);
        prefs.SetLoginName("13000000002");
        final ZylsHome home = Harness.start(ZylsHome.class, new Intent());
        home.findViewById(R.id.chat).performClick();
        assertTrue(Harness.waitFor(() -> home.findViewById(R.id.proces_chat) != null
                && home.findViewById(R.id.proces_chat).getVisibility() == View.GONE));
        assertEquals(View.GONE, home.findViewById(R.id.chat_3).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.chat_2).getVisibility());
    }
}
