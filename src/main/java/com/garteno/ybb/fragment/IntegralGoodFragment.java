/*
 * Shows point-exchange goods in a pull-to-refresh list and lets the user redeem one by tapping its
 * row button. initRequest supplies the first-page request; its listener fills the shared info list
 * and builds the adapter over it. getPage then drives further pages through connectToServer, which
 * clears the list on type 2 and otherwise appends. A successful redemption reports the server's
 * returned value to the hosting IntegralActivity, which onAttach must have cast and stored before
 * any exchange response arrives.
 */
package com.garteno.ybb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.activity.IntegralActivity;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.IntegralExchangeInfo;
import com.garteno.ybb.network.request.IntegralExchangeRequest;
import com.garteno.ybb.network.request.IntegralToExchangeRequest;
import com.garteno.ybb.network.response.IntegralExchangeResponse;
import com.garteno.ybb.network.response.IntegralToExchangeResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralGoodFragment extends BaseFragment {

    /**
     * Set in onAttach; the cast there throws ClassCastException if the host is not an
     * IntegralActivity.
     */
    private IntegralActivity integralActivity;
    private CommonAdapter<IntegralExchangeInfo> adapter;
    /**
     * The adapter holds this list by reference, so responses change it in place and then call
     * notifyDataSetChanged instead of building a new adapter.
     */
    private List<IntegralExchangeInfo> info = new ArrayList<IntegralExchangeInfo>();

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        integralActivity = (IntegralActivity) activity;
    }

    /**
     * Builds the first-page request and returns it without posting it. Its listener appends to
     * info and shows the list on status 0, toasts the server content on any other status, and does
     * nothing for a null response.
     */
    @Override
    protected YbbHttpJsonRequest initRequest() {
        IntegralExchangeRequest request = new IntegralExchangeRequest(new Response.Listener<IntegralExchangeResponse>() {
            @Override
            public void onResponse(IntegralExchangeResponse response) {
                Utils.closeDialog();
                if (response != null && response.getStatus() == 0) {
                    info.addAll(response.getData().getInfo());
                    showData();
                } else if (response != null) {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();

                }
            }
        }, (BaseActivity) getActivity());

        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        // Ten rows per page, starting at page 0, both sent as strings.
        request.setCurrentnum("10");
        request.setCurrentpage("0");
        return request;
    }

    /**
     * Creates the adapter only on the first call, bound to info; later calls just notify it.
     * setAdapter runs every time, reattaching the same adapter to the list.
     */
    private void showData() {
        if (adapter == null) {
            adapter = new CommonAdapter<IntegralExchangeInfo>(mContext, info, R.layout.lv_integral_item) {
                @Override
                public void convert(ViewHolder helper, final IntegralExchangeInfo item) {
                    TextView tv_search_item = helper.getView(R.id.tv_search_item);
                    RatingBar rb_comment = helper.getView(R.id.rb_comment);
                    TextView rb_comment_text = helper.getView(R.id.rb_comment_text);
                    TextView tv_charge = helper.getView(R.id.tv_charge);
                    tv_search_item.setText(item.getProductName());
                    // INVISIBLE keeps the rating views' space in the row layout, unlike GONE.
                    rb_comment.setVisibility(View.INVISIBLE);
                    rb_comment_text.setVisibility(View.INVISIBLE);
                    tv_charge.setText("积分：" + item.getIntegralQuantity());
                    TextView tv_num = helper.getView(R.id.tv_num);
                    // Rows are recycled, so the listener is replaced on each bind and captures
                    // that row's item, redeeming the id currently shown.
                    tv_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doExchange(item.getId());
                        }
                    });
                }
            };
        } else {
            adapter.notifyDataSetChanged();
        }
        plv_refresh.setAdapter(adapter);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_list, null);

        plv_refresh = (PullToRefreshListView) view.findViewById(R.id.plv_refresh);
        initPullToRefresh(plv_refresh);

        return view;
    }

    /**
     * 兑换积分商品
     */
    private void doExchange(String id) {
        // Posts a redemption for one goods id without opening a progress dialog of its own. On
        // status 0 it toasts success and forwards the new points value; any other status toasts
        // the server message.
        IntegralToExchangeRequest request = new IntegralToExchangeRequest(new Response.Listener<IntegralToExchangeResponse>() {
            @Override
            public void onResponse(IntegralToExchangeResponse response) {
                Utils.closeDialog();
                if (response != null && response.getStatus() == 0) {
                    Utils.makeToastAndShow(getActivity(), "兑换成功");
                    //更新积分
                    String s = response.getData().getValue();
                    if (StringUtils.isNotEmpty(s)) {
                        // Drops the decimal part from the returned value, e.g. "120.0" becomes
                        // "120"; when StringUtils.isNotEmpty rejects the value, "0" is sent
                        // instead.
                        if (s.contains(".0")) {
                            s = s.replace(".0", "");
                        }
                    } else {
                        s = "0";
                    }
                    integralActivity.notifyIntegralChange(s);
                } else if (response != null) {
                    Utils.makeToastAndShow(getActivity(), response.getMsg());
                }
            }
        }, (BaseActivity) getActivity());

        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setIntegralCommodityId(id);
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }


    /**
     * Reports success immediately without loading anything; rows come from the request callbacks
     * instead.
     */
    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    protected boolean getPage(int type) {
        // When the base class declines the page change, no request is sent and false is returned.
        if (!super.getPage(type)) {
            return false;
        }

        connectToServer(type);
        return true;
    }

    /**
     * Loads the page returned by getCurPage. Type 2 empties info before adding, so a refresh
     * replaces the rows while other types append them.
     */
    private void connectToServer(final int type) {

        IntegralExchangeRequest request = new IntegralExchangeRequest(new Response.Listener<IntegralExchangeResponse>() {
            @Override
            public void onResponse(IntegralExchangeResponse response) {
                Utils.closeDialog();
                // Stops the pull-to-refresh indicator whatever the outcome.
                plv_refresh.onRefreshComplete();
                if (response != null && response.getStatus() == 0) {
                    if (type == 2) {
                        info.clear();
                    }
                    info.addAll(response.getData().getInfo());
                } else if (response != null) {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();

                }
                // Also runs on failure, which leaves the rows as they were; the adapter is built
                // here when the first load brought none.
                if (adapter == null) {
                    showData();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }, (BaseActivity) getActivity());
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("10");
        request.setCurrentpage(getCurPage() + "");
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
        // The progress dialog opens after the post and is closed as the first step of the
        // listener.
        Utils.showProgressDialog(getActivity());
    }
}
