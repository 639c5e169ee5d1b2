/*
 * Drives the meal and product screens from a logged-in HomeActivity against the inherited stub
 * server, the way a user would: clicking views, then following the activity each click starts.
 * Screens are read through helpers that walk the view tree for PullToRefreshListView lists and
 * unwrap their adapters to the FoodProductModel rows. Effects on the server side are checked by
 * reading the stub server's store through CartApi and CollectionApi. Shared state is changed in
 * two places: setCutOff replaces the application's ParamModel, and one test points the
 * ybb.server.url system property at an address where nothing answers.
 */
package com.garteno.ybb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.ybb.activity.AddShopCarActivity;
import com.garteno.ybb.activity.CommodityDetailActivity;
import com.garteno.ybb.activity.DialogActivity;
import com.garteno.ybb.activity.HomeActivity;
import com.garteno.ybb.activity.HomeSearchActivity;
import com.garteno.ybb.activity.MedicalPlanMealsActivity;
import com.garteno.ybb.activity.OrderMakeActivity;
import com.garteno.ybb.activity.RestaurantBookingActivity;
import com.garteno.ybb.activity.ReviewsActivity;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.network.model.FoodProductModel;
import com.garteno.ybb.network.model.ParamModel;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.CartApi;
import stubserver.CollectionApi;
import stubserver.StubServer;

/** Meal tabs, search, hot products, product detail, collect, reviews, add to cart, buy now. */
public class MealsProductsTest extends AppTest {

    /**
     * Used for intents the test already holds, such as a recorded start-for-result request or an
     * existing activity's intent, where there is no click to follow.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /**
     * Product 101 (医护早餐A套餐) as the app opens it: logs in, taps HomeActivity's 医护套餐 row and the
     * first row of the 早餐 tab, and waits for the detail to load.
     */
    private CommodityDetailActivity breakfastA() throws Exception {
        // The phone number picks the account on the stub server; the cart and collection checks
        // below read that account's rows.
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_home_medical_plan).performClick();
        MedicalPlanMealsActivity plan = follow(home, MedicalPlanMealsActivity.class);
        return openFirstRow(plan, "医护早餐A套餐");
    }

    /** Waits for a product list whose first row is the product, taps that row and opens the detail it starts. */
    private CommodityDetailActivity openFirstRow(Activity screen, String productName) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The list fills only after the server answers, so the wait is on the product's name
        // rather than on the list existing.
        waitFor(() -> productNames(root).contains(productName));
        PullToRefreshListView list = firstList(root);
        // The cast to FoodProductModel fails loudly if the adapter holds some other row type.
        assertEquals(productName, ((FoodProductModel) rows(list).getItem(0)).getProductName());
        // The click goes to the row view built by getView, not through the ListView's item click,
        // so the row's own listener must open the detail.
        rows(list).getView(0, null, list.getRefreshableView()).performClick();
        CommodityDetailActivity detail = follow(screen, CommodityDetailActivity.class);
        // A non-empty title marks the detail as loaded from the server; the intent alone sets none
        // of the shown fields.
        waitFor(() -> text(detail, R.id.title).length() > 0);
        return detail;
    }

    /**
     * A meal time "H:mm" the given minutes from now. Past midnight the hour goes on counting (24, 25,
     * ...): checkPreDate sets it on today's date and the calendar carries it into the next day, so
     * the time lies ahead of now whatever the clock says.
     */
    private static String minValueIn(int minutes) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight plus the offset, with no wrap at 24 hours; at 23:30 plus 120 the
        // total is 1530, giving "25:30", and at 9:05 plus 120 it is 665, giving "11:05".
        int total = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutes;
        return (total / 60) + ":" + String.format("%02d", total % 60);
    }

    /** A tap after the fast-click interval. */
    private void tap(View view) {
        // Advancing the main looper by 600 ms moves the clock past the fast-click guard, so a
        // second tap on the same screen is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private void enter(EditText editText, String text) {
        editText.setText(text);
        // Only the ACTION_DOWN half of the Enter key is sent, so the screens' key handling must
        // react to the down event alone.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        // The refreshable ListView holds a HeaderViewListAdapter around the app's adapter;
        // unwrapping it makes position 0 the first product rather than a header, and the cast
        // fails if no wrapper is there.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The product names of every product list shown in the view tree. */
    private static List<String> productNames(View view) {
        List<String> names = new ArrayList<>();
        // A PullToRefreshListView is read through its adapter and not searched further; any other
        // ViewGroup is searched depth-first, so names from several lists come out in view-tree
        // order, and a tree with no lists gives an empty list.
        if (view instanceof PullToRefreshListView) {
            ListAdapter adapter = rows((PullToRefreshListView) view);
            for (int i = 0; i < adapter.getCount(); i++) {
                names.add(((FoodProductModel) adapter.getItem(i)).getProductName());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(productNames(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }

    private static PullToRefreshListView firstList(View view) {
        // Depth-first, returning the first match in child order, or null when the tree has none;
        // the tests use null as "not shown yet".
        if (view instanceof PullToRefreshListView) {
            return (PullToRefreshListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToRefreshListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Gives meal attribute 1 (早餐) the cut-off minValue minus orderingTime hours, on today. */
    private void setCutOff(String minValue, String orderingTime) {
        // Built by hand with a single attribute, id "1" named 早餐, plus an empty maxtime and an
        // empty backMealRuleList; with minValue "12:00" and orderingTime "0.5" the cut-off is
        // 11:30.
        String json = "{\"maxtime\":\"\",\"backMealRuleList\":[],\"productAttributeInfoList\":[{\"id\":\"1\","
                + "\"attributeName\":\"早餐\",\"minValue\":\"" + minValue + "\",\"orderingTimeType\":\"1\","
                + "\"orderingTime\":\"" + orderingTime + "\"}]}";
        // This replaces the whole application-wide ParamModel, so every later check in the same
        // test sees only this one attribute.
        YbbApplication.getInstance().setParamModel(new Gson().fromJson(json, ParamModel.class));
    }

    // ---- 医护套餐

    @Test
    public void medicalPlanShowsMealTabsInDayOrderAndFollowsCartBroadcast() throws Exception {
        HomeActivity home = login("13800000001");
        // Reversing the stored attribute list in place means the tab order asserted below cannot
        // come simply from the list's order.
        Collections.reverse(YbbApplication.getInstance().getProductAttributeInfoList());
        home.findViewById(R.id.tv_home_medical_plan).performClick();
        MedicalPlanMealsActivity activity = follow(home, MedicalPlanMealsActivity.class);
        waitFor(() -> productNames(activity.getWindow().getDecorView()).size() == 2);
        assertEquals("早餐 午餐 晚餐", text(activity, R.id.tv_tab_breakfast) + " " + text(activity, R.id.tv_tab_lunch)
                + " " + text(activity, R.id.tv_tab_dinner));
        assertEquals("[医护早餐A套餐, 医护早餐B套餐]", productNames(activity.getWindow().getDecorView()).toString());
        PullToRefreshListView breakfast = firstList(activity.getWindow().getDecorView());
        ListAdapter shown = rows(breakfast);
        // A pull-up asks for a further page; keeping the same adapter object shows the page was
        // appended, not a new list swapped in.
        pullAndWait(breakfast, () -> pullUp(breakfast));
        assertSame(shown, rows(breakfast)); // a further page keeps the list's adapter and place

        activity.findViewById(R.id.rl_tab_lunch).performClick();
        waitFor(() -> productNames(activity.getWindow().getDecorView()).contains("医护午餐B套餐"));

        // The broadcast carries a count of 3 under the "cart_count" action, and the screen must
        // show it as a line of its own text.
        activity.sendBroadcast(new Intent("cart_count").putExtra("count", 3));
        waitFor(() -> screenText(activity).contains("3\n"));
    }

    // ---- 病患点餐

    @Test
    public void restaurantBookingSearchesTheCurrentTab() throws Exception {
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_home_restaurant_booking).performClick();
        RestaurantBookingActivity activity = follow(home, RestaurantBookingActivity.class);
        waitFor(() -> productNames(activity.getWindow().getDecorView()).size() == 2);
        assertEquals("[病患流食早餐, 病患软食早餐]", productNames(activity.getWindow().getDecorView()).toString());

        // The search applies to the tab that is open, so only the breakfast with 软食 in its name
        // remains.
        enter((EditText) activity.findViewById(R.id.et_search), "软食");
        waitFor(() -> productNames(activity.getWindow().getDecorView()).size() == 1);
        assertEquals("[病患软食早餐]", productNames(activity.getWindow().getDecorView()).toString());
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        // Clearing the field and searching again brings back both breakfasts, so an empty query
        // means no filter here.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's action, without a key event
        waitFor(() -> productNames(activity.getWindow().getDecorView()).size() == 2);
    }

    /** 病患点餐's cart bar shows the cart's total and count once a product was added. */
    @Test
    public void restaurantBookingCartBarShowsTheCart() throws Exception {
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_home_medical_plan).performClick();
        CommodityDetailActivity detail = openFirstRow(follow(home, MedicalPlanMealsActivity.class), "医护早餐A套餐");
        detail.findViewById(R.id.tv_add_shop).performClick();
        AddShopCarActivity add = follow(detail, AddShopCarActivity.class);
        // The quantity starts at 1, so one tap on iv_add makes it 2.
        tap(add.findViewById(R.id.iv_add));
        tap(add.findViewById(R.id.btn_add_shopcar));
        // The cart count comes back as 2 from the add, before 病患点餐 is opened, so the bar has
        // something to show.
        waitFor(() -> YbbApplication.getInstance().getCartCounts() == 2);

        home.findViewById(R.id.tv_home_restaurant_booking).performClick();
        RestaurantBookingActivity activity = follow(home, RestaurantBookingActivity.class);
        waitFor(() -> productNames(activity.getWindow().getDecorView()).size() == 2);
        // Two of product 101 at ￥8.00 each give ￥16.00.
        assertEquals("￥16.00", text(activity, R.id.tv_shopcar_total));
        assertTrue(screenText(activity), screenText(activity).contains("2\n"));
    }

    // ---- search

    @Test
    public void searchFindsFoodsAndOpensThemAsFromSearch() throws Exception {
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_home_search).performClick();
        HomeSearchActivity activity = follow(home, HomeSearchActivity.class);
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        // An empty query is refused with a toast and no request.
        enter(search, "");
        assertEquals("您输入的内容为空", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record proves that the editor action below raises its own toast,
        // rather than leaving the earlier one in place.
        ShadowToast.reset();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's search key, without a key event
        assertEquals("您输入的内容为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_tab_foods).performClick();
        // The foods tab builds its list only after the tab click, so the search waits until that
        // list exists.
        waitFor(() -> firstList(activity.getWindow().getDecorView()) != null);
        enter(search, "午餐");
        waitFor(() -> productNames(activity.getWindow().getDecorView()).size() == 4);
        assertEquals("[医护午餐A套餐, 医护午餐B套餐, 病患流食午餐, 病患软食午餐]",
                productNames(activity.getWindow().getDecorView()).toString());

        PullToRefreshListView list = firstList(activity.getWindow().getDecorView());
        // Row 2 is 病患流食午餐, which the asserts below show starting the detail with id 203 and the
        // fromsearch flag "1".
        rows(list).getView(2, null, list.getRefreshableView()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("203", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("fromsearch"));
    }

    // ---- hot products on HomeActivity's 首页

    @Test
    public void hotProductRowCollectsItsProductAndOpensIt() throws Exception {
        HomeActivity home = login("13800000001");
        ListView hot = (ListView) home.findViewById(R.id.lv_hot);
        waitFor(() -> hot.getAdapter().getCount() > 0);
        FoodProductModel first = (FoodProductModel) hot.getAdapter().getItem(0);
        assertEquals("医护早餐A套餐", first.getProductName());

        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals("￥8.00", ((TextView) row.findViewById(R.id.commodity_price)).getText().toString());
        // The collect icon inside the hot row has its own click, separate from the row's item
        // click used further down.
        row.findViewById(R.id.isColl).performClick();
        // The row's model object itself is updated once the server answers, which is what the wait
        // watches.
        waitFor(() -> "1".equals(first.getIsColl()));
        assertTrue(CollectionApi.isCollected(server.getStore(), "1", "3", "101"));

        // Here the list's item click opens the detail, unlike the product lists, where the row
        // view's own click does.
        hot.performItemClick(row, 0, 0);
        assertEquals("101", follow(home, CommodityDetailActivity.class).getIntent().getStringExtra("id"));
    }

    // ---- product detail, recommendations, collect

    @Test
    public void productDetailShowsTheProductAndCollects() throws Exception {
        CommodityDetailActivity activity = breakfastA();
        assertEquals("101", activity.getIntent().getStringExtra("id"));
        // Current price, old price, monthly sales and a masked reviewer name are compared as one
        // string, so a failure shows all four at once.
        assertEquals("￥8.00 ￥10.00 月售 35 王**", text(activity, R.id.price_now) + " " + text(activity, R.id.price_old)
                + " " + text(activity, R.id.commodity_count) + " " + text(activity, R.id.user_nickname));
        assertEquals("医护早餐A套餐", text(activity, R.id.title));

        activity.findViewById(R.id.rl_collect).performClick();
        waitFor(() -> "1".equals(text(activity, R.id.coll_count)));
        assertTrue(CollectionApi.isCollected(server.getStore(), "1", "3", "101"));
        // tap is needed because a second immediate click on rl_collect would fall inside the
        // fast-click interval and be ignored.
        tap(activity.findViewById(R.id.rl_collect));
        waitFor(() -> "0".equals(text(activity, R.id.coll_count)));
        // Uncollecting removes the stub store's record, not just the count on screen.
        assertEquals(0, CollectionApi.count(server.getStore(), "3", "101"));

        // The recommendation strip is the first child of horizontalListView, holding four entries,
        // and the first one opens product 102.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontalListView)).getChildAt(0);
        assertEquals(4, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    // ---- reviews

    @Test
    public void reviewsListTheProductsCommentsPaged() throws Exception {
        CommodityDetailActivity detail = breakfastA();
        detail.findViewById(R.id.more_reviews).performClick();
        ReviewsActivity reviews = follow(detail, ReviewsActivity.class);
        waitFor(() -> firstList(reviews.getWindow().getDecorView()) != null);
        PullToRefreshListView list = firstList(reviews.getWindow().getDecorView());
        // The first page holds 10 reviews; the pull-up loads the next page, bringing the total to
        // 12.
        waitFor(() -> rows(list).getCount() == 10);
        View first = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals("王**", ((TextView) first.findViewById(R.id.user_nickname)).getText().toString());

        pullUp(list);
        waitFor(() -> rows(list).getCount() == 12);
    }

    // ---- add to cart

    @Test
    public void addToCartKeepsQuantityAtLeastOneAndStoresTheRow() throws Exception {
        CommodityDetailActivity detail = breakfastA();
        detail.findViewById(R.id.tv_add_shop).performClick();
        AddShopCarActivity add = follow(detail, AddShopCarActivity.class);

        // At quantity 1 the minus button leaves it at 1.
        tap(add.findViewById(R.id.iv_minus));
        assertEquals("1", text(add, R.id.et_hint));
        tap(add.findViewById(R.id.iv_add));
        tap(add.findViewById(R.id.btn_add_shopcar));
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The total here carries no currency sign, unlike the cart bar on 病患点餐.
        assertEquals("16.00", text(add, R.id.tv_shopcar_total));
        assertEquals(2, YbbApplication.getInstance().getCartCounts());
        List<Map<String, Object>> cart = CartApi.rows(server.getStore(), "1");
        assertEquals(1, cart.size());
        // One cart row holds product 101, quantity 2 and attribute 1, the breakfast tab it was
        // opened from.
        assertEquals("101 2 1", cart.get(0).get("productId") + " " + cart.get(0).get("productNum") + " "
                + cart.get(0).get("attributeId"));

        // Port 0 lets the server take any free port; stopping it at once leaves a URL where
        // connections fail.
        StubServer gone = StubServer.start(0); // an address where no server answers: the detail never comes
        gone.stop();
        // The property is set for the whole JVM, so every later request in this test goes to the
        // dead address.
        System.setProperty("ybb.server.url", gone.getUrl());
        CommodityDetailActivity loading = open(CommodityDetailActivity.class, detail.getIntent());
        loading.findViewById(R.id.tv_add_shop).performClick();
        loading.findViewById(R.id.btn_buy_now).performClick();
        // With the detail never loaded, neither add nor buy now starts an activity.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    /** From search, adding goes through DialogActivity, which wants a meal and a kitchen. */
    @Test
    public void addFromSearchNeedsMealAndKitchenChosen() throws Exception {
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_home_search).performClick();
        HomeSearchActivity search = follow(home, HomeSearchActivity.class);
        search.findViewById(R.id.rl_tab_foods).performClick();
        waitFor(() -> firstList(search.getWindow().getDecorView()) != null);
        enter((EditText) search.findViewById(R.id.et_search), "午餐");
        CommodityDetailActivity detail = openFirstRow(search, "医护午餐A套餐");
        // Opened from search, the detail carries product 103 and the fromsearch flag "1".
        assertEquals("103 1", detail.getIntent().getStringExtra("id") + " " + detail.getIntent().getStringExtra("fromsearch"));
        detail.findViewById(R.id.tv_add_shop).performClick();
        // From search, adding starts DialogActivity for a result instead of AddShopCarActivity.
        waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(150, request.requestCode);
        // The dialog is built straight from the recorded request, because a start for a result is
        // only recorded, never run.
        DialogActivity dialog = open(DialogActivity.class, request.intent);

        // Confirming with nothing chosen asks for a meal first, then, once a meal is chosen, for a
        // kitchen.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请选择餐次", ShadowToast.getTextOfLatestToast());
        GridView meals = (GridView) dialog.findViewById(R.id.canci_gridview);
        // The meal grid takes a click on the row view, while the kitchen grid below takes the
        // GridView's item click.
        meals.getAdapter().getView(1, null, meals).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请选择灶别", ShadowToast.getTextOfLatestToast());
        GridView kitchens = (GridView) dialog.findViewById(R.id.zaobie_gridview);
        kitchens.performItemClick(kitchens.getAdapter().getView(0, null, kitchens), 0, 0);
        dialog.findViewById(R.id.confirm).performClick();
        // Result code 251 carries the choices back; the detail receives it only when the test
        // delivers it below.
        assertEquals(251, shadowOf(dialog).getResultCode());

        // Delivering the result to the detail makes it add to the cart with the meal and kitchen
        // the dialog chose.
        shadowOf(detail).receiveResult(request.intent, 251, shadowOf(dialog).getResultIntent());
        waitFor(() -> !CartApi.rows(server.getStore(), "1").isEmpty());
        Map<String, Object> row = CartApi.rows(server.getStore(), "1").get(0);
        // Product 103 with quantity 1, attribute 2 from the meal at grid position 1, and category
        // 1 from the first kitchen.
        assertEquals("103 1 2 1", row.get("productId") + " " + row.get("productNum") + " " + row.get("attributeId")
                + " " + row.get("productCategoryId"));
        tap(detail.findViewById(R.id.rl_collect)); // the collect count is not the quantity added
        waitFor(() -> "1".equals(text(detail, R.id.coll_count)));
    }

    // ---- buy now

    @Test
    public void buyNowOpensOrderMakeWithTheItem() throws Exception {
        CommodityDetailActivity detail = breakfastA();
        // Cut-off two hours ahead with no ordering time, so checkPreDate lets the purchase
        // through.
        setCutOff(minValueIn(120), "0");
        detail.findViewById(R.id.tv_add_shop).performClick();
        AddShopCarActivity add = follow(detail, AddShopCarActivity.class);
        tap(add.findViewById(R.id.iv_add));
        tap(add.findViewById(R.id.shop_buy_now));
        OrderMakeActivity order = follow(add, OrderMakeActivity.class);
        String shown = screenText(order);
        // The order screen shows the quantity of 2 and the unit price of one item, not the total.
        assertTrue(shown, shown.contains("医护早餐A套餐") && shown.contains("数量: 2") && shown.contains("单价: ￥8.00"));
    }

    /** checkPreDate: today's meal can be ordered only before its time minus the ordering time. */
    @Test
    public void buyNowRefusesAfterTheMealsCutOff() throws Exception {
        CommodityDetailActivity detail = breakfastA();
        Calendar now = Calendar.getInstance();
        // Minutes keep two digits and the hour none, so 9:05 is written "9:05".
        String minValue = now.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", now.get(Calendar.MINUTE));
        // With the meal time set to now and half an hour of ordering time, the cut-off already
        // lies 30 minutes in the past.
        setCutOff(minValue, "0.5");
        detail.findViewById(R.id.btn_buy_now).performClick();
        now.set(Calendar.SECOND, 0);
        // Seconds are cleared before the 30 minutes are taken off, so at 14:10:45 the expected
        // time is 14:10 minus 30, which is 13:40.
        now.add(Calendar.MINUTE, -30);
        // %tk prints the hour from 0 to 23 without padding and %tM prints the minutes with two
        // digits, matching the format of minValue.
        assertEquals(String.format("请在%tk:%tM之前下单", now, now), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The same detail succeeds once the cut-off moves two hours ahead, so the refusal above
        // came from the time check alone.
        setCutOff(minValueIn(120), "0");
        detail.findViewById(R.id.btn_buy_now).performClick();
        assertEquals(OrderMakeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
