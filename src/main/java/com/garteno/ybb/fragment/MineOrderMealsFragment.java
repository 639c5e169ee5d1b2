/*
 * Shows the user's meal orders in five swipeable tabs, each backed by a page object whose root
 * view is one ViewPager page. initData builds the five pages once and stores them in mPages and
 * basePages in the same order, so index i names the same tab in both lists, in the pager, in
 * onClick and in the notify methods: 0 all, 1 awaiting payment, 2 awaiting acceptance, 3 awaiting
 * review, 4 refund/after-sales. createSuccessView needs initData to have run first, because it
 * calls mineOrderAllPage.loaded() and its adapter reads mPages. Tab taps move the pager, and the
 * page-change listener restyles the tabs and refreshes the selected page.
 */
package com.garteno.ybb.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.fragment.page.BasePage;
import com.garteno.ybb.fragment.page.MineOrderAllPage;
import com.garteno.ybb.fragment.page.MineOrderBackPage;
import com.garteno.ybb.fragment.page.MineOrderObligationPage;
import com.garteno.ybb.fragment.page.MineOrderReceivePage;
import com.garteno.ybb.fragment.page.MineOrderToEvaluatePage;
import com.garteno.ybb.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的就餐订单Fragment
 *
 */
public class MineOrderMealsFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager mViewPager;
	private RelativeLayout rl_mine_order_all;
	private RelativeLayout rl_mine_order_obligation;
	private RelativeLayout rl_mine_order_receive;
	private RelativeLayout rl_mine_order_to_evaluate;
	private RelativeLayout rl_mine_order_back;
	private TextView tv_mine_order_all;
	private TextView tv_mine_order_obligation;
	private TextView tv_mine_order_receive;
	private TextView tv_mine_order_to_evaluate;
	private TextView tv_mine_order_back;
	private ImageView iv_mine_order_all;
	private ImageView iv_mine_order_obligation;
	private ImageView iv_mine_order_receive;
	private ImageView iv_mine_order_to_evaluate;
	private ImageView iv_mine_order_back;

	private MineOrderAllPage mineOrderAllPage;
	private MineOrderObligationPage mineOrderObligationPage;
	private MineOrderReceivePage mineOrderReceivePage;
	private MineOrderToEvaluatePage mineOrderToEvaluatePage;
	private MineOrderBackPage mineOrderBackPage;
	private List<String> dataList;
	/**
	 * Root views of the five pages in tab order; the adapter serves them by position and getCount
	 * returns this list's size.
	 */
	private List<View> mPages = new ArrayList<View>();
	/**
	 * Holds the same pages as mPages in the same order, so the notify methods can call reload() or
	 * setNeedReload() by tab index.
	 */
	private List<BasePage> basePages = new ArrayList<BasePage>();

	@Override
	public void initData(Bundle savedInstanceState) {
		isShowLoadPage = false;
		mineOrderAllPage = new MineOrderAllPage(mContext, this);
		mineOrderObligationPage = new MineOrderObligationPage(mContext, this);
		mineOrderReceivePage = new MineOrderReceivePage(mContext, this);
		mineOrderToEvaluatePage = new MineOrderToEvaluatePage(mContext, this);
		mineOrderBackPage = new MineOrderBackPage(mContext, this);
		// Keep the adds in this order: it fixes each tab's index in the pager, in onClick and in
		// the hard-coded indices of notifyCommentChanged and notifyPayChanged.
		mPages.add(mineOrderAllPage.getRootView());
		mPages.add(mineOrderObligationPage.getRootView());
		mPages.add(mineOrderReceivePage.getRootView());
		mPages.add(mineOrderToEvaluatePage.getRootView());
		mPages.add(mineOrderBackPage.getRootView());
		basePages.add(mineOrderAllPage);
		basePages.add(mineOrderObligationPage);
		basePages.add(mineOrderReceivePage);
		basePages.add(mineOrderToEvaluatePage);
		basePages.add(mineOrderBackPage);

	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View mineOrderMealsView = inflater.inflate(R.layout.fragment_mine_order_meals, null);
		mViewPager = (ViewPager) mineOrderMealsView.findViewById(R.id.vp_tab);
		rl_mine_order_all = (RelativeLayout) mineOrderMealsView.findViewById(R.id.rl_mine_order_all);
		rl_mine_order_obligation = (RelativeLayout) mineOrderMealsView.findViewById(R.id.rl_mine_order_obligation);
		rl_mine_order_receive = (RelativeLayout) mineOrderMealsView.findViewById(R.id.rl_mine_order_receive);
		rl_mine_order_to_evaluate = (RelativeLayout) mineOrderMealsView.findViewById(R.id.rl_mine_order_to_evaluate);
		rl_mine_order_back = (RelativeLayout) mineOrderMealsView.findViewById(R.id.rl_mine_order_back);
		tv_mine_order_all = (TextView) mineOrderMealsView.findViewById(R.id.tv_mine_order_all);
		tv_mine_order_obligation = (TextView) mineOrderMealsView.findViewById(R.id.tv_mine_order_obligation);
		tv_mine_order_receive = (TextView) mineOrderMealsView.findViewById(R.id.tv_mine_order_receive);
		tv_mine_order_to_evaluate = (TextView) mineOrderMealsView.findViewById(R.id.tv_mine_order_to_evaluate);
		tv_mine_order_back = (TextView) mineOrderMealsView.findViewById(R.id.tv_mine_order_back);
		iv_mine_order_all = (ImageView) mineOrderMealsView.findViewById(R.id.iv_mine_order_all);
		iv_mine_order_obligation = (ImageView) mineOrderMealsView.findViewById(R.id.iv_mine_order_obligation);
		iv_mine_order_receive = (ImageView) mineOrderMealsView.findViewById(R.id.iv_mine_order_receive);
		iv_mine_order_to_evaluate = (ImageView) mineOrderMealsView.findViewById(R.id.iv_mine_order_to_evaluate);
		iv_mine_order_back = (ImageView) mineOrderMealsView.findViewById(R.id.iv_mine_order_back);

		// All five tab containers share this fragment's onClick, which tells them apart by view
		// id.
		rl_mine_order_all.setOnClickListener(this);
		rl_mine_order_obligation.setOnClickListener(this);
		rl_mine_order_receive.setOnClickListener(this);
		rl_mine_order_to_evaluate.setOnClickListener(this);
		rl_mine_order_back.setOnClickListener(this);

		mViewPager.setCurrentItem(0);
		// No page-selection event fires for the pager's first page, so tab 0 is highlighted here
		// by hand.
		iv_mine_order_all.setImageResource(R.drawable.search_bar_tab_line);
		tv_mine_order_all.setTextColor(getResources().getColor(R.color.common_blue));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// By the time onPageSelected runs, the pager's current item already equals
				// position, so it picks the tab just selected.
				int currentItem = mViewPager.getCurrentItem();
				// Every tab is reset to gray with no underline first, so after the switch only the
				// selected tab is blue and underlined.
				clearState();
				switch (currentItem) {
					case 0:
						// 全部
						iv_mine_order_all.setImageResource(R.drawable.search_bar_tab_line);
						tv_mine_order_all.setTextColor(getResources().getColor(R.color.common_blue));
						// Each selection re-runs initData() and then loaded() on that page,
						// including when the user returns to a tab seen before.
						mineOrderAllPage.initData();
						mineOrderAllPage.loaded();
						break;
					case 1:
						// 待付款
						iv_mine_order_obligation.setImageResource(R.drawable.search_bar_tab_line);
						tv_mine_order_obligation.setTextColor(getResources().getColor(R.color.common_blue));
						mineOrderObligationPage.initData();
						mineOrderObligationPage.loaded();
						break;
					case 2:
						// 待接单
						iv_mine_order_receive.setImageResource(R.drawable.search_bar_tab_line);
						tv_mine_order_receive.setTextColor(getResources().getColor(R.color.common_blue));
						mineOrderReceivePage.initData();
						mineOrderReceivePage.loaded();
						break;
					case 3:
						// 待评价
						iv_mine_order_to_evaluate.setImageResource(R.drawable.search_bar_tab_line);
						tv_mine_order_to_evaluate.setTextColor(getResources().getColor(R.color.common_blue));
						mineOrderToEvaluatePage.initData();
						mineOrderToEvaluatePage.loaded();
						break;
					case 4:
						// 退款/售后
						iv_mine_order_back.setImageResource(R.drawable.search_bar_tab_line);
						tv_mine_order_back.setTextColor(getResources().getColor(R.color.common_blue));
						mineOrderBackPage.initData();
						mineOrderBackPage.loaded();
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The first tab's page is loaded directly, for the same reason as the manual highlight
		// above: starting on item 0 raises no selection event.
		mineOrderAllPage.loaded();

		MyTabPageAdapter myTabPageAdapter = new MyTabPageAdapter();
		mViewPager.setAdapter(myTabPageAdapter);

		return mineOrderMealsView;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		// Always reports success: the fragment has nothing of its own to load.
		return LoadingPage.LoadResult.success;
	}

	/**
	 * 重置显示状态
	 */
	public void clearState() {
		// clearState only removes highlighting; the caller must then style the selected tab, as
		// onPageSelected does.
		tv_mine_order_all.setTextColor(getResources().getColor(R.color.common_gray));
		tv_mine_order_obligation.setTextColor(getResources().getColor(R.color.common_gray));
		tv_mine_order_receive.setTextColor(getResources().getColor(R.color.common_gray));
		tv_mine_order_to_evaluate.setTextColor(getResources().getColor(R.color.common_gray));
		tv_mine_order_back.setTextColor(getResources().getColor(R.color.common_gray));

		iv_mine_order_all.setImageResource(R.color.trans);
		iv_mine_order_obligation.setImageResource(R.color.trans);
		iv_mine_order_receive.setImageResource(R.color.trans);
		iv_mine_order_to_evaluate.setImageResource(R.color.trans);
		iv_mine_order_back.setImageResource(R.color.trans);
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager; styling and page refresh happen in onPageSelected. Tapping the tab
		// already shown changes no item, so no selection event fires and nothing is refreshed.
		switch (v.getId()) {
			case R.id.rl_mine_order_all:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.rl_mine_order_obligation:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.rl_mine_order_receive:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.rl_mine_order_to_evaluate:
				mViewPager.setCurrentItem(3);
				break;
			case R.id.rl_mine_order_back:
				mViewPager.setCurrentItem(4);
				break;
		}
	}

	/**
	 * viewPager的适配器
	 */
	private class MyTabPageAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A View can have only one parent, and addView throws IllegalStateException otherwise.
			// So if this page's root is still attached somewhere, that parent is emptied first;
			// removeAllViews clears every child of that parent.
			ViewGroup parent = (ViewGroup) mPages.get(position).getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			container.addView(mPages.get(position));
			// The view itself serves as the page key, which isViewFromObject compares by identity.
			return mPages.get(position);
		}

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 重新加载当前页面，其余页面标记为需要重新加载
	 */
	public void notifyChanged() {
		// Example: with tab 2 shown, page 2 reloads at once, and pages 0, 1, 3 and 4 are only
		// flagged with setNeedReload(true).
		int index = mViewPager.getCurrentItem();
		basePages.get(index).reload();
		for (int i = 0; i < basePages.size(); i++) {
			if (i != index) {
				basePages.get(i).setNeedReload(true);//需要重新加载
			}
		}
	}

	/**
	 * 评论订单重新加载页面
	 */
	public void notifyCommentChanged() {
		// A reviewed order concerns tabs 0 (all) and 3 (awaiting review). If one of them is shown,
		// it reloads and the other is flagged. From any other tab, for example tab 1, both are
		// only flagged and nothing reloads now.
		int index = mViewPager.getCurrentItem();
		if (index == 0) {
			basePages.get(index).reload();
			basePages.get(3).setNeedReload(true);//需要重新加载
		} else if (index == 3) {
			basePages.get(index).reload();
			basePages.get(0).setNeedReload(true);//需要重新加载
		} else {
			basePages.get(0).setNeedReload(true);//需要重新加载
			basePages.get(3).setNeedReload(true);//需要重新加载
		}
	}

	/**
	 * 付款重新加载页面
	 */
	public void notifyPayChanged() {
		// Same pattern for payment, with tabs 0 (all) and 1 (awaiting payment). For example, on
		// tab 4, pages 0 and 1 are flagged and none reloads.
		int index = mViewPager.getCurrentItem();
		if (index == 0) {
			basePages.get(index).reload();
			basePages.get(1).setNeedReload(true);//需要重新加载
		} else if (index == 1) {
			basePages.get(index).reload();
			basePages.get(0).setNeedReload(true);//需要重新加载
		} else {
			basePages.get(0).setNeedReload(true);//需要重新加载
			basePages.get(1).setNeedReload(true);//需要重新加载
		}
	}

}
