/*
 * Shows three meal tabs whose pages and labels come from the application's product attribute list,
 * sorted by AttributeComparator, plus a search box that queries the tab currently shown. onAttach
 * takes the cart total TextView from the host activity. initData then builds one AttributePage per
 * tab into mPages and mBasePages in the same order, and createSuccessView wires up the tabs,
 * labels, pager and search. currentTab is set on each page selection and tells the search handler
 * which page to query. Tab taps move the pager, and two page-change listeners restyle the tabs and
 * refresh the selected page.
 */
package com.garteno.ybb.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.activity.MedicalPlanMealsActivity;
import com.garteno.ybb.activity.RestaurantBookingActivity;
import com.garteno.ybb.app.AttributeComparator;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.fragment.page.AttributePage;
import com.garteno.ybb.network.model.ParamModel;
import com.garteno.ybb.view.LoadingPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 患者点餐页面的Fragment
 *
 */
public class PatientEatFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Number of tabs. initData and createSuccessView read attributeEntities entries 0 to 2, so the
	 * list needs at least three items or get throws IndexOutOfBoundsException.
	 */
	private static final int PAGESIZE = 3;
	private ViewPager mViewPager;
	private EditText et_search;
	private RelativeLayout rl_tab_breakfast;
	private RelativeLayout rl_tab_lunch;
	private RelativeLayout rl_tab_dinner;
	private TextView tv_tab_breakfast;
	private TextView tv_tab_lunch;
	private TextView tv_tab_dinner;
	private ImageView iv_tab_breakfast;
	private ImageView iv_tab_lunch;
	private ImageView iv_tab_dinner;

	private TextView cartAmountTv;
	/**
	 * Root views of the pages in tab order, served by the adapter by position.
	 */
	private List<View> mPages = new ArrayList<View>();
	/**
	 * Holds the same pages as mPages at the same indices; currentTab and the selection listeners
	 * index into it.
	 */
	private List<AttributePage> mBasePages = new ArrayList<AttributePage>();
	private PagerAdapter mAdapter;
	private BaseActivity myBaseActivity;
	/**
	 * Sorted attribute list; its first PAGESIZE entries supply each tab's id and label.
	 */
	private List<ParamModel.ProductAttributeEntity> attributeEntities;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only these two hosts are recognised. Under any other activity, cartAmountTv and
		// myBaseActivity stay null, yet the search handler calls myBaseActivity.getSystemService.
		if (activity instanceof MedicalPlanMealsActivity) {
			cartAmountTv = ((MedicalPlanMealsActivity) activity).getTv_shopcar_total();
			myBaseActivity = (BaseActivity) activity;
		} else if (activity instanceof RestaurantBookingActivity) {
			cartAmountTv = ((RestaurantBookingActivity) activity).getTv_shopcar_total();
			myBaseActivity = (BaseActivity) activity;
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		isShowLoadPage = false;
		// Must run before the loop, which reads attributeEntities.
		prepareData();
		for (int i = 0; i < PAGESIZE ; i++) {
			// Each page receives the host's cart TextView plus the attribute id and name at its
			// index.
			AttributePage attributePage = new AttributePage(mContext, this, cartAmountTv, attributeEntities.get(i).getId(),
					attributeEntities.get(i).getAttributeName(),"4");
			mPages.add(attributePage.getRootView());
			mBasePages.add(attributePage);
		}
	}

	private void prepareData() {
		attributeEntities = YbbApplication.getInstance().getProductAttributeInfoList();
		// Sorts the list returned by getProductAttributeInfoList, so tab order follows the
		// comparator rather than the list's stored order.
		Collections.sort(attributeEntities, new AttributeComparator());
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View patientFoodView = inflater.inflate(R.layout.fragment_patient_foods, null);
		mViewPager = (ViewPager) patientFoodView.findViewById(R.id.vp_tab);
		rl_tab_breakfast = (RelativeLayout) patientFoodView.findViewById(R.id.rl_tab_breakfast);
		rl_tab_lunch = (RelativeLayout) patientFoodView.findViewById(R.id.rl_tab_lunch);
		rl_tab_dinner = (RelativeLayout) patientFoodView.findViewById(R.id.rl_tab_dinner);
		tv_tab_breakfast = (TextView) patientFoodView.findViewById(R.id.tv_tab_breakfast);
		tv_tab_lunch = (TextView) patientFoodView.findViewById(R.id.tv_tab_lunch);
		tv_tab_dinner = (TextView) patientFoodView.findViewById(R.id.tv_tab_dinner);
		iv_tab_breakfast = (ImageView) patientFoodView.findViewById(R.id.iv_tab_breakfast);
		iv_tab_lunch = (ImageView) patientFoodView.findViewById(R.id.iv_tab_lunch);
		iv_tab_dinner = (ImageView) patientFoodView.findViewById(R.id.iv_tab_dinner);
		et_search = (EditText) patientFoodView.findViewById(R.id.et_search);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search runs on no IME action bound or on the search action, once a key
				// press: on its key-down, or with no KeyEvent from the soft keyboard's search action.
				if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
					//关闭键盘
					InputMethodManager imm = (InputMethodManager) myBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden only when the service is available.
					if (imm != null) {
						imm.hideSoftInputFromWindow(myBaseActivity.getWindow().getDecorView().getWindowToken(), 0);
					}
					// Resetting curPage to 0 makes a new keyword start from the first result page.
					// currentTab picks the tab that is currently shown.
					mBasePages.get(currentTab).curPage = 0;
					mBasePages.get(currentTab).setKeyWords(v.getText().toString());
					mBasePages.get(currentTab).connectToServer();
				}
				// Returning false leaves the action unconsumed, so the EditText's default handling
				// still runs.
				return false;
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		rl_tab_breakfast.setOnClickListener(this);
		rl_tab_lunch.setOnClickListener(this);
		rl_tab_dinner.setOnClickListener(this);
		// Labels are set by index from the same sorted list as the pages, so label i always
		// matches page i.
		for(int i = 0;i<PAGESIZE;i++){
			if (i == 0)tv_tab_breakfast.setText(attributeEntities.get(i).getAttributeName());
			if (i == 1)tv_tab_lunch.setText(attributeEntities.get(i).getAttributeName());
			if (i == 2)tv_tab_dinner.setText(attributeEntities.get(i).getAttributeName());
		}
		// The initial highlight is applied by hand, since starting on item 0 raises no selection
		// event.
		mViewPager.setCurrentItem(0);
		iv_tab_breakfast.setImageResource(R.drawable.search_bar_tab_line);
		tv_tab_breakfast.setTextColor(getResources().getColor(R.color.common_blue));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				int currentItem = mViewPager.getCurrentItem();
				// currentTab must follow the pager, because the search handler uses it to choose
				// which page to query.
				clearState();
				switch (currentItem) {
					case 0:
						//早
						currentTab = 0;
						iv_tab_breakfast.setImageResource(R.drawable.search_bar_tab_line);
						tv_tab_breakfast.setTextColor(getResources().getColor(R.color.common_blue));
						// Each visit re-runs initData on the selected page.
						mBasePages.get(0).initData();
						break;
					case 1:
						//中
						currentTab = 1;
						iv_tab_lunch.setImageResource(R.drawable.search_bar_tab_line);
						tv_tab_lunch.setTextColor(getResources().getColor(R.color.common_blue));
						mBasePages.get(1).initData();
						break;
					case 2:
						//晚
						currentTab = 2;
						iv_tab_dinner.setImageResource(R.drawable.search_bar_tab_line);
						tv_tab_dinner.setTextColor(getResources().getColor(R.color.common_blue));
						mBasePages.get(2).initData();
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		MyTabPageAdapter myTabPageAdapter = new MyTabPageAdapter();
		mViewPager.setAdapter(myTabPageAdapter);
		// Added alongside the listener set above, so both receive every selection; this one calls
		// loaded() on the selected page.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				Logger.e("ybbdev", "onPageSelected-->" + position);
				mBasePages.get(position).loaded();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mViewPager.setAdapter(myTabPageAdapter);
		// The first tab is loaded directly, because no selection event covers it.
		mBasePages.get(0).loaded();
		return patientFoodView;
	}

	/**
	 * 重置显示状态
	 */
	public void clearState() {
		tv_tab_breakfast.setTextColor(getResources().getColor(R.color.common_gray));
		tv_tab_lunch.setTextColor(getResources().getColor(R.color.common_gray));
		tv_tab_dinner.setTextColor(getResources().getColor(R.color.common_gray));
		iv_tab_breakfast.setImageResource(R.color.trans);
		iv_tab_lunch.setImageResource(R.color.trans);
		iv_tab_dinner.setImageResource(R.color.trans);
	}

	/**
	 * Index of the tab shown. It starts at 0 to match the pager's first page and indexes
	 * mBasePages.
	 */
	private int currentTab = 0;//当前选中的页签

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager. Tapping the tab already shown fires no selection event, so nothing
		// is refreshed.
		switch (v.getId()) {
			case R.id.rl_tab_breakfast:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.rl_tab_lunch:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.rl_tab_dinner:
				mViewPager.setCurrentItem(2);
				break;
		}
	}

	/**
	 * viewPager的适配器
	 */
	private class MyTabPageAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view directly; addView throws IllegalStateException if that view
			// still has a parent.
			container.addView(mPages.get(position));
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
			// instantiateItem returns the view itself, so an identity comparison is enough.
			return view == object;
		}
	}

}
