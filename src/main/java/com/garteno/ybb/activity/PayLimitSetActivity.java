/*
 * Validates the typed limit, sends it for the logged-in user, and closes on a zero status or shows
 * the server's message otherwise.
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
import com.garteno.ybb.network.request.PayLimitSetRequest;
import com.garteno.ybb.network.response.PayLimitResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

import java.math.BigDecimal;

/**
 * 设置支付限额, opened from MyAccountActivity, which shows the new limit when it resumes.
 */
public class PayLimitSetActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.pay_limit_title, R.drawable.common_back, true);
    }

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_pay_limit_set, null);
        et_limit = (EditText) view.findViewById(R.id.et_limit);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        String limit = et_limit.getText().toString().trim();
        try {
            // new BigDecimal throws NumberFormatException on empty or non-numeric text, and a
            // negative value is turned into the same exception, so all three end at one toast;
            // e.g. "", "abc" and "-5" are refused, while "0" and "100.5" pass.
            if (new BigDecimal(limit).signum() < 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            Utils.makeToastAndShow(this, "请输入支付限额");
            return;
        }
        PayLimitSetRequest request = new PayLimitSetRequest(new Response.Listener<PayLimitResponse>() {
            @Override
            public void onResponse(PayLimitResponse response) {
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
        // The trimmed text is sent as typed, not as the parsed number, so "100.50" goes out as
        // "100.50".
        request.setAccountLimit(limit);
        // The listener reads the status itself: 0 closes the screen, and any other value shows the
        // server's msg while the screen stays open.
        request.setHandleCustomErr(false);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }
}
