/*
 * Lists food products filtered by one attribute value and a category in a pull-to-refresh list,
 * loaded from the server through FoodProductListRequest. initView builds the list and a first
 * adapter and registers the page on EventBus, so CollectedRefresh events update the collected flag
 * of matching items in place. loaded() sends the first request with page "0". Later pages go
 * through getPage, which calls connectToServer with getCurPage() when the base class allows it.
 * Both response handlers fill the shared dataList, clearing it or appending to it based on the
 * page number the server reports, and swap in an adapter bound to the cart-amount view.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.FoodProductNoMoreAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.eventbus.CollectedRefresh;
import com.garteno.ybb.fragment.BaseFragment;
import com.garteno.ybb.network.model.FoodProductModel;
import com.garteno.ybb.network.request.FoodProductListRequest;
import com.garteno.ybb.network.response.FoodProductListResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 营养
 */
public class AttributePage extends BasePage {
    /**
     * 营养id
     */
    private String attributeId;
    /**
     * 属性值名称
     */
    private String attributeName;
    /**
     * When this is null or empty, both requests send category "3" instead.
     */
    private String categoryId;
    /**
     * Passed to each adapter the page creates and filled by both response handlers, so clearing or
     * appending here is what the list shows after notifyDataSetChanged.
     */
    private List<FoodProductModel> dataList = new ArrayList<>();
    /**
     * Starts as an adapter that only hides the more icon; a status-0 response replaces it with one
     * that also takes mCartAmount.
     */
    private FoodProductNoMoreAdapter adapter;
    /**
     * 详情id
     */
    private String detailId;
    /**
     * 搜索词
     */
    private String searchWords;
    /**
     * 购物车数量
     */
    private TextView mCartAmount;

    /**
     * The cart-amount view is only stored here and is handed to the adapters built after a
     * successful response.
     */
    public AttributePage(Context context, BaseFragment fragment, TextView cart_amount, String attributeId, String attributeName, String categoryId) {
        super(context, fragment);
        mCartAmount = cart_amount;
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.categoryId = categoryId;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View homeView = inflater.inflate(R.layout.page_dinner, null);
        plv_refresh = (PullToRefreshListView) homeView.findViewById(R.id.plv_refresh);
        initPullToRefresh(plv_refresh);
        // This first adapter is bound before any data arrives, and its convert override only hides
        // each row's iv_search_more view.
        adapter = new FoodProductNoMoreAdapter(pageContext, dataList, R.layout.lv__main_search_item) {
            @Override
            public void convert(ViewHolder helper, FoodProductModel item) {
                helper.getView(R.id.iv_search_more).setVisibility(View.INVISIBLE);
            }
        };
        plv_refresh.setAdapter(adapter);
        // Under greenrobot EventBus's onEvent naming convention, this registration is what lets
        // onEvent(CollectedRefresh) receive posted events.
        EventBus.getDefault().register(this);
        return homeView;
    }

    /**
     * 刷新收藏
     *
     * @param mCollectedRefresh
     */
    public void onEvent(CollectedRefresh mCollectedRefresh) {
        detailId = mCollectedRefresh.getId();
        if (StringUtils.isNotEmpty(detailId)) {
            for (FoodProductModel bean : dataList) {
                if (detailId.equals(bean.getId())) {
                    if (mCollectedRefresh.isCollected()) {
                        bean.setIsColl("1");
                    } else {
                        bean.setIsColl("0");
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected View initRootView() {
        return new LoadingPage(pageContext) {
            @Override
            protected LoadResult load() {
                return null;
            }

            @Override
            public View createSuccessView() {
                return null;
            }
        };
    }

    @Override
    public void initData() {
        isShowLoadPage = true;

    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    public void loaded() {
        FoodProductListRequest foodProductListRequest = new FoodProductListRequest(new Response.Listener<FoodProductListResponse>() {
            @Override
            public void onResponse(FoodProductListResponse response) {
                if (response != null) {
                    // Only status 0 is handled here; a null response or any other status leaves
                    // the list and adapter unchanged.
                    if (response.getStatus() == 0) {
                        plv_refresh.onRefreshComplete();
                        if (response.getData().getInfo() != null) {
                            // Clearing depends on the page number the server echoes back, not the
                            // one sent. For example, a response for page 2 with 10 items grows a
                            // 10-item list to 20.
                            if (response.getData().getCurrentpage().equals("1")) {
                                dataList.clear();
                            }
                            dataList.addAll(response.getData().getInfo());
                            adapter.notifyDataSetChanged();
                            hasLoaded = true;
                        }
                        // This runs on every status-0 response, even when info is null. It
                        // replaces whichever adapter is current with one over the same dataList
                        // that also receives mCartAmount.
                        adapter = new FoodProductNoMoreAdapter(pageContext, dataList, R.layout.lv__main_search_item, mCartAmount);
                        plv_refresh.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        YbbApplication.getInstance().getProductAttributeInfoList();//营养名称
        foodProductListRequest.setCurrentnum("10");//每页显示的条数
        foodProductListRequest.setCurrentpage("0");//当前页
        foodProductListRequest.setAttributeId(attributeId);//属性滤重值的id
        foodProductListRequest.setLoginuserid(YbbApplication.getInstance().getMyUserInfo().getUserId());
        if (StringUtils.isEmpty(categoryId)) {
            foodProductListRequest.setCategoryId("3");//分类ID，默认3
        } else {
            foodProductListRequest.setCategoryId(categoryId);//分类ID，默认3
        }
        foodProductListRequest.setCanteenId(YbbApplication.getInstance().getCanteenId());//学校id
        foodProductListRequest.setNetWorkResponseListener(loadingPage);//正在加载
        WebUtils.doPost(foodProductListRequest);
    }


    @Override
    protected boolean getPage(int direction) {
        if (!super.getPage(direction)) {
            return false;
        }
        connectToServer();
        return true;
    }

    /**
     * Requests getCurPage() with the current keyword and an empty page time. Unlike loaded(), a
     * null response or a non-zero status clears the list, closes the dialog and completes the
     * refresh, and it shows the server's content as a toast when a response exists.
     */
    public void connectToServer() {
        FoodProductListRequest foodProductListRequest = new FoodProductListRequest(new Response.Listener<FoodProductListResponse>() {
            @Override
            public void onResponse(FoodProductListResponse response) {
                // Status 0 follows the same merge rules as loaded(): page "1" clears the list and
                // rebuilds the adapter, other pages append and keep it (and the scroll position).
                if (response != null && response.getStatus() == 0) {
                    plv_refresh.onRefreshComplete();
                    if(response.getData().getInfo()!=null){
                        if (response.getData().getCurrentpage().equals("1")) {
                            dataList.clear();
                        }
                        dataList.addAll(response.getData().getInfo());
                        adapter.notifyDataSetChanged();
                        hasLoaded = true;
                    }
                    if (response.getData().getCurrentpage().equals("1")) {
                        adapter = new FoodProductNoMoreAdapter(pageContext, dataList, R.layout.lv__main_search_item, mCartAmount);
                        plv_refresh.setAdapter(adapter);
                    }
                } else {
                    Utils.closeDialog();
                    if (plv_refresh != null) {
                        plv_refresh.onRefreshComplete();
                    }
                    // Clearing on a failed response drops everything already shown. For example, a
                    // failure while fetching page 3 also removes the rows from pages 1 and 2.
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (response != null) {
                        Toast.makeText(pageContext, response.getContent(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("devtag", "error222222222222222222222222222222");
                plv_refresh.onRefreshComplete();
            }
        });

        YbbApplication.getInstance().getProductAttributeInfoList();//营养名称

        foodProductListRequest.setCurrentnum("10");//每页显示的条数
        foodProductListRequest.setPageTime("");//最后一页数据的时间戳
        // The page number goes out as text, so page 2 is sent as "2".
        foodProductListRequest.setCurrentpage(getCurPage() + "");//当前页
        Logger.e("attributeId", "attributeId=   " + attributeId);
        foodProductListRequest.setAttributeId(attributeId);//属性滤重值的id
        foodProductListRequest.setLoginuserid(YbbApplication.getInstance().getMyUserInfo().getUserId());
        if (StringUtils.isEmpty(categoryId)) {
            foodProductListRequest.setCategoryId("3");//分类ID，默认3
        } else {
            foodProductListRequest.setCategoryId(categoryId);//分类ID，默认3
        }
        Logger.e("categoryId", "categoryId=   " + categoryId);
        foodProductListRequest.setCanteenId(YbbApplication.getInstance().getCanteenId());//学校id
        foodProductListRequest.setNetWorkResponseListener(loadingPage);//正在加载
        // searchWords stays null until setKeyWords is called, and loaded() never sends it.
        foodProductListRequest.setKeyword(searchWords);
        // 不处理自定义错误
        foodProductListRequest.setHandleCustomErr(false);
        WebUtils.doPost(foodProductListRequest);
    }

    /**
     * Only connectToServer reads this, so a new keyword takes effect on the next page request, not
     * on a call to loaded().
     */
    public void setKeyWords(String searchWords) {
        this.searchWords = searchWords;
    }
}
