/*
 * Tests browsing the Mall tab against the stub server's seeded goods. The first test checks the
 * tab's texts, the four-item grid, the cart badge and where each banner leads, then opens a goods
 * page. The second test goes through the category screen: tapping a parent category swaps the
 * subcategory grid, and tapping a subcategory opens its goods. The third test searches for goods,
 * first with empty input and then with a keyword. tapItem clicks a list item by its text, which
 * needs a position and not just the row view.
 */
package cn.melbelia.kozhibo.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.mall.CateGoodsActivity;
import cn.melbelia.kozhibo.ui.mall.GoodsClassfyActivity;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;
import cn.melbelia.kozhibo.ui.mall.SearchMallActivity;
import cn.melbelia.kozhibo.ui.mall.SearchMallResultActivity;
import stubserver.StubServer;

import static cn.melbelia.kozhibo.mall.MallSteps.click;
import static cn.melbelia.kozhibo.mall.MallSteps.next;
import static cn.melbelia.kozhibo.mall.MallSteps.row;
import static cn.melbelia.kozhibo.mall.MallSteps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mall tab, the categories with their goods, and searching goods. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallBrowseTest {
    /**
     * Every test starts from a freshly reset stub server.
     */
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void mallTabShowsGoodsBannerCategoryAndCartBadge() {
        String session = MallSteps.signUpBuyer();
        // One line in the cart should make the Mall tab's badge show 1.
        Backend.post(session, "/api/cart/add.json", "itemId", "1002", "quantity", "1");

        Activity main = MallSteps.openMallTab();
        MallSteps.showing(main, "纯棉短袖T恤", "¥59.00", "补水保湿面膜 10片装", "每日坚果 30袋", "西湖龙井 250g");

        List<String> texts = screen(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "搜索商品", "商品分类", "纯棉短袖T恤", "¥59.00", "补水保湿面膜 10片装", "每日坚果 30袋", "西湖龙井 250g")));
        // The grid's adapter holds exactly 4 items, matching the four seeded goods titles checked
        // just above.
        assertEquals(4, MallSteps.grid(main).getAdapter().getItemCount());
        TextView badge = MallSteps.mallTab(main).findViewById(R.id.tv_cart_num);
        Ui.until("the cart badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // The operator's two banners: one opens the goods it advertises, the other its HTML page.
        ViewGroup banner = MallSteps.mallTab(main).findViewById(R.id.banner_layout);
        // The banner layout's first child is a ViewPager, and its second child is a group with one
        // child per banner, so 2 children means both banners loaded.
        Ui.until("the two banners", () -> banner.getChildCount() > 1 && ((ViewGroup) banner.getChildAt(1)).getChildCount() == 2);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        List<String> opened = new java.util.ArrayList<>();
        // Each pager page is clicked in turn, and the started intent is recorded as its short
        // class name plus its itemId extra. ComponentName gives a short name starting with a dot
        // only for classes inside the app's package, so the web page shows a full class name and a
        // null itemId.
        for (int i = 0; i < pager.getChildCount(); i++) {
            click(pager.getChildAt(i));
            Intent started = Ui.waitFor("the banner's screen started", () -> shadowOf(main).getNextStartedActivity());
            opened.add(started.getComponent().getShortClassName() + ":" + started.getStringExtra("itemId"));
        }
        assertTrue(opened.toString(), opened.contains(".ui.mall.MallGoodsDetailActivity:1001"));
        assertTrue(opened.toString(), opened.contains("com.library.activity.WebViewActivity:null"));

        click(row(MallSteps.grid(main), "西湖龙井 250g"));
        MallGoodsDetailActivity detail = next(main, MallGoodsDetailActivity.class);
        MallSteps.showing(detail, "西湖龙井 250g");
        assertTrue(screen(detail).contains("西湖龙井 250g"));
    }

    @Test
    public void categoryShowsItsSubcategoriesAndTheirGoods() {
        MallSteps.signUpBuyer();
        Activity main = MallSteps.openMallTab();

        // The category entry opens the category screen with its parent list and child grid.
        click(MallSteps.mallTab(main).findViewById(R.id.mall_rl_category));
        GoodsClassfyActivity cats = next(main, GoodsClassfyActivity.class);
        MallSteps.showing(cats, "服饰", "美妆", "食品", "女装", "男装");
        assertTrue(screen(cats).containsAll(java.util.Arrays.asList("商品分类", "服饰", "美妆", "食品", "女装", "男装")));
        AbsListView parents = cats.findViewById(R.id.listView);
        // Choosing a parent category replaces the child grid, so a subcategory of another parent
        // no longer shows.
        tapItem(parents, "美妆");
        AbsListView children = cats.findViewById(R.id.gridview);
        MallSteps.showing(cats, "护肤", "彩妆");
        assertTrue(screen(cats).containsAll(java.util.Arrays.asList("护肤", "彩妆")));
        assertFalse(screen(cats).contains("女装"));

        // A subcategory opens the goods list filtered to it, so goods from other categories are
        // absent.
        tapItem(children, "护肤");
        CateGoodsActivity goods = next(cats, CateGoodsActivity.class);
        MallSteps.showing(goods, "护肤", "补水保湿面膜 10片装", "¥89.00");
        List<String> texts = screen(goods);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("护肤", "综合", "销量", "价格", "新品",
                "补水保湿面膜 10片装", "¥89.00")));
        assertFalse(texts.contains("纯棉短袖T恤"));
    }

    @Test
    public void searchShowsTheMatchingGoods() {
        MallSteps.signUpBuyer();
        Activity main = MallSteps.openMallTab();

        click(MallSteps.mallTab(main).findViewById(R.id.hot_ll_search));
        SearchMallActivity search = next(main, SearchMallActivity.class);
        // Searching with empty input is refused with a toast, and no result screen is started.
        click(search.findViewById(R.id.search_ll_search));
        assertEquals("请输入搜索内容", MallSteps.toast());
        MallSteps.assertNotStarted(search, SearchMallResultActivity.class);

        // The keyword is put into the search field directly with setText, then the search is
        // tapped.
        MallSteps.type(search, R.id.et_search, "龙井");
        click(search.findViewById(R.id.search_ll_search));
        SearchMallResultActivity result = next(search, SearchMallResultActivity.class);
        MallSteps.showing(result, "西湖龙井 250g", "¥198.00");
        List<String> texts = screen(result);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("龙井", "西湖龙井 250g", "¥198.00")));
        assertFalse(texts.contains("纯棉短袖T恤"));
    }

    /**
     * The row is located by its text after waiting for that text to show.
     */
    private static void tapItem(AbsListView list, String text) {
        MallSteps.showing(list, text);
        View row = row(list, text);
        // Child indexes count from the first visible row, so adding getFirstVisiblePosition gives
        // the adapter position. For example, with first visible position 3 and the row at child
        // index 1, the position is 4.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        // performItemClick calls the list's item click listener with the row, its position and its
        // item id, the same as a real tap on a list item.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Ui.settle(150);
    }
}
