package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.model.OrderMakeModel;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 确认订单 (plain form): shows the item of the "item" extra (OrderMakeModel) — name and meal,
 * quantity, unit price and the day it is for. Placing the order comes with the cart issue.
 */
public class OrderMakeActivity extends BaseActivity {

    private OrderMakeModel item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.str_buy_now_title, R.drawable.common_back, true);
    }

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
        item = (OrderMakeModel) getIntent().getSerializableExtra("item");
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        int pad = Utils.dip2px(this, 15);
        view.setPadding(pad, pad, pad, pad);
        String name = item.getName();
        if (StringUtils.isNotEmpty(item.getAttributeName())) {
            name = name + "(" + item.getAttributeName() + ")";
        }
        addLine(view, name);
        addLine(view, "数量: " + item.getCount());
        addLine(view, "单价: ￥" + Utils.twoPoint(item.getPrice()));
        addLine(view, "取餐日期: " + item.getReserveTime());
        return view;
    }

    private void addLine(LinearLayout view, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        view.addView(line);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }
}
