/*
 * Robolectric tests that drive the app's article, comment, activity-reminder, points and account
 * screens against the test server, and check the input rules those screens enforce. Most tests log
 * in, open a screen by clicking through from home or by building it directly, and then wait for
 * list contents, labels or toasts. The helpers reach the ListView inside each
 * PullToRefreshListView found under R.id.plv_refresh. They read only its data rows, because that
 * view adds one header row and one footer row around the items. Several tests also read the
 * server's store afterwards to confirm what the screen sent.
 */
package com.garteno.ybb.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.ybb.AppTest;
import com.garteno.ybb.R;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.network.response.InformationListResponse;
import com.garteno.ybb.activity.AccountAllHisActivity;
import com.garteno.ybb.activity.AccountInActivity;
import com.garteno.ybb.activity.ActivitiesRemindActivity;
import com.garteno.ybb.activity.HomeActivity;
import com.garteno.ybb.activity.InformationDetailsActivity;
import com.garteno.ybb.activity.InformationListActivity;
import com.garteno.ybb.activity.IntegralActivity;
import com.garteno.ybb.activity.MyAccountActivity;
import com.garteno.ybb.activity.MyEvaluationActivity;
import com.garteno.ybb.activity.PayLimitSetActivity;
import com.garteno.ybb.activity.PayPwdSetActivity;
import com.garteno.ybb.activity.RecordListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.CollectionApi;
import stubserver.MineApi;

/** Articles, comment, activity reminders, points, my account, AccountAllHisActivity. */
public class ArticlesPointsAccountTest extends AppTest {

    // ---- helpers

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return list(screen.getWindow().getDecorView());
    }

    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.plv_refresh)).getRefreshableView();
    }

    /** The data rows of a list (no header or footer). */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // PullToRefreshListView adds a header and a footer, so the ListView's adapter is a
        // HeaderViewListAdapter; with 3 items its count is 5, while the wrapped adapter gives 3.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(ListView list) {
        // A list with no adapter yet counts as 0, so wait conditions can be checked before any
        // data has arrived.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // With a null convertView, each call builds a new row view rather than returning the one
        // on screen.
        return rows(list).getView(i, null, list);
    }

    private void toastIs(String text) throws Exception {
        // Checks the latest toast inside waitFor instead of once, so a toast that appears later
        // still satisfies it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- screens

    @Test
    public void articlesListRefreshSearchAndOpenDetails() throws Exception {
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_home_information).performClick();
        InformationListActivity screen = follow(home, InformationListActivity.class);
        // The view lookup comes first so that list(screen) is not called on a missing view while
        // the screen is still loading.
        waitFor(() -> screen.findViewById(R.id.plv_refresh) != null && count(list(screen)) == 3);
        ListView list = list(screen);
        PullToRefreshListView plv = (PullToRefreshListView) screen.findViewById(R.id.plv_refresh);
        // A pull-down refresh must leave the same three articles.
        pullAndWait(plv, () -> pullDown(plv));
        assertEquals(3, count(list));

        EditText search = (EditText) screen.findViewById(R.id.et_search);
        search.setText("糖尿病");
        // Only the ACTION_DOWN event is sent; the search must start on it.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(list) == 1);
        assertEquals("糖尿病人的一日三餐", text(row(list, 0), R.id.tv_artTitle));

        screen.findViewById(R.id.rl_search).performClick();
        assertEquals("com.garteno.ybb.activity.HomeSearchActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Position 1, not 0, is the first article, because the header row takes position 0.
        list.performItemClick(row(list, 0), 1, 0);
        InformationDetailsActivity details = follow(screen, InformationDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.tv_content) != null
                && text(details.getWindow().getDecorView(), R.id.tv_content).equals("主食定量，多吃蔬菜，少吃甜食。"));
        String shown = screenText(details);
        assertTrue(shown, shown.contains("糖尿病人的一日三餐") && shown.contains("2016-05-18 10:30:00"));
        details.findViewById(R.id.btn_comment).performClick();
        // The comment button must pass the opened article's id on to the next screen.
        assertEquals("2", shadowOf(details).getNextStartedActivity().getStringExtra("articleId"));

        // the soft keyboard's search action comes without a key event; a search with no hits empties the list
        search.setText("");
        // Clearing the search text and searching again brings back all three articles.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(list) == 3);
        search.setText("无此文章");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(list) == 0);

        // Destroying the screen must unregister it from the default EventBus.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void commentIsPosted() throws Exception {
        login("13800000001");
        MyEvaluationActivity screen = open(MyEvaluationActivity.class, new Intent().putExtra("articleId", "1"));
        // A new char[100] holds 100 '\0' chars, and replacing each one gives a string of exactly
        // 100 identical characters, the longest one accepted.
        String hundredChinese = new String(new char[100]).replace('\0', '好');
        ((EditText) screen.findViewById(R.id.et_comment)).setText(hundredChinese);
        screen.findViewById(R.id.btn_comment).performClick();
        // On success the screen finishes with RESULT_OK after showing the success toast.
        waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server must hold exactly one comment for article "1", with the text stored unchanged
        // and a nickname attached.
        List<Map<String, Object>> comments = MineApi.of(server).comments("1");
        assertEquals(1, comments.size());
        assertEquals(hundredChinese, comments.get(0).get("commentInfo"));
        assertEquals("张三", comments.get(0).get("commentNickName"));
    }

    @Test
    public void activityRemindersListedAndPaged() throws Exception {
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_home_activities).performClick();
        ActivitiesRemindActivity screen = follow(home, ActivitiesRemindActivity.class);
        waitFor(() -> screen.findViewById(R.id.plv_refresh) != null && count(list(screen)) == 2);
        ListView list = list(screen);
        View first = row(list, 0);
        assertEquals("五一营养套餐八折", text(first, R.id.title));
        assertEquals("五一期间医护套餐八折优惠", text(first, R.id.desc));
        PullToRefreshListView plv = (PullToRefreshListView) screen.findViewById(R.id.plv_refresh);
        // A pull up must leave the count at 2, so no further rows are appended.
        pullAndWait(plv, () -> pullUp(plv));
        assertEquals(2, count(list));
        // The assertion inside the lambda runs right after the pull down starts, before any reply,
        // so the existing rows must not be cleared early.
        pullAndWait(plv, () -> {
            pullDown(plv);
            assertEquals(2, count(list)); // the rows stay until the reply replaces them
        });
        assertEquals(2, count(list));
    }

    @Test
    public void pointsRedeemLowersBalanceAndShowsInHistory() throws Exception {
        HomeActivity home = login("13800000001");
        // Waiting for the app's integral value before opening the screen lets the balance read 300
        // as soon as it opens.
        waitFor(() -> YbbApplication.getInstance().getIntegral() != null);
        home.findViewById(R.id.tv_mine_integral).performClick();
        IntegralActivity screen = follow(home, IntegralActivity.class);
        TextView balance = (TextView) screen.findViewById(R.id.integrate);
        assertEquals("积分：300", balance.getText().toString());
        waitFor(() -> screen.findViewById(R.id.plv_refresh) != null && count(list(screen)) == 3);
        View goods = row(list(screen), 0);
        assertEquals("保温饭盒", text(goods, R.id.tv_search_item));
        assertEquals("积分：100", text(goods, R.id.tv_charge));
        // Redeeming the first item at 100 points takes the balance from 300 to 200.
        goods.findViewById(R.id.tv_num).performClick();
        waitFor(() -> "积分：200".equals(balance.getText().toString()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tab_his).performClick();
        // visibleTab is looked up again on each check, because switching tabs changes which child
        // of R.id.content is shown.
        waitFor(() -> visibleTab(screen).findViewById(R.id.plv_refresh) != null && count(list(visibleTab(screen))) == 2);
        ListView his = list(visibleTab(screen));
        // History rows come newest first: the redemption just made, then the registration grant
        // (300 − 100 = 200).
        assertEquals("兑换保温饭盒 -100", text(row(his, 0), R.id.reason));
        assertEquals("注册赠送积分 +300", text(row(his, 1), R.id.reason));
        PullToRefreshListView hisRefresh = (PullToRefreshListView) visibleTab(screen).findViewById(R.id.plv_refresh);
        pullAndWait(hisRefresh, () -> {
            pullDown(hisRefresh);
            assertEquals(2, count(his)); // the rows stay until the reply replaces them
        });
    }

    /** The view of the points tab shown. */
    private static View visibleTab(Activity screen) {
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no visible tab");
    }

    @Test
    public void myAccountShowsBillsAndNewLimitAndOpensRecords() throws Exception {
        HomeActivity home = login("13800000001");
        home.findViewById(R.id.tv_mine_account).performClick();
        MyAccountActivity screen = follow(home, MyAccountActivity.class);
        TextView limit = (TextView) screen.findViewById(R.id.account_pay_limit_value);
        // Amounts appear with a "¥ " prefix and two decimals, so a limit of 200 reads "¥ 200.00".
        waitFor(() -> "¥ 200.00".equals(limit.getText().toString()));
        assertEquals("¥ 118.00", text(screen.getWindow().getDecorView(), R.id.account_balance_value));
        ListView bills = (ListView) screen.findViewById(R.id.account_his_list);
        waitFor(() -> count(bills) == 2);
        assertEquals("银行卡转账充值18.00", text(row(bills, 0), R.id.detail));
        assertEquals("现金注册充值100.00", text(row(bills, 1), R.id.detail));

        screen.findViewById(R.id.set_limit).performClick();
        PayLimitSetActivity setLimit = follow(screen, PayLimitSetActivity.class);
        ((EditText) setLimit.findViewById(R.id.et_limit)).setText("500");
        setLimit.findViewById(R.id.btn_confirm).performClick();
        waitFor(setLimit::isFinishing);
        // The new limit of 500 ("¥ 500.00") is expected only after the account screen passes
        // through pause and resume.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        waitFor(() -> "¥ 500.00".equals(limit.getText().toString()));

        screen.findViewById(R.id.account_his_detail).performClick();
        RecordListActivity records = follow(screen, RecordListActivity.class);
        waitFor(() -> records.findViewById(R.id.plv_refresh) != null && count(list(records)) == 2);
        View record = row(list(records), 0);
        assertEquals("充值", text(record, R.id.tv_record_type));
        assertEquals("¥ 18.00", text(record, R.id.tv_record_amount));
        PullToRefreshListView plv = (PullToRefreshListView) records.findViewById(R.id.plv_refresh);
        pullAndWait(plv, () -> {
            pullDown(plv);
            assertEquals(2, count(list(records))); // the rows stay until the reply replaces them
        });
    }

    @Test
    public void accountAllHisShowsSpinnerTitleAndExpandedList() throws Exception {
        // Opened without logging in and with an empty intent.
        AccountAllHisActivity screen = open(AccountAllHisActivity.class, new Intent());
        assertTrue(screenText(screen).contains("餐品"));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.all_his);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // An ExpandableListView counts group rows plus the child rows of expanded groups, so 3
        // groups and 12 rows means 9 child rows are showing.
        assertEquals(12, list.getCount());
        assertEquals("2015/07-12 12:50", ((TextView) list.getExpandableListAdapter()
                .getGroupView(0, true, null, list)).getText().toString());
    }

    // ---- rules

    @Test
    public void commentRefusesEmptyEmojiAndOverLongText() throws Exception {
        login("13800000001");
        MyEvaluationActivity screen = open(MyEvaluationActivity.class, new Intent().putExtra("articleId", "1"));
        EditText comment = (EditText) screen.findViewById(R.id.et_comment);
        // Each case pairs an input with the toast it must produce: blank spaces, text ending in a
        // surrogate pair, and 101 characters, one more than the 100 accepted in commentIsPosted.
        String[][] cases = {
                {"   ", "请先添加评论，再提交"},
                {"很好\uD83D\uDE00", "提交内容里不能有表情"},
                {new String(new char[100]).replace('\0', '好') + "a", "提交的内容过长"}};
        for (String[] c : cases) {
            comment.setText(c[0]);
            screen.findViewById(R.id.btn_comment).performClick();
            // Each refusal must show its toast at once, inside the click, with no wait.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Goes through waitFor once with a condition that is already true, so whatever waitFor
        // does between checks happens before the final checks that the screen stays open and
        // nothing was posted.
        waitFor(() -> true);
        assertFalse(screen.isFinishing());
        assertTrue(MineApi.of(server).comments("1").isEmpty());
    }

    @Test
    public void pointsRedeemRefusedBeyondBalance() throws Exception {
        login("13800000001");
        // Built directly with the balance passed as the "integrate" extra of "300".
        IntegralActivity screen = open(IntegralActivity.class, new Intent().putExtra("integrate", "300"));
        waitFor(() -> screen.findViewById(R.id.plv_refresh) != null && count(list(screen)) == 3);
        TextView balance = (TextView) screen.findViewById(R.id.integrate);
        row(list(screen), 1).findViewById(R.id.tv_num).performClick();
        // The second item costs 200 here (300 − 200 = 100), so a second redemption of it must be
        // refused and leave 100.
        waitFor(() -> "积分：100".equals(balance.getText().toString()));
        row(list(screen), 1).findViewById(R.id.tv_num).performClick();
        toastIs("积分不足");
        assertEquals("积分：100", balance.getText().toString());
    }

    @Test
    public void collectTogglesTheArticleOnTheServer() throws Exception {
        login("13800000001");
        InformationListActivity screen = open(InformationListActivity.class, new Intent());
        waitFor(() -> screen.findViewById(R.id.plv_refresh) != null && count(list(screen)) == 3);
        ListView list = list(screen);
        // Keeps the adapter's own item object, whose isColl field the screen is expected to change
        // in place after each toggle.
        InformationListResponse.InformationData.InformationDTo first = (InformationListResponse.InformationData.InformationDTo) rows(list).getItem(0);
        row(list, 0).findViewById(R.id.isColl).performClick();
        waitFor(() -> "1".equals(first.isColl));
        // The server store must match the flag after each click: collected after the first,
        // removed after the second.
        assertTrue(CollectionApi.isCollected(server.getStore(), "1", "4", first.id));
        row(list, 0).findViewById(R.id.isColl).performClick();
        waitFor(() -> "0".equals(first.isColl));
        assertFalse(CollectionApi.isCollected(server.getStore(), "1", "4", first.id));
    }

    @Test
    public void transferInAlwaysAnswersUnpaid() throws Exception {
        login("13800000001");
        // Built directly, not reached through the home screen.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        account.findViewById(R.id.account_in).performClick();
        AccountInActivity in = follow(account, AccountInActivity.class);

        ((EditText) in.findViewById(R.id.et_amount)).setText("50");
        in.findViewById(R.id.btn_pay).performClick();
        TextView state = (TextView) in.findViewById(R.id.tv_order_state);
        // Matched with endsWith because the state label carries text before the unpaid status.
        waitFor(() -> state.getText().toString().endsWith("未支付"));
        // Confirming payment while the order is still unpaid must show a toast and keep the screen
        // open.
        in.findViewById(R.id.btn_paid).performClick();
        toastIs("订单尚未支付");
        assertFalse(in.isFinishing());
    }

    @Test
    public void payPasswordMustBeTypedTwiceAlike() throws Exception {
        login("13800000001");
        PayPwdSetActivity screen = open(PayPwdSetActivity.class, new Intent());
        EditText pwd = (EditText) screen.findViewById(R.id.et_pwd);
        EditText again = (EditText) screen.findViewById(R.id.et_pwd_again);
        // Confirming with both fields empty must give the first refusal before any mismatch check.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("123456");
        again.setText("123457");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        again.setText("123456");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(screen::isFinishing);
        // Only when both entries match does the screen finish and the server store the password
        // for user "1".
        assertEquals("123456", MineApi.of(server).payPassword("1"));
    }
}
