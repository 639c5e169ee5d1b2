/*
 * Shows a paged list of bill records fetched with `RecordListRequest`, 10 rows per page, in a
 * pull-to-refresh list. A title-bar spinner picks one of two type values; a pick resets the page
 * to 0 and reloads through `getPage(2)` and `connectToServer`. Each response is appended to
 * `dataList`, which is cleared first for action 2. The single shared `mAdapter` is built over
 * `dataList` and then only notified of changes.
 */
package com.garteno.ybb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Response;
import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.RecordAdapter;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.RecordItem;
import com.garteno.ybb.network.request.RecordListRequest;
import com.garteno.ybb.network.response.RecordListResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.CustomSpinner;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends BaseActivity {
    private TitleBarManager titleBarManager;
    /**
     * Backing list owned by the activity; the adapter wraps this same instance, so later
     * `clear`/`addAll` calls show after `notifyDataSetChanged`.
     */
    private List<RecordItem> dataList=new ArrayList<>();
    private RecordAdapter mAdapter;
    /**
     * Parallel to `values`: the label at index i in `spinners` goes with the type at index i in
     * `values`.
     */
    private List<String> spinners=new ArrayList<>();
    private List<String> values=new ArrayList<>();
    private String  vType="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarManager=new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        spinners.add(getString(R.string.str_shop_meals));
        spinners.add(getString(R.string.str_shop_goods));
        values.add("1");
        values.add("2");
        // The type starts as the first value, "1", before any spinner pick.
        vType=values.get(0);
        titleBarManager.showCommonTitleBar(R.string.zhangdanmingxi, R.drawable.common_back, true);
        titleBarManager.getCs_titlebar_spinner().getTv_label().setTextColor(Color.WHITE);
        titleBarManager.setSnipperClickListener(new CustomSpinner.OnSnipperClickListener() {
            @Override
            public void OnSnipperClick(int position) {
                // The spinner position indexes `values`, so position 1 gives "2"; any position
                // other than 0 or 1 would throw.
                vType=values.get(position);
                // Resetting to page 0 with action 2 makes `connectToServer` request page "0" and
                // clear the old rows before adding, rather than appending to them.
                curPage=0;
                getPage(2);
                Logger.e("appdev","vType--> "+vType);
            }
        });

        showLoadingPage(true);
    }

    @Override
    protected void initBaseData() {

    }

    @Override
    protected YbbHttpJsonRequest initRequest() {
        // This listener builds a new adapter on every success, unlike the one in
        // `connectToServer`, which reuses it.
        RecordListRequest request=new RecordListRequest(new Response.Listener<RecordListResponse>() {
            @Override
            public void onResponse(RecordListResponse response) {
                if(response!=null&&response.getStatus()==0){
                    dataList.addAll(response.getData().getInfo());
                    mAdapter=new RecordAdapter(RecordListActivity.this,dataList,R.layout.lv__record_list);
                    plv_refresh.setAdapter(mAdapter);
                }else if(response!=null) {
                    Utils.makeToastAndShow(getBaseContext(), response.getContent());
                }
            }
        },this);
        request.setCurrentnum("10");
        request.setCurrentpage("0");
        request.setHandleCustomErr(false);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        // Calls the base `getPage` directly, skipping this class's override, so no
        // `connectToServer` request is posted here; the returned request goes back to the base
        // class.
        super.getPage(2);
        return request;
    }

    @Override
    protected boolean getPage(int pAction) {
        // When the base check fails, nothing is posted and no dialog is shown.
        if (!super.getPage(pAction)) {
            return false;
        }
        connectToServer(pAction);
        return true;
    }

    private void connectToServer(final int action){
        RecordListRequest request=new RecordListRequest(new Response.Listener<RecordListResponse>() {
            @Override
            public void onResponse(RecordListResponse response) {
                // The dialog and the refresh indicator are closed before the status check, so they
                // end on both success and error responses.
                Utils.closeDialog();
                plv_refresh.onRefreshComplete();
                if(response!=null&&response.getStatus()==0){
                    // The adapter is created only once, over `dataList`, so later pages reuse it.
                    if(mAdapter==null) {
                        mAdapter = new RecordAdapter(RecordListActivity.this, dataList, R.layout.lv__record_list);
                        plv_refresh.setAdapter(mAdapter);
                    }
                    // Action 2 replaces the rows; any other action appends them, e.g. page 1 after
                    // page 0 gives 20 rows.
                    if(action==2){
                        dataList.clear();
                    }
                    dataList.addAll(response.getData().getInfo());
                }else if(response!=null) {
                    Utils.makeToastAndShow(getBaseContext(), response.getContent());
                }

                // This also runs after a failed response, which leaves the rows shown as they were.
                if(mAdapter!=null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        },this);
        request.setCurrentnum("10");
        // Page number is sent as a string, e.g. 0 becomes "0".
        request.setCurrentpage(""+getCurPage());
        request.setHandleCustomErr(false);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        WebUtils.doPost(request);
        // The dialog opened here is closed by `Utils.closeDialog()` in the response listener.
        Utils.showProgressDialog(this);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view= inflater.inflate(R.layout.activity_record_list, null);
        // `plv_refresh` is set here, and both response listeners use it, so this view must exist
        // before any response arrives.
        plv_refresh = (PullToRefreshListView) view.findViewById(R.id.plv_refresh);
        initPullToRefresh(plv_refresh);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Reports success at once; the rows come from the requests, not from this method.
        return LoadingPage.LoadResult.success;
    }
}
