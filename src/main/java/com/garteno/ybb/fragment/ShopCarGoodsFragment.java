/*
 * Shows a fixed placeholder text view for the shopping-cart goods tab and reports load success at
 * once, without any request. While building that view it also fetches the title bar's right-hand
 * tab view and its first child from the hosting activity.
 */
package com.garteno.ybb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.ybb.activity.HomeActivity;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.view.LoadingPage;

public class ShopCarGoodsFragment extends BaseFragment {
    /** 右部布局*/
    private RelativeLayout rightView;
    /* 右部文字*/
    private TextView tv_right;
    private boolean isChange = true;


    @Override
    public void initData(Bundle savedInstanceState) {
        isShowLoadPage = false;
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        // The cast requires the host activity to be a HomeActivity; any other host throws
        // ClassCastException here, before the placeholder view is built.
        TitleBarManager titleBarManager = ((HomeActivity) getActivity()).getTitleBarManager();
        rightView = (RelativeLayout) titleBarManager.getTwoTabRightView();
        tv_right = (TextView) rightView.getChildAt(0);
        TextView textView = new TextView(mContext);
        textView.setText("敬请期待~~~");
        return textView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }
}
