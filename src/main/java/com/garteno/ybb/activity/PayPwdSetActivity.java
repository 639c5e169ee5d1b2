/*
 * Checks that the password is not empty and that both entries match, sends it for the logged-in
 * user, and closes on a zero status or shows the server's message otherwise.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.PayPwdSetRequest;
import com.garteno.ybb.network.response.UpdatePasswordResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 设置支付密码, opened from MyAccountActivity: the password typed twice.
 */
public class PayPwdSetActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_pwd;
    private EditText et_pwd_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.pay_pwd_title, R.drawable.common_back, true);
    }

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_pay_pwd_set, null);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) view.findViewById(R.id.et_pwd_again);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        // Not trimmed, so leading or trailing spaces are part of the password and must match in
        // both fields.
        String pwd = et_pwd.getText().toString();
        // The empty check comes first, so two empty fields get the "enter a password" toast rather
        // than passing the match test.
        if (StringUtils.isEmpty(pwd)) {
            Utils.makeToastAndShow(this, "请输入支付密码");
            return;
        }
        // An exact, case-sensitive comparison of the two entries.
        if (!pwd.equals(et_pwd_again.getText().toString())) {
            Utils.makeToastAndShow(this, "两次输入的密码不一致");
            return;
        }
        PayPwdSetRequest request = new PayPwdSetRequest(new Response.Listener<UpdatePasswordResponse>() {
            @Override
            public void onResponse(UpdatePasswordResponse response) {
                Utils.closeDialog();
                if (response.getStatus() == 0) {
                    Utils.makeToastAndShow(mContext, "设置成功");
                    finish();
                } else {
                    Utils.makeToastAndShow(mContext, response.getMsg());
                }
            }
        }, this);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setPayPassword(pwd);
        // The listener handles the status itself: 0 closes the screen, and any other value shows
        // the server's msg and leaves both fields for another try.
        request.setHandleCustomErr(false);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }
}
