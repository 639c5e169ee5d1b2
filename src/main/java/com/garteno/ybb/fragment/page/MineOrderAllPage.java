/*
 * The all-orders tab: asks the order page for status "", which also shows the delete button.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;

import com.garteno.ybb.fragment.BaseFragment;

/**
 * 我的就餐订单: 全部
 */
public class MineOrderAllPage extends MineOrderPage {

    public MineOrderAllPage(Context context, BaseFragment fragment) {
        super(context, fragment, "");
    }
}
