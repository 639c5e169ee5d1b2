/*
 * Stand-in: replaces PullToRefreshBase of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library), which no registry serves. Own code written from the
 * app's callers; it offers only what they use. No touch dragging: a refresh starts through
 * setRefreshing() (pull down) or a subclass's own control (pull up, see PullToRefreshListView).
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

	/** Which directions may start a refresh. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullDown() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullUp() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** One callback for every refresh. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Separate callbacks for pull down (refresh) and pull up (load more). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	// Every list of this app pages both ways, so both directions are on until setMode says otherwise.
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private boolean mPullingDown = true;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows or hides the subclass's "refreshing" hints. */
	protected abstract void onRefreshStateChanged(boolean refreshing, boolean pullDown);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setMode(Mode mode) {
		mMode = mode;
		onRefreshStateChanged(mRefreshing, mPullingDown);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** Starts a pull-down refresh as if the user had pulled the list down. */
	public void setRefreshing() {
		startRefresh(true);
	}

	/** Ends the current refresh; a new pull can start after it. */
	public void onRefreshComplete() {
		mRefreshing = false;
		onRefreshStateChanged(false, true);
	}

	/**
	 * Starts a refresh in one direction when the mode allows it and none is running, then tells
	 * the listener.
	 */
	protected void startRefresh(boolean pullDown) {
		if (mRefreshing || !(pullDown ? mMode.canPullDown() : mMode.canPullUp())) {
			return;
		}
		mRefreshing = true;
		mPullingDown = pullDown;
		onRefreshStateChanged(true, pullDown);
		if (mOnRefreshListener2 != null) {
			if (pullDown) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}
}
