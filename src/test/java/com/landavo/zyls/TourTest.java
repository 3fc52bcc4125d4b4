/*
 * Tests the viewing-tour screens against the local server: the tour list rows with their
 * buildings, the booking form's field checks, a tour sign-up and a discount sign-up, and how these
 * show in the user's records. Lists fill in after a server reply, so each check first polls until
 * the adapter is set. Sign-ups are tied to the uid saved in MyPreference, which the second test
 * sets before signing up and changes to an unknown uid at the end to reach the empty-records
 * screen.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavo.zyls.main.ZZKFlist;
import com.landavo.zyls.personal.PersonalCenterKanfang;
import com.landavo.zyls.personal.PersonalCenterMiao;
import com.landavo.zyls.personal.PersonalCenterYouhui;
import com.landavo.zyls.util.MyPreference;
import com.landavo.zyls.view.MyLinearLayoutForListView;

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

/** Viewing tours: the list, the booking form, the tour sign-up, and the user's records of sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    /**
     * Casts the found view to TextView, so an id for any other kind of view throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fills the name and phone fields of a sign-up dialog, submits it and fails unless the dialog
     * closes.
     */
    private static void signUp(Dialog bm, String name, String phone) throws Exception {
        ((EditText) bm.findViewById(R.id.edit_name)).setText(name);
        ((EditText) bm.findViewById(R.id.edit_phone)).setText(phone);
        bm.findViewById(R.id.submit).performClick();
        assertTrue(Harness.waitFor(() -> !bm.isShowing()));
    }

    @Test
    public void toursShowTheirBuildingsAndTheBookingFormChecksEachField() throws Exception {
        final ZZKFlist tours = Harness.start(ZZKFlist.class, new Intent());
        final ListView list = tours.findViewById(R.id.listview_zhenzhenkanfang);
        assertTrue(Harness.waitFor(() -> list.getAdapter() != null));
        // The adapter holds one row besides the three tours; position 0 is that extra row, so the
        // first tour is read from position 1.
        assertEquals(3 + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("周末郑东新区看房团", text(row, R.id.zzkf_item_mainLine));
        assertEquals("参团楼盘数： 3个", text(row, R.id.zzkf_item_ctlpNum));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The expected dates are formatted here in the JVM's default time zone, so the check holds
        // in whichever zone the test runs.
        assertEquals("报名截止：" + day.format(new Date(1793462400000L)) + "至" + day.format(new Date(1801324800000L)), text(row, R.id.zzkf_item_time));
        MyLinearLayoutForListView buildings = row.findViewById(R.id.listview_linear_zzkf);
        // The count of building rows matches the "3个" shown in the tour's own count text.
        assertEquals(3, buildings.getChildCount());
        assertEquals("建业天筑", text(buildings.getChildAt(0), R.id.lp_name));
        assertEquals("12500元/m²", text(buildings.getChildAt(0), R.id.lp_price));

        // An empty form reports the name first; the fields are checked in order and only the first
        // empty one is reported.
        tours.findViewById(R.id.zzkf_btnYuYue).performClick();
        assertEquals("姓名为空，请重新填写！", ShadowToast.getTextOfLatestToast());
        // Each entry holds a field id as a string, the text typed into it, and the message
        // expected next, the one for the field after it. For example, once the name is filled, the
        // phone message appears. The ids are parsed back with Integer.parseInt.
        String[][] fields = {{"" + R.id.zzkf_edName, "孙八", "电话为空，请重新填写！"}, {"" + R.id.zzkf_edPhone, "13600006666", "预约时间为空，请重新填写！"},
                {"" + R.id.zzkf_edTime, "周六上午", "预约楼盘为空，请重新填写！"}};
        for (String[] field : fields) {
            ((EditText) tours.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
            tours.findViewById(R.id.zzkf_btnYuYue).performClick();
            assertEquals(field[2], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) tours.findViewById(R.id.zzkf_edLP)).setText("建业天筑");
        tours.findViewById(R.id.zzkf_btnYuYue).performClick();
        // With all four fields filled the booking goes to the server, so the success toast is
        // polled for instead of read at once.
        assertTrue(Harness.waitFor(() -> "预约成功，置业顾问会尽快与您联系".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void signUpsAreListedInTheUsersRecords() throws Exception {
        // Sign-ups are stored under this uid, and the records screens below list what belongs to
        // it.
        MyPreference.getInstance(RuntimeEnvironment.getApplication()).SetUid("1001");
        final ZZKFlist tours = Harness.start(ZZKFlist.class, new Intent());
        final ListView list = tours.findViewById(R.id.listview_zhenzhenkanfang);
        assertTrue(Harness.waitFor(() -> list.getAdapter() != null));
        // Position 2 is the second tour, the one the records list must show afterwards.
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.zzkf_item_ljbm).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView buildings = choose.findViewById(R.id.dialog_listview);
        assertEquals(2, buildings.getAdapter().getCount());
        // Choosing the building at position 1 closes the chooser, and the latest dialog then
        // becomes the name and phone form.
        buildings.performItemClick(null, 1, 1);
        assertTrue(!choose.isShowing());
        signUp(ShadowDialog.getLatestDialog(), "张三", "13800000000");
        assertEquals("看房团报名成功", ShadowToast.getTextOfLatestToast());

        final PersonalCenterKanfang mine = Harness.start(PersonalCenterKanfang.class, new Intent());
        final ListView records = mine.findViewById(R.id.personal_list);
        assertTrue(Harness.waitFor(() -> records.getAdapter() != null));
        // Exactly one record means only the tour sign-up above was stored under this uid.
        assertEquals(1, records.getAdapter().getCount());
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("金水区品质楼盘看房团", text(record, R.id.zzkf_item_mainLine));
        assertEquals(View.VISIBLE, record.findViewById(R.id.zzkf_item_tgImg).getVisibility());
        // A record shows its marker image and hides the row's buttons, unlike the same row in the
        // tour list.
        assertEquals(View.GONE, record.findViewById(R.id.zzkf_item_linearBtn).getVisibility());

        final com.landavo.zyls.main.YouhuiList offers = Harness.start(com.landavo.zyls.main.YouhuiList.class, new Intent());
        final ListView offerList = offers.findViewById(R.id.listview_youhui);
        // The wait lasts until more than ten offers have loaded, not merely until the adapter is
        // set.
        assertTrue(Harness.waitFor(() -> offerList.getAdapter() != null && offerList.getAdapter().getCount() > 10));
        // Skipping the header views reaches the first real offer, whose sign-up button opens the
        // form.
        offerList.getAdapter().getView(offerList.getHeaderViewsCount(), null, offerList).findViewById(R.id.youhui_item_btn_baoming).performClick();
        signUp(ShadowDialog.getLatestDialog(), "张三", "13800000000");
        final PersonalCenterYouhui discounts = Harness.start(PersonalCenterYouhui.class, new Intent());
        final ListView mineOffers = discounts.findViewById(R.id.personal_list);
        assertTrue(Harness.waitFor(() -> mineOffers.getAdapter() != null));
        View offer = mineOffers.getAdapter().getView(0, null, mineOffers);
        assertTrue(text(offer, R.id.youhui_item_title).startsWith("【碧桂园天玺】"));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.youhui_item_tgImg).getVisibility());

        // A uid with no records must bring up the empty notice instead of a list.
        MyPreference.getInstance(RuntimeEnvironment.getApplication()).SetUid("no-such-user");
        final PersonalCenterMiao empty = Harness.start(PersonalCenterMiao.class, new Intent());
        assertTrue(Harness.waitFor(() -> empty.findViewById(R.id.notice_noData).getVisibility() == View.VISIBLE));
    }
}
