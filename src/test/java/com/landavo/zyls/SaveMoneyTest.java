/*
 * Checks the save-money tab on the home page, the flash-sale and discount lists, and the cash-back
 * card page, against whatever Harness.server() serves. The tab and pages load asynchronously, so
 * every assertion that reads server data first polls through Harness.waitFor. MiaoshaList and
 * YouhuiList share a layout and are both XListView listeners, so one loop tests their paging. The
 * sign-up tests fill in the newest dialog, watch ShadowToast for the result, and for the flash
 * sale reload the list to see the sign-up count rise by one.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landavo.zyls.entity.SaveInfo;
import com.landavo.zyls.main.FjkDetail;
import com.landavo.zyls.main.MiaoshaList;
import com.landavo.zyls.main.YouhuiList;
import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.util.MyPreference;
import com.landavo.zyls.view.MyLinearLayoutForListView;
import com.landavo.zyls.view.listview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The save-money tab, the flash-sale and discount lists, and the cash-back card page. */
@RunWith(RobolectricTestRunner.class)
public class SaveMoneyTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns 0 while the adapter is still unset, so polling can start before the first answer.
     */
    private static int rows(XListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void saveMoneyTabShowsOffersAndTheCardAndItsButtonsOpenTheLists() throws Exception {
        final ZylsHome home = Harness.start(ZylsHome.class, new Intent());
        home.findViewById(R.id.save).performClick();
        // The linear list exists only once the tab's view is built, so the null check must come
        // before the cast; three offers are expected.
        assertTrue(Harness.waitFor(() -> home.findViewById(R.id.msf_linearList) != null
                && ((MyLinearLayoutForListView) home.findViewById(R.id.msf_linearList)).getChildCount() == 3));
        View msf = ((MyLinearLayoutForListView) home.findViewById(R.id.msf_linearList)).getChildAt(0);
        assertEquals("【绿城百合花园】特价房源1号", text(msf, R.id.youhui_item_title));
        // The unit price is shown on two lines, with the unit after the number.
        assertEquals("单价\n6800元/㎡", text(msf, R.id.youhui_item_fangyuan));
        // The expected end time is formatted with the same pattern in the test's own time zone, so
        // it matches however the device zone is set.
        assertEquals("截止时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1801324800000L)), text(msf, R.id.youhui_item_djs));
        View third = ((MyLinearLayoutForListView) home.findViewById(R.id.msf_linearList)).getChildAt(2);
        // The third offer shows "长期有效" instead of a date.
        assertEquals("截止时间：长期有效", text(third, R.id.youhui_item_djs));
        assertEquals(View.VISIBLE, msf.findViewById(R.id.btn_linear).getVisibility());
        // The card fields are read from the window's root view.
        assertEquals("置业返金卡", text(home.getWindow().getDecorView(), R.id.save_fjk_title));
        assertEquals("1000元/张", text(home.getWindow().getDecorView(), R.id.save_fjk_tgj));

        // Each more button must start its list page.
        home.findViewById(R.id.save_msf_more).performClick();
        assertEquals(MiaoshaList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.save_wyyh_more2).performClick();
        assertEquals(YouhuiList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerThatComesAfterTheTabIsGoneIsDropped() throws Exception {
        ZylsHome home = Harness.start(ZylsHome.class, new Intent());
        home.findViewById(R.id.save).performClick();
        // Runs the tab switch now so the fragment exists before the loop looks for it.
        home.getSupportFragmentManager().executePendingTransactions();
        for (android.support.v4.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.landavo.zyls.fragment.SaveMoneyFragment) {
                home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            }
        }
        // Waits two seconds by the wall clock so the tab's request can come back after the
        // fragment has been removed.
        final long end = System.currentTimeMillis() + 2000;
        Harness.waitFor(() -> System.currentTimeMillis() > end);
        // The late answer must not put the offer list back into the window.
        assertEquals(null, home.findViewById(R.id.msf_linearList));
    }

    @Test
    public void flashSaleAndDiscountListsShowPageTwoUnderPageOne() throws Exception {
        // Both pages use the same list id and are XListView listeners, so one loop covers them.
        for (Class<? extends com.landavo.zyls.BaseActivity> type : new Class[]{MiaoshaList.class, YouhuiList.class}) {
            final com.landavo.zyls.BaseActivity activity = Harness.start(type, new Intent());
            final XListView list = activity.findViewById(R.id.listview_youhui);
            assertTrue(Harness.waitFor(() -> rows(list) == 10));
            // An item holds either a flash-sale aid or a discount aid, so joining both gives a key
            // that works for either page; position 1 is the first row after the header.
            String first = ((SaveInfo) list.getItemAtPosition(1)).getMsfAid() + ((SaveInfo) list.getItemAtPosition(1)).getYhAid();
            ((XListView.IXListViewListener) activity).onLoadMore();
            // Flash sales have 13 items over two pages and discounts 12.
            int all = type == MiaoshaList.class ? 13 : 12;
            assertTrue(Harness.waitFor(() -> rows(list) == all));
            list.layout(0, 0, 480, 800);
            assertEquals(first, ((SaveInfo) list.getItemAtPosition(1)).getMsfAid() + ((SaveInfo) list.getItemAtPosition(1)).getYhAid());
            ((XListView.IXListViewListener) activity).onLoadMore();
            // Gives a third-page request time to add rows; none should arrive, so the total stays
            // the same.
            Harness.waitFor(() -> false);
            assertEquals(all, rows(list));
        }
    }

    @Test
    public void aFlashSaleSignUpIsRecordedForTheUser() throws Exception {
        MiaoshaList activity = Harness.start(MiaoshaList.class, new Intent());
        // A user id must be stored before signing up, since the sign-up is recorded for that user.
        MyPreference.getInstance(activity).SetUid("1001");
        final XListView list = activity.findViewById(R.id.listview_youhui);
        assertTrue(Harness.waitFor(() -> rows(list) == 10));
        // The fifth data row is the offer the test signs up for; it starts at 17 sign-ups.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list);
        assertEquals("已报名\n17人", text(row, R.id.youhui_item_baoming));
        row.findViewById(R.id.youhui_item_btn_baoming).performClick();
        Dialog bm = ShadowDialog.getLatestDialog();
        ((EditText) bm.findViewById(R.id.edit_name)).setText("张三");
        bm.findViewById(R.id.submit).performClick();
        // A submit without a phone number is refused with a toast and the dialog stays open, so
        // the same dialog can be filled in again.
        assertEquals("电话号码为空，请重新填写！", ShadowToast.getTextOfLatestToast());
        ((EditText) bm.findViewById(R.id.edit_phone)).setText("13800000000");
        bm.findViewById(R.id.submit).performClick();
        assertTrue(Harness.waitFor(() -> !bm.isShowing()));
        assertEquals("秒杀房报名成功", ShadowToast.getTextOfLatestToast());
        // Reloading the list must show the count raised from 17 to 18.
        activity.onRefresh();
        assertTrue(Harness.waitFor(() -> rows(list) == 10 && "已报名\n18人".equals(
                text(list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list), R.id.youhui_item_baoming))));
    }

    @Test
    public void cashBackCardPageShowsTheCardAndItsSignUpIssuesOne() throws Exception {
        // The title extra becomes the page's top title.
        final FjkDetail page = Harness.start(FjkDetail.class, new Intent().putExtra("title", "我要省钱"));
        assertTrue(Harness.waitFor(() -> page.findViewById(R.id.proces).getVisibility() == View.GONE));
        View root = page.getWindow().getDecorView();
        assertEquals("我要省钱", text(root, R.id.title_top));
        assertEquals("置业返金卡", text(root, R.id.fjk_subject));
        assertTrue(text(root, R.id.fjk_hdnum).endsWith("人购买"));
        // The call button opens a dialog showing the card's contact number.
        page.findViewById(R.id.fjk_call).performClick();
        assertEquals("0371-65889999", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tel).getRootView(), R.id.dialog_tel));
        ShadowDialog.getLatestDialog().dismiss();
        // Name and phone are both filled in before submitting, so the sign-up passes the checks
        // and closes the dialog with a success toast.
        page.findViewById(R.id.fjk_baoming).performClick();
        Dialog bm = ShadowDialog.getLatestDialog();
        ((EditText) bm.findViewById(R.id.edit_name)).setText("钱七");
        ((EditText) bm.findViewById(R.id.edit_phone)).setText("13500005555");
        bm.findViewById(R.id.submit).performClick();
        assertTrue(Harness.waitFor(() -> !bm.isShowing()));
        assertEquals("返金卡报名成功", ShadowToast.getTextOfLatestToast());
    }
}
