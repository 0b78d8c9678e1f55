/*
 * Checks the home tab in three ways: the category strip with each category's company grid, a
 * category switch made while the first category's request is still pending, and the company search
 * screen. page() is the readiness check passed to await. The second test stops the HttpHelper
 * queue during start-up and then steps the main looper one task at a time. This lets it click
 * another category while the grid still has no adapter.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.frame.FragmentCompanyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Categories, their companies, the 推荐 list and the banner, and the company search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends BrowseTestBase {
    /**
     * getChildCount counts child views laid out in the grid, not adapter items. The lists here
     * hold three and two companies.
     */
    private static boolean page(MainActivity main, String category, int companies) {
        return category.equals(text(main, R.id.toptype))
                && ((GridView) main.findViewById(R.id.listView)).getChildCount() == companies;
    }

    @Test
    public void categoriesAndTheirCompanies() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LinearLayout tools = (LinearLayout) main.findViewById(R.id.tools);
        // Five strip entries together with three 推荐 companies mark the start as finished.
        await(() -> tools.getChildCount() == 5 && page(main, "推荐", 3));
        assertEquals("陶瓷\n机械", text(tools.getChildAt(4), R.id.text));
        GridView grid = (GridView) main.findViewById(R.id.listView);
        // 推荐 shows companies in one column with hint_img_h hidden. The 瓷砖 category below must show
        // it, and its hint_img opens company 1.
        assertEquals(1, grid.getNumColumns());
        assertEquals(View.GONE, main.findViewById(R.id.hint_img_h).getVisibility());
        assertEquals("清泉卫浴 全场八折", text(grid.getChildAt(1), R.id.typename));
        grid.getChildAt(1).performClick();
        assertOpens(FragmentCompanyView.class, "3");

        tools.getChildAt(1).performClick();
        await(() -> page(main, "瓷砖", 2));
        grid = (GridView) main.findViewById(R.id.listView);
        assertEquals("华岩", text(grid.getChildAt(1), R.id.typename));
        // In 瓷砖, the second company's typeicon_layout is gone while the first company shows its
        // typeicon.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.typeicon_layout).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.typeicon).getVisibility());
        grid.getChildAt(1).performClick();
        assertOpens(FragmentCompanyView.class, "2");
        assertEquals(View.VISIBLE, main.findViewById(R.id.hint_img_h).getVisibility());
        main.findViewById(R.id.hint_img).performClick();
        assertOpens(FragmentCompanyView.class, "1");
    }

    @Test
    public void leavingRecommendedBeforeItsCompaniesArrive() throws InterruptedException {
        // The queue is held while the app starts, so that no reply comes before the steps below.
        HttpHelper.getQueue().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The queue is restarted straight after setup, and from here the loop below decides how
        // far the main looper advances.
        HttpHelper.getQueue().start();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One task at a time, so that 推荐 is left as soon as it has asked for its companies.
        for (long end = System.currentTimeMillis() + 8000; main.findViewById(R.id.listView) == null
                && System.currentTimeMillis() < end;) {
            // The loop stops when the grid view exists or after eight seconds. While the looper
            // has no task, it sleeps 5 ms so replies from other threads can be posted.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // The grid exists but has no adapter yet, so the 推荐 companies have not been bound when the
        // second category is clicked.
        assertNull(((GridView) main.findViewById(R.id.listView)).getAdapter());
        ((LinearLayout) main.findViewById(R.id.tools)).getChildAt(1).performClick();
        // The fragment transaction runs now instead of on a later looper pass.
        main.getSupportFragmentManager().executePendingTransactions();
        await(() -> page(main, "瓷砖", 2));
        // The pause and idle() give the late 推荐 reply time to be handled after 瓷砖 shows. Any
        // exception thrown while handling it fails the test.
        Thread.sleep(200);
        idle();
    }

    @Test
    public void searchOpensTheCompany() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_constact_serach).performClick();
        SeachActivity search = Robolectric.buildActivity(SeachActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.lv_result);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("卫浴");
        search.findViewById(R.id.btn_search).performClick();
        // The keyword 卫浴 must give exactly one result. Its row is inflated with getView so the
        // click has a view to pass.
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertOpens(FragmentCompanyView.class, "3");

        ((EditText) search.findViewById(R.id.et_keyword)).setText("没有这家");
        search.findViewById(R.id.btn_search).performClick();
        // A keyword with no match must empty the list and show the not-found toast.
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals("没有找到相关企业", ShadowToast.getTextOfLatestToast());
    }
}
