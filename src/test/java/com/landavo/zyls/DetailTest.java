/*
 * Exercises the listing detail page HouseDetail and the pages reached from it, all fed by the
 * local server that setUp starts. open builds the detail URL from an aid, waits for the progress
 * view to hide and keeps the activity in the detail field. click then presses a view there and
 * returns the intent the activity started, which is handed straight to Harness.start to open the
 * follow-on page. tap turns a map coordinate into screen pixels and sends a touch there, for the
 * nearby-search and viewing maps.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.landavo.zyls.chat.ChatActivity;
import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.detail.HouseDetailHuxingList;
import com.landavo.zyls.detail.HouseDetailPeitao;
import com.landavo.zyls.detail.HouseDetailPinglun;
import com.landavo.zyls.detail.HouseDetailSecond;
import com.landavo.zyls.detail.NearBySearch;
import com.landavo.zyls.main.BaiduMapZyls;
import com.landavo.zyls.news.NewsDetail;
import com.landavo.zyls.server.ZylsServer;
import com.landavo.zyls.util.MyPreference;
import com.landavo.zyls.view.CustomDialog;
import com.landavo.zyls.view.MyLinearLayoutForListView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A listing's detail page, its buttons and dialogs, the pages it opens and the maps. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Detail URL without its listing id; open appends the aid, so DETAIL + "101" ends in aid=101,
     * which other tests match with endsWith.
     */
    static final String DETAIL = "http://www.realty.example/extended/index.php?m=Newhouse&a=detail&aid=";

    /**
     * Most recently opened detail activity; click and the wait inside open both read it, so open
     * must run before click.
     */
    private HouseDetail detail;

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    private HouseDetail open(String aid) throws Exception {
        detail = Harness.start(HouseDetail.class, new Intent().putExtra("url", DETAIL + aid));
        // Returning only after the progress view is GONE means the page's fields are filled before
        // any assertion reads them.
        assertTrue(Harness.waitFor(() -> detail.findViewById(R.id.proces_hDetail).getVisibility() == View.GONE));
        return detail;
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        detail.findViewById(id).performClick();
        // getNextStartedActivity consumes the oldest intent not yet read, and returns null when
        // the click started nothing, as the logged-out buy check expects.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheListingAndRecordsItInTheHistory() throws Exception {
        open("101");
        assertEquals("绿城百合花园", text(detail, R.id.title_top));
        assertEquals(" 地铁沿线\t品牌地产\t", text(detail, R.id.house_detail_title));
        assertEquals("8600元/m²", text(detail, R.id.house_detail_price));
        // The opening date is formatted in the JVM's default time zone, so the expected text is
        // built the same way instead of being written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1772294400000L)), text(detail, R.id.house_detail_zxkp));
        assertEquals("购房享8.8折优惠，认筹即送家电礼包", text(detail, R.id.house_detail_abstract));
        assertEquals("绿城百合花园 特价房源1号", text(detail, R.id.tjf_items_project_name));
        assertEquals("已有5人参加", text(detail, R.id.tjf_items_project_joinNum));
        assertEquals("主推", text(detail, R.id.house_detail_hxZT));
        assertEquals("单价：8600", text(detail, R.id.house_detail_hxPrice));
        assertEquals(2, ((MyLinearLayoutForListView) detail.findViewById(R.id.house_detail_pinglun)).getChildCount());
        assertEquals(3, ((MyLinearLayoutForListView) detail.findViewById(R.id.house_detail_caini)).getChildCount());
        // Opening a listing records its aid in the viewing history kept by MyPreference.
        assertEquals("101", MyPreference.getInstance(detail).getLLid());

        ((MyLinearLayoutForListView) detail.findViewById(R.id.house_detail_caini)).getChildAt(0).performClick();
        // Tapping a guess-you-like row opens that listing and finishes the current detail page.
        assertTrue(((String) shadowOf(detail).getNextStartedActivity().getSerializableExtra("url")).endsWith("aid=102"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pendingPriceAndOpeningAndNoFeaturesNoPlanNoNewsHideOrSayPending() throws Exception {
        open("103");
        assertEquals("待定", text(detail, R.id.house_detail_price));
        assertEquals("待定", text(detail, R.id.house_detail_zxkp));
        assertEquals("长期有效", text(detail, R.id.tjf_items_project_daojishi));
        // Each listing below shows one empty case: 106 hides the floor plan block and 109 hides
        // the news row.
        open("106");
        assertEquals(View.GONE, detail.findViewById(R.id.house_detail_hxt_linear).getVisibility());
        open("109");
        assertEquals(View.GONE, detail.findViewById(R.id.house_detail_news).getVisibility());
        // For 105 the feature line is hidden and the comment list gets no rows.
        open("105");
        assertEquals(View.GONE, detail.findViewById(R.id.house_detail_title).getVisibility());
        assertEquals(0, ((MyLinearLayoutForListView) detail.findViewById(R.id.house_detail_pinglun)).getChildCount());
        // After opening 103, 106, 109 and 105 in turn, the history lists the newest first,
        // separated by commas.
        assertEquals("105,109,106,103", MyPreference.getInstance(detail).getLLid());
    }

    @Test
    public void callAndSignUpDialogsReachTheDiallerAndTheServer() throws Exception {
        open("101");
        detail.findViewById(R.id.house_detail_btn_freeCall).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("0371-65500000", ((TextView) call.findViewById(R.id.dialog_tel)).getText().toString());
        // Submitting the call dialog starts ACTION_DIAL with a tel: URI of the number it shows.
        call.findViewById(R.id.submit).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0371-65500000", dial.getDataString());

        detail.findViewById(R.id.house_detail_btn_wykf).performClick();
        Dialog bm = ShadowDialog.getLatestDialog();
        bm.findViewById(R.id.submit).performClick();
        // Submitting with an empty name is rejected with a toast and the dialog stays open for the
        // next try.
        assertEquals("您的姓名为空，请重新填写！", ShadowToast.getTextOfLatestToast());
        ((EditText) bm.findViewById(R.id.edit_name)).setText("赵六");
        ((EditText) bm.findViewById(R.id.edit_phone)).setText("13700001111");
        bm.findViewById(R.id.submit).performClick();
        // The dialog closes only after the server answers, so the wait keeps running the main
        // looper until it is dismissed.
        assertTrue(Harness.waitFor(() -> !bm.isShowing()));
        assertEquals("我要看房报名成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void priceNoticeNeedsTheCodeTheServerSent() throws Exception {
        open("101");
        detail.findViewById(R.id.house_btn_bian).performClick();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("您将在第一时间收到绿城百合花园的变价通知", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_telephone)).setText("13700002222");
        dialog.findViewById(R.id.btn_get_yanzhengma).performClick();
        assertTrue(Harness.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // ZylsServer.textTo reads the code the server recorded for this number; the next line
        // picks whichever of two fixed values differs from it, so the first submit is surely
        // wrong.
        String code = ZylsServer.textTo("13700002222");
        ((EditText) dialog.findViewById(R.id.edit_yanzhengma)).setText("000000".equals(code) ? "111111" : "000000");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(Harness.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves the dialog open so the user can enter it again.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_yanzhengma)).setText(code);
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(Harness.waitFor(() -> !dialog.isShowing()));
        assertEquals("订阅变价通知成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingOpensTheChatOnlyWhenLoggedIn() throws Exception {
        open("101");
        // Logged out, the buy button starts nothing and only toasts.
        assertEquals(null, click(R.id.house_detail_btn_buy));
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        // Setting the logged-in flag makes the same button open the chat with the consultant's id.
        MyPreference.getInstance(detail).SetIsFlag(true);
        Intent chat = click(R.id.house_detail_btn_buy);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13000000000", chat.getStringExtra("userId"));
    }

    @Test
    public void moreDetailsFloorPlansFacilitiesCommentsAndNewsOpenWithTheirData() throws Exception {
        open("101");
        HouseDetailSecond second = Harness.start(HouseDetailSecond.class, click(R.id.house_detail_more));
        assertTrue(Harness.waitFor(() -> second.findViewById(R.id.proces).getVisibility() == View.GONE));
        String all = text(second, R.id.second_text);
        // The whole text is passed as the failure message, so a mismatch shows what the page
        // actually held.
        assertTrue(all, all.contains("开发商：绿城置业有限公司") && all.contains("绿化率：30%") && all.contains("楼盘特色：地铁沿线\t品牌地产"));

        HouseDetailHuxingList plans = Harness.start(HouseDetailHuxingList.class, click(R.id.house_detail_moreHX));
        assertTrue(Harness.waitFor(() -> plans.findViewById(R.id.process_linear).getVisibility() == View.GONE));
        ListView planList = plans.findViewById(R.id.hx_list);
        // The floor plan list opens on a tab holding one plan; hx_tab_3 switches to a group of
        // two.
        assertEquals(1, planList.getAdapter().getCount());
        plans.findViewById(R.id.hx_tab_3).performClick();
        assertEquals(2, planList.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so its texts can be read without the
        // list laying out children.
        View row = planList.getAdapter().getView(0, null, planList);
        assertEquals("参考均价:8600元/m²", ((TextView) row.findViewById(R.id.huxing_items_price)).getText().toString());
        assertEquals("110万", ((TextView) row.findViewById(R.id.huxing_items_total)).getText().toString());

        HouseDetailPeitao peitao = Harness.start(HouseDetailPeitao.class, click(R.id.house_detail_morePeitao));
        assertTrue(text(peitao, R.id.peitao_text).startsWith("学校：金水区实验小学"));

        HouseDetailPinglun comments = Harness.start(HouseDetailPinglun.class, click(R.id.house_detail_morePL));
        // Waits on the adapter instead of a progress view, since the comment list gets its adapter
        // only once the load is done.
        assertTrue(Harness.waitFor(() -> ((ListView) comments.findViewById(R.id.pl_list)).getAdapter() != null));
        assertEquals(2, ((ListView) comments.findViewById(R.id.pl_list)).getAdapter().getCount());

        NewsDetail news = Harness.start(NewsDetail.class, click(R.id.house_detail_news));
        assertTrue(Harness.waitFor(() -> news.findViewById(R.id.process_newsDetail).getVisibility() == View.GONE));
        assertEquals("郑州楼市周报第1期：成交量回升", text(news, R.id.news_detail_title));
        // The news body keeps its line breaks.
        assertTrue(text(news, R.id.news_detail_content).contains("\n"));
    }

    @Test
    public void anAddressTheServerDoesNotKnowSaysSo() throws Exception {
        open("999");
        // For an aid the server does not know, the page toasts, keeps its default title and the
        // call button opens no dialog.
        assertEquals("地址错误!", ShadowToast.getTextOfLatestToast());
        assertEquals("楼盘详情", text(detail, R.id.title_top));
        detail.findViewById(R.id.house_detail_btn_freeCall).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFloorPlanGroupWithNoPlansShowsNoData() throws Exception {
        HouseDetailHuxingList plans = Harness.start(HouseDetailHuxingList.class,
                new Intent().putExtra("url", "http://www.realty.example/extended/index.php?m=Newhouse&a=hxt&aid=102"));
        assertTrue(Harness.waitFor(() -> plans.findViewById(R.id.process_linear).getVisibility() == View.GONE));
        // The first group of aid 102 is empty, so the no-data notice shows, and switching to tab 2
        // hides it again.
        assertEquals(View.VISIBLE, plans.findViewById(R.id.notice_noData).getVisibility());
        plans.findViewById(R.id.hx_tab_2).performClick();
        assertEquals(View.GONE, plans.findViewById(R.id.notice_noData).getVisibility());
    }

    /** Taps the map where its projection draws the point. */
    static void tap(MapView map, LatLng point) throws Exception {
        // toScreen is private on MapView, hence the reflection; its result is read as x in p[0]
        // and y in p[1].
        Method toScreen = MapView.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        float[] p = (float[]) toScreen.invoke(map, point);
        // Down and up share one timestamp and position, so the map sees a single tap with no
        // movement.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    @Test
    public void nearbySearchMarksThePlacesOfTheTappedKindAndATapTellsItsAddress() throws Exception {
        open("101");
        ((GridView) detail.findViewById(R.id.house_detail_dituGrid)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("学校", intent.getStringExtra("title"));
        NearBySearch near = Harness.start(NearBySearch.class, intent);
        assertTrue(Harness.waitFor(() -> near.findViewById(R.id.proces).getVisibility() == View.GONE));
        assertEquals("周边学校", text(near, R.id.map_toptitle));
        // Tapping at a known place's coordinates shows its name and address in a toast.
        tap((MapView) near.findViewById(R.id.bmapView), new LatLng(34.7712, 113.6631));
        assertTrue(Harness.waitFor(() -> "郑州市实验小学: 金水区纬五路12号".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void oneTapViewingMapShowsATappedListingAndOpensIt() throws Exception {
        BaiduMapZyls map = Harness.start(BaiduMapZyls.class, new Intent());
        assertTrue(Harness.waitFor(() -> map.findViewById(R.id.proces).getVisibility() == View.GONE));
        // The bottom card stays hidden until a listing's marker is tapped.
        assertEquals(View.GONE, map.findViewById(R.id.map_bottomRelative).getVisibility());
        tap((MapView) map.findViewById(R.id.bmapView), new LatLng(34.7710, 113.6700));
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_bottomRelative).getVisibility());
        assertEquals("绿城百合花园", text(map, R.id.map_lp_name));
        assertEquals("8600元/m²", text(map, R.id.map_lp_price));
        map.findViewById(R.id.map_lp_btn).performClick();
        // The card's button opens the tapped listing's detail URL.
        assertTrue(shadowOf(map).getNextStartedActivity().getStringExtra("url").endsWith("aid=101"));
        assertNotNull(RuntimeEnvironment.getApplication());
        // Opening the listing leaves the map activity running, unlike the guess-you-like rows on
        // the detail page.
        assertFalse(map.isFinishing());
    }
}
