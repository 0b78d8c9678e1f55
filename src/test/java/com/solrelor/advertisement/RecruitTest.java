/*
 * Covers the recruitment list and one recruitment detail. The list test checks the ad row, paging,
 * refresh, the area filter from the popup, and the nearby order after setting Position by hand.
 * The detail test checks the fields, the dial and map intents, the favourite toggle after a login
 * made directly through HttpHelper, and a report sent without text.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.frame.*;
import com.solrelor.advertisement.model.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

/** The recruitment list and the recruitment detail. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest extends BrowseTestBase {
    /** Titles of the rows after the ad row. */
    private static List<String> titles(ListView list) {
        // The loop starts at 1 to skip row 0, which holds the ad flipper. Each row is inflated
        // with getView, so rows off screen are included too.
        List<String> t = new ArrayList<String>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            t.add(text(list.getAdapter().getView(i, null, list), R.id.tv_title));
        }
        return t;
    }

    @Test
    public void recruitList() throws Exception {
        ContentActivity a = open(FragmentRecruit.class);
        final ListView list = (ListView) a.findViewById(R.id.listView);
        // Eleven means the ad row plus ten posts from the first page.
        await(() -> list.getAdapter().getCount() == 11);
        assertEquals("人才招聘", text(a, R.id.tv_header_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSend).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tap_near).getVisibility());

        ViewGroup flipper = (ViewGroup) list.getChildAt(0).findViewById(R.id.vf_ad);
        assertEquals(2, flipper.getChildCount());
        flipper.getChildAt(0).performClick();
        assertOpens(FragmentCompanyView.class, "1");

        FragmentRecruit f = (FragmentRecruit) a.getSupportFragmentManager().findFragmentById(R.id.content);
        // The count must pass 12 after loading more, which means at least two more posts.
        // onRefresh must then return to 11.
        loadMoreAfterFailure(list, () -> list.getAdapter().getCount() > 12);
        f.onRefresh();
        await(() -> list.getAdapter().getCount() == 11);

        a.findViewById(R.id.tap_all).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // The popup's first child group holds the area choices, and index 2 must be 顺德区.
        TextView area = (TextView) ((ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0)).getChildAt(2);
        assertEquals("顺德区", area.getText().toString());
        area.performClick();
        assertFalse(pop.isShowing());
        // The area filter is checked by two titles present and one absent.
        await(() -> titles(list).containsAll(Arrays.asList("招聘司机", "招聘质检员"))
                && !titles(list).contains("招聘业务员"));
        // Loading more on the filtered list must answer with the no-more-data toast.
        f.onLoadMore();
        await(() -> "没有更多数据".equals(toast()));

        // Position is set by hand instead of from a fix, and the nearby order checked below
        // depends on these coordinates.
        Position.getInstance().setLatitude(23.068);
        Position.getInstance().setLontitude(113.168);
        a.findViewById(R.id.tap_near).performClick();
        await(() -> list.getAdapter().getCount() == 11 && "招聘会计".equals(titles(list).get(0)));
        // The click passes position 1 and id 1, yet the detail opened is post 12. So the post id
        // comes from the row's item, not from the position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertOpens(FragmentRecruitView.class, "12");
    }

    @Test
    public void recruitDetail() throws Exception {
        final ContentActivity a = open(FragmentRecruitView.class, "1");
        await(() -> "招聘业务员".equals(text(a, R.id.tv_title)));
        // Five fields are joined with spaces so one assertion checks them all.
        assertEquals("4000-6000 业务员 有驾照优先 陈经理 139****0001", text(a, R.id.tv_wage) + " " + text(a, R.id.tv_position)
                + " " + text(a, R.id.tv_requirements) + " " + text(a, R.id.tv_linkMan) + " " + text(a, R.id.tv_phone));
        assertTrue(text(a, R.id.BrowseNumber).matches("浏览 \\d+ 次"));
        assertTrue(text(a, R.id.tv_day).endsWith("前"));

        a.findViewById(R.id.tv_msdx).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("拨打 金瓦陶瓷 电话 13900000001？", text(d.getWindow().getDecorView(), R.id.tv_title));
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("tel:13900000001", next().getDataString());
        a.findViewById(R.id.tv_dtdh).performClick();
        assertEquals("geo:0,0?q=" + Uri.encode("禅城区季华四路"), next().getDataString());

        a.findViewById(R.id.favorites).performClick();
        // While logged out, the star only shows 请先登录. The login is then made straight through
        // HttpHelper and UserInfo.save, without the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        HttpHelper.lazyCall(HttpHelper.UserInfo_Login, new JSONObject().put("Phone", "13800000000").put("Password", "123456"),
                r -> UserInfo.getInstance(app()).save(r.optJSONObject("Data")));
        await(() -> UserInfo.getInstance(app()).isLogin());
        HashSet<String> said = new HashSet<String>();
        // Two clicks are collected as a set, so the test passes whatever state the post started
        // in, as long as one click favours it and the other cancels.
        for (int i = 0; i < 2; i++) {
            // The toasts are reset before each click, so await sees only the toast raised by that
            // click.
            ShadowToast.reset();
            a.findViewById(R.id.favorites).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            said.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(new HashSet<String>(Arrays.asList("关注成功", "已取消关注")), said);

        a.findViewById(R.id.iv_jb).performClick();
        // A recruitment report carries "0" followed by the post id "1".
        final ContentActivity r = open(assertOpens(FragmentReport.class, "0", "1"));
        // Reason 2 is picked and sent with no text typed, and the screen must still finish with
        // the success toast.
        r.findViewById(R.id.ll_report_2).performClick();
        r.findViewById(R.id.btn_send).performClick();
        await(r::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
