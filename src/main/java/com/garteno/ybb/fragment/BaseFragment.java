package com.garteno.ybb.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Fragment 的基类, with the contract of BaseActivity: initData(Bundle) runs first; with
 * isShowLoadPage (the default) the view is a {@link LoadingPage} that stays loading until the first
 * reply of initRequest() (or shows the success view at once when there is no such request);
 * with isShowLoadPage false the view is createSuccessView() itself. The request of initRequest() is
 * posted after the view is made. mContext is the host activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 宿主 Activity
     */
    protected Context mContext;
    /**
     * 是否显示加载界面; initData may turn it off
     */
    protected boolean isShowLoadPage = true;
    protected PullToRefreshListView plv_refresh;
    /**
     * 当前页 (0-based)
     */
    protected int curPage = 0;

    private LoadingPage loadingPage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable firstRequest = new Runnable() {
        @Override
        public void run() {
            sendInitRequest();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initData(savedInstanceState);
        View view;
        if (isShowLoadPage) {
            loadingPage = new LoadingPage(mContext) {
                @Override
                protected LoadResult load() {
                    return BaseFragment.this.load();
                }

                @Override
                public View createSuccessView() {
                    return BaseFragment.this.createSuccessView(inflater);
                }
            };
            loadingPage.setOnRetryListener(new Runnable() {
                @Override
                public void run() {
                    sendInitRequest();
                }
            });
            view = loadingPage;
        } else {
            loadingPage = null;
            view = createSuccessView(inflater);
        }
        handler.post(firstRequest);
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(firstRequest);
        super.onDestroyView();
    }

    /**
     * Sends the request of initRequest(), followed by the loading page while it is loading; without
     * a request the loading page shows the success view.
     */
    private void sendInitRequest() {
        YbbHttpJsonRequest request = initRequest();
        if (request == null) {
            if (loadingPage != null) {
                loadingPage.show();
            }
            return;
        }
        if (loadingPage != null && !loadingPage.isSuccess()) {
            request.setNetWorkResponseListener(loadingPage);
        }
        WebUtils.doPost(request);
    }

    /**
     * 初始化数据, runs before the view is created
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 首次加载的请求; null when the fragment loads nothing at start
     */
    protected YbbHttpJsonRequest initRequest() {
        return null;
    }

    public abstract View createSuccessView(LayoutInflater inflater);

    protected abstract LoadingPage.LoadResult load();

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
}
