/*
 * Shows one status tab of the user's meal orders as a pull-to-refresh list. load() and getPage()
 * both end in connectToServer(), which posts an OrderListRequest for curPage; its reply replaces
 * the list on page 0 and extends it otherwise. Row buttons post delete or confirm requests under a
 * progress dialog, and a successful reply makes the owning MineOrderMealsFragment reload its tabs.
 * The host context must be a Response.ErrorListener, since every request here is given it as the
 * error listener.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.fragment.BaseFragment;
import com.garteno.ybb.fragment.MineOrderMealsFragment;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.OrderModel;
import com.garteno.ybb.network.request.ConfirmGoodsRequest;
import com.garteno.ybb.network.request.DeleteOrderRequest;
import com.garteno.ybb.network.request.OrderListRequest;
import com.garteno.ybb.network.response.ConfirmGoodsResponse;
import com.garteno.ybb.network.response.DeleteOrderResponse;
import com.garteno.ybb.network.response.OrderListResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的就餐订单的一页: the user's orders of one status (status "" = all), 10 a page, pull down to
 * refresh and up for more. The all page (status "") can delete an order, the 待接单 page (status
 * "2") confirm one as received; both then let the fragment reload the tabs (notifyChanged).
 */
public abstract class MineOrderPage extends BasePage {

    /**
     * Indexed by the order's numeric status, e.g. status "2" gives 待接单; index 0 is blank.
     */
    private static final String[] STATUS_NAMES = {"", "待付款", "待接单", "待评价", "退款/售后"};

    /**
     * Sent as the filter of the order list; it also decides which row buttons are shown.
     */
    private final String status;
    private final List<OrderModel> dataList = new ArrayList<OrderModel>();
    private CommonAdapter<OrderModel> adapter;

    protected MineOrderPage(Context context, BaseFragment fragment, String status) {
        super(context, fragment);
        this.status = status;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        initPullToRefresh((PullToRefreshListView) view.findViewById(R.id.plv_refresh));
        adapter = new CommonAdapter<OrderModel>(pageContext, dataList, R.layout.lv_mine_order_item) {
            @Override
            public void convert(ViewHolder helper, final OrderModel item) {
                // parseInt of the status picks the label, so it must be a number from 0 to 4; e.g.
                // order 123 with status "3" reads 订单号: 123  待评价.
                helper.setText(R.id.tv_order_no, "订单号: " + item.orderId + "  " + STATUS_NAMES[Integer.parseInt(item.status)]);
                StringBuilder goods = new StringBuilder();
                for (OrderModel.OrderItem goodsItem : item.items) {
                    // One line per item, such as "reserveTime Rice(large) x2"; the trim below
                    // drops the last line break.
                    goods.append(goodsItem.reserveTime).append(' ').append(goodsItem.productName).append('(')
                            .append(goodsItem.attributeName).append(") x").append(goodsItem.productNum).append('\n');
                }
                helper.setText(R.id.tv_order_goods, goods.toString().trim());
                helper.setText(R.id.tv_order_total, "合计: ￥" + Utils.twoPoint(item.totalPrice));
                View delete = helper.getView(R.id.btn_order_delete);
                // The delete button shows only on the all tab (status ""), and the confirm button
                // below only on the 待接单 tab (status "2").
                delete.setVisibility("".equals(status) ? View.VISIBLE : View.GONE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteOrderRequest request = new DeleteOrderRequest(new Response.Listener<DeleteOrderResponse>() {
                            @Override
                            public void onResponse(DeleteOrderResponse response) {
                                // Delete and confirm keep handleCustomErr at its default, so a
                                // non-zero status is toasted by the request itself and changed()
                                // runs only on status 0.
                                changed(response);
                            }
                        }, (Response.ErrorListener) pageContext);
                        request.setOrderId(item.orderId);
                        send(request);
                    }
                });
                View confirm = helper.getView(R.id.btn_order_confirm);
                confirm.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmGoodsRequest request = new ConfirmGoodsRequest(new Response.Listener<ConfirmGoodsResponse>() {
                            @Override
                            public void onResponse(ConfirmGoodsResponse response) {
                                changed(response);
                            }
                        }, (Response.ErrorListener) pageContext);
                        request.setOrderId(item.orderId);
                        send(request);
                    }
                });
            }
        };
        plv_refresh.setAdapter(adapter);
        return view;
    }

    private void send(YbbHttpJsonRequest<?> request) {
        Utils.showProgressDialog(pageContext);
        WebUtils.doPost(request);
    }

    /** A delete or confirm went through: the tabs reload. */
    private void changed(YbbHttpResponse response) {
        // Closes the dialog opened in send(); the cast below means this page must belong to a
        // MineOrderMealsFragment.
        Utils.closeDialog();
        ((MineOrderMealsFragment) fragment).notifyChanged();
    }

    /**
     * Leaves isShowLoadPage false, so no LoadingPage wraps the list and getRootView returns the
     * list view directly.
     */
    @Override
    public void initData() {
    }

    /** Loads the first page (the reply fills the list). */
    @Override
    protected LoadingPage.LoadResult load() {
        // Sends page 0 and reports success at once, without waiting for the reply; BasePage then
        // counts the page as loaded, so later loaded() calls send nothing until a reload or
        // setNeedReload(true).
        curPage = 0;
        connectToServer();
        return LoadingPage.LoadResult.success;
    }

    @Override
    protected boolean getPage(int direction) {
        // The base call moves curPage (to 0 on pull down, up by one on pull up); its result is not
        // checked.
        super.getPage(direction);
        connectToServer();
        return true;
    }

    private void connectToServer() {
        // The page is kept for the reply, so the reply clears or appends by the page it asked for
        // even if curPage moves before it arrives.
        final int page = curPage;
        OrderListRequest request = new OrderListRequest(new Response.Listener<OrderListResponse>() {
            @Override
            public void onResponse(OrderListResponse response) {
                // Ends the pull animation before the status check, so it also stops for failing
                // replies.
                plv_refresh.onRefreshComplete();
                // handleCustomErr is false below, so replies with a non-zero status reach here and
                // their msg is shown.
                if (response.getStatus() != 0) {
                    Toast.makeText(pageContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Page 0, e.g. after load() or a pull down, replaces the list; later pages append
                // to it.
                if (page == 0) {
                    dataList.clear();
                }
                dataList.addAll(response.data.info);
                adapter.notifyDataSetChanged();
            }
        }, (Response.ErrorListener) pageContext);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setStatus(status);
        // 10 orders per page; currentpage is sent as curPage counts, starting at 0.
        request.setCurrentnum("10");
        request.setCurrentpage(String.valueOf(page));
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }
}
