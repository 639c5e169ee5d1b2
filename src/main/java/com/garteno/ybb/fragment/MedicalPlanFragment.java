/*
 * Shows meal-plan product attributes as up to three swipeable pages behind three fixed tabs, and
 * keeps the host activity's cart count and total up to date. initData reads and sorts the
 * attribute list from the application object, builds one AttributePage per attribute and registers
 * a cart_count receiver. createSuccessView then labels the tabs from the same list and wires up
 * the pager. Tab taps move the pager, and a page selection repaints the tabs and asks the selected
 * page to initialise and load. Cart figures come from the application object on resume and from
 * broadcasts after that, and each count update is saved to preferences.
 */
package com.garteno.ybb.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.activity.MedicalPlanMealsActivity;
import com.garteno.ybb.app.AttributeComparator;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.fragment.page.AttributePage;
import com.garteno.ybb.fragment.page.BasePage;
import com.garteno.ybb.network.model.ParamModel;
import com.garteno.ybb.util.PreferencesService;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.view.LoadingPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedicalPlanFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Page objects, index-aligned with mPages and with the first entries of attributeEntities; the
     * pager listeners look pages up here by position.
     */
    private List<BasePage> mBasePages = new ArrayList<>();
    private PagerAdapter mAdapter;
    private RelativeLayout rl_tab_breakfast;
    private RelativeLayout rl_tab_lunch;
    private RelativeLayout rl_tab_dinner;
    private TextView tv_tab_breakfast;
    private TextView tv_tab_lunch;
    private TextView tv_tab_dinner;
    private ImageView iv_tab_breakfast;
    private ImageView iv_tab_lunch;
    private ImageView iv_tab_dinner;

    private List<ParamModel.ProductAttributeEntity> attributeEntities;
    private MyBroadcastReceiver mBroadcastReceiver;
    private TextView cartAmountTv;

    private int current;
    private int cartCounts;
    private String cart_amount;
    private BigDecimal cart_amount_decimal;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MedicalPlanMealsActivity, or this cast throws; its cart total
        // TextView is captured here so that each AttributePage built in initData can write to it.
        cartAmountTv=((MedicalPlanMealsActivity)activity).getTv_shopcar_total();
        Logger.e("devlog","cartAmountTv--> "+cartAmountTv.toString());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //指示是否显示LoadPage
        isShowLoadPage = false;
        prepareData();
        if (attributeEntities != null && attributeEntities.size() > 0) {
            // Capped at three because only three tabs exist; for example, 5 attributes give 3
            // pages, and 2 attributes give 2 pages, leaving the dinner tab label as laid out.
            PAGESIZE=attributeEntities.size()<=3?attributeEntities.size():3;
            for (int i = 0; i < PAGESIZE; i++) {
                AttributePage attributePage = new AttributePage(mContext, this,cartAmountTv,
                        attributeEntities.get(i).getId(), attributeEntities.get(i).getAttributeName(), "3");
                mPages.add(attributePage.getRootView());
                mBasePages.add(attributePage);
            }
        }else{
            PAGESIZE=0;
        }

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("cart_count");
        mBroadcastReceiver = new MyBroadcastReceiver();
        // Registered on the activity and paired with the unregister call in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private void prepareData() {
        attributeEntities = YbbApplication.getInstance().getProductAttributeInfoList();
        if (attributeEntities != null) {
            // The order set by AttributeComparator decides which attribute lands on which tab.
            Collections.sort(attributeEntities, new AttributeComparator());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cart_amount = YbbApplication.getInstance().getCartAmount();
        // A missing or empty amount falls back to "0" so that the BigDecimal constructor below
        // gets a number to parse.
        if (StringUtils.isEmpty(cart_amount)){
            cart_amount="0";
        }
        cart_amount_decimal = new BigDecimal(cart_amount);
        cartCounts = YbbApplication.getInstance().getCartCounts();
        ((MedicalPlanMealsActivity) mContext).setCarShopTotal(cart_amount);
        ((BaseActivity) mContext).setShopCarNum(cartCounts, true);
        // Saving the count is best effort: a failure is only printed, and the count already shown
        // on screen stays.
        try {
            PreferencesService.getInstance(mContext).saveInt("cartCounts", cartCounts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View medicalPlanView = inflater.inflate(R.layout.fragment_medical_meals, null);
        mViewPager = (ViewPager) medicalPlanView.findViewById(R.id.vp_tab);

        rl_tab_breakfast = (RelativeLayout) medicalPlanView.findViewById(R.id.rl_tab_breakfast);
        rl_tab_lunch = (RelativeLayout) medicalPlanView.findViewById(R.id.rl_tab_lunch);
        rl_tab_dinner = (RelativeLayout) medicalPlanView.findViewById(R.id.rl_tab_dinner);
        tv_tab_breakfast = (TextView) medicalPlanView.findViewById(R.id.tv_tab_breakfast);
        tv_tab_lunch = (TextView) medicalPlanView.findViewById(R.id.tv_tab_lunch);
        tv_tab_dinner = (TextView) medicalPlanView.findViewById(R.id.tv_tab_dinner);
        iv_tab_breakfast = (ImageView) medicalPlanView.findViewById(R.id.iv_tab_breakfast);
        iv_tab_lunch = (ImageView) medicalPlanView.findViewById(R.id.iv_tab_lunch);
        iv_tab_dinner = (ImageView) medicalPlanView.findViewById(R.id.iv_tab_dinner);
        //点击事件监听
        rl_tab_breakfast.setOnClickListener(this);
        rl_tab_lunch.setOnClickListener(this);
        rl_tab_dinner.setOnClickListener(this);

        // Relies on initData having set PAGESIZE and attributeEntities first; with zero pages the
        // loop does nothing and the tabs keep their layout text.
        for (int i = 0; i < PAGESIZE; i++) {
            if (i == 0) {
                tv_tab_breakfast.setText(attributeEntities.get(i).getAttributeName());
            }
            if (i == 1) {
                tv_tab_lunch.setText(attributeEntities.get(i).getAttributeName());
            }
            if (i == 2) {
                tv_tab_dinner.setText(attributeEntities.get(i).getAttributeName());
            }
        }

        //设置首先选择的tab为早餐
        mViewPager.setCurrentItem(0);
        iv_tab_breakfast.setImageResource(R.drawable.search_bar_tab_line);
        tv_tab_breakfast.setTextColor(getResources().getColor(R.color.common_blue));

        // Both this listener and the one added below are notified on each selection: this one
        // repaints the tabs and calls initData on the page, and the other calls loaded.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int currentItem = mViewPager.getCurrentItem();
                clearState();
                // Positions 0 to 2 match the three tabs; no other position can occur because
                // PAGESIZE never exceeds three.
                switch (currentItem) {
                    case 0:
                        iv_tab_breakfast.setImageResource(R.drawable.search_bar_tab_line);
                        tv_tab_breakfast.setTextColor(getResources().getColor(R.color.common_blue));
                        mBasePages.get(0).initData();
                        break;
                    case 1:
                        iv_tab_lunch.setImageResource(R.drawable.search_bar_tab_line);
                        tv_tab_lunch.setTextColor(getResources().getColor(R.color.common_blue));
                        mBasePages.get(1).initData();
                        break;
                    case 2:
                        iv_tab_dinner.setImageResource(R.drawable.search_bar_tab_line);
                        tv_tab_dinner.setTextColor(getResources().getColor(R.color.common_blue));
                        mBasePages.get(2).initData();
                        break;
                }
            }
        });
        mAdapter = new MyTabPageAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("devlog", "onPageSelected-->" + position);
                mBasePages.get(position).loaded();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mAdapter);
//加载第一页
        if(mBasePages.size() > 0) {
            mBasePages.get(0).loaded();
        }
        return medicalPlanView;
    }

    /**
     * 点击之前，将所有的tab恢复初始状态
     */
    public void clearState() {
        // Runs before the newly selected tab is highlighted, so only one tab ends up blue with the
        // underline image.
        tv_tab_breakfast.setTextColor(getResources().getColor(R.color.common_gray));
        tv_tab_lunch.setTextColor(getResources().getColor(R.color.common_gray));
        tv_tab_dinner.setTextColor(getResources().getColor(R.color.common_gray));
        iv_tab_breakfast.setImageResource(R.color.trans);
        iv_tab_lunch.setImageResource(R.color.trans);
        iv_tab_dinner.setImageResource(R.color.trans);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Nothing is fetched at this level, since each AttributePage handles its own content, so
        // the load reports success at once.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        // Taps only move the pager, and highlighting and loading follow from the page-change
        // listeners; if there are fewer pages than the tab's index, ViewPager clamps the move to
        // the last page.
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

    private int PAGESIZE = 3;
    /**
     * Root views of the AttributePages in tab order; they are built once in initData and reused by
     * the adapter.
     */
    private List<View> mPages = new ArrayList<>();


    /**
     * Serves the prebuilt views: each view is its own key object, which is why isViewFromObject
     * compares by identity and destroyItem only detaches the view while mPages keeps it.
     */
    private class MyTabPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPages.get(position));
            return mPages.get(position);
        }
    }

    protected class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cart_count")) {
                // A broadcast without a count extra keeps the current value.
                cartCounts = intent.getIntExtra("count", cartCounts);
                int orgPrice = intent.getIntExtra("orgPrice", 0);
                ((BaseActivity) mContext).setShopCarNum(cartCounts, true);
                try {
                    PreferencesService.getInstance(mContext).saveInt("cartCounts", cartCounts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData; both calls go through getActivity().
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
