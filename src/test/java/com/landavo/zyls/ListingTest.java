/*
 * Drives the new-home, second-hand and search listing screens end to end under Robolectric,
 * against whatever Harness.server() serves. Each test opens ChoiceNewHouse through a ZylsHome
 * button, because the button's started intent is the only thing that tells the list which mode to
 * use. The shared list field is set in open() and read by the other helpers, so open() must run
 * first in every test. After each change, the tests poll for the loading bar to hide and the count
 * heading to fill in, then check the heading text and the row count.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.entity.ProjectInfo;
import com.landavo.zyls.main.ChoiceNewHouse;
import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.view.listview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Listing lists: new homes with paging and filters, second-hand, and search. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    private ChoiceNewHouse list;

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @After
    public void tearDown() throws Exception {
        Harness.settle();
    }

    /** Opens the list the way the home page's button does. */
    private ChoiceNewHouse open(int button) throws Exception {
        final ZylsHome home = Harness.start(ZylsHome.class, new Intent());
        home.findViewById(button).performClick();
        list = Harness.start(ChoiceNewHouse.class, shadowOf(home).getNextStartedActivity());
        waitCount();
        return list;
    }

    /**
     * Both conditions are needed: the loading bar can hide before the heading is written, and an
     * empty heading means no answer has been drawn yet.
     */
    private void waitCount() throws Exception {
        assertTrue(Harness.waitFor(() -> list.findViewById(R.id.process_linear).getVisibility() == View.GONE
                && ((TextView) list.findViewById(R.id.house_count)).length() > 0));
    }

    /**
     * XListView wraps the adapter with header and footer views, so they are subtracted to count
     * only listing rows.
     */
    private int rows() {
        XListView view = list.findViewById(R.id.house_listview);
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    private String count() {
        return ((TextView) list.findViewById(R.id.house_count)).getText().toString();
    }

    @Test
    public void newHomesPageOnLoadMoreAndATapOpensTheListing() throws Exception {
        open(R.id.main_choice_newHouse);
        // The server reports 11 matches but sends a first page of 10; the first load-more adds the
        // eleventh, and the second finds nothing more.
        assertEquals("共找到11个楼盘", count());
        assertEquals(10, rows());
        XListView view = list.findViewById(R.id.house_listview);
        list.onLoadMore();
        assertTrue(Harness.waitFor(() -> rows() == 11));
        list.onLoadMore();
        // The condition is never true, so this only gives a second load-more the whole wait to add
        // rows; the result is ignored.
        Harness.waitFor(() -> false);
        assertEquals(11, rows());

        // The first listing row sits just after the header views, so its position equals the
        // header count.
        view.performItemClick(null, view.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseDetail.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("aid=101"));
    }

    @Test
    public void eachFilterNarrowsTheListAndItsHeadingClearsIt() throws Exception {
        open(R.id.main_choice_newHouse);
        ListView drop = list.findViewById(R.id.filter_list);
        // Each pick holds a filter button index, a drop-down label and the heading expected after
        // choosing it; the district and price filters stack, so the count goes 2 then 1.
        String[][] picks = {{"0", "金水区", "共找到2个楼盘"}, {"1", "7000-10000元", "共找到1个楼盘"}};
        for (String[] pick : picks) {
            list.findViewById(new int[]{R.id.filter_0, R.id.filter_1}[Integer.parseInt(pick[0])]).performClick();
            assertEquals(View.VISIBLE, drop.getVisibility());
            int row = 0;
            // Finds the label's row by scanning the adapter, so the test does not depend on where
            // the label sits in the list.
            while (!drop.getAdapter().getItem(row).equals(pick[1])) {
                row++;
            }
            drop.performItemClick(null, row, row);
            assertEquals(View.GONE, drop.getVisibility());
            ((TextView) list.findViewById(R.id.house_count)).setText("");
            waitCount();
            assertEquals(pick[2], count());
        }
        list.findViewById(R.id.filter_0).performClick();
        // Row 0 of the drop-down is the filter's own heading, and choosing it drops the district
        // filter; the price filter stays, so 4 listings match.
        drop.performItemClick(null, 0, 0);
        ((TextView) list.findViewById(R.id.house_count)).setText("");
        waitCount();
        assertEquals("区域", ((TextView) list.findViewById(R.id.filter_0)).getText().toString());
        assertEquals("共找到4个楼盘", count());

        // Each pair is a filter button and the drop-down row to pick; row 0 of filter_1 clears the
        // price filter, then the other two filters narrow the list to one listing.
        for (int[] f : new int[][]{{R.id.filter_1, 0}, {R.id.filter_2, 4}, {R.id.filter_3, 1}}) {
            list.findViewById(f[0]).performClick();
            drop.performItemClick(null, f[1], f[1]);
            ((TextView) list.findViewById(R.id.house_count)).setText("");
            waitCount();
        }
        assertEquals("共找到1个楼盘", count());
        // Position 1 is the first data row, behind the one header view.
        assertEquals("正商书香华府", ((ProjectInfo) ((XListView) list.findViewById(R.id.house_listview)).getItemAtPosition(1)).getProName());
    }

    @Test
    public void secondHandListsOnlySecondHandHomes() throws Exception {
        open(R.id.main_syHouse);
        assertEquals("共找到4个楼盘", count());
    }

    @Test
    public void searchFindsByNameOrDistrictAndShowsNoDataWhenNothingMatches() throws Exception {
        // The search box on the home page opens the list in search mode, which starts with the
        // search bar shown and all 15 listings.
        open(R.id.edit_search_main);
        assertEquals(View.VISIBLE, list.findViewById(R.id.search_bar).getVisibility());
        assertEquals("共找到15个楼盘", count());
        ((EditText) list.findViewById(R.id.search_edit)).setText("郑东");
        list.findViewById(R.id.search_btn).performClick();
        ((TextView) list.findViewById(R.id.house_count)).setText("");
        waitCount();
        assertEquals("共找到2个楼盘", count());
        ((EditText) list.findViewById(R.id.search_edit)).setText("没有这个楼盘");
        list.findViewById(R.id.search_btn).performClick();
        // A search with no match shows the no-data notice and leaves no rows, so there is no count
        // heading to wait for.
        assertTrue(Harness.waitFor(() -> list.findViewById(R.id.notice_noData).getVisibility() == View.VISIBLE));
        assertEquals(0, rows());
    }
}
