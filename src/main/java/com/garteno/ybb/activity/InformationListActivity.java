/*
 * Lists the articles of one column, with keyword search, pull-to-refresh paging and a collect
 * toggle on each row. initRequest builds the first request (page "0", no keyword) and returns it
 * to the base class. Later pages and searches go through connectToServer, which reads the base
 * class's current page and the search box. Both replies land in showListData, which replaces
 * dataList when the reply's page is "0" and appends to it otherwise, creating the adapter only
 * once. A row's collect flag in dataList is changed by the toggle's refresh callback or by
 * CollectedRefresh events from the EventBus.
 */
package com.garteno.ybb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.eventbus.CollectedRefresh;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.request.InformationLisRequest;
import com.garteno.ybb.network.response.InformationListResponse;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.garteno.ybb.view.RatioImageView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InformationListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_search;
    private EditText et_search;
    ArrayList<InformationListResponse.InformationData.InformationDTo> info;
    /**
     * The single list behind the adapter. It is only cleared and appended to, never replaced, so
     * the adapter built over it sees each change after notifyDataSetChanged.
     */
    private List<InformationListResponse.InformationData.InformationDTo> dataList = new ArrayList<InformationListResponse.InformationData.InformationDTo>();
    private InformationLisRequest request;
    private CommonAdapter<InformationListResponse.InformationData.InformationDTo> adapter;
    /**
     * Holds the id from the most recent CollectedRefresh event.
     */
    private String detailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.information, R.drawable.common_back, true);
        showLoadingPage(true);
    }

    @Override
    protected void initBaseData() {

    }

    @Override
    protected YbbHttpJsonRequest initRequest() {
        // On status 0 the data goes to showListData; any other status shows the reply's content
        // text as a toast.
        InformationLisRequest request = new InformationLisRequest(new Response.Listener<InformationListResponse>() {
            @Override
            public void onResponse(InformationListResponse response) {
                Utils.closeDialog();
                // Ends the pull-to-refresh state whatever the status, so a failed reply does not
                // leave the list stuck refreshing.
                plv_refresh.onRefreshComplete();
                if (response.getStatus() == 0) {
                    showListData(response.data);
                } else {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();
                }
            }
        }, this);
        request.setLoginuserid(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("10");
        request.setColumnId("2");
        request.setCurrentpage("0");
        // Kept in the field as well as returned; connectToServer builds a fresh request each time
        // rather than reusing this one.
        this.request = request;
        return request;
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_information_list, null);
        // Registers this screen for CollectedRefresh events, which onEvent handles, until onDestroy.
        EventBus.getDefault().register(this);
        // 点击搜索按钮
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The search runs once a key press: on its key-down, or with no KeyEvent from the
                // soft keyboard's search action. Returning false lets the editor carry on with its
                // default handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        // Goes back to the first page so the results replace the list, since
                        // showListData clears dataList when the reply's page is "0".
                        curPage = 0;
                        connectToServer();
                    }
                }
                return false;
            }
        });
        plv_refresh = (PullToRefreshListView) view.findViewById(R.id.plv_refresh);
        initPullToRefresh(plv_refresh);
        plv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, InformationDetailsActivity.class);
                // List positions run one ahead of dataList, so position 1 maps to dataList index
                // 0.
                InformationListResponse.InformationData.InformationDTo bean = dataList.get(position - 1);
                intent.putExtra("articleId", bean.id);
                intent.putExtra("title", bean.artTitle);
                intent.putExtra("time", bean.createTime);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // No data is fetched here, so the success view is shown at once; the list is filled later
        // by the network replies.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void clickBarleft() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in createSuccessView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                Utils.moveTo(InformationListActivity.this, HomeSearchActivity.class);
                break;
        }
    }

    @Override
    protected boolean getPage(int direction) {
        // The base class decides whether the page change goes ahead and moves the current page,
        // and only then is that page fetched. true is returned either way.
        if (super.getPage(direction)) {
            connectToServer();
        }
        return true;
    }

    private void connectToServer() {
        InformationLisRequest request = new InformationLisRequest(new Response.Listener<InformationListResponse>() {
            @Override
            public void onResponse(InformationListResponse response) {
                Utils.closeDialog();
                plv_refresh.onRefreshComplete();
                if (response != null && response.getStatus() == 0) {
                    showListData(response.data);
                } else if (response != null) {
                    Utils.makeToastAndShow(getBaseContext(), response.getMsg());
                }
            }
        }, this);

        request.setLoginuserid(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("10");
        request.setColumnId("2");
        // The page number is sent as text, so page 2 becomes "2".
        request.setCurrentpage("" + getCurPage());
        // Sending the search text with every page keeps paging inside the current search; an empty
        // box sends an empty keyword.
        request.setKeyword(et_search.getText().toString());
        // The dialog opened here is closed by Utils.closeDialog in the listener above.
        Utils.showProgressDialog(this);
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }

    private void showListData(InformationListResponse.InformationData list) {
        // A null page leaves the current rows and adapter untouched; an empty page "0" (a search
        // with no hits) empties the list.
        if (list != null) {
            // Example: a page "0" reply with 10 items leaves 10 rows, and a following page "1"
            // reply with 10 more leaves 20.
            if (list.getCurrentpage().equals("0")) {
                dataList.clear();
            }
            for (InformationListResponse.InformationData.InformationDTo lineDto : list.info) {
                dataList.add(lineDto);
            }
            // The adapter is made on the first non-null reply and holds dataList itself, so later
            // replies only need a redraw.
            if (adapter == null) {
                plv_refresh.setAdapter(adapter = new CommonAdapter<InformationListResponse.InformationData.InformationDTo>(mContext, dataList, R.layout.lv__main_info_item) {
                    @Override
                    public void convert(ViewHolder helper, final InformationListResponse.InformationData.InformationDTo bean) {
                        helper.setText(R.id.tv_artTitle, bean.artTitle);
                        helper.setText(R.id.tv_artAbstract, bean.artAbstract);
                        RatioImageView ratioimageview = helper.getView(R.id.iv_image_bg);
                        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) ratioimageview.getLayoutParams();
                        // Each image is as wide as the device width divided by WIDTH_PROPORTION,
                        // and setRatio sets its height from HEIGHT_PROPORTION.
                        imageParams.width = (int) (Utils.getDeviceWidth() / Constants.WIDTH_PROPORTION);
                        ratioimageview.setLayoutParams(imageParams);
                        ratioimageview.setRatio(Constants.HEIGHT_PROPORTION);
                        // Glide shows the placeholder while the image loads and the error drawable
                        // if the load fails.
                        Glide.with(mContext)
                                .load(bean.imagePath)
                                .error(R.drawable.temp_item)
                                .placeholder(R.drawable.lv_item_image_bg)
                                .into(ratioimageview);
                        ImageView isColl = helper.getView(R.id.isColl);
                        // Only "1" marks a row as collected; "0", null or any other value shows
                        // the uncollected icon.
                        if ("1".equals(bean.isColl)) {
                            isColl.setBackgroundResource(R.drawable.coll);
                        } else {
                            isColl.setBackgroundResource(R.drawable.un_coll);
                        }
                        isColl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // bean.isColl is read when the icon is tapped, not when the row
                                // was bound, so the request matches the row's current state.
                                // indexOf gives -1 if the bean has left dataList, and
                                // refreshView's range check ignores that.
                                if ("1".equals(bean.isColl)) {
                                    setDelCollectionRequest(bean.id, "4", refresh, dataList.indexOf(bean), -1);
                                } else {
                                    setCollectionRequest(bean.id, "4", refresh, dataList.indexOf(bean), -1);
                                }
                            }
                        });
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A callback handed to the base class's collection requests. It stores the new collect flag on
     * the tapped row and redraws.
     */
    BaseActivity.RefreshCollectListener refresh = new BaseActivity.RefreshCollectListener() {
        @Override
        public void refreshView(String coll, int indexP, int indexC) {
            // indexP was the row's index when it was tapped; a reload since then may have left it
            // outside dataList.
            if (indexP >= 0 && indexP < dataList.size()) {
                dataList.get(indexP).isColl = coll;
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sets every row whose id matches the event to "1" or "0". An empty id is ignored, and before
     * the first page arrives there is no adapter to redraw.
     */
    public void onEvent(CollectedRefresh mCollectedRefresh) {
        detailId = mCollectedRefresh.getId();
        if (StringUtils.isNotEmpty(detailId)) {
            for (InformationListResponse.InformationData.InformationDTo bean : dataList) {
                if (detailId.equals(bean.id)) {
                    if (mCollectedRefresh.isCollected()) {
                        bean.isColl = "1";
                    } else {
                        bean.isColl = "0";
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
