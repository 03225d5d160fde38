/*
 * Drives the goods list screen: opening with preset filters, keyboard search, the sort tabs, the
 * self-support box, the brand, origin and price filter drawer, grid and list modes, refresh and
 * paging, opening detail and adding to the cart. Helpers follow each tap with settle, and most
 * checks read the query the server saw for /goods/list, so the assertions cover both the screen
 * and the parameters it sends.
 */
package com.draletor.tea.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletor.tea.R;
import com.draletor.tea.TestBase;
import com.draletor.tea.bean.FilterBean;
import com.draletor.tea.bean.SortTermDataBean;
import com.draletor.tea.bean.UserBean;
import com.draletor.tea.event.OnAddCartEvent;
import com.draletor.tea.util.SpUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommodityActivityTest extends TestBase {
    /**
     * Set by open; every view helper looks its ids up in this activity.
     */
    private CommodityActivity activity;

    private void open(Intent intent) {
        activity = start(CommodityActivity.class, intent);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        settle();
    }

    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView list() {
        return view(R.id.rv_list);
    }

    /**
     * Fires the keyboard's search action rather than a button tap, as the screen would get it from
     * the IME.
     */
    private void search(String word) {
        ((EditText) view(R.id.et_search)).setText(word);
        ((EditText) view(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * Returns the bean it filled so it can go straight into putExtra.
     */
    private static <T extends FilterBean> T filter(T bean, int id, String name) {
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    /** The five sort flags that the last goods request sent. */
    private static String sortFlags() {
        Map<String, String> q = query("/goods/list");
        // The order is default, comment, new, sales, price: the default sort reads "10000" and a
        // price sort of -1 reads "0000-1".
        return q.get("default_sort") + q.get("commnet_sort") + q.get("new_sort") + q.get("sales_sort") + q.get("price_sort");
    }

    @Test
    public void opensWithItsExtrasPreselectedAndLoadsPageOne() {
        open(new Intent().putExtra("cat_id", 1).putExtra("suppliers_id", 1).putExtra("goods_ids", "1,4,7,10")
                .putExtra("brandData", filter(new SortTermDataBean.DataBean.BrandListBean(), 1, "竹叶青"))
                .putExtra("originData", filter(new SortTermDataBean.DataBean.OriginListBean(), 1, "浙江"))
                .putExtra("priceData", filter(new SortTermDataBean.DataBean.PriceListBean(), 2, "100-300")));
        // The TreeMap fixes the key order; unset filters still go out as empty values, and page
        // one asks for 10 items.
        assertEquals("{b_price=, brand_id=1, cat_id=1, commnet_sort=0, default_sort=1, e_price=, goods_ids=1,4,7,10, new_sort=0, "
                + "origin_id=1, pageNum=1, pageSize=10, price_id=2, price_sort=0, sales_sort=0, search_word=, self_support=0, "
                + "suppliers_id=1}", new java.util.TreeMap<>(query("/goods/list")).toString());
        assertEquals(Arrays.asList("西湖龙井"), itemTexts(list(), R.id.tv_title));
        // The drawer labels take the names carried by the extras.
        assertEquals("竹叶青", shown(R.id.tv_brand_name));
        assertEquals("浙江", shown(R.id.tv_from_name));
        assertEquals("100-300", shown(R.id.tv_price_range));
        // The brand lookup is narrowed to the category from the extras as well.
        assertEquals("1", query("/goods/brands").get("cat_id"));
    }

    @Test
    public void searchesFromTheKeyboardButNotForNothing() {
        open(null);
        // Without extras the category is sent as 0.
        assertEquals("0", query("/goods/list").get("cat_id"));
        int requests = requests("/goods/list");
        search("");
        assertEquals(text(R.string.please_input_search_key), toast());
        // An empty word shows a hint and sends no request, so the count is unchanged.
        assertEquals(requests, requests("/goods/list"));
        search("红茶");
        assertEquals(Arrays.asList("祁门红茶", "伯爵红茶"), itemTexts(list(), R.id.tv_title));
    }

    @Test
    public void sortsByComplexRowsSalesAndFlippingPrice() {
        open(null);
        String[] tabs = {"评论", "最新", "综合"};
        String[] flags = {"01000", "00100", "10000"};
        // Popup rows 1, 2 and 0 map to tabs and flags at index row-1, with row 0 wrapping to index
        // 2; ending on row 0 restores the default sort.
        for (int row : new int[]{1, 2, 0}) {
            click(R.id.tv_complex);
            ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_groups);
            // performItemClick needs a row view, so one is built from the popup's adapter.
            rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
            settle();
            assertEquals(tabs[row == 0 ? 2 : row - 1], shown(R.id.tv_complex));
            assertEquals(flags[row == 0 ? 2 : row - 1], sortFlags());
        }
        click(R.id.tv_sale_volume);
        assertEquals("00010", sortFlags());
        assertEquals("滇红金芽", itemText(list(), 1, R.id.tv_title));
        click(R.id.tv_price);
        assertEquals("00001", sortFlags());
        // Index 2 of the compound drawables is the right-hand one; the first price tap sends 1
        // with the down icon, and a second flips it to -1 with the up icon.
        assertEquals(R.drawable.ic_price_check_down, shadowOf(((TextView) view(R.id.tv_price)).getCompoundDrawables()[2]).getCreatedFromResId());
        click(R.id.tv_price);
        assertEquals("0000-1", sortFlags());
        assertEquals(R.drawable.ic_price_check_up, shadowOf(((TextView) view(R.id.tv_price)).getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("英式早餐茶", itemText(list(), 0, R.id.tv_title));
    }

    @Test
    public void selfSupportBoxFilters() {
        open(null);
        // Each tap toggles the box and reloads with self_support 1 or 0.
        click(R.id.cb_self_sale);
        assertEquals("1", query("/goods/list").get("self_support"));
        assertEquals("黄山毛峰", itemText(list(), 1, R.id.tv_title));
        click(R.id.cb_self_sale);
        assertEquals("0", query("/goods/list").get("self_support"));
        assertEquals("碧螺春", itemText(list(), 1, R.id.tv_title));
    }

    @Test
    public void filterDrawerPicksBrandAndOriginThenConfirmsOrClears() {
        open(null);
        click(R.id.tv_filter_brand);
        assertEquals(View.VISIBLE, view(R.id.llt_brand).getVisibility());
        assertEquals(text(R.string.brand), shown(R.id.tv_draw_title));
        // The default brand list puts the "all" entry first, then the brands in server order.
        assertEquals(Arrays.asList("全部", "竹叶青", "Twinings", "八马", "立顿", "大益", "Ahmad"),
                itemTexts((RecyclerView) view(R.id.rv_brands), R.id.tv_name));
        click(R.id.rb_letter);
        // The letter tab lists the same brands without "all", sorted by pinyin so Latin and
        // Chinese names interleave.
        assertEquals(Arrays.asList("Ahmad", "八马", "大益", "立顿", "Twinings", "竹叶青"),
                itemTexts((RecyclerView) view(R.id.rv_brands_letter), R.id.tv_name));
        // Picking a brand returns the drawer to its first panel and shows the name there.
        tapItem((RecyclerView) view(R.id.rv_brands_letter), 1);
        assertEquals(View.VISIBLE, view(R.id.rlt_sort_first).getVisibility());
        assertEquals("八马", shown(R.id.tv_brand_name));
        click(R.id.tv_filter_from);
        tapItem((RecyclerView) view(R.id.rv_list_from), 2);
        assertEquals("福建", shown(R.id.tv_from_name));
        click(R.id.tv_filter_price);
        // The left button leaves the price panel for the first panel.
        click(R.id.tv_draw_left);
        assertEquals(View.GONE, view(R.id.sv_price).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rlt_sort_first).getVisibility());
        // Loading page two before confirming shows that confirming restarts at page 1.
        pull(view(R.id.srl_list), false);
        click(R.id.tv_draw_right);
        assertEquals("1", query("/goods/list").get("pageNum"));
        // The brand at letter position 1 has id 3 on the server.
        assertEquals("3", query("/goods/list").get("brand_id"));
        assertEquals("2", query("/goods/list").get("origin_id"));
        assertEquals(Arrays.asList("碧螺春", "大红袍"), itemTexts(list(), R.id.tv_title));
        // Clearing resets the labels to "all", and the next confirm sends an empty brand_id and
        // reloads a full page.
        click(R.id.tv_clear);
        assertEquals("全部", shown(R.id.tv_brand_name));
        click(R.id.tv_draw_right);
        assertEquals("", query("/goods/list").get("brand_id"));
        assertEquals(10, list().getAdapter().getItemCount());
    }

    @Test
    public void priceRangeNeedsBothEndsAndAGapAboveOneTenth() {
        open(null);
        click(R.id.tv_filter_price);
        // The confirm button is hidden on the price panel, yet performClick still runs its checks.
        assertEquals(View.INVISIBLE, view(R.id.tv_draw_right).getVisibility());
        EditText low = view(R.id.et_low_price), high = view(R.id.et_high_price);
        low.setText("");
        click(R.id.tv_draw_right);
        assertEquals(text(R.string.please_input_star_price), toast());
        low.setText("100");
        click(R.id.tv_draw_right);
        assertEquals(text(R.string.please_input_over_price), toast());
        // A lone dot is treated like a missing end price.
        high.setText(".");
        click(R.id.tv_draw_right);
        assertEquals(text(R.string.please_input_over_price), toast());
        // An end only 0.1 above the start is refused.
        high.setText("100.1");
        click(R.id.tv_draw_right);
        assertEquals(text(R.string.end_price_must_over_start), toast());
        high.setText("300");
        click(R.id.tv_draw_right);
        // The first confirm accepts the typed range and shows it as doubles; the second confirms
        // the whole filter and sends b_price and e_price.
        assertEquals("100.0-300.0", shown(R.id.tv_price_range));
        click(R.id.tv_draw_right);
        assertEquals("100.0", query("/goods/list").get("b_price"));
        assertEquals("300.0", query("/goods/list").get("e_price"));
        click(R.id.tv_filter_price);
        // Picking a preset range replaces the typed one: price_id is sent and b_price goes empty.
        tapItem((RecyclerView) view(R.id.rv_price), 1);
        assertEquals("0-100", shown(R.id.tv_price_range));
        click(R.id.tv_draw_right);
        assertEquals("1", query("/goods/list").get("price_id"));
        assertEquals("", query("/goods/list").get("b_price"));
        // the typed range, confirmed again, replaces the preset one
        click(R.id.tv_filter_price);
        click(R.id.tv_draw_right);
        click(R.id.tv_draw_right);
        assertEquals("", query("/goods/list").get("price_id"));
        assertEquals("100.0", query("/goods/list").get("b_price"));
    }

    @Test
    public void emptyAnswersLeaveTheListsEmpty() {
        // Sets up a failing answer for the next request to each path the screen calls when it
        // opens.
        for (String path : new String[]{"/goods/brands", "/goods/origins", "/goods/prices", "/goods/list"}) {
            StandInServer.failNext(path, 200);
        }
        open(null);
        assertEquals(0, list().getAdapter().getItemCount());
        // Only the "all" entry remains in the brand list.
        assertEquals(Arrays.asList("全部"), itemTexts((RecyclerView) view(R.id.rv_brands), R.id.tv_name));
    }

    @Test
    public void rightButtonSwitchesGridAndList() {
        open(null);
        // The first tap switches to a linear list of item type 1, and the second restores the
        // two-column grid of item type 2.
        click(R.id.tv_right);
        assertFalse(list().getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, list().getAdapter().getItemViewType(0));
        click(R.id.tv_right);
        assertEquals(2, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        assertEquals(2, list().getAdapter().getItemViewType(0));
    }

    @Test
    public void pullsRefreshAndLoadMoreWhileTheTotalFillsAPage() {
        open(null);
        // A pull up loads page 2 and appends it for 20 items; a pull down reloads page 1 and
        // replaces the list with 10.
        pull(view(R.id.srl_list), false);
        assertEquals("2", query("/goods/list").get("pageNum"));
        assertEquals(20, list().getAdapter().getItemCount());
        pull(view(R.id.srl_list), true);
        assertEquals("1", query("/goods/list").get("pageNum"));
        assertEquals(10, list().getAdapter().getItemCount());
        search("红茶");
        int requests = requests("/goods/list");
        // The two search results fill less than a page, so a further pull up sends no request.
        pull(view(R.id.srl_list), false);
        assertEquals(requests, requests("/goods/list"));
    }

    @Test
    public void itemOpensDetailWhoseOkClosesTheList() {
        open(null);
        tapItem(list(), 0);
        // The detail screen is started for a result, carrying the tapped item's goods_id.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, detail.getIntExtra("goods_id", 0));
        shadowOf(activity).receiveResult(detail, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        // Only RESULT_OK from detail closes this list, which passes RESULT_OK on.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void addToCartAndCartIconNeedLogin() {
        open(null);
        // While logged out, adding to the cart or tapping the cart icon only opens the login
        // screen.
        list().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_add_cart).performClick();
        assertEquals("LoginActivity", opened());
        click(R.id.img_to_cart);
        assertEquals("LoginActivity", opened());
        // After logging in, adding the item at position 2 sends goods_id 3 with quantity 1, shows
        // a toast and posts OnAddCartEvent.
        login("tea", "123456");
        list().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_add_cart).performClick();
        settle();
        assertEquals(text(R.string.add_suc), toast());
        assertEquals("3", query("/cart/add").get("goods_id"));
        assertEquals("1", query("/cart/add").get("goods_num"));
        assertTrue(events.stream().anyMatch(e -> e instanceof OnAddCartEvent));
        // The cart icon still opens the cart screen after a failing add answer.
        StandInServer.failNext("/cart/add", 200);
        list().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_add_cart).performClick();
        settle();
        click(R.id.img_to_cart);
        assertEquals("CartActivity", opened());
        // a saved user whose token the server no longer knows gets the server's message
        SpUtils.getInstance().saveUser(new Gson().fromJson("{\"token\":\"stale\"}", UserBean.class));
        list().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_add_cart).performClick();
        settle();
        assertEquals("请先登录", toast());
        // The left button finishes the activity.
        click(R.id.tv_left);
        assertTrue(activity.isFinishing());
    }
}
