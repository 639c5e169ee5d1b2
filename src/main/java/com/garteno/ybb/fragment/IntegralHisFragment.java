/*
 * Lists the user's points bill history in a pull-to-refresh list, one row per entry with its
 * reason and creation time. initRequest supplies the first-page request, whose listener fills
 * infoBill and creates the adapter. getPage then fetches later pages through connectToServer,
 * which refreshes or appends into the same list.
 */
package com.garteno.ybb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.IntegralBillInfo;
import com.garteno.ybb.network.request.IntegralBillRequest;
import com.garteno.ybb.network.response.IntegralBillResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralHisFragment extends BaseFragment {

    /**
     * Shared by the adapter and both listeners; it is changed in place and the adapter is then
     * notified.
     */
    private List<IntegralBillInfo> infoBill = new ArrayList<IntegralBillInfo>();
    private CommonAdapter<IntegralBillInfo> adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        plv_refresh = (PullToRefreshListView) view.findViewById(R.id.plv_refresh);
        initPullToRefresh(plv_refresh);

        return view;
    }

    /**
     * Returns the first-page request, ten rows from page 0, without posting it. On status 0 the
     * rows are appended and shown, any other status toasts the server content, and a null response
     * is ignored.
     */
    @Override
    protected YbbHttpJsonRequest initRequest() {

        IntegralBillRequest request = new IntegralBillRequest(new Response.Listener<IntegralBillResponse>() {
            @Override
            public void onResponse(IntegralBillResponse response) {
                Utils.closeDialog();
                if (response != null && response.getStatus() == 0) {

                    infoBill.addAll(response.getData().getInfo());
                    showData();
                } else if (response != null) {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();

                }
            }
        }, (BaseActivity) getActivity());

        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("10");
        request.setCurrentpage("0");
        request.setHandleCustomErr(false);
        return request;
    }

    /**
     * Builds the adapter over infoBill on the first call and only notifies it afterwards;
     * setAdapter is repeated each time with the same instance.
     */
    private void showData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommonAdapter<IntegralBillInfo>(mContext, infoBill, R.layout.lv_integral_water) {
                @Override
                public void convert(ViewHolder helper, final IntegralBillInfo item) {
                    TextView reason = helper.getView(R.id.reason);
                    TextView optTime = helper.getView(R.id.optTime);
                    reason.setText(item.getReason());
                    optTime.setText(item.getCreateTime());
                }
            };
        }
        plv_refresh.setAdapter(adapter);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    protected boolean getPage(int type) {
        // If the base class refuses the page change, nothing is requested.
        if (!super.getPage(type)) {
            return false;
        }
        connectToServer(type);
        return true;
    }

    /**
     * Requests the page from getCurPage; type 2 clears infoBill first so a refresh replaces the
     * rows, while other types append. Unlike the first-page listener it never creates the adapter,
     * so rows reach the screen only once showData has run.
     */
    private void connectToServer(final int type) {
        IntegralBillRequest request = new IntegralBillRequest(new Response.Listener<IntegralBillResponse>() {
            @Override
            public void onResponse(IntegralBillResponse response) {
                Utils.closeDialog();
                // Ends the pull-to-refresh animation for success, error status and null response
                // alike.
                plv_refresh.onRefreshComplete();
                if (response != null && response.getStatus() == 0) {
                    if (type == 2) {
                        infoBill.clear();
                    }
                    infoBill.addAll(response.getData().getInfo());
                } else if (response != null) {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, (BaseActivity) getActivity());
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("10");
        request.setCurrentpage(getCurPage() + "");
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }
}
