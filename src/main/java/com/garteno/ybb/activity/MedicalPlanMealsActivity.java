package com.garteno.ybb.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.fragment.MedicalPlanFragment;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 医护套餐: hosts MedicalPlanFragment (the meal tabs of categoryId "3"), above a bottom cart bar
 * (the cart total, the cart icon with its badge; a tap on the bar opens ShopCarActivity). The total
 * view is bound before the fragment attaches, as the fragment reads it in onAttach.
 */
public class MedicalPlanMealsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_shopcar_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(titleRes(), R.drawable.common_back, true);
    }

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_meals_host, null);
        tv_shopcar_total = (TextView) view.findViewById(R.id.tv_shopcar_total);
        shopCart = (ImageView) view.findViewById(R.id.iv_shop_car);
        view.findViewById(R.id.rl_shop).setOnClickListener(this);
        getFragmentManager().beginTransaction().add(R.id.fl_content, createFragment()).commit();
        return view;
    }

    protected int titleRes() {
        return R.string.str_medical_plan_meals;
    }

    protected Fragment createFragment() {
        return new MedicalPlanFragment();
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    public TextView getTv_shopcar_total() {
        return tv_shopcar_total;
    }

    /**
     * 购物车总价: "￥" and the amount with two decimals.
     */
    public void setCarShopTotal(String price) {
        tv_shopcar_total.setText("￥" + Utils.twoPoint(price));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_shop) {
            Utils.moveTo(mContext, ShopCarActivity.class);
        }
    }
}
