/*
 * Runs the food search of the host's search box. getPage builds a FoodProductListRequest from the
 * current page, the box's text, the user and the canteen, and its reply fills dataList, which the
 * adapter shows. The view is the list itself, with no loading page. Nothing is sent when the view
 * is made, so each search starts with a getPage call.
 */
package com.garteno.ybb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.ybb.R;
import com.garteno.ybb.activity.HomeSearchActivity;
import com.garteno.ybb.adapter.FoodProductNoMoreAdapter;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.network.model.FoodProductModel;
import com.garteno.ybb.network.request.FoodProductListRequest;
import com.garteno.ybb.network.response.FoodProductListResponse;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索菜品 tab of HomeSearchActivity: the foods whose name contains the activity's et_search text,
 * 10 a page (getPage(2) searches again from the first page, getPage(1) loads the next page). A tap
 * on a row opens the product as coming from search.
 */
public class SearchFoodsFragment extends BaseFragment {

    private TextView tv_shopcar_total;
    private List<FoodProductModel> dataList = new ArrayList<FoodProductModel>();
    private FoodProductNoMoreAdapter adapter;

    /**
     * The host's cart total, handed over when the tab is made.
     */
    public void setTv_shopcar_total(TextView tv_shopcar_total) {
        // createSuccessView hands this value to the adapter, so it has to be set before the view
        // is made.
        this.tv_shopcar_total = tv_shopcar_total;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no loading page the list is the whole view, and since initRequest is not overridden
        // no request goes out at start.
        isShowLoadPage = false;
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_dinner, null);
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.plv_refresh);
        initPullToRefresh(listView);
        adapter = new FoodProductNoMoreAdapter(mContext, dataList, R.layout.lv__main_search_item, tv_shopcar_total);
        adapter.setFromSearch(true);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Not reached through a LoadingPage here, since none is made while isShowLoadPage is
        // false.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public boolean getPage(int direction) {
        if (!super.getPage(direction)) {
            return false;
        }
        FoodProductListRequest request = new FoodProductListRequest(new Response.Listener<FoodProductListResponse>() {
            @Override
            public void onResponse(FoodProductListResponse response) {
                if (plv_refresh != null) {
                    // Ends the pull animation before the status check, so it also stops for
                    // failing replies.
                    plv_refresh.onRefreshComplete();
                }
                // handleCustomErr is false below, so replies with a non-zero status arrive here
                // and their content is shown.
                if (response.getStatus() != 0) {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a reply for page "1" replaces the list; a reply for any other page is
                // appended to it.
                if ("1".equals(response.getData().getCurrentpage())) {
                    dataList.clear();
                }
                // A page without info leaves the list as it is, apart from the clearing above.
                if (response.getData().getInfo() != null) {
                    dataList.addAll(response.getData().getInfo());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only ends the pull animation; the list keeps what it already has.
                if (plv_refresh != null) {
                    plv_refresh.onRefreshComplete();
                }
            }
        });
        request.setCurrentnum("10");
        // The page is curPage as the base getPage just set it, e.g. 0 after a pull down and 1
        // after the first pull up from 0.
        request.setCurrentpage(getCurPage() + "");
        request.setLoginuserid(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCanteenId(YbbApplication.getInstance().getCanteenId());
        // Casts the host to HomeSearchActivity, so this fragment works only inside that activity.
        request.setKeyword(((HomeSearchActivity) mContext).et_search.getText().toString());
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
        return true;
    }
}
