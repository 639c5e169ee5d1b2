/*
 * Shows the signed-in user's accompany addresses as a paged pull-to-refresh list, where one
 * address is picked or deleted and a final row adds a new one. Every successful list reply goes
 * through showListData. It keeps dataList as the entries followed by one blank AccomanyAddress,
 * which the adapter draws as the add-address row. The first page is requested from
 * createSuccessView, further pages from getPage through connectToServer, and a full reload follows
 * a successful return from the add screen. Checking an entry hands its id and address text back to
 * the caller with result code 3 and closes the screen.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.model.AccomanyAddress;
import com.garteno.ybb.network.model.AccompanyAddressListModel;
import com.garteno.ybb.network.request.DeleteAccompanyAddressRequest;
import com.garteno.ybb.network.request.QueryAccompanyAddressListRequest;
import com.garteno.ybb.network.response.LoginResponse;
import com.garteno.ybb.network.response.QueryAccompanyAddressListResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.garteno.ybb.view.YbbAlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地址选择
 *
 */
public class ServiceAddress extends BaseActivity
{
	/**
	 * Backs the adapter. Its last element is a blank placeholder drawn as the add-address row, so
	 * n addresses give n+1 list items.
	 */
	private List<AccomanyAddress> dataList = new ArrayList<AccomanyAddress>();
	private ServiceAddressBaseAdapter adapter;
	// 服务地址ID
	private String serviceAddressID;
	/**
	 * Kept so that a long-press while the delete confirmation is already showing does not open a
	 * second one.
	 */
	private YbbAlertDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TitleBarManager mTitleBarManager = new TitleBarManager();
		mTitleBarManager.init(this, getSupportActionBar());
		mTitleBarManager.showCommonTitleBar(R.string.service_address, R.drawable.common_back, true);
		showLoadingPage(false);
	}
	
	@Override
	protected void initBaseData()
	{
	}
	
	@Override
	public View createSuccessView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.activity_service_address, null);
		//加载部分，下拉刷新
		plv_refresh = (PullToRefreshListView) view.findViewById(R.id.plv_refresh);
		initPullToRefresh(plv_refresh);
		//获取之前传来的服务地址ID
		serviceAddressID = getIntent().getStringExtra("serviceAddressID");
		// Requests page "0" with 10 entries per page. On failure, a lone blank entry is still
		// added so the add-address row appears even when nothing loaded; a null response shows no
		// message.
		QueryAccompanyAddressListRequest listRequest = new QueryAccompanyAddressListRequest(
				new Response.Listener<QueryAccompanyAddressListResponse>()
				{
					@Override
					public void onResponse(QueryAccompanyAddressListResponse response)
					{
						Utils.closeDialog();
						if (response == null || response.getStatus() != 0)
						{
							dataList.add(new AccomanyAddress());
							if (adapter == null)
							{
								adapter = new ServiceAddressBaseAdapter();
								plv_refresh.setAdapter(adapter);
							}
							else
							{
								adapter.notifyDataSetChanged();
							}
							if (response != null)
							{
								Utils.makeToastAndShow(getBaseContext(), response.getContent());
							}
						}
						else
						{
							showListData(response.getData());
						}
					}
				}, this);
		listRequest.setCurrentnum("10");
		listRequest.setCurrentpage("0");
		listRequest.setHandleCustomErr(false);
		listRequest.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		Utils.showProgressDialog(ServiceAddress.this);
		WebUtils.doPost(listRequest);
		return view;
	}
	
	/**
	 * Merges one page of results into dataList and refreshes the list. Each entry's selection flag
	 * comes from comparing its id with serviceAddressID, so when the caller passed no id (null),
	 * no entry is checked. Example: page "1" with 3 entries, after a first page of 10, turns 11
	 * items (10 plus add row) into 14 (13 plus add row).
	 */
	private void showListData(AccompanyAddressListModel listModel)
	{
		
		// A null page, or an empty page after the first, leaves dataList and the adapter untouched;
		// an empty first page still ends in the "add address" row below.
		if (listModel == null || (listModel.getInfo().size() == 0 && !listModel.getCurrentpage().equals("0")))
		{
			return;
		}
		// Only page "0" replaces the list; any other page is appended after the entries already
		// present, in place of their trailing "add address" entry.
		if (listModel.getCurrentpage().equals("0"))
		{
			dataList.clear();
		}
		else if (!dataList.isEmpty())
		{
			dataList.remove(dataList.size() - 1);
		}
		for (AccomanyAddress bean : listModel.getInfo())
		{
			if (bean.getId().equals(serviceAddressID))
			{
				bean.setIsSelected(true);
			}
			else
			{
				bean.setIsSelected(false);
			}
			dataList.add(bean);
		}
		dataList.add(new AccomanyAddress());
		// The adapter is created on the first delivered page and only notified after that, since
		// it reads dataList directly.
		if (adapter == null)
		{
			adapter = new ServiceAddressBaseAdapter();
			plv_refresh.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The base class decides whether a page load may go ahead for this reason. The request is sent
	 * only then, and the returned flag reports whether it was.
	 */
	@Override
	protected boolean getPage(int reason)
	{
		if (!super.getPage(reason))
		{
			return false;
		}
		else
		{
			connectToServer(reason);
			return true;
		}
	}
	
	/**
	 * Fetches the page given by getCurPage(), 10 entries per page, and ends the pull-to-refresh
	 * animation whenever a reply arrives. Unlike the first load, a failed reply leaves dataList
	 * unchanged, so the add row from earlier loads stays.
	 */
	private void connectToServer(final int reason)
	{
		QueryAccompanyAddressListRequest listRequest = new QueryAccompanyAddressListRequest(
				new Response.Listener<QueryAccompanyAddressListResponse>()
				{
					@Override
					public void onResponse(QueryAccompanyAddressListResponse response)
					{
						Utils.closeDialog();
						plv_refresh.onRefreshComplete();
						if (response == null || response.getStatus() != 0)
						{
							if (response != null)
							{
								Utils.makeToastAndShow(getBaseContext(), response.getContent());
							}
						}
						else
						{
							showListData(response.getData());
						}
					}
				}, this);
		listRequest.setCurrentnum("10");
		listRequest.setCurrentpage(getCurPage()+"");
		listRequest.setHandleCustomErr(false);
		listRequest.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		WebUtils.doPost(listRequest);
		Utils.showProgressDialog(ServiceAddress.this);
	}
	
	@Override
	protected LoadingPage.LoadResult load()
	{
		return LoadingPage.LoadResult.success;
	}
	
	/**
	 * Draws dataList. Each call inflates a fresh row view rather than reusing convertView.
	 */
	public class ServiceAddressBaseAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return dataList == null ? 0 : dataList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return dataList == null ? null : dataList.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View v;
			// The final position is always the add-address placeholder, whatever its fields hold.
			if (position == dataList.size() - 1)
			{
				v = LayoutInflater.from(mContext).inflate(R.layout.activity_service_add_address, null);
				TextView add_address = (TextView) v.findViewById(R.id.add_address);
				add_address.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// Request code 100 is matched in onActivityResult to reload the list after
						// an address is added.
						Intent intent = new Intent(ServiceAddress.this, AddressServiceAddress.class);
						// 跳转
						startActivityForResult(intent, 100);
					}
				});
			}
			else
			{
				v = LayoutInflater.from(mContext).inflate(R.layout.lv_accompany_address_item, null);
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
				TextView title = (TextView) v.findViewById(R.id.title);
				TextView content = (TextView) v.findViewById(R.id.content);
				title.setText(dataList.get(position).getAddress());
				content.setText(dataList.get(position).getDetailAddress());
				// The checked state is applied before the listener is attached, so restoring it
				// does not fire the selection result below.
				if (dataList.get(position).isSelected())
				{
					cb.setChecked(true);
				}
				else
				{
					cb.setChecked(false);
				}
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// Only checking returns a result; unchecking does nothing. The caller
						// receives the id, both address parts, and their space-joined text under
						// "address".
						if (isChecked)
						{
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// 要传的数据
							bundle.putString("addressID", dataList.get(position).getId());
							bundle.putString("addressFirst", dataList.get(position).getAddress());
							bundle.putString("addressSecond", dataList.get(position).getDetailAddress());
							bundle.putSerializable("address", dataList.get(position).getAddress() + " "
									+ dataList.get(position).getDetailAddress());
							intent.putExtras(bundle);
							// 设置返回值，通知调用的Activity
							setResult(3, intent);
							
							finish();
						}
					}
				});
				v.setOnLongClickListener(new View.OnLongClickListener()
				{
					
					@Override
					public boolean onLongClick(View v)
					{
						// Only one confirmation dialog shows at a time, and the delete runs only
						// after the positive button is pressed.
						if (mDialog == null || !mDialog.isShowing())
						{
							mDialog = new YbbAlertDialog(mContext);
							mDialog.setTitle("提示")
									.setMessage("确定删除?")
									.setNegativeButtonClickListener("取消", new View.OnClickListener()
									{
										
										@Override
										public void onClick(View v)
										{
											mDialog.dismiss();
										}
									})
									.setPositiveButtonClickListener("确定", new View.OnClickListener()
									{
										
										@Override
										public void onClick(View v)
										{
											mDialog.dismiss();
											delete(position);
										}
									});
							mDialog.show();
						}
						return false;
					}
				});
			}
			return v;
		}
		
		/**
		 * Asks the server to delete the entry at this position by its id. Only on a successful
		 * status is that same position removed from dataList and the list refreshed. On failure,
		 * the server's message is shown and the list is kept.
		 */
		private void delete(final int position)
		{
			DeleteAccompanyAddressRequest request = new DeleteAccompanyAddressRequest(
					new Response.Listener<LoginResponse>()
					{
						@Override
						public void onResponse(LoginResponse response)
						{
							Utils.closeDialog();
							if (response == null || response.getStatus() != 0)
							{
								if (response != null)
								{
									Utils.makeToastAndShow(getBaseContext(), response.getContent());
								}
							}
							else
							{
								dataList.remove(position);
								if (adapter != null)
								{
									adapter.notifyDataSetChanged();
								}
							}
						}
					}, ServiceAddress.this);
			request.setHandleCustomErr(false);
			request.setId(dataList.get(position).getId());
			WebUtils.doPost(request);
			Utils.showProgressDialog(mContext);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a 101 result from the add-address screen reloads. Its reply, page "0", replaces the
		// list, with the trailing add row.
		if (requestCode == 100 && resultCode == 101)
		{
			reloadAddressList();
		}
	}
	
	/**
	 * Re-fetches page "0", so showListData clears and rebuilds dataList. A failed reply only shows
	 * the server message and keeps the current list.
	 */
	private void reloadAddressList()
	{
		QueryAccompanyAddressListRequest listRequest = new QueryAccompanyAddressListRequest(
				new Response.Listener<QueryAccompanyAddressListResponse>()
				{
					@Override
					public void onResponse(QueryAccompanyAddressListResponse response)
					{
						Utils.closeDialog();
						if (response == null || response.getStatus() != 0)
						{
							if (response != null)
							{
								Utils.makeToastAndShow(getBaseContext(), response.getContent());
							}
						}
						else
						{
							showListData(response.getData());
						}
					}
				}, this);
		listRequest.setCurrentnum("10");
		listRequest.setCurrentpage("0");
		listRequest.setHandleCustomErr(false);
		listRequest.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		WebUtils.doPost(listRequest);
		Utils.showProgressDialog(ServiceAddress.this);
	}
}
