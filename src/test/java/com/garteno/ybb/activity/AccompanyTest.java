/*
 * Robolectric tests that drive the accompany order flow through real activities, with server state
 * held by the server field from AppTest. Each child screen is opened by clicking a row on the
 * form, filled in and saved, and back() then hands its result to the form so the form shows what
 * the child returned. filledForm chains the time, address and patient screens, and submit() builds
 * on it to post the order and open the current-order screen. Data is seeded straight into
 * server.getStore() or posted with the app's own request class, and rows() and row() read the
 * pull-to-refresh lists once their adapters exist.
 */
package com.garteno.ybb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.ybb.AppTest;
import com.garteno.ybb.R;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.network.request.AccompanyCommintOrderRequest;
import com.garteno.ybb.network.response.QueryAccompanyOrderInfoResponse;
import com.garteno.ybb.util.WebUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/** The 陪护 order form with its child screens, submit, current order, cancel and history. */
public class AccompanyTest extends AppTest {

    /**
     * Keeps only minutes, so inMinutes(60) and inMinutes(61) always format exactly one minute
     * apart however many seconds have passed.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    // ---- helpers

    private static TextView text(Activity activity, int id) {
        // Casts without a check, so a missing id gives null and a view that is not a TextView
        // throws ClassCastException.
        return (TextView) activity.findViewById(id);
    }

    /** The 陪护 form as HomeActivity's 首页 row opens it. */
    private AccomanyActivity form(HomeActivity home) throws Exception {
        // The click starts the form, and follow returns it typed as AccomanyActivity for the
        // caller to drive.
        home.findViewById(R.id.tv_home_accompany).performClick();
        return follow(home, AccomanyActivity.class);
    }

    /** Taps the title bar's right text (保存 / 取消订单). */
    private static void save(Activity activity) {
        // Nothing here is specific to one screen: the action that runs depends only on which
        // activity's title bar is tapped.
        activity.findViewById(R.id.tv_title_right).performClick();
    }

    /** Hands a finished child's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // Fails at once if the child refused its input and stayed open, so callers call back only
        // after a save that passed.
        assertTrue(child.isFinishing());
        // The child's start intent lets Robolectric match the request the parent made, so the
        // parent's onActivityResult runs with the child's code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static String toast() {
        // Only the newest toast is read, so a click that shows no toast leaves the previous text
        // in place.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String inMinutes(int minutes) {
        // The product is computed in long because of 60000L; for example inMinutes(-60) formats
        // the time one hour ago, which the time screen refuses as past.
        return TIME.format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** The rows the list's adapter holds (without the pull-to-refresh header and footer). */
    private static ListAdapter rows(Activity activity) {
        // Stays null until the screen has inflated its list, which callers treat like a missing
        // adapter and keep waiting.
        View plv = activity.findViewById(R.id.plv_refresh);
        if (plv == null) {
            return null; // still loading
        }
        ListView list = ((PullToRefreshListView) plv).getRefreshableView();
        // The cast holds only while ListView has wrapped the adapter for its header and footer
        // views; null means no adapter has been set yet.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The list's row on screen at this position (after a layout pass). */
    private static View row(Activity activity, int position) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.plv_refresh)).getRefreshableView();
        // An explicit measure and layout makes the ListView create views for its rows, and the
        // tall height leaves room for rows further down.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The child index is headers plus position minus the first visible position; with one
        // header, no scrolling and position 0, this is getChildAt(1).
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** A form with time, address (typed through the address screens), patient and more filled in. */
    private AccomanyActivity filledForm(HomeActivity home) throws Exception {
        AccomanyActivity form = form(home);
        form.findViewById(R.id.rl_service_time).performClick();
        Activity time = follow(form, SelectServiceTimeActivity.class);
        // Start one hour and end three hours ahead, so both are after now and start comes before
        // end.
        text(time, R.id.start_time_text).setText(inMinutes(60));
        text(time, R.id.end_time_text).setText(inMinutes(180));
        save(time);
        back(form, time);

        // Seeded before the list opens so that its first load returns this address at row 0; the
        // id of the logged-in user puts it in that account.
        server.getStore().addServiceAddress(YbbApplication.getInstance().getMyUserInfo().getUserId(), "一号楼", "3层301室");
        form.findViewById(R.id.rl_service_address).performClick();
        Activity list = follow(form, ServiceAddress.class);
        // The list loads its rows after opening, and row(list, 0) cannot work before the adapter
        // exists.
        waitFor(() -> rows(list) != null);
        // Checking the row's box picks the address and finishes the list, which back() then
        // asserts.
        row(list, 0).findViewById(R.id.cb).performClick();
        back(form, list);

        form.findViewById(R.id.rl_accompany_person).performClick();
        Activity person = follow(form, AccompanyPersionActivity.class);
        text(person, R.id.text_service_time).setText("王五");
        // The gender chosen here and the later no choice are what the submitted order shows as 女
        // and 不能自理.
        person.findViewById(R.id.female).performClick();
        // Age 201 is one past the allowed range, so the save is refused with a toast and the
        // screen stays open until 80 is typed.
        text(person, R.id.text_accompany_person).setText("201");
        save(person);
        assertEquals("请输入1-200之间的年龄", toast());
        text(person, R.id.text_accompany_person).setText("80");
        person.findViewById(R.id.no).performClick();
        save(person);
        back(form, person);
        return form;
    }

    // ---- the form and its child screens

    @Test
    public void formPrefillsPhoneAndTakesBackEachChildScreen() throws Exception {
        AccomanyActivity form = filledForm(login("13800000001"));
        // The exact times depend on the clock, so only the separator between start and end is
        // checked.
        assertTrue(text(form, R.id.select_time).getText().toString().contains("至"));
        assertEquals("一号楼 3层301室", text(form, R.id.address).getText().toString());
        assertEquals("姓名：王五 性别：女 年龄：80", text(form, R.id.persion_info).getText().toString());

        // The phone number is filled from the logged-in account without any visit to its screen.
        assertEquals("13800000001", text(form, R.id.tel).getText().toString());
        form.findViewById(R.id.rl_tel).performClick();
        Activity tel = follow(form, AccomanyAddTelActivity.class);
        assertEquals("13800000001", text(tel, R.id.tel).getText().toString());
        // The clear button empties the field, so the first save is refused as empty, seven digits
        // are refused as a malformed number, and eleven digits pass.
        tel.findViewById(R.id.clear).performClick();
        save(tel);
        assertEquals("请填写联系电话", toast());
        text(tel, R.id.tel).setText("1380000");
        save(tel);
        assertEquals("请填写正确的联系电话", toast());
        text(tel, R.id.tel).setText("13912345678");
        save(tel);
        back(form, tel);
        assertEquals("13912345678", text(form, R.id.tel).getText().toString());

        form.findViewById(R.id.rl_more_accompany).performClick();
        Activity more = follow(form, AccompanyMoreRequireActivity.class);
        text(more, R.id.more_ed).setText("需要会说方言");
        save(more);
        back(form, more);
        assertEquals("需要会说方言", text(form, R.id.more_textview).getText().toString());

        // The explain screen is opened from the icon and must mention 待受理, the status a new order
        // shows after submit.
        form.findViewById(R.id.more_img).performClick();
        Activity explain = follow(form, AccompanyExplainActivty.class);
        assertTrue(screenText(explain).contains("待受理"));
    }

    @Test
    public void serviceAddressListOffersAddRowWhenEmptyAndAddsAndDeletes() throws Exception {
        // This account starts with no service addresses, so its list holds only the add row.
        AccomanyActivity form = form(login("13800000002"));
        form.findViewById(R.id.rl_service_address).performClick();
        ServiceAddress list = follow(form, ServiceAddress.class);
        waitFor(() -> rows(list) != null);
        assertEquals(1, rows(list).getCount());

        row(list, 0).findViewById(R.id.add_address).performClick();
        Activity add = follow(list, AddressServiceAddress.class);
        TextView place = text(add, R.id.address_ed);
        waitFor(() -> place.length() > 0); // prefilled from the user's delivery address
        // The prefilled text is kept so it can be restored after the empty-input check.
        String hospital = place.getText().toString();
        place.setText("");
        save(add);
        assertEquals("服务地点不能为空", toast());
        place.setText(hospital);
        save(add);
        waitFor(add::isFinishing);
        back(list, add);
        assertEquals(1, rows(list).getCount()); // the add row stays until the reply replaces the rows
        // When the reply arrives the rows are the new address plus the add row.
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals(hospital, ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());

        // A long press asks for confirmation; the positive button deletes the address on the
        // server as well, and store key 2 is the id of the account logged in here.
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
        waitFor(() -> rows(list).getCount() == 1);
        assertTrue(server.getStore().serviceAddresses("2").isEmpty());

        // eleven addresses come in two pages, with one add row at the end
        for (int i = 0; i < 11; i++) {
            // These go straight into the store, so the open list sees them only after a refresh.
            server.getStore().addServiceAddress("2", "楼" + i, "室");
        }
        PullToRefreshListView plv = (PullToRefreshListView) list.findViewById(R.id.plv_refresh);
        // A pull down reloads from the first page (11 rows), and a pull up then fetches the rest
        // (12 rows).
        pullAndWait(plv, () -> pullDown(plv));
        assertEquals(11, rows(list).getCount());
        pullAndWait(plv, () -> pullUp(plv));
        assertEquals(12, rows(list).getCount());
    }

    @Test
    public void serviceTimeRefusesEmptyPastAndReversedTimes() throws Exception {
        // Built on its own with no login or parent, since every check works on the screen's own
        // two fields.
        SelectServiceTimeActivity time = Robolectric.buildActivity(SelectServiceTimeActivity.class).setup().get();
        TextView start = text(time, R.id.start_time_text);
        TextView end = text(time, R.id.end_time_text);
        String past = inMinutes(-60), soon = inMinutes(60), later = inMinutes(120);
        // Each case gives start text, end text and expected toast; emptiness and past times are
        // checked before order, so {later, soon} reaches the order check.
        String[][] cases = {
                {"", soon, "请选择起始时间"},
                {soon, "", "请选择结束时间"},
                {past, soon, "起始时间不能小于当前时间"},
                {soon, past, "结束时间不能小于当前时间"},
                {later, soon, "起始时间应小于结束时间"},
                {soon, soon, "起始时间应小于结束时间"}};
        for (String[] c : cases) {
            start.setText(c[0]);
            end.setText(c[1]);
            save(time);
            assertEquals(c[2], toast());
            // A refused case leaves the screen open, so one activity serves all six cases.
            assertFalse(time.isFinishing());
        }
        // One minute apart is enough because the format keeps minutes; the result code 1 and the
        // end extra carry the choice back.
        start.setText(inMinutes(60));
        end.setText(inMinutes(61));
        save(time);
        assertEquals(1, shadowOf(time).getResultCode());
        assertEquals(end.getText().toString(), shadowOf(time).getResultIntent().getStringExtra("end"));
    }

    // ---- submit

    /** Submits a filled form and opens the new order from the intent the form starts. */
    private AccompanyCurrentOrderActivity submit(AccomanyActivity form) throws Exception {
        form.findViewById(R.id.btn_commit).performClick();
        // The submit waits on the server, so the test waits until the form has finished before it
        // opens the screen the form started.
        waitFor(form::isFinishing);
        AccompanyCurrentOrderActivity order = follow(form, AccompanyCurrentOrderActivity.class);
        // daishouli stays empty until the order's details have loaded, so text there marks a ready
        // screen.
        waitFor(() -> text(order, R.id.daishouli).length() > 0);
        return order;
    }

    @Test
    public void submitNamesFirstMissingFieldThenOpensNewOrder() throws Exception {
        HomeActivity home = login("13800000001");
        AccomanyActivity empty = form(home);
        // The empty form is refused with the first missing field, and the time check comes before
        // the address check.
        empty.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择服务时间", toast());
        empty.findViewById(R.id.rl_service_time).performClick();
        Activity time = follow(empty, SelectServiceTimeActivity.class);
        text(time, R.id.start_time_text).setText(inMinutes(60));
        text(time, R.id.end_time_text).setText(inMinutes(120));
        save(time);
        back(empty, time);
        empty.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入服务地址", toast());

        // A second form opened from the same home screen is filled fully and submitted.
        AccompanyCurrentOrderActivity order = submit(filledForm(home));
        assertEquals("待受理", text(order, R.id.daishouli).getText().toString());
        assertEquals("王五 女 80", text(order, R.id.persion_str).getText().toString());
        assertEquals("不能自理", text(order, R.id.ablity_str).getText().toString());
        // The form joins building and room with a space, while the order screen runs them
        // together.
        assertEquals("一号楼3层301室", text(order, R.id.service_address_str).getText().toString());
        // The name shown is the logged-in account's nickname, not the patient's.
        assertEquals("张三", text(order, R.id.name).getText().toString());
        // No extra requirement was typed, so the order shows the default 无.
        assertEquals("无", text(order, R.id.more_str).getText().toString());
    }

    // ---- cancel

    @Test
    public void cancelledOrderShowsCancelledInHistory() throws Exception {
        HomeActivity home = login("13800000001");
        AccompanyCurrentOrderActivity order = submit(filledForm(home));
        // On the current-order screen the title-bar action cancels, and a confirmation dialog
        // comes first.
        save(order);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
        waitFor(order::isFinishing);
        assertEquals("取消成功", toast());

        AccomanyActivity form = form(home);
        // The form's right title icon opens the history, where the newest order, here the
        // cancelled one, is row 0.
        form.findViewById(R.id.iv_title_right).performClick();
        Activity history = follow(form, AccompanyHistoryOrderActivity.class);
        waitFor(() -> rows(history) != null);
        assertEquals("已取消", ((TextView) row(history, 0).findViewById(R.id.status)).getText().toString());
    }

    // ---- history

    /** Posts one order with the app's own request, as the form sends it; returns its id. */
    private String order(String name) throws Exception {
        // The listener stores the reply, so waitFor can poll it from the test thread.
        AtomicReference<QueryAccompanyOrderInfoResponse> reply = new AtomicReference<>();
        AccompanyCommintOrderRequest request = new AccompanyCommintOrderRequest(reply::set, null);
        // User id 1 belongs to the account that logs in with 13800000001, so these orders appear
        // in that account's history.
        request.setUserId("1");
        request.setChaperonageStartTime(inMinutes(60));
        request.setChaperonageEndTime(inMinutes(120));
        request.setCustomerProvinceName("一号楼");
        request.setCustomerAddress("301");
        request.setChaperonageName(name);
        request.setChaperonageSex("1");
        request.setChaperonageAge("70");
        request.setChaperonageLevel("2");
        request.setChaperonageTelephone("13800000001");
        // Posts with no screen involved, so many orders can be set up before the history opens.
        WebUtils.doPost(request);
        waitFor(() -> reply.get() != null);
        // The returned id lets the test match the history row it later opens.
        return reply.get().getData().getId();
    }

    @Test
    public void historyPagesByTenRefreshesAndOpensAnOrder() throws Exception {
        HomeActivity home = login("13800000001");
        String newest = null;
        // Twelve orders are one more page than ten, and newest keeps the id of the last one
        // posted.
        for (int i = 0; i < 12; i++) {
            newest = order("病人" + i);
        }
        AccomanyActivity form = form(home);
        form.findViewById(R.id.iv_title_right).performClick();
        Activity history = follow(form, AccompanyHistoryOrderActivity.class);
        waitFor(() -> rows(history) != null);
        // The first load shows one page of ten rows.
        assertEquals(10, rows(history).getCount());

        PullToRefreshListView plv = (PullToRefreshListView) history.findViewById(R.id.plv_refresh);
        // Loading more appends the remaining two.
        pullUp(plv);
        waitFor(() -> rows(history).getCount() == 12);
        // A refresh starts over from the first page.
        pullDown(plv);
        waitFor(() -> rows(history).getCount() == 10);
        // Pausing and resuming during a refresh must not clear or duplicate the rows.
        pullAndWait(plv, () -> {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(history);
            ShadowInstrumentation.getInstrumentation().callActivityOnResume(history);
            assertEquals(10, rows(history).getCount()); // the rows stay until the reply replaces them
        });

        // Row 0 opens the newest order and passes its id as the id extra, which shows the history
        // is sorted newest first.
        row(history, 0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(newest, open.getStringExtra("id"));
    }
}
