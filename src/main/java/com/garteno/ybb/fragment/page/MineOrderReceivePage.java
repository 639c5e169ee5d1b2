/*
 * The awaiting-acceptance tab: asks the order page for status "2", which also shows the confirm
 * button.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;

import com.garteno.ybb.fragment.BaseFragment;

/**
 * 我的就餐订单: 待接单
 */
public class MineOrderReceivePage extends MineOrderPage {

    public MineOrderReceivePage(Context context, BaseFragment fragment) {
        super(context, fragment, "2");
    }
}
