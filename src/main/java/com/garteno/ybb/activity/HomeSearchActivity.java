/*
 * Runs a search screen whose content area switches between SearchGoodsFragment and
 * SearchFoodsFragment, each created on first use and afterwards hidden or shown in
 * R.id.fl_content. The "From" extra sets the mode: with "P7" the tab bar is hidden and only the
 * food tab is used. The keyboard's search action hides the keyboard and calls getPage(2) on the
 * food fragment when the food tab is active. A receiver registered in initBaseData and removed in
 * onDestroy handles "cart_count" broadcasts, updating the cart badge and storing the count with
 * PreferencesService.
 */
package com.garteno.ybb.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.fragment.SearchFoodsFragment;
import com.garteno.ybb.fragment.SearchGoodsFragment;
import com.garteno.ybb.util.KeyBoardUtils;
import com.garteno.ybb.util.PreferencesService;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {
	/** 标签栏 */
	private ImageView iv_tab_goods, iv_tab_foods;
	private TextView tv_tab_goods, tv_tab_foods;
	public EditText et_search;
	private ImageView delete;
	/** 标签栏 */
	private View searchGoodsLayout, searchFoodsLayout;
	private LinearLayout ll_tab;
	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;
	private SearchGoodsFragment searchGoodsFragment;
	private SearchFoodsFragment searchFoodsFragment;

	private RelativeLayout rl_shop;
	private TextView tv_shopcar_total;
	private MyBroadcastReceiver mBroadcastReceiver;
	/**
	 * Last count taken from a "cart_count" broadcast; a broadcast without the "count" extra keeps
	 * this value.
	 */
	private int cartCounts ;//购物车中商品数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.search, R.drawable.common_back, true);
		showLoadingPage(false);
	}

	private String strFrom;
	@Override
	protected void initBaseData() {
		// createSuccessView reads strFrom to pick the mode, so it must be set before the view is
		// built.
		strFrom = getIntent().getStringExtra("From");
		// 动态注册广播接收器
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("cart_count");
		// 注册广播
		mBroadcastReceiver = new MyBroadcastReceiver();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// shopCart is only assigned in createSuccessView, so the badge refresh is skipped until
		// the view exists. The local cartCounts here shadows the field and is read from
		// YbbApplication instead.
		if(shopCart != null) {
			int cartCounts = YbbApplication.getInstance().getCartCounts();
			Logger.e("cartCounts  ", "onResume  cartCounts  "+cartCounts);
			setShopCarNum(cartCounts,true);
		}
	}

	private boolean flag = false;
	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_home_search, null);
		rl_shop = (RelativeLayout) view.findViewById(R.id.rl_shop);
		tv_shopcar_total = (TextView) view.findViewById(R.id.tv_shopcar_total);
		rl_shop.setOnClickListener(this);
		shopCart = (ImageView) view.findViewById(R.id.iv_shop_car);
		phone = (RelativeLayout) view.findViewById(R.id.phone);
		phone.setOnClickListener(this);
		et_search = (EditText) view.findViewById(R.id.et_search);
		delete = (ImageView) view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});

		// 在Activity创建的时候显示键盘，强制打开键盘
		KeyBoardUtils.openKeybord(et_search, this);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {


			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Reacts to no IME action bound or to the search action, once a key press: on its
				// key-down, or with no KeyEvent from the soft keyboard's search action. Returning
				// false leaves the default editor handling in place.
				if((actionId == EditorInfo.IME_NULL|| actionId == EditorInfo.IME_ACTION_SEARCH) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)){
					// 当没有绑定EditorAction属性时 actionId一直是0 所以要用event来确定用户按下的是回车

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Hides the keyboard before searching, whether or not the text turns out to be
					// empty.
					if (imm != null) {
						imm.hideSoftInputFromWindow(HomeSearchActivity.this.getWindow().getDecorView().getWindowToken(), 0);
					}
					if(StringUtils.isEmpty(et_search.getText().toString())) {
						Toast.makeText(mContext, "您输入的内容为空",Toast.LENGTH_SHORT).show();
					}else {
						// In "P7" mode the tab bar is hidden, so the food fragment is created or
						// shown here with the same create-or-show steps as setTabSelection before
						// getPage(2) is called.
						if("P7".equals(strFrom)) {
							FragmentTransaction transaction = fragmentManager.beginTransaction();
							hideFragments(transaction);
							if (searchFoodsFragment == null) {
								searchFoodsFragment = new SearchFoodsFragment();
								transaction.add(R.id.fl_content, searchFoodsFragment);
							} else {
								transaction.show(searchFoodsFragment);
							}
							transaction.commit();
							searchFoodsFragment.getPage(2);
						}else {
							// flag is true only while the food tab is selected, which also means
							// searchFoodsFragment has been created; a search from the goods tab
							// does nothing.
							if (flag) {
								searchFoodsFragment.getPage(2);
							}
						}
					}


				}

				return false;
			}
		});

		searchGoodsLayout = view.findViewById(R.id.rl_tab_goods);
		searchFoodsLayout = view.findViewById(R.id.rl_tab_foods);
		ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);

		// "P7" hides the tab bar, leaving only the food tab.
		if("P7".equals(strFrom)) {
			ll_tab.setVisibility(View.GONE);
		}else {
			ll_tab.setVisibility(View.VISIBLE);
		}
		iv_tab_goods = (ImageView) view.findViewById(R.id.iv_tab_goods);
		iv_tab_foods = (ImageView) view.findViewById(R.id.iv_tab_foods);
		tv_tab_goods = (TextView) view.findViewById(R.id.tv_tab_goods);
		tv_tab_foods = (TextView) view.findViewById(R.id.tv_tab_foods);
		searchGoodsLayout.setOnClickListener(this);
		searchFoodsLayout.setOnClickListener(this);
		// fragmentManager must be set before setTabSelection, which starts a transaction with it.
		fragmentManager = getFragmentManager();
		if("P7".equals(strFrom)) {
			setTabSelection(1);
		}else {
			setTabSelection(0);
		}

		return view;
	}

	/**
	 * Adds the currency sign in front of price after passing it through Utils.twoPoint.
	 */
	public void setCarShopTotal(String price) {
		tv_shopcar_total.setText("￥"+ Utils.twoPoint(price));
	}

	public TextView getTv_shopcar_total() {
		return tv_shopcar_total;

	}
	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void clickBarleft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(HomeSearchActivity.this.getWindow().getDecorView().getWindowToken(), 0);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Tab clicks re-run setTabSelection even for the tab already shown, which hides and shows
		// the same fragment again.
		switch (v.getId()) {
		case R.id.rl_tab_goods:
			setTabSelection(0);
			break;
		case R.id.rl_tab_foods:
			setTabSelection(1);
			break;

		case R.id.phone:
			call();
			break;
	case R.id.rl_shop:
			Utils.moveTo(mContext, ShopCarActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 *
	 * @param index
	 *            每个tab页对应的下标。0表示商品，1表示菜品。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// After the commit, at most one fragment is visible, because all existing ones were hidden
		// first. An index other than 0 or 1 commits with every fragment hidden and no tab marked.
		switch (index) {
		case 0:
			// 当点击了商品tab时，改变控件的图片和文字颜色
			flag = false;
			iv_tab_goods.setVisibility(View.VISIBLE);
			tv_tab_goods.setTextColor(getResources().getColor(R.color.common_blue));
			if (searchGoodsFragment == null) {
				// 如果searchGoodsFragment为空，则创建一个并添加到界面上
				searchGoodsFragment = new SearchGoodsFragment();
				transaction.add(R.id.fl_content, searchGoodsFragment);
			} else {
				// 如果searchGoodsFragment不为空，则直接将它显示出来
				transaction.show(searchGoodsFragment);
			}
			break;
		case 1:
			// 当点击了菜品tab时，改变控件的图片和文字颜色
			flag = true;
			iv_tab_foods.setVisibility(View.VISIBLE);
			tv_tab_foods.setTextColor(getResources().getColor(R.color.common_blue));
			if (searchFoodsFragment == null) {
				// 如果searchFoodsFragment为空，则创建一个并添加到界面上
				searchFoodsFragment = new SearchFoodsFragment();
				// Hands the food fragment the cart total TextView before the fragment is added.
				searchFoodsFragment.setTv_shopcar_total(tv_shopcar_total);
				transaction.add(R.id.fl_content, searchFoodsFragment);
			} else {
				// 如果searchFoodsFragment不为空，则直接将它显示出来
				transaction.show(searchFoodsFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		iv_tab_goods.setVisibility(View.INVISIBLE);
		tv_tab_goods.setTextColor(getResources().getColor(R.color.common_InputBox));
		iv_tab_foods.setVisibility(View.INVISIBLE);
		tv_tab_foods.setTextColor(getResources().getColor(R.color.common_InputBox));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 *
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip fragments not created yet, since only added fragments can be
		// hidden.
		if (searchGoodsFragment != null) {
			transaction.hide(searchGoodsFragment);
		}
		if (searchFoodsFragment != null) {
			transaction.hide(searchFoodsFragment);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销广播
		unregisterReceiver(mBroadcastReceiver);
	}
	// 接收广播的具体实现类
	protected class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("cart_count")) {
				// Falls back to the current count when the extra is missing.
				cartCounts = intent.getIntExtra("count", cartCounts);
				Logger.e("cartCounts  ", "onReceive  cartCounts  "+cartCounts);
				((BaseActivity)mContext).setShopCarNum(cartCounts,true);
				// A failure while saving is only printed, so the badge update above still stands.
				try {
					PreferencesService.getInstance(mContext).saveInt("cartCounts",cartCounts);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
