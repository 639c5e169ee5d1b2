/*
 * Shows a paged, pull-to-refresh list of hospitals, departments or beds, chosen by the "category"
 * extra, and returns the tapped entry to the caller. initRequest builds the first request for page
 * 0, while getPage, an override of the inherited paging hook, calls connectToServer for a refresh
 * or a further page. Both response listeners append to the shared lists field and notify
 * AddressAdapter, which reads the same list. A tap puts the chosen AddressModel under "item" in
 * the result and finishes.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.AddressModel;
import com.garteno.ybb.network.request.AddressRequest;
import com.garteno.ybb.network.response.AddressResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity{
	private int selection = 0;
	private PullToRefreshListView pullToRefreshListView;
	private AddressAdapter mAdapter;
    /**
     * Rows for the adapter; responses append to it, and only a refresh through getPage clears it.
     */
    private List<AddressModel> lists = new ArrayList<>();


	/**
	 * Intent extras: category "1", "2" or "3" picks which name a row shows, and all three are sent
	 * as request filters.
	 */
	private String category,hospitalId,departmentId;
	AddressRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getIntent().getStringExtra("category");
		hospitalId = getIntent().getStringExtra("hospitalId");
		departmentId = getIntent().getStringExtra("departmentId");

		// NUMBER_PER_PAGE is inherited; the requests themselves always send the literal "20" as
		// page size.
		NUMBER_PER_PAGE = 20;
	}

	@Override
	protected void initBaseData() {

	}

	@Override
	protected YbbHttpJsonRequest initRequest() {
		// The extras are read again here, so the fields are set whichever of onCreate and
		// initRequest runs first.
		category = getIntent().getStringExtra("category");
		hospitalId = getIntent().getStringExtra("hospitalId");
		departmentId = getIntent().getStringExtra("departmentId");
		request = new AddressRequest(new Response.Listener<AddressResponse>() {
			@Override
			public void onResponse(AddressResponse response) {
				// Only status 0 adds rows; on any other status this first listener shows nothing.
				if (response != null && response.getStatus() == 0) {
					if (response.getData().getInfo() != null){
						lists.addAll(response.getData().getInfo());
						mAdapter.notifyDataSetChanged();
					}
				}

			}
		}, this);

		request.setCategory(category);
		request.setHospitalId(hospitalId);
		request.setDepartmentId(departmentId);
		request.setCurrentnum("20");
		request.setCurrentpage("0");
		return request;
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		pullToRefreshListView = (PullToRefreshListView) inflater.inflate(
				R.layout.fragment_list, null);

		pullToRefreshListView.getRefreshableView().setCacheColorHint(
				getResources().getColor(R.color.transparent));
		pullToRefreshListView.getRefreshableView().setDivider(
				new ColorDrawable(Color.rgb(229, 229, 229)));
		pullToRefreshListView.getRefreshableView().setDividerHeight(1);
		pullToRefreshListView.getRefreshableView().setSelector(
				R.color.transparent);
		mAdapter = new AddressAdapter();
		
		initPullToRefresh(pullToRefreshListView);

		pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showTitleTextBar(R.string.str_addr_select,
				R.drawable.common_back, R.string.empty);

		// 设置点击事件
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The tapped position is offset by one, so position 1 returns the first
						// entry of lists.
						bundle.putSerializable("item", lists.get(position-1));
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		return pullToRefreshListView;
	}

	class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists == null ? 0 : lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists == null ? null : lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(AddressListActivity.this).inflate(
					R.layout.adapter_address, parent, false);
			ImageView select = (ImageView) view.findViewById(R.id.selected);
			TextView name = (TextView) view.findViewById(R.id.name);

            AddressModel model = lists.get(position);
            // "1" shows the hospital name, "2" the department name, "3" the bed name; any other
            // category leaves the row text as inflated.
            if("1".equals(category)){
            	name.setText(model.getHospitalName());
			}else if("2".equals(category)){
				name.setText(model.getDepartmentName());
			}else if("3".equals(category)){
				name.setText(model.getBedName());
			}

			if (selection == position) {
				select.setVisibility(View.GONE);
			} else {
				select.setVisibility(View.GONE);
			}

			return view;
		}
	}
	@Override
	protected boolean getPage(int direction) {
		// When the inherited paging check refuses, no request is sent and false is returned.
		if (!super.getPage(direction)) {
			return false;
		}
		// A refresh (direction 2) empties the list first. A next page appends to the rows already
		// shown.
		if (direction == 2) {
			lists.clear();
		}
		connectToServer();
		return true;
	}

	private void connectToServer() {
		// Unlike the first listener, this one closes the progress dialog, ends the refresh
		// animation, stores the page time on the application, and shows the server message on a
		// non-zero status.
		AddressRequest request = new AddressRequest(new Response.Listener<AddressResponse>() {
			@Override
			public void onResponse(AddressResponse response) {
				Utils.closeDialog();
				pullToRefreshListView.onRefreshComplete();
				if (response != null && response.getStatus() == 0) {
					YbbApplication.getInstance().setPageTimeString(response.getData().getPageTime());
					if (response.getData().getInfo() != null){
						lists.addAll(response.getData().getInfo());
						mAdapter.notifyDataSetChanged();
					}
				} else {
					Utils.makeToastAndShow(getBaseContext(),response.getMsg());
				}
			}
		}, this);
		request.setCategory(category);
		request.setHospitalId(hospitalId);
		request.setDepartmentId(departmentId);
		request.setCurrentnum("20");
		// The page number comes from the inherited getCurPage, so each call fetches the page the
		// paging state points at, 20 rows per page.
		request.setCurrentpage(getCurPage() + "");

		request.setHandleCustomErr(false);
		// 显示访问进度条
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}
	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
}
