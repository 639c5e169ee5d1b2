/*
 * Stand-in: replaces PullToRefreshBase of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library), which no registry serves. Own code written from the
 * app's callers; it offers only what they use (OnRefreshListener2, getRefreshableView,
 * onRefreshComplete). No touch dragging: a subclass starts a refresh from its own controls
 * (see PullToRefreshListView: tap the header row to pull down, the footer row to pull up).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载的外壳: 一个竖直 LinearLayout, 里面只有一个可刷新的 View.
 *
 * @param <T> the wrapped view (e.g. ListView)
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Separate callbacks for pull down (refresh) and pull up (load more). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private OnRefreshListener2<T> mOnRefreshListener2;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the subclass's "loading" hint while a pull up runs, and its controls once a listener is set. */
	protected abstract void onRefreshStateChanged(boolean loadingMore);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		onRefreshStateChanged(false);
	}

	protected boolean hasRefreshListener() {
		return mOnRefreshListener2 != null;
	}

	/** Ends the current refresh. */
	public void onRefreshComplete() {
		onRefreshStateChanged(false);
	}

	/** Starts a refresh in one direction and tells the listener, if there is one. */
	protected void startRefresh(boolean pullDown) {
		if (mOnRefreshListener2 == null) {
			return;
		}
		onRefreshStateChanged(!pullDown);
		if (pullDown) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		} else {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}
}
