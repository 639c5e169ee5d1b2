/*
 * Shows the user's account screen: the balance and payment limit fetched with MyAccountRequest,
 * and a list of recent bill entries fetched with AccountBillRequest. The first balance fetch comes
 * from initRequest. Once it answers, firstLoad turns false and each later onResume posts its own
 * balance request. createSuccessView wires the buttons and starts the bill request, whose answer
 * refills the shared info list and rebuilds the list adapter. Returning from the transfer-in
 * screen with RESULT_OK posts the bill request again. Each request opens the progress dialog
 * before it is sent, and its listener closes the dialog when the answer arrives.
 */
package com.garteno.ybb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.AccountBillInfo;
import com.garteno.ybb.network.model.MyAccountBean;
import com.garteno.ybb.network.request.AccountBillRequest;
import com.garteno.ybb.network.request.MyAccountRequest;
import com.garteno.ybb.network.response.AccountBillResponse;
import com.garteno.ybb.network.response.MyAccountResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Last successful account payload; it is replaced on each status-0 answer and read only to
	 * fill the balance and limit views.
	 */
	private MyAccountBean data;

	private ListView listView;

	private TextView account_his_label;

	/**
	 * Built anew on each successful bill answer, always around the same info list.
	 */
	private CommonAdapter<AccountBillInfo> adapter;

	/**
	 * Backing list for the adapter; it is cleared and refilled in place, so it holds only the
	 * latest page of entries.
	 */
	private List<AccountBillInfo> info = new ArrayList<AccountBillInfo>();

	/**
	 * Request code passed to startActivityForResult for the transfer-in screen and matched again
	 * in onActivityResult.
	 */
	private static final int TRANSFER_IN = 0;

	private static final int TRANSFER_OUT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingPage(false);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.my_account_title,
				R.drawable.common_back, true);

	}

	/**
	 * Stays true until the first account request answers, so onResume leaves the initial fetch to
	 * initRequest.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped on the first resume, while the fetch from initRequest is still pending; every
		// resume after that refreshes the balance and limit.
		if (!firstLoad) {
			MyAccountRequest r = new MyAccountRequest(
					new Response.Listener<MyAccountResponse>() {

						@Override
						public void onResponse(MyAccountResponse response) {
							Utils.closeDialog();
							// Only status 0 counts as success; a null response or any other status
							// leaves the shown amounts unchanged and just logs.
							if (response != null
									&& response.getStatus() == 0) {
								data = response.getData();
								TextView account_balance_value = (TextView) findViewById(R.id.account_balance_value);
								account_balance_value.setText("¥ "
										+ Utils.twoPoint(data
												.getBalanceAmount()));
								TextView account_pay_limit_value = (TextView) findViewById(R.id.account_pay_limit_value);
								account_pay_limit_value.setText("¥ "
										+ Utils.twoPoint(data
												.getAccountLimit()));

							} else {
								Log.e("error", "error");
							}
						}

					}, this);
			r.setUserId(YbbApplication.getInstance().getMyUserInfo()
					.getUserId());
			r.setHandleCustomErr(false);
			Utils.showProgressDialog(this);
			// Posted directly here, unlike initRequest, which hands its request back instead of
			// sending it.
			WebUtils.doPost(r);
		}
	}

	protected void initBaseData() {
	}

	@Override
	protected YbbHttpJsonRequest initRequest() {
		// Same balance request as onResume, except that its listener also clears firstLoad.
		MyAccountRequest r = new MyAccountRequest(
				new Response.Listener<MyAccountResponse>() {

					@Override
					public void onResponse(MyAccountResponse response) {
						Utils.closeDialog();
						// Cleared on any answer, so after a failed first fetch later resumes still
						// refresh the balance.
						firstLoad = false;
						if (response != null
								&& response.getStatus() == 0) {
							data = response.getData();
							TextView account_balance_value = (TextView) findViewById(R.id.account_balance_value);
							account_balance_value.setText("¥ "
									+ Utils.twoPoint(data.getBalanceAmount()));
							TextView account_pay_limit_value = (TextView) findViewById(R.id.account_pay_limit_value);
							account_pay_limit_value.setText("¥ "
									+ Utils.twoPoint(data.getAccountLimit()));

						} else {
							Log.e("error", "error");
						}
					}

				}, this);
		r.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		r.setHandleCustomErr(false);
		Utils.showProgressDialog(this);
		// Returned unsent; the progress dialog is already showing and the listener closes it.
		return r;
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_my_account, null);
		listView = (ListView) view.findViewById(R.id.account_his_list);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setDivider(new ColorDrawable(Color.rgb(229, 229, 229)));
		listView.setDividerHeight(1);
		listView.setSelector(R.color.transparent);
		view.findViewById(R.id.set_pwd).setOnClickListener(this);
		view.findViewById(R.id.set_limit).setOnClickListener(this);
		view.findViewById(R.id.account_out).setOnClickListener(this);
		view.findViewById(R.id.account_in).setOnClickListener(this);
		view.findViewById(R.id.account_his_detail).setOnClickListener(this);
		// The bill fetch starts right after listView is assigned, so the listener always finds the
		// list view set.
		AccountRequest();
		return view;
	}
	/**
	 * 账户流水信息请求
	 */
	private void AccountRequest() {
		// Asks for page "0" with "10" rows of bill entries for the signed-in user.
		AccountBillRequest r = new AccountBillRequest(
				new Response.Listener<AccountBillResponse>() {

					@Override
					public void onResponse(AccountBillResponse response) {
						Utils.closeDialog();
						if (response != null
								&& response.getStatus() == 0) {
							// Clearing first means a reload after a transfer in replaces the
							// entries instead of appending a second copy.
							info.clear();
							info.addAll(response.getData().getInfo());
							adapter = new CommonAdapter<AccountBillInfo>(
									mContext, info,
									R.layout.adapter_account_his) {
								@Override
								public void convert(ViewHolder helper,
										AccountBillInfo item) {
									TextView time = helper.getView(R.id.time);
									TextView detail = helper
											.getView(R.id.detail);
									time.setText(item.getRechargeTime());
									// The detail text is the channel label, then the type label,
									// then the amount; channel "3" with type "2" gives 支付宝充值
									// followed by the formatted amount.
									StringBuffer s = new StringBuffer();
									s.append(getChannel(item
											.getRechargeChannel()));
									s.append(getType(item.getRechargeType()));
									s.append(Utils.twoPoint(item
											.getRechargeAmount()));
									detail.setText(s.toString());
								}

							};
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							Log.e("error", "error");
						}
					}

				}, this);
		r.setHandleCustomErr(false);
		r.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		r.setCurrentnum("10");
		r.setCurrentpage("0");
		r.setHandleCustomErr(false);
		Utils.showProgressDialog(this);
		WebUtils.doPost(r);
	}
	
	/**
	 * Maps type codes "1" to "4" to labels; any other value, null included, gives an empty string,
	 * so that part is just left out of the detail line.
	 */
	private String getType(String rechargeType) {

		return "1".equals(rechargeType)?"注册充值":
			"2".equals(rechargeType)?"充值":
				"3".equals(rechargeType)?"补欠":
					"4".equals(rechargeType)?"提现":"";
	}

	private String getChannel(String rechargeChannel) {
		// Same pattern for channel codes "1" to "5"; unknown or null codes give an empty string.
		return "1".equals(rechargeChannel)?"现金":
			"2".equals(rechargeChannel)?"银行卡转账":
				"3".equals(rechargeChannel)?"支付宝":
					"4".equals(rechargeChannel)?"微信":
						"5".equals(rechargeChannel)?"银联":"";
	}

	@Override
	protected LoadingPage.LoadResult load() {
		// Nothing is fetched here; the data comes from initRequest and AccountRequest, so the
		// loading page is always told success.
		return LoadingPage.LoadResult.success;
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.account_out:
			//转出到其他渠道
			Utils.makeToastAndShow(this, "敬请期待");
			break;
		case R.id.account_in:
			intent.setClass(this, AccountInActivity.class);
			// Started for a result so that onActivityResult can reload the bill list after money
			// is moved in.
			startActivityForResult(intent, TRANSFER_IN);
			break;
		case R.id.set_limit:
			Utils.moveTo(this, PayLimitSetActivity.class);
			break;
		case R.id.set_pwd:
			Utils.moveTo(this, PayPwdSetActivity.class);
			break;
		case R.id.account_his_detail:
			Utils.moveTo(this, RecordListActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the transfer-in screen triggers a reload; any other return
		// keeps the current list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TRANSFER_IN:
				AccountRequest();
				break;

			default:
				break;
			}
		}
	}
}
