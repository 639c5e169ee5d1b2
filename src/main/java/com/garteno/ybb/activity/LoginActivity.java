/*
 * Checks that phone and password were entered, then posts them. On the reply, the user is stored
 * in the application and in the local database, the canteen id is recorded, a background task
 * starts, and HomeActivity replaces this screen. The order matters: HomeActivity reads the stored
 * user while building its view, so the user must be set before it opens. 注册 leads to registration
 * without logging in.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.app.BackGroundTask;
import com.garteno.ybb.app.DbManager;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.db.entity.UserInfo;
import com.garteno.ybb.network.request.LoginRequest;
import com.garteno.ybb.network.response.LoginResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * 登录 (launcher): phone + password; the user is kept in YbbApplication and the UserInfo table,
 * the server params are loaded, then HomeActivity opens. 注册 opens RegisteredActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager manager = new TitleBarManager();
        manager.init(this, getSupportActionBar());
        manager.showCommonTitleBar(R.string.login, R.drawable.common_back, false);
        showLoadingPage(false);
    }

    @Override
    protected void initBaseData() {
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_login, null);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_password = (EditText) view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                Utils.moveTo(this, RegisteredActivity.class);
                break;
        }
    }

    private void login() {
        // Neither field is trimmed, so an entry of spaces passes the empty check and is sent as
        // typed.
        String phone = et_phone.getText().toString();
        String password = et_password.getText().toString();
        // The phone is checked first, so when both fields are empty only the phone message shows.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.phone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        LoginRequest request = new LoginRequest(new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                Utils.closeDialog();
                // A refused login (wrong password) has a non-zero status, which the base request shows.
                UserInfo user = response.getData();
                // Must come before moving to HomeActivity, which reads this user to fill its
                // header and send its first requests.
                YbbApplication.getInstance().setMyUserInfo(user);
                // A database failure is only logged, so login still goes on with the in-memory
                // user.
                saveUser(user);
                // The params are those of the canteen of the user's hospital.
                YbbApplication.getInstance().setCanteenId(response.getCanteenId());
                new BackGroundTask().execute();
                Utils.moveTo(mContext, HomeActivity.class);
                // Finishing removes the login screen from the back stack, so Back from the home
                // screen does not return here.
                finish();
            }
        }, this);
        request.setPhone(phone);
        request.setPassword(password);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    /** Keeps one UserInfo row per phone (userName), which the address screens update. */
    private void saveUser(UserInfo user) {
        DbUtils db = DbManager.getInstance(this).getDefaultDbUtils();
        try {
            // Deleting every row with this userName before saving keeps one row per phone. Logging
            // in again with the same phone replaces the old row instead of adding a second one.
            db.deleteAll(db.findAll(Selector.from(UserInfo.class).where("userName", "=", user.getUserName())));
            db.save(user);
        } catch (DbException e) {
            // The error is logged under this class's tag; Logger writes "null" when the exception
            // has no message.
            Logger.e("LoginActivity", e.getMessage());
        }
    }
}
