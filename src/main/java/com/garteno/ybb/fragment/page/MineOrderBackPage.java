/*
 * The refund and after-sales tab: asks the order page for status "4", labelled 退款/售后.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;

import com.garteno.ybb.fragment.BaseFragment;

/**
 * 我的就餐订单: 退款/售后
 */
public class MineOrderBackPage extends MineOrderPage {

    public MineOrderBackPage(Context context, BaseFragment fragment) {
        super(context, fragment, "4");
    }
}
