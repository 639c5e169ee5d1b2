/*
 * Tops up the account in two steps that share orderId. 微信支付 checks the typed amount and posts a
 * pre-order, then keeps the returned order id and shows its state. 我已支付 is refused until an order
 * id exists; it then asks the server for that order's state. A paid order ends the screen with
 * RESULT_OK, and an unpaid one only refreshes the state line. Each request shows a progress
 * dialog, and its listener closes it.
 */
package com.garteno.ybb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.AccountInRequest;
import com.garteno.ybb.network.request.AccountInStateRequest;
import com.garteno.ybb.network.response.TrunInorOutResponse;
import com.garteno.ybb.network.response.WxOrderResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

import java.math.BigDecimal;

/**
 * 转入 (transfer in), started for a result by MyAccountActivity. 微信支付 makes a pre-order for the
 * typed amount (the server answers it unpaid); 我已支付 asks the order's state and, once it is paid,
 * returns RESULT_OK so the caller reloads its bills.
 */
public class AccountInActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_amount;
    private TextView tv_order_state;
    /**
     * Null until a pre-order succeeds; each later successful order replaces it, so 我已支付 always
     * asks about the latest order.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.account_in_title, R.drawable.common_back, true);
    }

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_account_in, null);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        view.findViewById(R.id.btn_paid).setOnClickListener(this);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Trimmed first, so " 12.5 " counts as a valid amount.
                String amount = et_amount.getText().toString().trim();
                if (!isAmount(amount)) {
                    Utils.makeToastAndShow(this, "请输入转入金额");
                } else {
                    order(amount);
                }
                break;
            case R.id.btn_paid:
                if (orderId == null) {
                    Utils.makeToastAndShow(this, "请先转入");
                } else {
                    askState();
                }
                break;
        }
    }

    /**
     * Accepts only a number above zero: "12.50" passes, while "0", "-3", "abc" and "" fail. An
     * empty string also makes BigDecimal throw NumberFormatException, which is caught here and
     * returns false.
     */
    private static boolean isAmount(String s) {
        try {
            return new BigDecimal(s).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void order(String amount) {
        AccountInRequest request = new AccountInRequest(new Response.Listener<WxOrderResponse>() {
            @Override
            public void onResponse(WxOrderResponse response) {
                Utils.closeDialog();
                // Status 0 is success; any other status is shown as the server's message. This
                // works because setHandleCustomErr(false) leaves error handling to this listener.
                if (response.getStatus() == 0) {
                    orderId = response.getData().getOrderId();
                    tv_order_state.setText("订单 " + orderId + "：" + stateName(response.getData().getPayStatus()));
                } else {
                    Utils.makeToastAndShow(mContext, response.getMsg());
                }
            }
        }, this);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setAmount(amount);
        // This listener checks the status itself, so the request is told not to handle error
        // statuses on its own.
        request.setHandleCustomErr(false);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    private void askState() {
        AccountInStateRequest request = new AccountInStateRequest(new Response.Listener<TrunInorOutResponse>() {
            @Override
            public void onResponse(TrunInorOutResponse response) {
                Utils.closeDialog();
                if (response.getStatus() != 0) {
                    Utils.makeToastAndShow(mContext, response.getMsg());
                } else if ("1".equals(response.getData().getPayStatus())) {
                    // MyAccountActivity reloads its bills on RESULT_OK, so this is the only exit
                    // that makes it refresh.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    tv_order_state.setText("订单 " + orderId + "：" + stateName(response.getData().getPayStatus()));
                    Utils.makeToastAndShow(mContext, "订单尚未支付");
                }
            }
        }, this);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setOrderId(orderId);
        request.setHandleCustomErr(false);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    /**
     * Maps "1" to 已支付 and everything else to 未支付, the same rule askState uses to decide whether to
     * finish.
     */
    private static String stateName(String payStatus) {
        return "1".equals(payStatus) ? "已支付" : "未支付";
    }
}
