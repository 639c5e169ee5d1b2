/*
 * Builds the form for ordering an accompany service. Each row opens a picker activity with its own
 * request code. onActivityResult copies the extras that come back into fields and labels. When the
 * view is built, the phone row is filled with the account's user name, and a shipping address
 * request fills the province and city-district parts of the address. The commit button runs
 * checkAll, then gotoCurrentOrder, which posts every collected field; on status 0 it opens the
 * current order screen with the returned id and closes this one.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.AccompanyCommintOrderRequest;
import com.garteno.ybb.network.request.ShippingAddressRequest;
import com.garteno.ybb.network.response.QueryAccompanyOrderInfoResponse;
import com.garteno.ybb.network.response.ShippingAddressResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 陪护首页
 * 
 */
public class AccomanyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Clickable rows of the form; each opens a picker, and the values it returns are stored in the
	 * fields below.
	 */
	private RelativeLayout rl_service_time, rl_service_address,
			rl_accompany_person, rl_more_accompany, rl_tel;
	private Button btn_commit;
	private TextView more_textview;
	private TextView persion_info;
	private TextView address;
	private TextView tel;
	private ImageView more_img;
	/**
	 * Set only by the result for request code 1, and passed back into the time picker when it
	 * reopens; null until then.
	 */
	private String startTime;
	private String endTime;
	private TextView select_time;
	/**
	 * Starts as the account's user name and is replaced by the result for request code 2.
	 */
	private String telStr;
	// 选择服务地址
	private String serviceAddressID;
	/**
	 * addressFirst holds the province name and addressSecond the city and district joined
	 * together; they are filled by the default address reply or by the result for request code 3.
	 */
	private String addressFirst;
	private String addressSecond;
	/**
	 * 被陪护人信息
	 */
	private String name;
	/**
	 * Kept as the text the picker returned; sex and ablity are turned into codes by Utils only
	 * when the order is posted.
	 */
	private String sex;
	private String age;
	private String ablity;
	private String content;

	/**
	 * 更多陪护要求
	 */
	private String more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showTitleRightImageBar(R.string.title_accompany,
				R.drawable.common_back, R.drawable.accompany_order);
		showLoadingPage(false);
		Logger.e("onCreate", "onCreate");

	}

	@Override
	protected void initBaseData() {

	}

	@Override
	public View createSuccessView(LayoutInflater mInflater) {
		View view = mInflater.inflate(R.layout.activity_accompany, null);
		rl_service_time = (RelativeLayout) view
				.findViewById(R.id.rl_service_time);
		rl_service_address = (RelativeLayout) view
				.findViewById(R.id.rl_service_address);
		rl_accompany_person = (RelativeLayout) view
				.findViewById(R.id.rl_accompany_person);
		rl_more_accompany = (RelativeLayout) view
				.findViewById(R.id.rl_more_accompany);
		rl_tel = (RelativeLayout) view.findViewById(R.id.rl_tel);
		more_textview = (TextView) view.findViewById(R.id.more_textview);
		persion_info = (TextView) view.findViewById(R.id.persion_info);
		address = (TextView) view.findViewById(R.id.address);
		tel = (TextView) view.findViewById(R.id.tel);
		// The phone label and telStr both take the user name, so checkAll's phone check passes
		// even if the phone picker is never opened.
		tel.setText(YbbApplication.getInstance().getMyUserInfo().getUserName());
		telStr = YbbApplication.getInstance().getMyUserInfo().getUserName();
		more_img = (ImageView) view.findViewById(R.id.more_img);
		more_img.setOnClickListener(this);
		btn_commit = (Button) view.findViewById(R.id.btn_commit);
		select_time = (TextView) view.findViewById(R.id.select_time);
		rl_service_time.setOnClickListener(this);
		rl_service_address.setOnClickListener(this);
		rl_accompany_person.setOnClickListener(this);
		rl_more_accompany.setOnClickListener(this);
		rl_tel.setOnClickListener(this);
		btn_commit.setOnClickListener(this);

		// 数据请求
		ShippingAddressRequest request = new ShippingAddressRequest(
				new Response.Listener<ShippingAddressResponse>() {
					@Override
					public void onResponse(ShippingAddressResponse response) {
						// Only a non-null reply with status 0 fills the address. For example,
						// province "A", city "B" and district "C" give the label "ABC",
						// addressFirst "A" and addressSecond "BC".
						if (response != null && response.getStatus() == 0) {
							Utils.closeDialog();
							address.setText((response.getData()
									.getProvinceName() + response.getData()
									.getCityName())
									+ response.getData().getDistrictName());
							addressFirst = response.getData().getProvinceName();

							addressSecond = response.getData().getCityName()
									+ response.getData().getDistrictName();
						}

					}
				}, this);
		// The address request is keyed by the signed-in user's id.
		request.setUserId(YbbApplication.getInstance().getMyUserInfo()
				.getUserId());
		WebUtils.doPost(request);

		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		// Reports success without loading anything; the form's only startup request is the one
		// posted in createSuccessView.
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void onClick(View v) {
		// Request codes are: time 1, phone 2, address 3, person 4, more requirements 5.
		// onActivityResult accepts a reply only when the result code equals the same number.
		switch (v.getId()) {
		case R.id.more_img:
			Intent moreExplain = new Intent(AccomanyActivity.this,
					AccompanyExplainActivty.class);
			startActivity(moreExplain);
			break;
		case R.id.rl_service_time:
			Intent intent = new Intent(AccomanyActivity.this,
					SelectServiceTimeActivity.class);
			// The current values go back to the picker; both are null on the first open.
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_service_address:
			Intent serviceAddressIntent = new Intent(AccomanyActivity.this,
					ServiceAddress.class);

			// Null until an address has been chosen through this picker once.
			serviceAddressIntent.putExtra("serviceAddressID", serviceAddressID);
			startActivityForResult(serviceAddressIntent, 3);

			break;
		case R.id.rl_accompany_person:
			Intent accompanyPersonIntent = new Intent(AccomanyActivity.this,
					AccompanyPersionActivity.class);
			// Sends back whatever person details were chosen before; each is null until the first
			// result for request code 4.
			accompanyPersonIntent.putExtra("name", name);
			accompanyPersonIntent.putExtra("sex", sex);
			accompanyPersonIntent.putExtra("age", age);
			accompanyPersonIntent.putExtra("ablity", ablity);
			accompanyPersonIntent.putExtra("content", content);
			startActivityForResult(accompanyPersonIntent, 4);
			break;
		case R.id.rl_more_accompany:
			Intent moreRequireIntent = new Intent(AccomanyActivity.this,
					AccompanyMoreRequireActivity.class);
			moreRequireIntent.putExtra("more", more);
			startActivityForResult(moreRequireIntent, 5);
			break;
		case R.id.rl_tel:
			Intent telIntent = new Intent(AccomanyActivity.this,
					AccomanyAddTelActivity.class);
			telIntent.putExtra("tel", telStr);
			startActivityForResult(telIntent, 2);
			break;
		case R.id.btn_commit:
			// The order is posted only when checkAll finds every required field filled.
			if (checkAll()) {
				gotoCurrentOrder();
			}

			break;
		}

	}

	/**
	 * 跳转到当前订单
	 */
	private void gotoCurrentOrder() {
		// Any reply that reaches the listener closes the progress dialog opened before the post.
		AccompanyCommintOrderRequest request = new AccompanyCommintOrderRequest(
				new Response.Listener<QueryAccompanyOrderInfoResponse>() {
					@Override
					public void onResponse(
							QueryAccompanyOrderInfoResponse response) {
						Utils.closeDialog();
						// On status 0 the new order id goes to the current order screen, and
						// finish removes this form from the back stack. Any other non-null reply
						// shows the server's content text as a toast.
						if (response != null && response.getStatus() == 0) {
							Intent gotoCurrent = new Intent(
									AccomanyActivity.this,
									AccompanyCurrentOrderActivity.class);
							gotoCurrent.putExtra("id", response.getData()
									.getId());
							startActivity(gotoCurrent);
							finish();
						} else if (response != null) {
							Utils.makeToastAndShow(getBaseContext(),
									response.getContent());
						}
					}
				}, this);
		request.setChaperonageStartTime(startTime);
		request.setChaperonageEndTime(endTime);
		request.setCustomerProvinceName(addressFirst);
		request.setCustomerAddress(addressSecond);
		request.setChaperonageName(name);
		// The sex and ability labels are turned into codes through Utils before sending; the other
		// values are sent as stored.
		request.setChaperonageSex(Utils.sexNum(sex));
		request.setChaperonageAge(age);
		request.setChaperonageLevel(Utils.levelNum(ablity));
		request.setChaperonageTelephone(telStr);
		request.setChaperonageDesc(content);
		request.setChaperonageMoreDesc(more);
		request.setHandleCustomErr(false);
		request.setUserId(YbbApplication.getInstance().getMyUserInfo()
				.getUserId());
		// The dialog is shown before posting and closed in the listener above.
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}

	/**
	 * 检测条件
	 */
	private boolean checkAll() {
		// Checks run in order, and only the first missing group shows its toast and returns false.
		// For example, with the time set but addressSecond empty, only "请输入服务地址" appears. content
		// and more are never required.
		boolean result = false;
		if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
			Toast.makeText(mContext, "请选择服务时间", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(addressFirst)
				|| StringUtils.isEmpty(addressSecond)) {
			Toast.makeText(mContext, "请输入服务地址", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(name) || StringUtils.isEmpty(sex)
				|| StringUtils.isEmpty(age) || StringUtils.isEmpty(ablity)) {
			Toast.makeText(mContext, "请输入被陪护人信息", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(telStr)) {
			Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void clickImageRight() {
		// 历史订单
		Intent gotoHistory = new Intent(AccomanyActivity.this,
				AccompanyHistoryOrderActivity.class);
		startActivity(gotoHistory);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. A cancelled picker returns a result code that matches none of 1
		// to 5, so every field keeps its value.
		if (requestCode == 1 && resultCode == 1) {
			// 返回的服务时间
			startTime = data.getStringExtra("start");
			endTime = data.getStringExtra("end");
			// The time label reads as start, then "至", then end.
			select_time.setText(data.getStringExtra("start") + "至"
					+ data.getStringExtra("end"));
		} else if (requestCode == 2 && resultCode == 2) {
			// 返回的联系方式
			telStr = data.getStringExtra("tel");
			tel.setText(data.getStringExtra("tel"));
		} else if (requestCode == 3 && resultCode == 3) {
			// 返回的选择地址
			serviceAddressID = data.getStringExtra("addressID");
			address.setText(data.getStringExtra("address"));
			addressFirst = data.getStringExtra("addressFirst");
			addressSecond = data.getStringExtra("addressSecond");
		} else if (requestCode == 4 && resultCode == 4) {
			// 返回的被陪护人
			name = data.getStringExtra("name");
			sex = data.getStringExtra("sex");
			age = data.getStringExtra("age");
			ablity = data.getStringExtra("ablity");
			content = data.getStringExtra("content");
			// Only name, sex and age are shown; ablity and content are stored for the order but
			// not displayed.
			persion_info.setText("姓名：" + name + " 性别：" + sex + " 年龄：" + age);
		} else if (requestCode == 5 && resultCode == 5) {
			// 返回的更多要求
			more = data.getStringExtra("more");
			// An empty reply puts the placeholder hint back in place of the text.
			if (StringUtils.isNotEmpty(more)) {
				more_textview.setText(more);
			} else {
				more_textview.setText("填写更多陪护要求（可选择填写）");
			}
		}

	}

}
