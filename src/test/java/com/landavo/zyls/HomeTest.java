/*
 * Exercises the home activity ZylsHome against the local server that Harness.server starts: its
 * listings, carousel and news, the header fade on scroll, the city and condition pickers, the
 * update popup and download, recreation and receiver cleanup, and the offline retry. loaded starts
 * the activity and waits for the main progress view to hide; next reads the class of the next
 * started activity. Screens are read through Harness.texts joined by |, so one contains check can
 * match neighbouring views in order.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.main.AllChoiceCondition;
import com.landavo.zyls.main.ChoiceCityActivity;
import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.news.NewsAll;
import com.landavo.zyls.news.WebViewActivity;
import com.landavo.zyls.view.MyGridview;
import com.landavo.zyls.view.MyLinearLayoutForListView;
import com.landavo.zyls.view.NotifyingScrollview;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home page: its data, its links, the header, the update prompt and the offline retry. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by loaded or by the offline test; next reads its started intents.
     */
    private ZylsHome home;

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    private ZylsHome loaded() throws Exception {
        home = Harness.start(ZylsHome.class, new Intent());
        assertTrue(Harness.waitFor(() -> home.findViewById(R.id.proces_main).getVisibility() == View.GONE));
        return home;
    }

    private String next() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Null when no activity has been started since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homePageShowsTheServersListingsNewsAndLinks() throws Exception {
        loaded();
        String texts = String.join("|", Harness.texts(home.getWindow().getDecorView()));
        // A card's texts come out one after another, so one check covers name, district and price
        // together; the second card shows a pending price.
        assertTrue(texts, texts.contains("绿城百合花园|金水区|8600元/m²"));
        assertTrue(texts, texts.contains("正商书香华府|中原区|待定"));
        assertTrue(texts, texts.contains("碧桂园天玺|【郑东新区】|15800元/m²"));
        assertTrue(texts, texts.contains("绿城百合花园最新动态：二期开盘"));

        ((GridView) home.findViewById(R.id.main_gridview)).performItemClick(null, 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(HouseDetail.class.getName(), detail.getComponent().getClassName());
        assertTrue(((String) detail.getSerializableExtra("url")).endsWith("aid=102"));
        // a featured list shorter than three fills only its own cells
        java.util.ArrayList<com.landavo.zyls.entity.ProjectInfo> one = new java.util.ArrayList<>();
        one.add((com.landavo.zyls.entity.ProjectInfo) ((GridView) home.findViewById(R.id.main_gridview)).getAdapter().getItem(0));
        assertEquals(1, new com.landavo.zyls.adapter.GridviewAdapter(home, one).getCount());

        ((MyLinearLayoutForListView) home.findViewById(R.id.main_listview)).getChildAt(0).performClick();
        assertTrue(((String) shadowOf(home).getNextStartedActivity().getSerializableExtra("url")).endsWith("aid=104"));

        LinearLayout lunbo = home.findViewById(R.id.main_lunbo);
        // The carousel's pager sits as the first child of the first child of main_lunbo.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) lunbo.getChildAt(0)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertTrue(((String) shadowOf(home).getNextStartedActivity().getSerializableExtra("url")).contains("a=detail&aid="));

        ListView news = home.findViewById(R.id.yhxx_listview);
        // A tap on the first news row opens the web view with a news page URL.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("m=News&a=page"));

        home.findViewById(R.id.yhxx_tz).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsAll.class.getName(), more.getComponent().getClassName());
        // The more-news link hands NewsAll its info extra.
        assertEquals("跳转1", more.getStringExtra("info"));
    }

    @Test
    public void headerFadesInOverTheFirst150PixelsOfScroll() throws Exception {
        loaded();
        View head = home.findViewById(R.id.head_search);
        NotifyingScrollview scroll = home.findViewById(R.id.scrollview);
        // The header's alpha rises linearly over the first 150 pixels: 75 px gives 75/150*255 =
        // 127.5, stored as 127, and anything past 150 stays at 255.
        assertEquals(0, head.getBackground().getAlpha());
        scroll.scrollTo(0, 75);
        assertEquals(127, head.getBackground().getAlpha());
        scroll.scrollTo(0, 400);
        assertEquals(255, head.getBackground().getAlpha());
    }

    @Test
    public void cityChoiceAndAllConditionsOpenFromTheHeader() throws Exception {
        loaded();
        home.findViewById(R.id.main_city).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        ChoiceCityActivity cities = Harness.start(ChoiceCityActivity.class, pick);
        GridView grid = cities.findViewById(R.id.city_grid);
        // Picking position 2 finishes the city list with RESULT_OK; receiveResult hands its result
        // intent back to home, which shows the chosen city.
        grid.performItemClick(null, 2, 2);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("洛阳", ((TextView) home.findViewById(R.id.main_city)).getText().toString());

        home.findViewById(R.id.btn_all_condition).performClick();
        AllChoiceCondition all = Harness.start(AllChoiceCondition.class, shadowOf(home).getNextStartedActivity());
        // The area grid of the all-conditions page has 13 entries, and the texts show one of the
        // districts.
        assertEquals(13, ((MyGridview) all.findViewById(R.id.gridview_area)).getAdapter().getCount());
        assertTrue(Harness.texts(all.getWindow().getDecorView()).contains("郑东新区"));
    }

    @Test
    public void aNewerServerVersionPromptsAndAPackageSignedOtherwiseIsNotInstalled() throws Exception {
        loaded();
        // The server reports a newer version, so loading the page shows the update popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        assertEquals("最新版本：1.1.0", ((TextView) pop.getContentView().findViewById(R.id.version_message)).getText().toString());
        pop.getContentView().findViewById(R.id.submit).performClick();
        assertFalse(pop.isShowing());
        // Confirming closes the popup and downloads the package to the file AppFileUtil.createFile
        // gives for that version.
        File apk = new File(new com.landavo.zyls.service.AppFileUtil().createFile("1.1.0"));
        assertTrue(Harness.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(apk.length() > 0);
        // A condition that never holds runs the looper for the full ten seconds, giving any later
        // activity time to start; none may follow the download.
        Harness.waitFor(() -> false);
        assertNull(next());

        // version is private in MainFragment, hence reflection; after doDownload with this entry
        // the latest popup must still be the same instance, so no new prompt was shown.
        Field version = com.landavo.zyls.fragment.MainFragment.class.getDeclaredField("version");
        version.setAccessible(true);
        com.landavo.zyls.fragment.MainFragment main = (com.landavo.zyls.fragment.MainFragment)
                home.getSupportFragmentManager().getFragments().get(0);
        version.set(main, new com.landavo.zyls.entity.ProjectInfo("1", "1.0", "http://www.realty.example/download/zyls_1.0.apk"));
        main.doDownload();
        assertTrue(pop == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void theUpdateStillFinishesWhenTheHomePageIsGone() throws Exception {
        loaded();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
        // Removing the home fragment mid-download must not stop the success toast.
        home.getSupportFragmentManager().beginTransaction().remove(home.getSupportFragmentManager().getFragments().get(0)).commitNow();
        assertTrue(Harness.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aRecreatedHomeShowsOneHomePageAndAClosedOneKeepsNoReceiver() throws Exception {
        ActivityController<ZylsHome> controller = Robolectric.buildActivity(ZylsHome.class, new Intent()).setup();
        // After recreate the fragment container holds one child, so the home page is not added
        // twice.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragment)).getChildCount());
        // Destroying the activity must leave no receiver registered for MESSAGE_RECEIVED_ACTION.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(ZylsHome.MESSAGE_RECEIVED_ACTION)));
    }

    @Test
    public void offlineHomeShowsTheRetryImageWhichLoadsOnceOnline() throws Exception {
        String port = System.getProperty("http.proxyPort");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
        // No active network plus proxy port 1 make every load fail; finally restores the saved
        // port so later tests still reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("http.proxyPort", "1");
        try {
            home = Harness.start(ZylsHome.class, new Intent());
            assertTrue(Harness.waitFor(() -> home.findViewById(R.id.notice).getVisibility() == View.VISIBLE));
            assertEquals("请保持网络畅通!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, home.findViewById(R.id.data_linear).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // With a connected Wi-Fi network set, tapping the notice reloads the page and the data
        // section shows again.
        home.findViewById(R.id.notice).performClick();
        assertTrue(Harness.waitFor(() -> ((GridView) home.findViewById(R.id.main_gridview)).getAdapter() != null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.data_linear).getVisibility());
    }
}
