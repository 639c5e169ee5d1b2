package com.garteno.ybb.fragment.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garteno.ybb.fragment.BaseFragment;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 页面 (one tab of a ViewPager inside a BaseFragment). getRootView() builds the view once: it runs
 * initData(), then initView(); when initData turned isShowLoadPage on, the view of initView() becomes
 * the success view of initRootView() (by default a {@link LoadingPage} running load()), which is
 * then kept in loadingPage so that requests can report to it.
 * <p>
 * loaded() loads once (again after setNeedReload(true)); reload() loads at once. Paging as in
 * BaseActivity: getPage(2) refreshes from page 0, getPage(1) moves to the next page.
 */
public abstract class BasePage implements LoadListener {

    protected Context pageContext;
    protected BaseFragment fragment;
    protected PullToRefreshListView plv_refresh;
    /**
     * 加载界面, null unless isShowLoadPage was on when the view was built
     */
    protected LoadingPage loadingPage;
    /**
     * 是否显示加载界面, set by initData
     */
    protected boolean isShowLoadPage = false;
    /**
     * 是否已加载
     */
    protected boolean hasLoaded = false;
    /**
     * 当前页 (0-based)
     */
    public int curPage = 0;

    private boolean needReload = false;
    private View rootView;

    public BasePage(Context context, BaseFragment fragment) {
        this.pageContext = context;
        this.fragment = fragment;
    }

    /**
     * 页面内容
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * 初始化数据; it runs before the view is built and may set isShowLoadPage
     */
    public abstract void initData();

    protected abstract LoadingPage.LoadResult load();

    /**
     * 页面的外壳 used when isShowLoadPage is on: a LoadingPage running load(); the content of
     * initView() is its success view.
     */
    protected View initRootView() {
        return new LoadingPage(pageContext) {
            @Override
            protected LoadResult load() {
                return BasePage.this.load();
            }

            @Override
            public View createSuccessView() {
                return null;
            }
        };
    }

    public View getRootView() {
        if (rootView == null) {
            initData();
            View content = initView(LayoutInflater.from(pageContext));
            if (isShowLoadPage) {
                View root = initRootView();
                if (root instanceof LoadingPage) {
                    loadingPage = (LoadingPage) root;
                    loadingPage.setSuccessView(content);
                    loadingPage.setOnRetryListener(new Runnable() {
                        @Override
                        public void run() {
                            reload();
                        }
                    });
                }
                rootView = root;
            } else {
                rootView = content;
            }
        }
        return rootView;
    }

    /**
     * 页面加载: runs load() unless the page has loaded already and needs no reload.
     */
    @Override
    public void loaded() {
        if (hasLoaded && !needReload) {
            return;
        }
        needReload = false;
        LoadingPage.LoadResult result = load();
        if (loadingPage != null) {
            loadingPage.showResult(result);
        }
        hasLoaded = result == LoadingPage.LoadResult.success;
    }

    /**
     * 重新加载
     */
    public void reload() {
        hasLoaded = false;
        loaded();
    }

    /**
     * 标记为需要重新加载: the next loaded() loads again
     */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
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
}
