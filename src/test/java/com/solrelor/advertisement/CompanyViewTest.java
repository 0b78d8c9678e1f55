/*
 * Checks the company page of seed company 1 and the image preview it opens. The first test covers
 * the header fields, the head-image pager with its indicator, the call confirmation and dial
 * intent, the map intent, the expandable intro and the microweb toast. The second test covers the
 * preview screen. Both rely on BrowseTestBase helpers (open, await, idle, next, text, toast).
 * company() waits until the head pager has an adapter, then calls idle() before any view is read.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrelor.advertisement.frame.FragmentCompanyView;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The company page and the image preview opened from it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyViewTest extends BrowseTestBase {
    /** Company 1 of the seed: two head images, a five-line intro. */
    private static ContentActivity company() {
        final ContentActivity a = open(FragmentCompanyView.class, "1");
        // A non-null adapter on the head pager is taken as the sign that the company reply has
        // been bound.
        await(() -> ((ViewPager) a.findViewById(R.id.vpHeadImage)).getAdapter() != null);
        idle();
        return a;
    }

    @Test
    public void companyPage() {
        ContentActivity a = company();
        assertEquals("企业信息", text(a, R.id.tv_header_title));
        assertEquals("佛山市金瓦陶瓷有限公司", text(a, R.id.tv_Name));
        assertEquals("139****0001", text(a, R.id.tv_ContactPhone));
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpHeadImage);
        assertEquals(2, pager.getAdapter().getCount());
        ((CirclePageIndicator) a.findViewById(R.id.indicator)).setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        a.findViewById(R.id.tv_msdx).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("拨打 金瓦 电话 0757-82000001？", text(d.getWindow().getDecorView(), R.id.tv_title));
        d.findViewById(R.id.btn_ok).performClick();
        // Confirming the dialog must start ACTION_DIAL with the number as a tel: URI.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0757-82000001", dial.getDataString());
        a.findViewById(R.id.tv_dtdh).performClick();
        // The address is sent URI-encoded in a geo:0,0 query, so the map app searches by the
        // address text instead of by coordinates.
        assertEquals("geo:0,0?q=" + Uri.encode("佛山市禅城区季华四路1号"), next().getDataString());

        TextView more = (TextView) a.findViewById(R.id.tv_more);
        TextView intro = (TextView) a.findViewById(R.id.tv_cpIntro);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The text and the max lines are joined so one assertion checks both. Expanded shows 收起
        // with 1000 lines, and collapsing returns to 更多 with 3 lines.
        assertEquals("收起" + 1000, more.getText().toString() + intro.getMaxLines());
        more.performClick();
        assertEquals("更多" + 3, more.getText().toString() + intro.getMaxLines());

        a.findViewById(R.id.tv_microweb).performClick();
        assertEquals("如需开通请转到个人中心联系我们！", toast());
    }

    @Test
    public void previewOpensTheTappedImage() {
        ViewPager pager = (ViewPager) company().findViewById(R.id.vpHeadImage);
        // Tapping the first page must pass both image URLs in arrayList. The preview must open on
        // index 0, titled (1/2), and moving to index 1 must change the title to (2/2).
        pager.getChildAt(0).performClick();
        Intent i = next();
        assertEquals(2, i.getStringArrayListExtra("arrayList").size());
        ContentActivity p = open(i);
        assertEquals("图片预览(1/2)", text(p, R.id.tv_header_title));
        ViewPager vp = (ViewPager) p.findViewById(R.id.view_pager);
        assertEquals(0, vp.getCurrentItem());
        vp.setCurrentItem(1);
        assertEquals("图片预览(2/2)", text(p, R.id.tv_header_title));
    }
}
