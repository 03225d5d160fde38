package com.draletor.tea.ui.shop;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draletor.tea.R;
import com.draletor.tea.TestBase;
import com.draletor.tea.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class ShopFragmentTest extends TestBase {
    private MainActivity activity;
    private RecyclerView home;

    @Before
    public void openHome() {
        activity = start(MainActivity.class, null);
        home = activity.findViewById(R.id.rv_home);
    }

    /**
     * Returns the view type of every adapter position in order. It reads the adapter, not the
     * laid-out children, so rows off screen count too, and one list comparison checks the whole
     * section order.
     */
    private List<Integer> sectionTypes() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            types.add(home.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void showsBannerTwoTilesFourNewChoicesThenRecommendedGrid() {
        // banner (1), 2 of the 3 tiles (10), new choice (19), then the first 10 recommended goods (11)
        assertEquals(Arrays.asList(1, 10, 10, 19, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11), sectionTypes());
        assertEquals(Arrays.asList("西湖龙井", "大红袍", "白毫银针", "正山小种"),
                itemTexts((RecyclerView) home.findViewById(R.id.rv_list), R.id.tv_title));
        // Position 4 is the first recommended good, because the banner, the two tiles and the
        // new-choice row take positions 0 to 3.
        assertEquals("普洱生茶", itemText(home, 4, R.id.tv_title));
        assertEquals("古树 357g", itemText(home, 4, R.id.tv_weight));
        assertEquals("¥458.00", itemText(home, 4, R.id.tv_price));
        assertEquals("10", query("/goods/recommend").get("pageSize"));
        // two columns: the first two goods side by side
        assertEquals(home.getChildAt(4).getTop(), home.getChildAt(5).getTop());
        // With the same top, and item 4's right edge at or left of item 5's left edge, the two
        // goods share a row without overlapping.
        assertTrue(home.getChildAt(4).getRight() <= home.getChildAt(5).getLeft());
    }

    @Test
    public void bannerScrollsByItselfAndDotsFollow() {
        ViewPager banner = home.findViewById(R.id.vp_ban);
        RadioGroup dots = home.findViewById(R.id.rg_dot);
        assertEquals(6, dots.getChildCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        // After the real-time wait, idling the main looper runs what the auto-scroll posted.
        // Exactly one step is expected, so both the pager and the checked dot move from 0 to 1.
        sleep(3300);
        shadowMainLooper().idle();
        assertEquals(1, banner.getCurrentItem());
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
    }

    @Test
    public void bannersAndTilesOpenByCtype() {
        ViewPager banner = home.findViewById(R.id.vp_ban);
        List<String> opened = new ArrayList<>();
        // Each of the six pages is shown without animation, and its image is found by the tag that
        // holds its URL and clicked; what it opened is recorded. The sixth banner is expected to
        // open nothing.
        for (int i = 0; i < 6; i++) {
            banner.setCurrentItem(i, false);
            banner.findViewWithTag("http://127.0.0.1:6651/img/ban" + (i + 1) + ".png").performClick();
            opened.add(opened());
        }
        assertEquals(Arrays.asList("CommodityActivity cat_id=1", "ProductDetailActivity goods_id=12",
                "CommodityActivity goods_ids=13,14,17", "GeneralWebActivity title=品茶指南 url=https://example.com/guide",
                "GeneralWebActivity title=茶园故事 url=https://example.com/story", "none"), opened);
        tapItem(home, 2);
        assertEquals("CommodityActivity cat_id=3", opened());
    }

    @Test
    public void newChoiceAndRecommendedGoodsOpenTheirDetail() {
        tapItem((RecyclerView) home.findViewById(R.id.rv_list), 1);
        assertEquals("ProductDetailActivity goods_id=14", opened());
        // Position 5 is the second recommended good, next to the one at 4.
        tapItem(home, 5);
        assertEquals("ProductDetailActivity goods_id=9", opened());
    }

    @Test
    public void pullsRefreshAndLoadPagesUntilAShortOne() {
        // a failed load-more asks for the same page again
        StandInServer.failNext("/goods/recommend", 500);
        // The counts below show that a false pull loads more and a true one refreshes. The 4
        // leading items are the banner, the two tiles and the new-choice row, and the failed first
        // load adds nothing.
        pull(activity.findViewById(R.id.srl_list), false);
        assertEquals(4 + 10, home.getAdapter().getItemCount());
        pull(activity.findViewById(R.id.srl_list), false);
        // The retry still asks for page 2, and its 10 goods make 20.
        assertEquals("2", query("/goods/recommend").get("pageNum"));
        assertEquals(4 + 20, home.getAdapter().getItemCount());
        pull(activity.findViewById(R.id.srl_list), false);
        // Page 3 holds only 4 goods, a short page, so loading stops after it.
        assertEquals(4 + 24, home.getAdapter().getItemCount());
        int requests = requests("/goods/recommend");
        pull(activity.findViewById(R.id.srl_list), false);
        assertEquals(requests, requests("/goods/recommend"));
        int blocks = requests("/index/block");
        pull(activity.findViewById(R.id.srl_list), true);
        // A refresh asks for the blocks once more and restarts paging at page 1, which drops the
        // list back to one page of goods.
        assertEquals(blocks + 1, requests("/index/block"));
        assertEquals("1", query("/goods/recommend").get("pageNum"));
        assertEquals(4 + 10, home.getAdapter().getItemCount());
    }

    @Test
    public void failedOrEmptyAnswersLeaveOneGridOfTheLastGoods() {
        List<Integer> grid = Collections.nCopies(10, 11);
        StandInServer.failNext("/index/block", 500);
        pull(activity.findViewById(R.id.srl_list), true);
        assertEquals(grid, sectionTypes());
        StandInServer.failNext("/index/block", 200);
        pull(activity.findViewById(R.id.srl_list), true);
        assertEquals(grid, sectionTypes());
        StandInServer.failNext("/index/block", 500);
        // When the goods request fails as well, a toast asks the user to check the network, and
        // the grid keeps the goods loaded before, with 普洱生茶 still first.
        StandInServer.failNext("/goods/recommend", 200);
        pull(activity.findViewById(R.id.srl_list), true);
        assertEquals("请检查网络或者刷新一下", toast());
        assertEquals(grid, sectionTypes());
        assertEquals("普洱生茶", itemText(home, 0, R.id.tv_title));
    }

    @Test
    public void cartAndSearchButtons() {
        activity.findViewById(R.id.tv_to_cart).performClick();
        assertEquals("CartActivity", opened());
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("CommodityActivity", opened());
    }
}
