package com.garteno.ybb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garteno.ybb.R;
import com.garteno.ybb.activity.CommodityDetailActivity;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.network.model.FoodProductModel;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;

import java.util.List;

/**
 * 餐品列表适配器 (R.layout.lv__main_search_item): picture, name, price and number of reviews; a tap
 * on a row opens CommodityDetailActivity for that product (marked as coming from search when
 * setFromSearch(true)).
 */
public class FoodProductNoMoreAdapter extends CommonAdapter<FoodProductModel> {

    private boolean fromSearch;
    private TextView cartAmount;

    public FoodProductNoMoreAdapter(Context context, List<FoodProductModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * @param cartAmount the host's cart total: shows the session's cart amount ("￥" and two decimals)
     *                   when the adapter is made and whenever its list changes
     */
    public FoodProductNoMoreAdapter(Context context, List<FoodProductModel> mDatas, int itemLayoutId, TextView cartAmount) {
        super(context, mDatas, itemLayoutId);
        this.cartAmount = cartAmount;
        showCartAmount();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        showCartAmount();
    }

    private void showCartAmount() {
        if (cartAmount != null) {
            cartAmount.setText("￥" + Utils.twoPoint(YbbApplication.getInstance().getCartAmount()));
        }
    }

    /**
     * Rows opened from the search screen go through the date / meal / kitchen choice.
     */
    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    public void convert(ViewHolder helper, final FoodProductModel item) {
        final String img = StringUtils.isEmpty(item.getImgStr()) ? "" : item.getImgStr().split(",")[0];
        ImageView image = helper.getView(R.id.iv_image_bg);
        Glide.with(mContext).load(img).error(R.drawable.temp_item).placeholder(R.drawable.temp_item).into(image);
        helper.setText(R.id.tv_search_item, item.getProductName());
        helper.setText(R.id.tv_charge, "￥" + Utils.twoPoint(item.getCustomerPrice()));
        helper.setText(R.id.tv_comment_count, "(" + (item.getCommentCount() == null ? "0" : item.getCommentCount()) + "人评价)");
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("imgPath", img);
                intent.putExtra("attributeId", item.getAttributeId());
                intent.putExtra("categoryId", item.getCombogroup_categoryId());
                intent.putExtra("categoryId_", item.getCategoryId());
                intent.putExtra("menuType", item.getCategoryName());
                intent.putExtra("fromsearch", fromSearch ? "1" : "0");
                mContext.startActivity(intent);
            }
        });
    }
}
