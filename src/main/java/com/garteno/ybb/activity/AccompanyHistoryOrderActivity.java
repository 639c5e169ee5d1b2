/*
 * Lists the user's past accompany orders in a pull-to-refresh list and opens
 * AccompanyCurrentOrderActivity for a tapped row. Every row comes from dataList, which the request
 * listeners fill and the inner adapter reads. initRequest builds a first-page request whose
 * listener appends rows and installs a new adapter. getPage, called from onResume with direction
 * 2, posts through connectToServer, which clears the list on a refresh and appends otherwise. Each
 * request asks for 10 items for the current user.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.AccompanyOrderModel;
import com.garteno.ybb.network.request.QueryAccompanyHistoryListRequest;
import com.garteno.ybb.network.response.QueryAccompanyHistoryListResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AccompanyHistoryOrderActivity extends BaseActivity {
	/**
	 * Created by the first successful response; null until then.
	 */
	private AccompanyHistoryAdapter mAdapter;
	/**
	 * Shared by both listeners and the adapter; it is never replaced, only cleared and appended
	 * to.
	 */
	private List<AccompanyOrderModel> dataList=new ArrayList<AccompanyOrderModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.accompany_history_order, R.drawable.common_back, true);
		showLoadingPage(true);
	}

	@Override
	protected void initBaseData() {
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_accompany_history_order, null);
		// plv_refresh is a base-class field, and assigning it here is what lets onResume start
		// loading.
		plv_refresh = (PullToRefreshListView) view.findViewById(R.id.plv_refresh);
		initPullToRefresh(plv_refresh);
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
	@Override
	protected YbbHttpJsonRequest initRequest() {
		// This listener neither closes a progress dialog nor ends the pull-to-refresh, and it sets
		// a new adapter on every success.
		QueryAccompanyHistoryListRequest request = new QueryAccompanyHistoryListRequest(new Response.Listener<QueryAccompanyHistoryListResponse>() {
			@Override
			public void onResponse(QueryAccompanyHistoryListResponse response) {
				if (response == null || !(response.getStatus() == 0)) {
					if (response != null) {
						Utils.makeToastAndShow(getBaseContext(), response.getContent());
					}
					return;
				}
				// Rows are appended to whatever dataList already holds, so a repeated success adds
				// entries rather than replacing them.
				dataList.addAll(response.getData().getInfo());
				mAdapter=new AccompanyHistoryAdapter();
				plv_refresh.setAdapter(mAdapter);
			}
		}, this);
		// Always page "0" of 10 items, while connectToServer asks for getCurPage().
		request.setCurrentnum("10");
		request.setCurrentpage("0");
		request.setHandleCustomErr(false);
		request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		return request;
	}
	@Override
	protected boolean getPage(int direction) {
		// A direction the base class rejects sends no request and reports false to the caller.
		if (!super.getPage(direction)) {
			return false;
		}
		// connectToServer only posts the request; the list changes later, in its response
		// listener.
		connectToServer(direction);
		return true;
	}
	private void connectToServer(final int direction){
		QueryAccompanyHistoryListRequest request = new QueryAccompanyHistoryListRequest(new Response.Listener<QueryAccompanyHistoryListResponse>() {
			@Override
			public void onResponse(QueryAccompanyHistoryListResponse response) {
				Utils.closeDialog();
				// The pull indicator and the progress dialog close on every response, whether it
				// succeeded or not.
				plv_refresh.onRefreshComplete();
				if (response == null || !(response.getStatus() == 0)) {
					if (response != null) {
						Utils.makeToastAndShow(getBaseContext(), response.getContent());
					}
				} else {
					// The adapter may not exist yet if this is the first successful load.
					if(mAdapter==null){
						mAdapter=new AccompanyHistoryAdapter();
						plv_refresh.setAdapter(mAdapter);
					}
					// a refresh starts the list over
					if(direction==2){
						dataList.clear();
					}
					dataList.addAll(response.getData().getInfo());
				}
				// This also runs on failure, which leaves the rows shown as they were.
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
			}
		}, this);
		request.setCurrentnum("10");
		// The page sent comes from getCurPage(), not from the direction argument.
		request.setCurrentpage(""+getCurPage());
		request.setHandleCustomErr(false);
		request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		WebUtils.doPost(request);
		Utils.showProgressDialog(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// plv_refresh stays null until the view is built, so getPage runs only after that. Each
		// later return to this screen, such as coming back from a row's detail screen, reloads the
		// list with direction 2.
		if(plv_refresh!=null){
			getPage(2);
		}
	}
	class AccompanyHistoryAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return dataList==null ? 0:dataList.size();
		}
		@Override
		public Object getItem(int position) {
			return dataList==null ? null:dataList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change when a refresh reorders the list.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row rather than reusing convertView, so every field is set
			// from scratch.
			View view=LayoutInflater.from(mContext).inflate(R.layout.accompany_history_order_item, null);
			TextView name=(TextView) view.findViewById(R.id.name);
			TextView tel=(TextView) view.findViewById(R.id.tel);
			TextView order_time_str=(TextView) view.findViewById(R.id.order_time_str);
			TextView service_address_text=(TextView) view.findViewById(R.id.service_address_text);
			TextView service_time_str=(TextView) view.findViewById(R.id.service_time_str);
			TextView persion_str=(TextView) view.findViewById(R.id.persion_str);
			TextView ablity_str=(TextView) view.findViewById(R.id.ablity_str);
			TextView more_text=(TextView) view.findViewById(R.id.more_text);
			TextView status=(TextView) view.findViewById(R.id.status);
			TextView service_address_str=(TextView) view.findViewById(R.id.service_address_str);
			TextView binghuanxiangqing_str=(TextView) view.findViewById(R.id.binghuanxiangqing_str);
			TextView more_str=(TextView) view.findViewById(R.id.more_str);
			AccompanyOrderModel bean=dataList.get(position);
			name.setText(bean.getCustomerNickName());
			tel.setText(bean.getChaperonageTelephone());
			order_time_str.setText(bean.getCreateTime());
			service_address_str.setText(bean.getCustomerProvinceName()+bean.getCustomerAddress());
			service_time_str.setText(bean.getChaperonageStartTime()+"至"+bean.getChaperonageEndTime());
			// Fields here are separated by two spaces, against one on the detail screen.
			persion_str.setText(bean.getChaperonageName()+"  "+Utils.sexName(bean.getChaperonageSex())+"  "+bean.getChaperonageAge());
			ablity_str.setText(Utils.ablityName(bean.getChaperonageLevel()));
			// An empty value or the literal text "null" shows "无".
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
			// Unlike the detail screen, this status label comes from Utils.statusName.
			status.setText(Utils.statusName(bean.getChaperonageStatus()));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(AccompanyHistoryOrderActivity.this, AccompanyCurrentOrderActivity.class);
					// The id is read from dataList at tap time rather than captured when the row
					// is bound, so it reflects the list as it stands at that moment.
					i.putExtra("id", dataList.get(position).getId());
					startActivity(i);
				}
			});
		    return view;
		}
	}
	

}
