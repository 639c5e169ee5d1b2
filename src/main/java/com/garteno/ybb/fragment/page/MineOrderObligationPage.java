/*
 * The awaiting-payment tab: asks the order page for status "1", labelled 待付款.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;

import com.garteno.ybb.fragment.BaseFragment;

/**
 * 我的就餐订单: 待付款
 */
public class MineOrderObligationPage extends MineOrderPage {

    public MineOrderObligationPage(Context context, BaseFragment fragment) {
        super(context, fragment, "1");
    }
}
