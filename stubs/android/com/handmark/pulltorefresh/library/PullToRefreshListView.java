/*
 * Stand-in: replaces PullToRefreshListView of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library), which no registry serves. Own code written from the
 * app's callers; it offers only what they use (setAdapter, setOnItemClickListener and the
 * PullToRefreshBase members). A tap on the "下拉刷新" header row pulls down, a tap on the
 * "加载更多" footer row pulls up.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的 ListView.
 * <p>
 * The inner ListView carries exactly one header row ("下拉刷新", always shown; a tap starts the
 * pull-down refresh), so item positions given to item listeners start at 1, as the app counts
 * them. Its one footer row ("加载更多", shown once a refresh listener is set; a tap starts the
 * pull up) follows the items. Neither row is an item: each has its own click listener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mFooterText;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
		ListView listView = getRefreshableView();

		TextView headerText = newHintText(context);
		headerText.setText("下拉刷新");
		View header = wrap(context, headerText);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh(true);
			}
		});
		listView.addHeaderView(header, null, false);

		mFooterText = newHintText(context);
		View footer = wrap(context, mFooterText);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh(false);
			}
		});
		listView.addFooterView(footer, null, false);

		onRefreshStateChanged(false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected void onRefreshStateChanged(boolean loadingMore) {
		mFooterText.setVisibility(hasRefreshListener() ? VISIBLE : GONE);
		mFooterText.setText(loadingMore ? "正在加载..." : "加载更多");
	}

	private static TextView newHintText(Context context) {
		TextView text = new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	/** A row whose height follows its hint, so a hidden hint takes no room. */
	private static View wrap(Context context, TextView text) {
		FrameLayout row = new FrameLayout(context);
		row.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
