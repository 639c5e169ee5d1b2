/*
 * Robolectric tests of the delivery address for a patient account and a medical-staff account, of
 * the paged hospital, department and bed lists, and of the scan screen. Edits go through pick(),
 * which builds the list activity from the intent the edit screen started for a result, taps an
 * item and hands the result back by hand. assertSaved then checks that a save reached the app's
 * params, the local UserInfo table and the in-memory user, and returns the Home screen it opened.
 * refreshOf finds each list by searching the window's view tree.
 */
package com.garteno.ybb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.ybb.AppTest;
import com.garteno.ybb.R;
import com.garteno.ybb.app.DbManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.db.entity.UserInfo;
import com.garteno.ybb.network.model.ParamModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The delivery address screens, the hospital / department / bed lists and the scan stand-in. */
public class AddressTest extends AppTest {

    /** The address screen as HomeActivity's 我的 row opens it, once its address has arrived. */
    ShippingAddressActivity openAddress(HomeActivity home) throws Exception {
        home.findViewById(R.id.tv_mine_address).performClick();
        ShippingAddressActivity sa = follow(home, ShippingAddressActivity.class);
        // Both the view and its text are awaited, because the nickname fills in only once the
        // address reply has arrived.
        waitFor(() -> sa.findViewById(R.id.nickname) != null && text(sa, R.id.nickname).length() > 0);
        return sa;
    }

    /** Taps the address row and opens the edit screen it starts. */
    Activity openEdit(ShippingAddressActivity sa, Class<? extends Activity> expected) throws Exception {
        // The row opens a different edit screen per account type, so callers pass the class they
        // expect.
        sa.findViewById(R.id.modificationAddress).performClick();
        return follow(sa, expected);
    }

    /** Taps a row of the edit screen, picks the item at this 0-based index in the list it opens, hands the pick back. */
    void pick(Activity edit, int rowId, int index) throws Exception {
        edit.findViewById(rowId).performClick();
        // The edit screen starts the list for a result, and its intent carries the extras the list
        // needs, so the list is built straight from it.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, started.intent).setup().get();
        // A count above index + 2 means the header, every item up to index and the footer are
        // present; for example index 1 needs more than 3 adapter rows.
        waitFor(() -> refreshOf(list) != null && refreshOf(list).getRefreshableView().getAdapter().getCount() > index + 2);
        ListView rows = refreshOf(list).getRefreshableView();
        // Position index + 1 skips the header row at position 0.
        rows.performItemClick(null, index + 1, 0);
        assertTrue(list.isFinishing());
        // Delivers the pick to the edit screen's onActivityResult as the system would after the
        // list finishes.
        shadowOf(edit).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The pull-to-refresh list that is the screen's content. */
    static PullToRefreshListView refreshOf(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static PullToRefreshListView find(View view) {
        // Depth-first search that returns the first PullToRefreshListView it meets, or null if the
        // tree has none; the instanceof test in the loop condition keeps views that are not groups
        // from being cast.
        if (view instanceof PullToRefreshListView) {
            return (PullToRefreshListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PullToRefreshListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void submit(Activity edit) {
        edit.findViewById(R.id.tv_title_right).performClick();
    }

    /** After a save: the canteen of the hospital, its params, the UserInfo row; returns the Home screen it opens. */
    HomeActivity assertSaved(Activity edit, String hospitalId, String canteenId, String maxtime) throws Exception {
        // Canteen id and max time change after the save completes, so both are awaited before the
        // table is read.
        waitFor(() -> canteenId.equals(YbbApplication.getInstance().getCanteenId())
                && maxtime.equals(YbbApplication.getInstance().getParamModel().getMaxtime()));
        // Reads the local UserInfo rows for the logged-in phone and expects at least one, since
        // get(0) throws on an empty list.
        UserInfo row = DbManager.getInstance(edit).getDefaultDbUtils().<UserInfo>findAll(Selector.from(UserInfo.class)
                .where("userName", "=", YbbApplication.getInstance().getUserPhone())).get(0);
        assertEquals(hospitalId, row.getHospitalId());
        assertEquals(hospitalId, YbbApplication.getInstance().getMyUserInfo().getHospitalId());
        // The save also starts Home, which callers use to reopen the address screen.
        return follow(edit, HomeActivity.class);
    }

    @Test
    public void medicalStaffSeesHospitalDepartmentAndDetailWithoutScanButton() throws Exception {
        ShippingAddressActivity sa = openAddress(login("13800000002"));
        String shown = screenText(sa);
        // The medical-staff account has no scan action, and its address joins hospital, department
        // and typed detail with spaces.
        assertTrue(shown, shown.contains("收货地址") && !shown.contains("扫描"));
        assertEquals("李医生 :", text(sa, R.id.nickname));
        assertEquals("13800000002", text(sa, R.id.telephone));
        assertEquals("市第一人民医院 骨科 3楼护士站", text(sa, R.id.address_detailed));
    }

    @Test
    public void patientPicksHospitalDepartmentBedAndSaves() throws Exception {
        Activity edit = openEdit(openAddress(login("13800000001")), ModificationAddressPatientActivity.class);
        // Indexes are 0-based list positions: the second hospital, then the first department and
        // first bed under it.
        pick(edit, R.id.hospital_rl, 1);
        pick(edit, R.id.department_rl, 0);
        pick(edit, R.id.address_beds, 0);
        // The edit screen joins the parts without spaces, while the address screen later shows
        // them with spaces.
        assertEquals("市中心医院儿科1床", text(edit, R.id.address_all));
        submit(edit);
        // Hospital 2 brings canteen 2 and max time 19:30, and the patient edit screen finishes
        // with result code 11.
        HomeActivity home = assertSaved(edit, "2", "2", "19:30");
        assertEquals(11, shadowOf(edit).getResultCode());
        assertEquals("市中心医院 儿科 1床", text(openAddress(home), R.id.address_detailed));
    }

    @Test
    public void patientRulesAnotherHospitalClearsDepartmentAndBedAndSubmitRefuses() throws Exception {
        Activity edit = openEdit(openAddress(login("13800000001")), ModificationAddressPatientActivity.class);
        pick(edit, R.id.hospital_rl, 0);
        pick(edit, R.id.department_rl, 0);
        pick(edit, R.id.address_beds, 1);
        // Picking the same hospital again keeps the department and bed chosen under it.
        pick(edit, R.id.hospital_rl, 0);
        assertEquals("心内科", text(edit, R.id.department_tv));
        assertEquals("2床", text(edit, R.id.address_tv));

        // A different hospital clears both department and bed.
        pick(edit, R.id.hospital_rl, 1);
        assertEquals("市中心医院", text(edit, R.id.hospital_tv));
        assertEquals("", text(edit, R.id.department_tv));
        assertEquals("", text(edit, R.id.address_tv));
        // The submit checks the department before the bed and stays open while either is missing.
        submit(edit);
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
        pick(edit, R.id.department_rl, 1);
        submit(edit);
        assertEquals("请先选择床位", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void medicalStaffTypesDetailAndSaves() throws Exception {
        Activity edit = openEdit(openAddress(login("13800000002")), ModificationAddressMedicalActivity.class);
        // The medical edit screen opens with the saved detail text and department filled in.
        assertEquals("3楼护士站", text(edit, R.id.address_all));
        assertEquals("骨科", text(edit, R.id.department_tv));
        ((EditText) edit.findViewById(R.id.address_all)).setText("");
        // An empty detail is refused with a toast.
        submit(edit);
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());

        // Medical staff pick hospital and department but type the detail instead of choosing a
        // bed.
        pick(edit, R.id.hospital_rl, 1);
        pick(edit, R.id.department_rl, 1);
        ((EditText) edit.findViewById(R.id.address_all)).setText("5楼医生办公室");
        submit(edit);
        HomeActivity home = assertSaved(edit, "2", "2", "19:30");
        assertEquals("市中心医院 消化内科 5楼医生办公室", text(openAddress(home), R.id.address_detailed));
    }

    @Test
    public void patientScansAndAddressScreenReloads() throws Exception {
        ShippingAddressActivity sa = openAddress(login("13800000001"));
        assertTrue(screenText(sa).contains("扫描"));
        sa.findViewById(R.id.tv_title_right).performClick();
        // The title-bar action starts the capture screen for a result, and typing a code and
        // confirming returns RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(sa).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), started.intent.getComponent().getClassName());
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, started.intent).setup().get();
        ((EditText) scan.findViewById(R.id.et_scan_code)).setText("XNK-01");
        scan.findViewById(R.id.btn_scan_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The reload ends with BackGroundTask, which brings the params back.
        YbbApplication.getInstance().setParamModel(new ParamModel());
        // The reset above cleared maxtime, so its return to non-null shows the reload after the
        // scan has finished.
        shadowOf(sa).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        waitFor(() -> YbbApplication.getInstance().getParamModel().getMaxtime() != null);
        // The reloaded screen shows the logged-in account's nickname again.
        assertEquals("张三 :", text(sa, R.id.nickname));
    }

    @Test
    public void listLoadsMoreWithoutRepeatsAndRefreshStartsOver() throws Exception {
        // Hospital 1 has two departments: one page, header and footer rows around them.
        Intent intent = new Intent().putExtra("category", "2").putExtra("hospitalId", "1");
        // Four adapter rows are the header, the two departments and the footer.
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        waitFor(() -> refreshOf(list) != null && refreshOf(list).getRefreshableView().getAdapter().getCount() == 4);
        PullToRefreshListView refresh = refreshOf(list);
        ListView rows = refresh.getRefreshableView();
        // With everything on one page, loading more must add no repeats, and a refresh reloads the
        // same rows.
        pullAndWait(refresh, () -> pullUp(refresh));
        assertEquals(4, rows.getAdapter().getCount());
        pullAndWait(refresh, () -> pullDown(refresh));
        assertEquals(4, rows.getAdapter().getCount());
        // Position 2 is the second department, since position 0 is the header.
        assertEquals("骨科", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.name)).getText().toString());
        // The loads leave a page time string in the app.
        assertTrue(YbbApplication.getInstance().getPageTimeString() != null);
    }
}
