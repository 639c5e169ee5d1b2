/*
 * Lists activity reminders for the current user in a pull-to-refresh list, fetching ten items per
 * request. BaseActivity drives the loading: initRequest builds the first request for page "0", and
 * getPage, once the base class allows it, calls connectToServer for later requests using
 * getCurPage(). Both response listeners write ActivityModel rows into the shared dataLists, which
 * the CommonAdapter built in createSuccessView renders, and then notify the adapter. Request type
 * 2 clears the rows before adding new ones; any other type appends them.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.ActivityModel;
import com.garteno.ybb.network.request.ActivityListRequest;
import com.garteno.ybb.network.response.ActivityListResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动提醒
 * 
 */
public class ActivitiesRemindActivity extends BaseActivity {
    private CommonAdapter<ActivityModel> adapter;
    private List<String> lv = new ArrayList<String>();
    /**
     * The list the adapter is built on; both response listeners add rows to it, and type-2
     * refreshes clear it.
     */
    private ArrayList<ActivityModel> dataLists = new ArrayList<ActivityModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleManager = new TitleBarManager();
        titleManager.init(this, getSupportActionBar());
        titleManager.showCommonTitleBar(R.string.activity_remind, R.drawable.common_back, true);
        showLoadingPage(true);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    protected boolean getPage(int requesetType) {
        // If the base class declines the page request, no network call is made and false is
        // returned to the caller.
        if (!super.getPage(requesetType)) {
            return false;
        }
        connectToServer(requesetType);
        return true;
    }

    /**
     * 连接网络，获取数据
     */
    private void connectToServer(final int requesetType) {
        ActivityListRequest request = new ActivityListRequest(
                new Response.Listener<ActivityListResponse>() {

                    @Override
                    public void onResponse(ActivityListResponse response) {
                        // The refresh indicator is stopped first, on every response including a
                        // null one, so it never stays spinning after a reply.
                        plv_refresh.onRefreshComplete();
                        // Status 0 brings the page: for type 2 it replaces the old rows, for any
                        // other type it is appended. A non-zero status shows the server message,
                        // and a null response changes nothing.
                        if (response != null && response.getStatus() == 0) {
                            if (requesetType == 2) {
                                // 若为下拉刷新，先要清除历史数据
                                dataLists.clear();
                            }
                            dataLists.addAll(response.getData().getInfo());
                        } else if (response != null) {
                            Utils.makeToastAndShow(ActivitiesRemindActivity.this.getBaseContext(), response.getMsg());
                        }
                        // The adapter is notified on every branch, including failures where
                        // dataLists did not change.
                        adapter.notifyDataSetChanged();
                    }
                }, this);
        // The page size is sent as the string "10", and the page index comes from the base class's
        // current page.
        request.setCurrentnum("10");
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentpage(String.valueOf(getCurPage()));
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }

    @Override
    protected YbbHttpJsonRequest initRequest() {
        ActivityListRequest request = new ActivityListRequest(
                new Response.Listener<ActivityListResponse>() {

                    @Override
                    public void onResponse(ActivityListResponse response) {
                        // Unlike connectToServer, this first-load listener shows no message on a
                        // non-zero status; it only adds rows when the status is 0.
                        if (response != null && response.getStatus() == 0) {
                            dataLists.addAll(response.getData().getInfo());
                        }
                        // The adapter is created only in createSuccessView, so it may still be
                        // null when this response arrives.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, this);
        request.setCurrentnum("10");
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        // The initial request always asks for page "0".
        request.setCurrentpage("0");
        request.setHandleCustomErr(false);
        return request;
    }

    @Override
    protected void initBaseData() {

    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_activities_remind, null);
        plv_refresh = (PullToRefreshListView) v.findViewById(R.id.plv_refresh);
        // initPullToRefresh sets up the list's refresh handling before the adapter is attached
        // below.
        initPullToRefresh(plv_refresh);
        plv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        // Each row shows the creation time, title and abstract. The image is loaded with Glide,
        // with temp_item shown as the placeholder while it loads and when the load fails.
        adapter = new CommonAdapter<ActivityModel>(mContext, dataLists,
                R.layout.lv_activities_remind_item) {
            @Override
            public void convert(ViewHolder helper, ActivityModel item) {
                TextView time = helper.getView(R.id.time);
                TextView title = helper.getView(R.id.title);
                TextView desc = helper.getView(R.id.desc);
                ImageView img = helper.getView(R.id.img);
                time.setText(item.getCreateTime());
                title.setText(item.getArtTitle());
                desc.setText(item.getArtAbstract());
                Glide.with(ActivitiesRemindActivity.this).load(item.getImagePath())
                        .error(R.drawable.temp_item)
                        .placeholder(R.drawable.temp_item).into(img);
            }
        };
        plv_refresh.setAdapter(adapter);

        return v;
    }

    @Override
    public void clickBarleft() {
        finish();
    }

    @Override
    public void clickleftTab() {
    }

    @Override
    public void clickMiddleTab() {
    }

    @Override
    public void clickRightTab() {
    }

}
