/*
 * Robolectric tests of account flows that check the server field's store and the app's local
 * database: registering with an SMS code, logging in, leaving from settings, clearing cached
 * tables, the settings screens, the nickname and Home's tabs. Most steps click a control and then
 * wait for the toast or finish that the reply brings, through clickAndWaitToast or waitFor. Each
 * test starts from login(), except the registration and failed-login paths, which build
 * LoginActivity directly.
 */
package com.garteno.ybb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.ybb.AppTest;
import com.garteno.ybb.R;
import com.garteno.ybb.app.DbManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.db.entity.Message;
import com.garteno.ybb.db.entity.MessageFoods;
import com.garteno.ybb.db.entity.UserInfo;
import com.garteno.ybb.db.entity.Usernames;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Register, log in, log out, clear cache, settings, nickname and HomeActivity's 我的 part. */
public class SessionTest extends AppTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so a click on a dead
        // view fails at once.
        assertTrue(a.findViewById(id).performClick());
    }

    private void clickAndWaitToast(Activity a, int id, String toast) throws Exception {
        click(a, id);
        // The wait ends when the newest toast is exactly this text, so an older toast with other
        // text does not end it.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerAsNewUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        Activity reg = follow(login, RegisteredActivity.class);
        View getCode = reg.findViewById(R.id.get_code);

        // With no phone number the get-code button and the next-step button show different
        // messages.
        clickAndWaitToast(reg, R.id.get_code, "手机号不能为空");
        clickAndWaitToast(reg, R.id.next_step, "请输入手机号码");
        // The get-code button turns on only at eleven digits; seven leave it off.
        type(reg, R.id.phone, "1390000");
        assertFalse(getCode.isEnabled());
        type(reg, R.id.phone, "13900000009");
        assertTrue(getCode.isEnabled());
        clickAndWaitToast(reg, R.id.get_code, "验证码已发送");
        // After sending, the button shows a countdown ending in 秒.
        assertTrue(((TextView) getCode).getText().toString().endsWith("秒"));
        String code = server.lastSmsCode("13900000009");
        assertNotNull(code);

        // Picks a six-digit code that is sure to differ from the real one, so the wrong-code path
        // is taken.
        type(reg, R.id.validateCode, "999999".equals(code) ? "000000" : "999999");
        // The agreement check comes before the code check, so the box must be ticked to reach the
        // code error.
        clickAndWaitToast(reg, R.id.next_step, "请同意注册协议");
        reg.findViewById(R.id.agree).performClick();
        clickAndWaitToast(reg, R.id.next_step, "验证码错误");

        click(reg, R.id.service_agreement);
        Activity deal = follow(reg, RegistrationAgreementActivity.class);
        waitFor(() -> screenText(deal).contains("本协议"));

        type(reg, R.id.validateCode, code);
        // The medical-staff choice and the right code move on to the second step and finish the
        // first screen.
        click(reg, R.id.medical_staff);
        click(reg, R.id.next_step);
        Activity next = follow(reg, RegisteredNextActivity.class);
        assertTrue(reg.isFinishing());
        assertTrue(screenText(next), screenText(next).contains("13900000009") && screenText(next).contains("医护人员"));
        type(next, R.id.et_password, "654321");
        click(next, R.id.btn_register);
        waitFor(next::isFinishing);
        // The store records type id yh for the medical-staff choice, along with the password typed
        // on the second step.
        assertEquals("yh", server.getStore().userByPhone("13900000009").typeId);
        assertEquals("654321", server.getStore().userByPhone("13900000009").password);
    }

    @Test
    public void loginKeepsUserAndLoadsParams() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "000000");
        // A wrong password shows a toast, starts no screen and leaves no user in the app.
        clickAndWaitToast(login, R.id.btn_login, "用户名或密码错误");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(YbbApplication.getInstance().getMyUserInfo());

        HomeActivity home = login("13800000002");
        YbbApplication app = YbbApplication.getInstance();
        // After a real login the app holds user id 2, type yh and loaded product attributes.
        assertEquals("2", app.getMyUserInfo().getUserId());
        assertEquals("yh", app.getMyUserInfo().getTypeId());
        assertNotNull(app.getProductAttributeInfoList());
        List<UserInfo> rows = DbManager.getInstance(home).getDefaultDbUtils()
                .findAll(Selector.from(UserInfo.class).where("userName", "=", "13800000002"));
        // The local table keeps exactly one row for this phone, with the nickname from the server.
        assertEquals(1, rows.size());
        assertEquals("李医生", rows.get(0).getNickName());
    }

    /** Logs in and opens 设置 from 我的. */
    private Activity openSetUp(HomeActivity home) throws Exception {
        click(home, R.id.tv_tab_mine);
        click(home, R.id.tv_mine_setup);
        return follow(home, SetUpActivity.class);
    }

    @Test
    public void logoutOpensLoginAndFinishesAll() throws Exception {
        HomeActivity home = login("13800000001");
        Activity setUp = openSetUp(home);
        // Exit starts the login screen and finishes both settings and Home.
        click(setUp, R.id.exit);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setUp.isFinishing() && home.isFinishing());
    }

    @Test
    public void clearCacheDeletesOwnMessagesAndAllFoodsAndNames() throws Exception {
        HomeActivity home = login("13800000001");
        DbUtils db = DbManager.getInstance(home).getDefaultDbUtils();
        // One message per phone is saved so the test can see that clearing removes only the
        // logged-in phone's messages.
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            Message m = new Message();
            m.setPhone(phone);
            db.save(m);
        }
        db.save(new MessageFoods());
        Usernames name = new Usernames();
        name.setUserName("13800000001");
        db.save(name);

        Activity setUp = openSetUp(home);
        clickAndWaitToast(setUp, R.id.clear_cache, "清除成功");
        List<Message> left = db.findAll(Selector.from(Message.class));
        assertEquals(1, left.size());
        assertEquals("13800000002", left.get(0).getPhone());
        // MessageFoods and Usernames rows are removed whatever they hold.
        assertTrue(db.findAll(Selector.from(MessageFoods.class)).isEmpty());
        assertTrue(db.findAll(Selector.from(Usernames.class)).isEmpty());
    }

    @Test
    public void settingsRowsOpenServiceCenterFeedbackAndAbout() throws Exception {
        HomeActivity home = login("13800000001");
        Activity setUp = openSetUp(home);

        click(setUp, R.id.service_center);
        Activity center = follow(setUp, ServiceCenterActivity.class);
        waitFor(() -> screenText(center).contains("服务时间"));

        click(setUp, R.id.feedback);
        Activity feedback = follow(setUp, FeedbackActivity.class);
        // Empty feedback is refused, and the stored entry keeps the text and this account's user
        // id 1.
        clickAndWaitToast(feedback, R.id.btn_submit, "反馈内容不能为空");
        type(feedback, R.id.et_feedback, "希望增加夜宵");
        click(feedback, R.id.btn_submit);
        waitFor(feedback::isFinishing);
        assertEquals("希望增加夜宵", server.getStore().feedbacks().get(0).get("content"));
        assertEquals("1", server.getStore().feedbacks().get(0).get("userId"));

        click(setUp, R.id.set_up_about);
        Activity about = follow(setUp, SetUpAboutActivity.class);
        assertTrue(screenText(about).contains("版本 1.0"));
    }

    @Test
    public void nicknameSavedAndReturnedToHome() throws Exception {
        HomeActivity home = login("13800000001");
        click(home, R.id.tv_tab_mine);
        click(home, R.id.tv_mine_info);
        // peek leaves the intent queued so that follow can still open it, and the intent carries
        // the current nickname.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("张三", intent.getStringExtra("nickname"));
        Activity nick = follow(home, BasicInformationNicknameActivity.class);
        assertEquals("张三", ((EditText) nick.findViewById(R.id.nickname_edit)).getText().toString());

        // An empty name and three Latin letters are refused while a three-character name passes,
        // so the length rule is not a plain character count.
        type(nick, R.id.nickname_edit, "");
        clickAndWaitToast(nick, R.id.tv_title_right, "姓名不能为空");
        type(nick, R.id.nickname_edit, "abc");
        clickAndWaitToast(nick, R.id.tv_title_right, "姓名长度在4-26个字符之间");
        type(nick, R.id.nickname_edit, "王小明");
        click(nick, R.id.tv_title_right);
        waitFor(nick::isFinishing);
        // The result code 201, the server store and the in-memory user are all updated before Home
        // sees the result.
        assertEquals(201, shadowOf(nick).getResultCode());
        assertEquals("王小明", server.getStore().userByPhone("13800000001").nickName);
        assertEquals("王小明", YbbApplication.getInstance().getMyUserInfo().getNickName());

        // Passes the original intent and code 201 to Home by hand, and Home then rewrites its
        // nickname text.
        shadowOf(home).receiveResult(intent, 201, shadowOf(nick).getResultIntent());
        assertEquals("王小明", ((TextView) home.findViewById(R.id.tv_mine_nickname)).getText().toString());
    }

    @Test
    public void homeShowsOnePartAtATimeAndMineShowsUser() throws Exception {
        HomeActivity home = login("13800000001");
        assertNotNull(home.getTitleBarManager());
        // Each tab shows its own part and hides the others.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_index).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_home_mine).getVisibility());
        click(home, R.id.tv_tab_cart);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_home_cart).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_home_index).getVisibility());
        click(home, R.id.tv_tab_mine);
        assertEquals(View.GONE, home.findViewById(R.id.fl_home_cart).getVisibility());
        String text = screenText(home);
        assertTrue(text, text.contains("张三") && text.contains("13800000001") && text.contains("我的"));
        // This patient account's Home text has no 医护套餐 entry.
        assertFalse(text, text.contains("医护套餐"));
    }
}
