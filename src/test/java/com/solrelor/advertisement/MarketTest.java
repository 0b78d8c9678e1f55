/*
 * Checks the market list, loading more after a failure, and the market page. The page is checked
 * for its brand rows, its map centre and its navigation intent. The list adapter holds three rows,
 * each with slots item1 and item2. The last row's item2 is INVISIBLE, which keeps its space in the
 * layout, unlike GONE.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;

import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.baidu.mapapi.map.SupportMapFragment;
import com.solrelor.advertisement.frame.FragmentMarket;
import com.solrelor.advertisement.frame.FragmentMarketView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Markets two per row, the market page with its brands, map and navigation. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends BrowseTestBase {
    @Test
    public void marketsAndMarketPage() throws Exception {
        ContentActivity a = open(FragmentMarket.class);
        final ListView list = (ListView) a.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.btnSend).getVisibility());
        View first = list.getAdapter().getView(0, null, list), last = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item2).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.item2).getVisibility());
        assertEquals("华夏陶瓷博览城", text(last, R.id.Name1));
        // Loading more after the failure must end in the no-more-data toast.
        loadMoreAfterFailure(list, () -> "没有更多数据".equals(toast()));
        last.findViewById(R.id.item1).performClick();

        final ContentActivity m = open(assertOpens(FragmentMarketView.class, "1"));
        await(() -> "华夏陶瓷博览城".equals(text(m, R.id.tv_header_title)));
        LinearLayout brands = (LinearLayout) m.findViewById(R.id.tv_Brand);
        assertEquals(2, brands.getChildCount());
        // Brand names are laid out two per row. The first row joins two names, while the second
        // row's two texts join to a single name.
        assertEquals("金瓦华岩", text(brands.getChildAt(0), R.id.tv_Brand1) + text(brands.getChildAt(0), R.id.tv_Brand2));
        assertEquals("恒力", text(brands.getChildAt(1), R.id.tv_Brand1) + text(brands.getChildAt(1), R.id.tv_Brand2));
        SupportMapFragment map = (SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map_view);
        // The map centre and the navigation link both use the market's coordinates. The link adds
        // the encoded address in parentheses as the label.
        assertEquals("23.01,113.08", map.getCenterLatitude() + "," + map.getCenterLongitude());
        m.findViewById(R.id.btnMsg).performClick();
        assertEquals("geo:23.01,113.08?q=23.01,113.08(" + Uri.encode("佛山市禅城区季华西路") + ")", next().getDataString());
    }
}
