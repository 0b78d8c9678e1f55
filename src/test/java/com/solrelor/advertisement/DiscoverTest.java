/*
 * Checks the discover tab, the info tiles and the user-notice link. The first test makes three
 * detail requests and then reads ModuleStats_List directly. It builds the expected
 * browse/favourite string for the first three modules and waits until the discover cells show
 * exactly that string. The second test taps each info tile at the centre of its word label with
 * raw touch events and checks that the screen opened carries the matching title.
 */
package com.solrelor.advertisement;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.TextView;

import com.solrelor.advertisement.common.HttpHelper;
import com.solrelor.advertisement.frame.*;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Discover and its module stats, the info tiles and the user notice. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends BrowseTestBase {
    /** "browse/favourites " of the first three cells. */
    private static String counts(ViewGroup cells) {
        // This uses the same format as the expected string built from ModuleStats_List, including
        // the trailing space after each cell. For example, cells showing 5 and 1, 0 and 0, then 7
        // and 2 give "5/1 0/0 7/2 ".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            s.append(text(cells.getChildAt(i), R.id.tv_count)).append('/').append(text(cells.getChildAt(i), R.id.tv_star)).append(' ');
        }
        return s.toString();
    }

    @Test
    public void discoverShowsModuleStats() {
        // The counter is a one-element array so the lambda callbacks can increment it. await waits
        // until all three replies are in.
        final int[] done = {0};
        for (String path : new String[]{"Recruitment/Detail/2", "Market/Detail/2", "Market/Detail/3"}) {
            HttpHelper.lazyCall("api/" + path, null, r -> done[0]++);
        }
        await(() -> done[0] == 3);
        final StringBuilder want = new StringBuilder();
        HttpHelper.lazyCall(HttpHelper.ModuleStats_List, null, r -> {
            JSONArray d = r.optJSONArray("Data");
            for (int i = 0; i < 3; i++) {
                want.append(d.optJSONObject(i).optInt("BrowseNum")).append('/').append(d.optJSONObject(i).optInt("FavoriteNum")).append(' ');
            }
        });
        await(() -> want.length() > 0);
        // The first and third modules must have at least one browse each, and the detail calls
        // above request one of each. On failure, the actual string is printed as the message.
        assertTrue(want.toString(), want.toString().matches("[1-9]\\d*/\\d+ \\d+/\\d+ [1-9]\\d*/\\d+ "));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab3).performClick();
        idle();
        final ViewGroup cells = (ViewGroup) main.findViewById(R.id.scrollViewContainer);
        // This polls instead of checking once, because the cells may not show the counts yet right
        // after the tab switch.
        await(() -> want.toString().equals(counts(cells)));
        assertEquals("人才招聘", text(cells.getChildAt(0), R.id.textView_title));
        assertEquals("敬请期待", text(cells.getChildAt(3), R.id.textView_title));
        // The fourth cell is the 敬请期待 entry and must hide its count.
        assertEquals(View.GONE, cells.getChildAt(3).findViewById(R.id.tv_count).getVisibility());
        cells.getChildAt(2).performClick();
        assertOpens(FragmentMarket.class);
    }

    /** Each tile shows its word; a tap on the word reaches the image under it and opens the tile's screen. */
    @Test
    public void infoTilesOpenTheirScreensAndNotice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab2).performClick();
        idle();
        assertEquals("信息中心", text(main, R.id.tv_header_title));
        int[] tiles = {R.id.imageView_localTailGoodsMarket, R.id.imageView_localBrand, R.id.imageView_showcase,
                R.id.imageView_brandShop};
        String[] words = {"区域尾货", "区域品牌", "展柜出售", "品牌入驻"};
        String[] titles = {"尾货中心", "地方品牌", "展柜信息", "区域招商"};
        for (int i = 0; i < tiles.length; i++) {
            ViewGroup tile = (ViewGroup) main.findViewById(tiles[i]).getParent();
            View word = tile.getChildAt(1);
            assertEquals(words[i], ((TextView) word).getText().toString());
            // This is the centre of the word label in the tile's coordinates. The next assertion
            // requires the image to reach below that point, so the touch lands where the word and
            // the image overlap.
            float x = word.getLeft() + word.getWidth() / 2f, y = word.getTop() + word.getHeight() / 2f;
            assertTrue(word.getWidth() > 0 && tile.getChildAt(0).getHeight() > y);
            // A down and an up at the same point are sent to the tile, so the tile's own dispatch
            // decides which child gets the touch.
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            assertEquals(titles[i], text(open(next()), R.id.tv_header_title));
        }
        // The notice link is on the brand-entry form and must open a screen headed 用户须知.
        open(FragmentEnteringrandAdd.class).findViewById(R.id.tv_msgType).performClick();
        assertEquals("用户须知", text(open(next()), R.id.tv_header_title));
    }
}
