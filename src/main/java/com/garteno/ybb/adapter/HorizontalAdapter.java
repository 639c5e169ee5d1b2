/*
 * Binds each recommended product to a fixed row layout: the first picture from a comma-separated
 * list, the name, and the price with two decimals.
 */
package com.garteno.ybb.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garteno.ybb.R;
import com.garteno.ybb.network.model.FoodProductRecommend;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;

import java.util.List;

/**
 * 推荐商品横向列表的适配器 (R.layout.lv_horizontal_item): picture, name and price.
 */
public class HorizontalAdapter extends CommonAdapter<FoodProductRecommend> {

    /**
     * Unlike the other adapters, the row layout is fixed here rather than passed in.
     */
    public HorizontalAdapter(Context context, List<FoodProductRecommend> mDatas) {
        super(context, mDatas, R.layout.lv_horizontal_item);
    }

    @Override
    public void convert(ViewHolder helper, FoodProductRecommend item) {
        // Only the first comma-separated path is shown, e.g. "a.jpg,b.jpg" shows a.jpg; an empty
        // imgStr gives "".
        String img = StringUtils.isEmpty(item.getImgStr()) ? "" : item.getImgStr().split(",")[0];
        ImageView image = helper.getView(R.id.iv_image_bg);
        // temp_item is shown while the image loads and if the load fails.
        Glide.with(mContext).load(img).error(R.drawable.temp_item).placeholder(R.drawable.temp_item).into(image);
        helper.setText(R.id.tv_search_item, item.getProductName());
        helper.setText(R.id.tv_charge, "￥" + Utils.twoPoint(item.getCustomerPrice()));
    }
}
