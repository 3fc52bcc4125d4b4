/*
 * Checks the four-tab news screen, its paging, the pages that open from its items, and the push
 * receiver's two paths. NewsAll holds a ViewPager of fragments; feed() switches tabs, gets that
 * tab's fragment from the pager adapter and waits for its list to fill, and the shared news field
 * must be set by Harness.start first. Items open WebViewActivity or NewsDetail, and their started
 * intents are read from the Robolectric shadow and then launched by hand. MyReceiver is called
 * directly with a built intent to check the notification-opened link and the foreground-only
 * custom message path, and ZylsHome.isForeground is static state that the last test sets and
 * resets.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.landavo.zyls.entity.NewsInfo;
import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.news.NewsAll;
import com.landavo.zyls.news.NewsDetail;
import com.landavo.zyls.news.PushWebView;
import com.landavo.zyls.news.WebViewActivity;
import com.landavo.zyls.view.listview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The four news feeds with their paging, an article, a web page and the push link page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private NewsAll news;

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    /**
     * The waitFor result is ignored, so an empty feed is returned anyway and the caller's
     * row-count assertion is what fails.
     */
    private XListView feed(int tab) throws Exception {
        ViewPager pager = news.findViewById(R.id.news_pager);
        pager.setCurrentItem(tab);
        final XListView list = (XListView) fragment(tab).getView().findViewById(R.id.news_listview);
        Harness.waitFor(() -> list.getAdapter() != null && rows(list) > 0);
        return list;
    }

    /**
     * Reads the fragment through the pager's adapter so the test can get at both its view and its
     * load-more listener.
     */
    private android.support.v4.app.Fragment fragment(int tab) {
        ViewPager pager = news.findViewById(R.id.news_pager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static int rows(XListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Takes a data row index and adds the header count, so row 0 is the first item and not the
     * header.
     */
    private static NewsInfo item(XListView list, int row) {
        return (NewsInfo) list.getItemAtPosition(row + list.getHeaderViewsCount());
    }

    @Test
    public void fourFeedsShowTheirItemsAndOpenTheirPages() throws Exception {
        // The info extra picks the starting tab; "跳转2" opens tab 2, as the next assertion checks.
        news = Harness.start(NewsAll.class, new Intent().putExtra("info", "跳转2"));
        assertEquals(2, ((ViewPager) news.findViewById(R.id.news_pager)).getCurrentItem());
        XListView tuijian = feed(0);
        assertEquals(6, rows(tuijian));
        // Builds the first data row with the adapter's own getView, so the bound text can be read
        // without a full layout pass.
        View row = tuijian.getAdapter().getView(tuijian.getHeaderViewsCount(), null, tuijian);
        // The time field joins the date and the source with a tab.
        assertEquals("2026-01-10\t置业楼市", ((TextView) row.findViewById(R.id.news_items_img_time)).getText().toString());
        XListView youhui = feed(1);
        assertEquals(5, rows(youhui));
        row = youhui.getAdapter().getView(youhui.getHeaderViewsCount(), null, youhui);
        assertEquals("优惠介绍：活动期间认购可享额外优惠。", ((TextView) row.findViewById(R.id.news_items_hui_intro)).getText().toString());
        XListView huodong = feed(2);
        assertEquals(10, rows(huodong));
        XListView lshd = feed(3);
        assertEquals(10, rows(lshd));
        row = lshd.getAdapter().getView(lshd.getHeaderViewsCount(), null, lshd);
        assertEquals("活动简介：本期周报聚焦成交量回升，现场答疑置业问题。", ((TextView) row.findViewById(R.id.news_items_huodong_intro)).getText().toString());

        youhui.performItemClick(null, youhui.getHeaderViewsCount(), 0);
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Harness.start(WebViewActivity.class, web);
        // The page must load exactly the url extra that the list item put into the intent.
        assertEquals(web.getSerializableExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.push_webview)).getLastLoadedUrl());

        // Clicks the second data row, whose article is issue 2 of the weekly report, as the title
        // check below expects.
        lshd.performItemClick(null, lshd.getHeaderViewsCount() + 1, 1);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), article.getComponent().getClassName());
        final NewsDetail detail = Harness.start(NewsDetail.class, article);
        // NewsDetail loads the article after start, so the test waits for its progress view to
        // hide before reading the title.
        assertTrue(Harness.waitFor(() -> detail.findViewById(R.id.process_newsDetail).getVisibility() == View.GONE));
        assertEquals("郑州楼市周报第2期：新盘入市", ((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
        assertEquals("置业楼市", ((TextView) detail.findViewById(R.id.news_detail_resouce)).getText().toString());
    }

    @Test
    public void loadMoreShowsPageTwoUnderPageOneAndTheEndOfAFeedStopsIt() throws Exception {
        news = Harness.start(NewsAll.class, new Intent());
        for (int tab : new int[]{2, 3}) {
            final XListView list = feed(tab);
            String first = item(list, 0).getSubject();
            // Builds the first row once before paging, so the check after load-more sees whether
            // page one's rows were kept.
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            ((XListView.IXListViewListener) fragment(tab)).onLoadMore();
            assertTrue(Harness.waitFor(() -> rows(list) == 13));
            // Lays the list out after the adapter grows so the new rows are in place before
            // positions are read.
            list.layout(0, 0, 480, 800);
            assertEquals(first, item(list, 0).getSubject());
            // Row 12 is the thirteenth item, the last from page two, so page two came after page
            // one instead of replacing it.
            assertTrue(item(list, 12).getSubject().contains("第13期"));
            ((XListView.IXListViewListener) fragment(tab)).onLoadMore();
            // Gives a third-page request time to add rows; none should arrive, so the count stays
            // at 13.
            Harness.waitFor(() -> false);
            assertEquals(13, rows(list));
        }
    }

    @Test
    public void anOpenedPushShowsItsLinkAndItsBackGoesHome() throws Exception {
        Bundle extras = new Bundle();
        // The push extras carry a JSON object whose zixun field is the link the opened page must
        // load.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"zixun\":\"http://www.news-portal.example/extended/index.php?m=News&a=page&aid=1\"}");
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(extras));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushWebView.class.getName(), opened.getComponent().getClassName());
        PushWebView push = Harness.start(PushWebView.class, opened);
        assertEquals("http://www.news-portal.example/extended/index.php?m=News&a=page&aid=1",
                shadowOf((android.webkit.WebView) push.findViewById(R.id.push_webview)).getLastLoadedUrl());
        // A key other than back must leave the page open.
        push.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(push.isFinishing());
        // The title bar's back button starts ZylsHome and finishes this page, so a push opened
        // from outside still lands on the home screen.
        push.findViewById(R.id.back_title).performClick();
        assertEquals(ZylsHome.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        assertTrue(push.isFinishing());
    }

    @Test
    public void aCustomMessageReachesHomeOnlyWhileItIsInFront() throws Exception {
        // isForeground is static, so each branch sets it by hand and the test clears it at the end
        // to keep it from leaking into other tests.
        ZylsHome.isForeground = false;
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MESSAGE, "新盘开售");
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtras(extras));
        // While home is not in front the receiver must send no MESSAGE_RECEIVED_ACTION broadcast.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> ZylsHome.MESSAGE_RECEIVED_ACTION.equals(i.getAction())));
        ZylsHome.isForeground = true;
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtras(extras));
        // In front, it must broadcast that action with the message text under KEY_MESSAGE.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> ZylsHome.MESSAGE_RECEIVED_ACTION.equals(i.getAction()) && "新盘开售".equals(i.getStringExtra(ZylsHome.KEY_MESSAGE))));
        ZylsHome.isForeground = false;
    }
}
