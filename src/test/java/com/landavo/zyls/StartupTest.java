/*
 * Tests startup and the home screen under Robolectric against the local server: splash routing on
 * first and later runs, the guide's enter button, tab switching, the double back press that
 * finishes all screens, and the chat tab's login prompt. Each test reaches the server through
 * Harness.server() first and calls Harness.settle() afterwards. Activities are started directly
 * with Harness.start, and the intents they start are read back from their shadows instead of being
 * launched.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.main.GuideActivity;
import com.landavo.zyls.main.SplashActivity;
import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.util.MyPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash, first-run guide, the home tabs and the double back press. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test can reach the server whatever order JUnit picks.
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, even one that failed, so one test's work does not spill into the
        // next.
        Harness.settle();
    }

    @Test
    public void firstRunShowsTheGuideWhoseButtonOpensHomeAndLaterRunsGoStraightHome() throws Exception {
        final SplashActivity splash = Harness.start(SplashActivity.class, new Intent());
        // The splash routes only after a wait, so the test polls for a started intent before
        // reading it.
        assertTrue(Harness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        GuideActivity guide = Harness.start(GuideActivity.class, new Intent());
        View enter = guide.findViewById(R.id.guide_enter);
        // Before the last page the enter button must stay hidden; paging to the end is what shows
        // it.
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(ZylsHome.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Robolectric gives each test fresh app data, so this later run only skips the guide
        // because the guide was entered earlier in the same test; splitting it into its own test
        // would send it to the guide again.
        final SplashActivity again = Harness.start(SplashActivity.class, new Intent());
        assertTrue(Harness.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(ZylsHome.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndASecondBackPressClosesEveryScreen() throws Exception {
        ZylsHome home = Harness.start(ZylsHome.class, new Intent());
        // A second open activity proves the second back press finishes every screen, not only
        // home.
        HouseDetail other = Harness.start(HouseDetail.class, new Intent().putExtra("url", "http://www.realty.example/extended/index.php?m=Newhouse&a=detail&aid=101"));
        home.findViewById(R.id.save).performClick();
        // Tab content may appear only after the click is handled, so the test waits for the view
        // to exist before checking it is shown.
        Harness.waitFor(() -> home.findViewById(R.id.save_fjk_title) != null);
        assertTrue(home.findViewById(R.id.save_fjk_title).isShown());
        assertTrue(!home.findViewById(R.id.main_gridview).isShown());
        home.findViewById(R.id.chat).performClick();
        Harness.waitFor(() -> home.findViewById(R.id.unlogged_login) != null);
        assertTrue(home.findViewById(R.id.unlogged_login).isShown());

        // The first press only shows a toast and leaves home open; the second press, sent right
        // after, is the one that closes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Finishing may happen after the key handler returns, so both activities are polled before
        // the asserts.
        Harness.waitFor(() -> home.isFinishing() && other.isFinishing());
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void theChatTabAsksAStrangerToLogInOnTheMineTab() throws Exception {
        ZylsHome home = Harness.start(ZylsHome.class, new Intent());
        home.findViewById(R.id.chat).performClick();
        Harness.waitFor(() -> home.findViewById(R.id.unlogged_login) != null);
        home.findViewById(R.id.unlogged_login).performClick();
        // The login button does not log in here: it starts a new home intent carrying "dl" and
        // finishes the current home.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals("登陆", login.getStringExtra("dl"));
        assertTrue(home.isFinishing());
        // Starting home with that intent must open the mine tab's login form, and the stored flag
        // must still be false because no login took place.
        ZylsHome mine = Harness.start(ZylsHome.class, login);
        Harness.waitFor(() -> mine.findViewById(R.id.personal_login_btnLogin) != null);
        assertTrue(mine.findViewById(R.id.personal_login_btnLogin).isShown());
        assertTrue(!MyPreference.getInstance(RuntimeEnvironment.getApplication()).IsFlag());
    }
}
