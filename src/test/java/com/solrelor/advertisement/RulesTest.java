/*
 * Checks the rules beneath the browsing screens. ListDataAnalysis feeds RecruitListAdapter from
 * hand-built answers, and the Poop list's tabs and popup narrow its rows by type and goods kind.
 * Utils.friendly_time and Helper format times, phone numbers and distances. Two screens must show
 * a failed answer's message. The screen tests open fragments through the base class and poll until
 * the list or toast matches, so they rely on the backend's seed rows.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.*;

import com.solrelor.advertisement.adapter.RecruitListAdapter;
import com.solrelor.advertisement.common.*;
import com.solrelor.advertisement.frame.*;
import com.solrelor.advertisement.model.*;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

/** The rules under the browsing screens: list parsing, tab filters, time and distance texts, failed answers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends BrowseTestBase {
    /**
     * Builds an answer shaped like a list page: rows recruit objects under Data.List and ads ad
     * objects under Data.Advertisement, with ad i carrying TargetId 7 + i, so page(0, 2) gives ads
     * targeting 7 and 8.
     */
    private static JSONObject page(int rows, int ads) throws JSONException {
        JSONArray list = new JSONArray(), ad = new JSONArray();
        for (int i = 0; i < rows; i++) {
            list.put(new JSONObject().put("Id", "r" + i).put("Wage", "1").put("Title", "t" + i).put("Address", "a")
                    .put("CompanyName", "c").put("CreateTime", "x").put("Latitude", 23).put("Longitude", 113));
        }
        for (int i = 0; i < ads; i++) {
            ad.put(new JSONObject().put("Id", i).put("Name", "n").put("ImageUrl", "").put("TargetId", 7 + i)
                    .put("Type", 0).put("AreaId", 1));
        }
        return new JSONObject().put("Data", new JSONObject().put("List", list).put("Advertisement", ad));
    }

    @Test
    public void listDataCountsAndAdRowOffset() throws JSONException {
        ListDataAnalysis<Recruit> analysis = new ListDataAnalysis<Recruit>();
        RecruitListAdapter adapter = new RecruitListAdapter(app(), analysis);
        // An empty list still counts one, so position 0 is taken by something other than a row and
        // rows start at position 1.
        assertEquals(1, adapter.getCount());
        analysis.addAds(page(0, 2));
        // addDatas returns how many rows the page added, and pages append. After pages of 3 and 2
        // rows, positions 1-3 hold r0-r2 of the first page and 4-5 hold r0-r1 of the second, which
        // the getItem checks below trace.
        assertEquals(3, analysis.addDatas(page(3, 0), Recruit.class));
        assertEquals(2, analysis.addDatas(page(2, 0), Recruit.class));
        // An empty page adds nothing and leaves the count at 6.
        assertEquals(0, analysis.addDatas(page(0, 0), Recruit.class));
        assertEquals(6, adapter.getCount());
        assertEquals("r0", ((Recruit) adapter.getItem(1)).getId());
        assertEquals("r1", ((Recruit) adapter.getItem(5)).getId());
        assertEquals(8, analysis.getAds().get(1).getTargetId());
        // clear drops the ads along with the rows, bringing the count back to the single fixed
        // position.
        analysis.clear();
        assertEquals(1, adapter.getCount());
        assertTrue(analysis.getAds().isEmpty());
    }

    /**
     * Collects the distinct type texts, or goods kinds as strings, of every row, skipping position
     * 0.
     */
    private static Set<String> kinds(ListView list, boolean goodsKind) {
        Set<String> s = new HashSet<String>();
        ListAdapter a = list.getAdapter();
        for (int i = 1; i < a.getCount(); i++) {
            Poop p = (Poop) a.getItem(i);
            s.add(goodsKind ? String.valueOf(p.getGoodsKind()) : p.getType());
        }
        return s;
    }

    @Test
    public void tabsFilterByTypeAndGoodsKind() {
        ContentActivity a = open(FragmentPoop.class);
        final ListView list = (ListView) a.findViewById(R.id.listView);
        assertEquals("出售", text(a, R.id.tap_chushou_text));
        await(() -> list.getAdapter().getCount() > 1 && kinds(list, false).equals(Collections.singleton("出售")));
        // The second tab switches the list to 求购 rows; clicking it again while it is selected
        // opens its kind popup instead.
        a.findViewById(R.id.tap_near).performClick();
        await(() -> list.getAdapter().getCount() > 1 && kinds(list, false).equals(Collections.singleton("求购")));
        a.findViewById(R.id.tap_near).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        ViewGroup menu = (ViewGroup) pop.getContentView();
        assertEquals(4, menu.getChildCount());
        // The popup's first child holds the kind entries, its third child being 瓷片; picking it
        // must keep the 求购 type and narrow to goods kind 2.
        TextView kind = (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(2);
        assertEquals("瓷片", kind.getText().toString());
        kind.performClick();
        await(() -> list.getAdapter().getCount() > 1 && kinds(list, true).equals(Collections.singleton("2"))
                && kinds(list, false).equals(Collections.singleton("求购")));
    }

    /**
     * Adds 20 seconds beyond the whole minutes so the seconds-resolution text stays inside the
     * intended bucket while the test runs; e.g. 60 gives 1 h 0 min 20 s ago, read as 1小时前.
     */
    private static String ago(long minutes) {
        long t = System.currentTimeMillis() - minutes * 60000 - 20000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(t));
    }

    @Test
    public void friendlyTime() {
        // Pairs each expected text with an age at a bucket edge: 59 minutes stays in minutes, 60
        // turns to hours, 1439 is still 23 hours, 1440 is one day and 10079 is still six days.
        String[] want = {"刚刚", "5分钟前", "59分钟前", "1小时前", "23小时前", "1天前", "6天前"};
        long[] minutes = {0, 5, 59, 60, 24 * 60 - 1, 24 * 60, 7 * 24 * 60 - 1};
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], Utils.friendly_time(ago(minutes[i])));
        }
        // From seven days on, only the yyyy-MM-dd part of the input comes back.
        String old = ago(7 * 24 * 60);
        assertEquals(old.substring(0, 10), Utils.friendly_time(old));
        // Text that is not a date passes through unchanged, and null gives null.
        assertEquals("昨天", Utils.friendly_time("昨天"));
        assertNull(Utils.friendly_time(null));
    }

    @Test
    public void hiddenTelAndDistance() throws JSONException {
        // Keeps the first three and last four characters with four stars between, whatever the
        // length: the 13-character "0757-82000001" becomes "075****0001"; seven characters pass
        // unchanged and null gives an empty string.
        assertEquals("138****5678", Helper.getHideTel("13812345678"));
        assertEquals("075****0001", Helper.getHideTel("0757-82000001"));
        assertEquals("1234567", Helper.getHideTel("1234567"));
        assertEquals("", Helper.getHideTel(null));

        JSONObject here = new JSONObject().put("Latitude", 23.02).put("Longitude", 113.12);
        // Before the device position is set, the distance text is empty.
        assertEquals("", Helper.getApart(here));
        Position.getInstance().setLatitude(23.02);
        Position.getInstance().setLontitude(113.12);
        assertEquals("0m", Helper.getApart(here));
        // 0.0076 degrees of latitude is about 845 m and is shown in metres; 0.0108 degrees is
        // about 1201 m and is shown as kilometres with one decimal.
        assertEquals("845m", Helper.getApart(new JSONObject().put("Latitude", 23.0276).put("Longitude", 113.12)));
        assertEquals("1.2km", Helper.getApart(new JSONObject().put("Latitude", 23.0308).put("Longitude", 113.12)));
    }

    @Test
    public void failedAnswerShowsItsMessage() {
        // The backend has no record with id 999999, so the detail screen shows the server's
        // message and leaves the title empty.
        ContentActivity d = open(FragmentRecruitView.class, "999999");
        await(() -> "信息不存在".equals(toast()));
        assertEquals("", text(d, R.id.tv_title));

        // The report send here is answered with 请先登录, and the screen must stay open rather than
        // finish.
        ContentActivity r = open(FragmentReport.class, "0", "1");
        r.findViewById(R.id.btn_send).performClick();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r.isFinishing());
    }
}
