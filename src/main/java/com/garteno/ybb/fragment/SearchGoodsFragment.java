/*
 * Shows a fixed placeholder text as the whole tab and sends no request.
 */
package com.garteno.ybb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garteno.ybb.view.LoadingPage;

/**
 * 搜索商品 tab of HomeSearchActivity: only a placeholder text (goods are not sold yet).
 */
public class SearchGoodsFragment extends BaseFragment {

    @Override
    public void initData(Bundle savedInstanceState) {
        // Turning the loading page off makes the text view the entire view, and with no
        // initRequest nothing is requested.
        isShowLoadPage = false;
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        TextView tip = new TextView(mContext);
        tip.setText("敬请期待~");
        return tip;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }
}
