package com.garteno.ybb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.garteno.ybb.R;
import com.garteno.ybb.network.NetWorkResponseListener;
import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 加载页面: a FrameLayout that shows one of four states, loading (the start), error (with a retry
 * button), empty, or success. The success view comes from {@link #createSuccessView()} (built once,
 * when success is first shown) or from {@link #setSuccessView(View)}.
 * <p>
 * As a {@link NetWorkResponseListener} it follows a request: a parsed reply (whatever its status)
 * shows the success view, a network failure shows the error view.
 */
public abstract class LoadingPage extends FrameLayout implements NetWorkResponseListener {

    /**
     * 加载结果
     */
    public enum LoadResult {
        error, empty, success
    }

    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_SUCCESS = 3;

    private int state = STATE_LOADING;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View successView;
    /**
     * Runs after a tap on retry; without it retry runs {@link #show()} again.
     */
    private Runnable retryAction;

    public LoadingPage(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.loading_page_loading, this, false);
        errorView = inflater.inflate(R.layout.loading_page_error, this, false);
        emptyView = inflater.inflate(R.layout.loading_page_empty, this, false);
        addView(loadingView);
        addView(errorView);
        addView(emptyView);
        errorView.findViewById(R.id.btn_loading_page_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (retryAction != null) {
                    retryAction.run();
                } else {
                    show();
                }
            }
        });
        showPage();
    }

    /**
     * 加载数据; null means the result is not known yet (a request will report it).
     */
    protected abstract LoadResult load();

    /**
     * 创建成功的界面; may return null when the view is given through setSuccessView.
     */
    public abstract View createSuccessView();

    /**
     * Runs load() and shows the state it returns.
     */
    public void show() {
        showResult(load());
    }

    /**
     * Shows the state for a load result; null leaves the current state.
     */
    public void showResult(LoadResult result) {
        if (result == null) {
            return;
        }
        switch (result) {
            case success:
                state = STATE_SUCCESS;
                break;
            case empty:
                state = STATE_EMPTY;
                break;
            default:
                state = STATE_ERROR;
                break;
        }
        showPage();
    }

    public void showLoading() {
        state = STATE_LOADING;
        showPage();
    }

    public void showSuccess() {
        showResult(LoadResult.success);
    }

    public void showError() {
        showResult(LoadResult.error);
    }

    public boolean isSuccess() {
        return state == STATE_SUCCESS;
    }

    /**
     * Uses the given view as the success view instead of createSuccessView().
     */
    public void setSuccessView(View view) {
        if (successView != null) {
            removeView(successView);
        }
        successView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showPage();
    }

    public void setOnRetryListener(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    @Override
    public void onNetWorkSuccess(YbbHttpResponse response) {
        showSuccess();
    }

    @Override
    public void onNetWorkError(VolleyError error) {
        showError();
    }

    private void showPage() {
        if (state == STATE_SUCCESS && successView == null) {
            View view = createSuccessView();
            if (view != null) {
                setSuccessView(view);
                return;
            }
        }
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        if (successView != null) {
            successView.setVisibility(state == STATE_SUCCESS ? VISIBLE : GONE);
        }
    }
}
