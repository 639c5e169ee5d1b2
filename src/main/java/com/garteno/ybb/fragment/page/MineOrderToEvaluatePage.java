/*
 * The awaiting-review tab: asks the order page for status "3", labelled 待评价.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;

import com.garteno.ybb.fragment.BaseFragment;

/**
 * 我的就餐订单: 待评价
 */
public class MineOrderToEvaluatePage extends MineOrderPage {

    public MineOrderToEvaluatePage(Context context, BaseFragment fragment) {
        super(context, fragment, "3");
    }
}
