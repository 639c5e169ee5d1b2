/*
 * Drives the cart, checkout and meal order screens through Robolectric against the StubServer that
 * AppTest starts. Each test puts user 2's cart rows straight into the server's store and reads the
 * store back to see what the app saved. After logging in, params replaces the meal rules the app
 * fetched, so a row's validity follows the last params or setParamModel call. The list helpers
 * reach rows through the HeaderViewListAdapter that PullToRefreshListView wraps around the app's
 * adapter, and each helper call binds a fresh row view.
 */
package com.garteno.ybb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.ybb.activity.AddShopCarActivity;
import com.garteno.ybb.activity.CommodityDetailActivity;
import com.garteno.ybb.activity.HomeActivity;
import com.garteno.ybb.activity.LoginActivity;
import com.garteno.ybb.activity.OrderMakeActivity;
import com.garteno.ybb.activity.ShopCarActivity;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.fragment.ShopCarMealsFragment;
import com.garteno.ybb.network.model.ParamModel;
import com.garteno.ybb.network.response.ShopCartResponse.ShopCartData.ShopCartDTo;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.CartApi;
import stubserver.OrderApi;

/** The cart (screen and HomeActivity's part), checkout, making an order, my meal orders. */
public class CartOrderTest extends AppTest {

    /** Logs in user 2 (address at hospital 1, canteen 1) and opens HomeActivity; meals 1-3 close at 23:59. */
    private HomeActivity login() throws Exception {
        // Logging in waits for the server's meal rules, so params below must come after it or the
        // fetched rules would replace the test's.
        HomeActivity home = login("13800000002");
        // Cart rows seeded with canteenId 1 belong to this canteen; rows with 2 count as another
        // canteen's.
        assertEquals("1", YbbApplication.getInstance().getCanteenId());
        params("23:59", "0");
        return home;
    }

    private void params(String minValue, String orderingTime) {
        // One meal, attribute id 1 as cartRow uses: minValue is the meal time and orderingTime the
        // hours before it when ordering closes. With the meal at 11:15 and 1.5 it closes at 9:45;
        // with 0.5 it closes at 10:45.
        String json = "{\"maxtime\":\"\",\"backMealRuleList\":[],\"productAttributeInfoList\":[{\"id\":\"1\","
                + "\"attributeName\":\"早餐\",\"minValue\":\"" + minValue + "\",\"orderingTimeType\":\"1\","
                + "\"orderingTime\":\"" + orderingTime + "\"}]}";
        YbbApplication.getInstance().setParamModel(new Gson().fromJson(json, ParamModel.class));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // setup runs create, start and resume; the waitFor idles the main looper once so that
        // posted work runs before the screen is read.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** A tap after the fast-click interval. */
    private void tap(View view) {
        // Moving the looper clock on 600 ms before clicking keeps a tap right after another from
        // being dropped as a fast click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // Today plus offset days in the default time zone, e.g. -1 gives yesterday's yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Puts a row into user 2's cart on the server. */
    private void cartRow(String productId, String attributeId, int day, String num, String price, String canteenId) {
        Map<String, Object> row = new HashMap<>();
        row.put("productId", productId);
        // The product name is 餐 plus the id, which is why 101 later shows as 餐101.
        row.put("productName", "餐" + productId);
        row.put("customerPrice", price);
        row.put("productNum", num);
        row.put("reserveTime", day(day));
        row.put("categoryId", "3");
        row.put("attributeId", attributeId);
        row.put("attributeName", "早餐");
        row.put("productCategoryId", "1");
        row.put("canteenId", canteenId);
        // Taken under the same lock as serverCart and the order edits, so the rows are never
        // changed while another of these accesses runs.
        synchronized (server.getStore()) {
            CartApi.rows(server.getStore(), "2").add(row);
        }
    }

    private List<Map<String, Object>> serverCart() {
        synchronized (server.getStore()) {
            // A copy, so callers can read it after the lock is released.
            return new ArrayList<>(CartApi.rows(server.getStore(), "2"));
        }
    }

    private static PullToRefreshListView list(View root) {
        return (PullToRefreshListView) root.findViewById(R.id.plv_refresh);
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // Unwrapping drops the header and footer rows, so position 0 is the first cart or order
        // row; the adapter is null until the list gets one.
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private static int count(PullToRefreshListView list) {
        // 0 before any adapter is set, so waitFor can poll a list that has not loaded yet.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** Row i of the list, freshly bound. */
    private static View row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        // A new view bound from the adapter's current data each time; what is done to it counts
        // only through the listeners the adapter attached.
        return rows(list).getView(i, null, lv);
    }

    /**
     * The checkbox lives on a throwaway view, so the selection reaches the totals only through the
     * listener on that checkbox.
     */
    private static void select(PullToRefreshListView list, int i) {
        ((CheckBox) row(list, i).findViewById(R.id.iv_select)).setChecked(true);
    }

    /** In edit mode: + on row i (the touch picks the row, the click adds one). */
    private static void plus(PullToRefreshListView list, int i) {
        View add = row(list, i).findViewById(R.id.iv_add);
        // The + button is only visible in edit mode, so this also checks that edit mode is on.
        assertEquals(View.VISIBLE, add.getVisibility());
        // A down event at 0,0 is dispatched first because the touch is what picks the row; the
        // click then adds one.
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        add.performClick();
    }

    /** In edit mode: an emptied quantity box counts as 0, so − leaves it and + makes it 1. */
    private static void plusAndMinusOnEmptyBox(View row) {
        EditText box = (EditText) row.findViewById(R.id.et_hint);
        box.setText("");
        row.findViewById(R.id.iv_minus).performClick();
        row.findViewById(R.id.iv_add).performClick();
        assertEquals("1", box.getText().toString());
    }

    /** Resumes the screen: the rows shown stay until the reload's reply replaces them. */
    private void resumeKeepsRows(PullToRefreshListView list, Runnable resume) throws Exception {
        // The count before resuming, held until the reload's reply arrives.
        int shown = count(list);
        // The observer is registered before the resume, so the reply's change ends the wait; the
        // assertion runs straight after resume, before the looper has idled.
        pullAndWait(list, () -> {
            resume.run();
            assertEquals(shown, count(list));
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<Intent> cartBroadcasts() {
        List<Intent> list = new ArrayList<>();
        // The shadow keeps every broadcast sent since the test began, so the last cart_count in
        // this list is the newest.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("cart_count".equals(intent.getAction())) {
                list.add(intent);
            }
        }
        return list;
    }

    /** HomeActivity's 购物车 part with its rows loaded. */
    private View cartPart(HomeActivity home, int rows) throws Exception {
        home.findViewById(R.id.tv_tab_cart).performClick();
        View part = home.findViewById(R.id.fl_home_cart);
        // Waits until the list exists and holds the expected number of rows, since the part loads
        // them from the server.
        waitFor(() -> list(part) != null && count(list(part)) == rows);
        return part;
    }

    /** Checks out row 0 of the cart part and opens OrderMakeActivity. */
    private OrderMakeActivity checkout(HomeActivity home) throws Exception {
        // Expects exactly one cart row and selects it before settling, as settling with nothing
        // selected only shows a toast.
        View part = cartPart(home, 1);
        select(list(part), 0);
        part.findViewById(R.id.tv_settlement).performClick();
        return follow(home, OrderMakeActivity.class);
    }

    // ---- ShopCarActivity

    @Test
    public void cartScreenFromAddToCartSelectsEditsAndSaves() throws Exception {
        HomeActivity home = login();
        ListView hot = (ListView) home.findViewById(R.id.lv_hot);
        // The hot list fills from the server, so its first item can only be clicked once it has
        // loaded.
        waitFor(() -> hot.getAdapter().getCount() > 0);
        hot.performItemClick(null, 0, 0);
        CommodityDetailActivity detail = follow(home, CommodityDetailActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        detail.findViewById(R.id.tv_add_shop).performClick();
        AddShopCarActivity add = follow(detail, AddShopCarActivity.class);
        tap(add.findViewById(R.id.rl_shop));
        ShopCarActivity empty = follow(add, ShopCarActivity.class);
        waitFor(() -> list(empty.getWindow().getDecorView()) != null);
        // The cart screen opened before anything was added shows no rows.
        assertEquals(0, count(list(empty.getWindow().getDecorView())));

        cartRow("102", "1", 1, "2", "9.50", "1"); // tomorrow's row first: the list comes by day
        // The added item makes two server rows, with the 102 row seeded just before.
        tap(add.findViewById(R.id.btn_add_shopcar));
        waitFor(() -> serverCart().size() == 2);
        tap(add.findViewById(R.id.rl_shop));
        ShopCarActivity cart = follow(add, ShopCarActivity.class);
        View root = cart.getWindow().getDecorView();
        waitFor(() -> list(root) != null);
        PullToRefreshListView list = list(root);
        waitFor(() -> count(list) == 2);
        resumeKeepsRows(list, () -> {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(cart);
            ShadowInstrumentation.getInstrumentation().callActivityOnResume(cart);
        });
        // Row 0 is today's row even though it reached the server after tomorrow's.
        assertEquals(day(0), text(row(list, 0), R.id.tv_reserveTime));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_reserveTime_rl).getVisibility());

        select(list, 1);
        // Row 1 is 102, 2 at 9.50: the count is the quantity, 2, and the total 2 × 9.50 = 19.00.
        assertEquals("去结算(2)", text(root, R.id.tv_settlement));
        assertEquals("￥19.00", text(root, R.id.tv_total_money));

        // The right title button enters edit mode; the second press ends it and saves the edited
        // quantities.
        cart.findViewById(R.id.tv_title_right).performClick();
        plus(list, 1);
        cart.findViewById(R.id.tv_title_right).performClick();
        waitFor(() -> "3".equals(serverCart().get(1).get("productNum")));
        // The last cart_count broadcast, sent after the save, carries a count of 4.
        assertEquals(4, cartBroadcasts().get(cartBroadcasts().size() - 1).getIntExtra("count", 0));

        cart.findViewById(R.id.tv_title_right).performClick();
        plusAndMinusOnEmptyBox(row(list, 0));
        // Deleting row 0, today's row, leaves only the 102 row on the server.
        row(list, 0).findViewById(R.id.btn_del).performClick();
        waitFor(() -> serverCart().size() == 1);
        assertEquals("102", serverCart().get(0).get("productId"));
    }

    // ---- HomeActivity's 购物车 part

    @Test
    public void homeCartPartTogglesEditAndSavesOnLeaving() throws Exception {
        cartRow("101", "1", 0, "1", "8.00", "1");
        HomeActivity home = login();
        View part = cartPart(home, 1);
        // The fragment's own onResume stands in for resuming the home screen's cart part.
        resumeKeepsRows(list(part), home.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopCarMealsFragment).findFirst().get()::onResume);
        TextView right = (TextView) home.findViewById(R.id.tv_title_right);
        assertEquals("编辑", right.getText().toString());
        right.performClick();
        assertEquals("完成", right.getText().toString());
        plus(list(part), 0);
        right.performClick();
        waitFor(() -> "2".equals(serverCart().get(0).get("productNum")));
        // 2 at 8.00 gives an orgPrice of 16.0 in the first cart_count broadcast.
        assertEquals("16.0", cartBroadcasts().get(0).getStringExtra("orgPrice"));

        right.performClick();
        plusAndMinusOnEmptyBox(row(list(part), 0));
        plus(list(part), 0);
        // Leaving the part through the index tab saves the edit without pressing 完成.
        home.findViewById(R.id.tv_tab_index).performClick();
        waitFor(() -> "3".equals(serverCart().get(0).get("productNum")));

        home.findViewById(R.id.tv_tab_cart).performClick();
        home.getTitleBarManager().getTwoTabRightView().performClick();
        waitFor(() -> true);
        // The second tab of the title bar shows only a placeholder text.
        assertTrue(screenText(home).contains("敬请期待~~~"));
    }

    // ---- checkout

    @Test
    public void checkoutNeedsASelectedRowAndHandsTheRowsToOrderMake() throws Exception {
        cartRow("101", "1", 0, "2", "8.00", "1");
        HomeActivity home = login();
        View part = cartPart(home, 1);
        part.findViewById(R.id.tv_settlement).performClick();
        // No row is selected yet, so checkout is refused with a toast.
        assertEquals("请先选择购物车中的有效物品", ShadowToast.getTextOfLatestToast());

        OrderMakeActivity order = checkout(home);
        assertEquals("FROM_SHOPCAR", order.getIntent().getStringExtra("FROM_SHOPCAR"));
        // The chosen rows reach OrderMakeActivity through the application object, not the intent.
        List<ShopCartDTo> selected = YbbApplication.getInstance().getSelectDataList();
        assertEquals("101 2", selected.get(0).productId + " " + selected.get(0).productNum);
    }

    // ---- making the order

    @Test
    public void orderMakeShowsItemsTotalAddressAndKeepsTheOrderUnpaid() throws Exception {
        cartRow("101", "1", 0, "2", "8.00", "1");
        HomeActivity home = login();
        OrderMakeActivity order = checkout(home);
        // The address comes from the server, so the text is awaited before the screen is read.
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.tv_order_address).contains("市第一人民医院"));
        String shown = screenText(order);
        // The total is 2 × 8.00 = 16.00.
        assertTrue(shown, shown.contains("餐101(早餐)") && shown.contains("数量: 2") && shown.contains("合计: ￥16.00")
                && shown.contains("3楼护士站"));

        order.findViewById(R.id.btn_order_submit).performClick();
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.tv_order_state).contains("待付款"));
        Map<String, Object> made = OrderApi.orders(server.getStore()).get(0);
        // The new order is stored with status 1, shown as 待付款, and the ordered rows leave the
        // cart.
        assertEquals("1 16.00", made.get("status") + " " + made.get("totalPrice"));
        assertTrue(serverCart().isEmpty());

        // Submitting an order that is already made but unpaid only shows a toast.
        order.findViewById(R.id.btn_order_submit).performClick();
        waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- my meal orders

    @Test
    public void orderTabsListByStatusConfirmAndDelete() throws Exception {
        cartRow("101", "1", 0, "1", "8.00", "1");
        HomeActivity home = login();
        OrderMakeActivity order = checkout(home);
        // Waits until the loaded address is longer than nine characters, so submit has an address
        // to send.
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.tv_order_address).length() > 9);
        order.findViewById(R.id.btn_order_submit).performClick();
        waitFor(() -> !OrderApi.orders(server.getStore()).isEmpty());
        synchronized (server.getStore()) {
            OrderApi.orders(server.getStore()).get(0).put("status", "2"); // paid, outside the app
        }

        home.findViewById(R.id.tv_tab_order).performClick();
        View part = home.findViewById(R.id.fl_home_order);
        // The list whose row shows a delete button is the one first shown; a status of 2 is shown
        // as 待接单.
        waitFor(() -> find(part, R.id.btn_order_delete) != null);
        assertTrue(text(row(find(part, R.id.btn_order_delete), 0), R.id.tv_order_no).endsWith("待接单"));

        part.findViewById(R.id.rl_mine_order_receive).performClick();
        waitFor(() -> find(part, R.id.btn_order_confirm) != null);
        PullToRefreshListView receive = find(part, R.id.btn_order_confirm);
        // Confirming moves the order to status 3, so it leaves the list that offers confirming.
        row(receive, 0).findViewById(R.id.btn_order_confirm).performClick();
        waitFor(() -> count(receive) == 0);
        assertEquals("3", OrderApi.orders(server.getStore()).get(0).get("status"));
        part.findViewById(R.id.rl_mine_order_to_evaluate).performClick();
        // Button 0 looks for a row with neither button, as the 待评价 list shows it.
        waitFor(() -> find(part, 0) != null);
        assertTrue(text(row(find(part, 0), 0), R.id.tv_order_no).endsWith("待评价"));

        part.findViewById(R.id.rl_mine_order_all).performClick();
        waitFor(() -> find(part, R.id.btn_order_delete) != null);
        PullToRefreshListView all = find(part, R.id.btn_order_delete);
        // Deleting from the all-orders list removes the order from the server too.
        row(all, 0).findViewById(R.id.btn_order_delete).performClick();
        waitFor(() -> count(all) == 0);
        assertTrue(OrderApi.orders(server.getStore()).isEmpty());
    }

    /** The order list shown in the tree whose one row shows this button (0: neither button). */
    private static PullToRefreshListView find(View view, int button) {
        // Searches depth first and returns the first match; lists from several tabs may be in the
        // tree at once, and only the buttons of their one row tell them apart.
        if (view instanceof PullToRefreshListView) {
            PullToRefreshListView list = (PullToRefreshListView) view;
            // Only a list with exactly one row is checked; others, including still empty ones, are
            // passed over.
            if (count(list) == 1) {
                View row = row(list, 0);
                boolean delete = row.findViewById(R.id.btn_order_delete).getVisibility() == View.VISIBLE;
                boolean confirm = row.findViewById(R.id.btn_order_confirm).getVisibility() == View.VISIBLE;
                // For 0 neither button may be visible; for a button id only that button's
                // visibility counts.
                if (button == R.id.btn_order_delete ? delete : button == R.id.btn_order_confirm ? confirm : !delete && !confirm) {
                    return list;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToRefreshListView found = find(((ViewGroup) view).getChildAt(i), button);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- rules: validity marks and totals

    @Test
    public void rowsOfAnotherCanteenAPastDayOrPastTheFractionalCutOffAreInvalid() throws Exception {
        login();
        Calendar now = Calendar.getInstance();
        // Minutes since midnight 70 minutes from now: at 10:05 that is 605 + 70 = 675, written as
        // 11:15.
        int meal = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 70; // in 1 h 10 min
        String mealTime = meal / 60 + ":" + String.format("%02d", meal % 60);
        params(mealTime, "1.5"); // closed 20 minutes ago (1 h would leave 10 minutes)
        // Four rows: another canteen's today, yesterday's, today's 101 and tomorrow's 102.
        cartRow("101", "1", 0, "1", "8.00", "2");
        cartRow("101", "1", -1, "1", "8.00", "1");
        cartRow("101", "1", 0, "1", "8.00", "1");
        cartRow("102", "1", 1, "1", "9.50", "1");
        // Rows come by day, yesterday's first, so the marks read past, canteen, 101, 102.
        assertEquals("past 无效|canteen 无效|101 无效|102 ok|", marks());
        params(mealTime, "0.5"); // closes in 40 minutes
        assertEquals("past 无效|canteen 无效|101 ok|102 ok|", marks());
        // a later day's row is invalid once the day's cut-off (maxtime) has passed
        String rules = "{\"maxtime\":\"-1:00\",\"backMealRuleList\":[{\"orderingTimeType\":\"1\",\"orderingTime\":\"1\"}],"
                + "\"productAttributeInfoList\":[]}";
        YbbApplication.getInstance().setParamModel(new Gson().fromJson(rules, ParamModel.class));
        assertEquals("past 无效|canteen 无效|101 ok|102 无效|", marks());
    }

    /** The rows of a freshly opened cart screen with their validity. */
    private String marks() throws Exception {
        // A newly opened screen reloads the rows, so each call judges them by the rules in force
        // at that moment.
        ShopCarActivity cart = open(ShopCarActivity.class, new Intent());
        waitFor(() -> list(cart.getWindow().getDecorView()) != null);
        PullToRefreshListView list = list(cart.getWindow().getDecorView());
        waitFor(() -> count(list) == 4);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            ShopCartDTo dto = (ShopCartDTo) rows(list).getItem(i);
            // Yesterday's row is labelled past, canteen 2's canteen, others by product id; then ok
            // or the row's own preStatus text.
            marks.append(dto.reserveTime.equals(day(-1)) ? "past" : dto.canteenId.equals("2") ? "canteen" : dto.productId)
                    .append(dto.enabled ? " ok|" : " " + dto.preStatus + "|");
        }
        return marks.toString();
    }

    @Test
    public void totalRoundsUpToCents() throws Exception {
        login();
        cartRow("101", "1", 0, "3", "1.111", "1");
        cartRow("102", "1", 0, "2", "2.50", "1");
        ShopCarActivity cart = open(ShopCarActivity.class, new Intent());
        waitFor(() -> list(cart.getWindow().getDecorView()) != null);
        PullToRefreshListView list = list(cart.getWindow().getDecorView());
        waitFor(() -> count(list) == 2);
        select(list, 0);
        // Row 0 alone is 3 × 1.111 = 3.333, shown as ￥3.34, so the total is rounded up, not to the
        // nearest cent.
        assertEquals("去结算(3) ￥3.34", text(cart.getWindow().getDecorView(), R.id.tv_settlement) + " "
                + text(cart.getWindow().getDecorView(), R.id.tv_total_money));
        cart.findViewById(R.id.iv_shop_select).performClick();
        // Selecting all adds 2 × 2.50: 3.333 + 5.00 = 8.333, shown as ￥8.34, for 5 items.
        assertEquals("去结算(5) ￥8.34", text(cart.getWindow().getDecorView(), R.id.tv_settlement) + " "
                + text(cart.getWindow().getDecorView(), R.id.tv_total_money));
    }
}
