package com.garteno.ybb.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.ybb.R;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.callback.TitleBarCallBack;
import com.garteno.ybb.network.request.CollectionRequest;
import com.garteno.ybb.network.request.DelCollectionRequest;
import com.garteno.ybb.network.response.CollectionResponse;
import com.garteno.ybb.network.response.DelCollectionResponse;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 所有页面的基类. onCreate: mContext, initBaseData(), then a {@link LoadingPage} becomes the content
 * (its load() and success view are this activity's load() and createSuccessView()), and the request
 * of initRequest() is posted with the loading page as its network listener.
 * <p>
 * showLoadingPage(false) shows the success view at once; true (or no call) keeps the loading state
 * until the first reply of initRequest(), so createSuccessView has run before that reply's listener.
 * A screen without initRequest() shows its success view once the request would have been posted.
 * <p>
 * Also: the pull-to-refresh paging (getPage 2 = refresh from page 0, 1 = next page), the cart badge,
 * the service phone, the add-to-cart effect, collect / uncollect, the date-time picker and finishAll().
 */
public abstract class BaseActivity extends AppCompatActivity implements Response.ErrorListener, TitleBarCallBack {

    /**
     * 所有未销毁的页面, for finishAll()
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    protected Context mContext;
    /**
     * 下拉刷新列表; initPullToRefresh stores its argument here
     */
    protected PullToRefreshListView plv_refresh;
    /**
     * 当前页 (0-based)
     */
    protected int curPage = 0;
    /**
     * 每页条数
     */
    protected int NUMBER_PER_PAGE = 10;
    /**
     * 购物车图标 (the badge of setShopCarNum sits on it) and 客服电话 row, both set by the subclass
     */
    protected ImageView shopCart;
    protected RelativeLayout phone;

    private LoadingPage loadingPage;
    private boolean showLoading = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable firstRequest = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                sendInitRequest();
            }
        }
    };

    private TextView shopCarBadge;
    private View shopCarBadgeOwner;

    private int[] startLocation;
    private int addCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        mContext = this;
        initBaseData();
        loadingPage = new LoadingPage(this) {
            @Override
            protected LoadResult load() {
                return BaseActivity.this.load();
            }

            @Override
            public View createSuccessView() {
                return BaseActivity.this.createSuccessView(getLayoutInflater());
            }
        };
        loadingPage.setOnRetryListener(new Runnable() {
            @Override
            public void run() {
                sendInitRequest();
            }
        });
        setContentView(loadingPage);
        // showLoadingPage(false) may already have come from initBaseData
        if (!showLoading) {
            loadingPage.show();
        }
        handler.post(firstRequest);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(firstRequest);
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * Sends the request of initRequest(); while the page is still loading, the loading page follows
     * it. Without a request there is nothing to wait for, so the success view is shown.
     */
    private void sendInitRequest() {
        YbbHttpJsonRequest request = initRequest();
        if (request == null) {
            loadingPage.show();
            return;
        }
        if (!loadingPage.isSuccess()) {
            request.setNetWorkResponseListener(loadingPage);
        }
        WebUtils.doPost(request);
    }

    /**
     * @param show false: 直接显示成功界面; true: 显示加载界面直到 initRequest() 的第一个应答
     */
    protected void showLoadingPage(boolean show) {
        showLoading = show;
        if (loadingPage != null && !show) {
            loadingPage.show();
        }
    }

    /**
     * 初始化数据, runs before the success view is created
     */
    protected abstract void initBaseData();

    /**
     * 首次加载的请求; null when the screen loads nothing at start
     */
    protected YbbHttpJsonRequest initRequest() {
        return null;
    }

    public abstract View createSuccessView(LayoutInflater inflater);

    protected abstract LoadingPage.LoadResult load();

    /**
     * 网络错误: closes the progress dialog, ends a running refresh and tells the user.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.closeDialog();
        if (plv_refresh != null) {
            plv_refresh.onRefreshComplete();
        }
        Utils.makeToastAndShow(mContext, getString(R.string.str_network_error));
    }

    /**
     * 下拉刷新: pull down calls getPage(2), pull up getPage(1).
     */
    protected void initPullToRefresh(PullToRefreshListView refreshListView) {
        plv_refresh = refreshListView;
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPage(2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPage(1);
            }
        });
    }

    /**
     * @param direction 2 = 刷新 (back to page 0), otherwise 加载更多 (next page)
     * @return true: go ahead and load getCurPage()
     */
    protected boolean getPage(int direction) {
        if (direction == 2) {
            curPage = 0;
        } else {
            curPage++;
        }
        return true;
    }

    protected int getCurPage() {
        return curPage;
    }

    /**
     * 购物车数量: a badge on shopCart; hidden when show is false or the count is 0. Nothing happens
     * before the subclass has set shopCart.
     */
    public void setShopCarNum(int count, boolean show) {
        if (shopCart == null) {
            return;
        }
        if (shopCarBadge == null || shopCarBadgeOwner != shopCart) {
            shopCarBadge = createShopCarBadge();
            shopCarBadgeOwner = shopCart;
        }
        shopCarBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        shopCarBadge.setVisibility(show && count > 0 ? View.VISIBLE : View.GONE);
    }

    private TextView createShopCarBadge() {
        TextView badge = new TextView(this);
        badge.setBackgroundResource(R.drawable.bg_shopcar_badge);
        badge.setTextColor(getResources().getColor(R.color.color_shopcar_badge_text));
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(Utils.dip2px(this, 16));
        badge.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) shopCart.getParent();
        if (parent instanceof RelativeLayout && shopCart.getId() != View.NO_ID) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_TOP, shopCart.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, shopCart.getId());
            parent.addView(badge, params);
        } else if (parent instanceof FrameLayout) {
            parent.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        } else if (parent != null) {
            parent.addView(badge, parent.indexOfChild(shopCart) + 1);
        }
        return badge;
    }

    /**
     * 拨打客服电话 (opens the dialer)
     */
    protected void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.str_service_phone)));
        startActivity(intent);
    }

    /**
     * 加入购物车动画的起点: where the "+count" mark of setAnim() starts.
     */
    protected void setStartPoint(View start, int count) {
        startLocation = new int[2];
        start.getLocationInWindow(startLocation);
        addCount = count;
    }

    /**
     * 加入购物车动画: a "+count" mark moves from the start point to the cart icon.
     */
    protected void setAnim() {
        if (startLocation == null || shopCart == null) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        final TextView mark = new TextView(this);
        mark.setText("+" + addCount);
        mark.setTextColor(getResources().getColor(R.color.color_shopcar_badge));
        decorView.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int[] endLocation = new int[2];
        shopCart.getLocationInWindow(endLocation);
        mark.setX(startLocation[0]);
        mark.setY(startLocation[1]);
        mark.animate().x(endLocation[0]).y(endLocation[1]).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(mark);
            }
        }).start();
    }

    /**
     * 加入购物车成功: the given view grows briefly and returns to its size.
     */
    protected void addShopCarAction(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 选择日期和时间: a date picker, then a time picker; the TextView gets "yyyy-MM-dd HH:mm". The
     * pickers start at the TextView's time when it holds one, otherwise at now.
     */
    protected void pickDateTime(int textViewId) {
        final TextView textView = (TextView) findViewById(textViewId);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            // no time shown yet: start at now
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(BaseActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        textView.setText(format.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 收藏: collectionType "3" 商品, "4" 资讯. On success it toasts 收藏成功 and calls
     * listener.refreshView("1", indexP, indexC); a refusal is shown by the request itself.
     */
    public void setCollectionRequest(String id, String collectionType, final RefreshCollectListener listener,
                                     final int indexP, final int indexC) {
        CollectionRequest request = new CollectionRequest(new Response.Listener<CollectionResponse>() {
            @Override
            public void onResponse(CollectionResponse response) {
                Utils.closeDialog();
                Constants.isChangedCollected = true;
                Utils.makeToastAndShow(mContext, "收藏成功");
                if (listener != null) {
                    listener.refreshView("1", indexP, indexC);
                }
            }
        }, this);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCollectionId(id);
        request.setCollectionType(collectionType);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    /**
     * 取消收藏: as setCollectionRequest; on success it toasts 取消收藏 and calls
     * listener.refreshView("0", indexP, indexC).
     */
    public void setDelCollectionRequest(String id, String collectionType, final RefreshCollectListener listener,
                                        final int indexP, final int indexC) {
        DelCollectionRequest request = new DelCollectionRequest(new Response.Listener<DelCollectionResponse>() {
            @Override
            public void onResponse(DelCollectionResponse response) {
                Utils.closeDialog();
                Constants.isChangedCollected = true;
                Utils.makeToastAndShow(mContext, "取消收藏");
                if (listener != null) {
                    listener.refreshView("0", indexP, indexC);
                }
            }
        }, this);
        request.setUserid(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCollectionId(id);
        request.setCollectionType(collectionType);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    /**
     * 关闭所有页面
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    /**
     * 收藏状态改变后刷新界面: coll is "1" (collected) or "0"; indexP / indexC locate the row.
     */
    public interface RefreshCollectListener {
        void refreshView(String coll, int indexP, int indexC);
    }

    @Override
    public void clickBarleft() {
        finish();
    }

    @Override
    public void clickBarRight() {
    }

    @Override
    public void clickImageRight() {
    }

    @Override
    public void clickBarHint() {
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

    @Override
    public void clickBarSpinner(int pos) {
    }

    @Override
    public void clickTwoTableft() {
    }

    @Override
    public void clickTwoTabright() {
    }

    @Override
    public void clickBarSearch() {
    }
}
