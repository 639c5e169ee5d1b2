/*
 * Shows one accompany order, loaded by the "id" intent extra, and lets the user cancel it from the
 * title bar's right action. createSuccessView binds the views and calls loadData, whose response
 * fills them through showData. The order status chooses the header image, the status text, the
 * title bar's right label and whether the service phone is shown. clickBarRight asks for
 * confirmation, then cancelOrder posts the cancel request and finishes the screen on success. Both
 * requests use the id field and handle responses the same way: a progress dialog before posting,
 * closed when a response arrives, and status 0 treated as success.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.model.AccompanyOrderModel;
import com.garteno.ybb.network.request.CancelAccompanyOrderRequest;
import com.garteno.ybb.network.request.QueryAccompanyOrderInfoRequest;
import com.garteno.ybb.network.response.QueryAccompanyOrderInfoResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.garteno.ybb.view.YbbAlertDialog;

public class AccompanyCurrentOrderActivity extends BaseActivity{
	private ImageView going;
	private TextView daishouli,telphone,name,tel,order_time_str,service_address_text,service_time_str,persion_str,ablity_str,binghuanxiangqing_text,more_text;
	private TitleBarManager titleBarManager;
	/**
	 * Order id from the intent, used both to load the order and to cancel it.
	 */
	private String id;
	private TextView service_address_str,more_str,binghuanxiangqing_str;
	private YbbAlertDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarManager=new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showTitleTextBar(R.string.current_order_accompany,R.drawable.common_back, R.string.current_order_cancel_accompany);
		showLoadingPage(false);
	}
	@Override
	protected void initBaseData() {
	}
	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view= inflater.inflate(R.layout.activity_accompany_current_order, null);
		going=(ImageView) view.findViewById(R.id.going);
		daishouli=(TextView) view.findViewById(R.id.daishouli);
		telphone=(TextView) view.findViewById(R.id.telphone);
		name=(TextView) view.findViewById(R.id.name);
		tel=(TextView) view.findViewById(R.id.tel);
		order_time_str=(TextView) view.findViewById(R.id.order_time_str);
		service_address_text=(TextView) view.findViewById(R.id.service_address_text);
		service_time_str=(TextView) view.findViewById(R.id.service_time_str);
		persion_str=(TextView) view.findViewById(R.id.persion_str);
		ablity_str=(TextView) view.findViewById(R.id.ablity_str);
		binghuanxiangqing_text=(TextView) view.findViewById(R.id.binghuanxiangqing_text);
		more_text=(TextView) view.findViewById(R.id.more_text);
		service_address_str=(TextView) view.findViewById(R.id.service_address_str);
		more_str=(TextView) view.findViewById(R.id.more_str);
		binghuanxiangqing_str=(TextView) view.findViewById(R.id.binghuanxiangqing_str);
		
		id= getIntent().getStringExtra("id");
		// Fetching starts here, not in load(), which reports success without fetching anything.
		loadData(id);
		return view;
	}
	private void loadData(String id) {//查询陪护单情况
		QueryAccompanyOrderInfoRequest request =new QueryAccompanyOrderInfoRequest(new Response.Listener<QueryAccompanyOrderInfoResponse>() {
			@Override
			public void onResponse(QueryAccompanyOrderInfoResponse response) {
				Utils.closeDialog();
				// A non-zero status shows the server's content text as a toast, and a null
				// response returns silently; in both cases the views keep what they showed before.
				if(response==null||response.getStatus()!=0){
					if(response!=null){
						Utils.makeToastAndShow(getBaseContext(),response.getContent());
					}
					return;
				}
				AccompanyOrderModel bean=response.getData();
				showData(bean);
			}
		},this);
		request.setId(id);
		request.setHandleCustomErr(false);
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}
	private void showData(final AccompanyOrderModel bean) {
		if(bean!=null){
			// Status "0" shows pending, hides the service phone and keeps the cancel label on the
			// title bar. "1" (accepted), "2" (cancelled) and any other value (shown as completed)
			// show the phone and switch the right label to accompany_none.
			if("0".equals(bean.getChaperonageStatus())){
				going.setBackgroundResource(R.drawable.accompany_going);
				telphone.setVisibility(View.GONE);
				titleBarManager.showTitleTextBar(R.string.current_order_accompany,R.drawable.common_back, R.string.current_order_cancel_accompany);
				daishouli.setText("待受理");
			}else if("1".equals(bean.getChaperonageStatus())){
				going.setBackgroundResource(R.drawable.status_done);
				telphone.setVisibility(View.VISIBLE);
				titleBarManager.showTitleTextBar(R.string.current_order_accompany,R.drawable.common_back, R.string.accompany_none);
				daishouli.setText("已受理");
			}else if ("2".equals(bean.getChaperonageStatus())) {
				going.setBackgroundResource(R.drawable.accompany_cancel);
				telphone.setVisibility(View.VISIBLE);
				titleBarManager.showTitleTextBar(R.string.current_order_accompany,R.drawable.common_back, R.string.accompany_none);
				daishouli.setText("已取消");
			}else{
				going.setBackgroundResource(R.drawable.accompany_done);
				telphone.setVisibility(View.VISIBLE);
				titleBarManager.showTitleTextBar(R.string.current_order_accompany,R.drawable.common_back, R.string.accompany_none);
				daishouli.setText("已完成");
			}
			telphone.setText("客服电话："+bean.getSupplierTelephone());
			// The listener captures bean, so a tap dials the supplier number from this response.
			telphone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// ACTION_CALL places the call directly, which Android allows only when the app
					// holds the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+bean.getSupplierTelephone()));
					startActivity(intent);
				}
			});
			name.setText(bean.getCustomerNickName());
			tel.setText(bean.getChaperonageTelephone());
			order_time_str.setText(bean.getCreateTime());
			// Province name and address are joined with no separator. The service time reads
			// start至end: a start "X" and an end "Y" give "X至Y".
			service_address_str.setText(bean.getCustomerProvinceName()+bean.getCustomerAddress());
			service_time_str.setText(bean.getChaperonageStartTime()+"至"+bean.getChaperonageEndTime());
			// Name, sex label and age are separated by single spaces; the history list rows use
			// two spaces.
			persion_str.setText(bean.getChaperonageName()+" "+Utils.sexName(bean.getChaperonageSex())+" "+bean.getChaperonageAge());
			ablity_str.setText(Utils.ablityName(bean.getChaperonageLevel()));
			// An empty value and the literal text "null" both count as absent and show "无".
			if(StringUtils.isEmpty(bean.getChaperonageDesc())||"null".equals(bean.getChaperonageDesc())){
				binghuanxiangqing_str.setText("无");
			}else{
				binghuanxiangqing_str.setText(bean.getChaperonageDesc());
			}
			if(StringUtils.isEmpty(bean.getChaperonageMoreDesc())||"null".equals(bean.getChaperonageMoreDesc())){
				more_str.setText("无");
			}else{
				more_str.setText(bean.getChaperonageMoreDesc());
			}
		}
	}
	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
	@Override
	public void clickBarRight() {
		// A new confirmation dialog is built only when none exists or the previous one is no
		// longer showing, so repeated taps do not stack dialogs.
		if(mDialog==null||!mDialog.isShowing()){
			 mDialog =new YbbAlertDialog(mContext);
			 mDialog.setTitle("提示")
		       .setMessage("您确定要取消订单吗?")
		       .setNegativeButtonClickListener("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
				})
				.setPositiveButtonClickListener("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The positive button dismisses the dialog, then posts the cancel for
							// the same id that was loaded.
							mDialog.dismiss();
							cancelOrder(id);
						}
				});
			  mDialog.show();
		}
	}
	private void cancelOrder(String id) {
		// The cancel request uses QueryAccompanyOrderInfoResponse as its response type; only
		// status and content are read from it.
		CancelAccompanyOrderRequest request =new  CancelAccompanyOrderRequest(new Response.Listener<QueryAccompanyOrderInfoResponse>() {
			@Override
			public void onResponse(QueryAccompanyOrderInfoResponse response) {
				Utils.closeDialog();
				if(response==null||response.getStatus()!=0){
					if(response!=null){
						Utils.makeToastAndShow(getBaseContext(),response.getContent());
					}
					return;
				}
				Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
				// On success the screen closes without setting a result.
				finish();
			}
		},this);
		request.setId(id);
		request.setHandleCustomErr(false);
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}
}
