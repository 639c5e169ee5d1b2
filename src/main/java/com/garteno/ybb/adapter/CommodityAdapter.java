/*
 * Binds each FoodProductModel to a row showing an image, title, comment count, star rating, price
 * and a collect icon. The image width is the device width divided by WIDTH_PROPORTION, and the
 * height comes from the HEIGHT_PROPORTION ratio. Tapping the icon asks HomeActivity to add or
 * remove the collection, passing type "3", the shared refresh listener and the item's index. The
 * listener writes the new flag into the list at that index and redraws every row.
 */
package com.garteno.ybb.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.activity.HomeActivity;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.model.FoodProductModel;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.RatioImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 *商品列表适配器
 */
public class CommodityAdapter extends CommonAdapter<FoodProductModel> {

    /**
     * The same list given to the superclass; the click handler uses it to find an item's index,
     * and refresh uses it to update that item's flag.
     */
    private List<FoodProductModel> list;
    private HomeActivity homeActivity;

    public CommodityAdapter(HomeActivity homeActivity, List<FoodProductModel> mDatas, int itemLayoutId) {
        super(homeActivity, mDatas, itemLayoutId);
        this.list = mDatas;
        this.homeActivity = homeActivity;
    }

    @Override
    public void convert(ViewHolder helper, final FoodProductModel item) {
        ImageView coll = helper.getView(R.id.isColl);
        TextView title = helper.getView(R.id.title);
        TextView evaluate_count = helper.getView(R.id.evaluate_count);
        TextView commodity_price = helper.getView(R.id.commodity_price);
        RatingBar commodity_score = helper.getView(R.id.commodity_score);
        RatioImageView ratioimageview = helper.getView(R.id.item_img);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ratioimageview.getLayoutParams();
        layoutParams.width = (int) (Utils.getDeviceWidth()/ Constants.WIDTH_PROPORTION);
        ratioimageview.setLayoutParams(layoutParams);
        ratioimageview.setRatio(Constants.HEIGHT_PROPORTION);
        title.setText(item.getProductName());//标题
        evaluate_count.setText("("+item.getCommentCount()+"人评价)");//人评价
        if(StringUtils.isNotEmpty(item.getCommentStar())){
           // parseFloat throws NumberFormatException on non-numeric text; an empty star value
           // shows a rating of 0.
           commodity_score.setRating(Utils.compareFloat(Float.parseFloat(item.getCommentStar())));
        }else{
           commodity_score.setRating(0);
        }
        if(StringUtils.isNotEmpty(item.getCustomerPrice())) {
            commodity_price.setText("￥" + Utils.twoPoint(item.getCustomerPrice()));
        }else{
            commodity_price.setText("￥0");
        }
        // "1" marks a collected item; any other value, including null, shows the uncollected icon.
        if("1".equals(item.getIsColl())){
            coll.setBackgroundResource(R.drawable.coll);
        }else{
            coll.setBackgroundResource(R.drawable.un_coll);
        }
        // Only the first of the comma-separated image addresses is loaded; with none, an empty
        // string is passed to Glide, which has the temp_item drawable for both placeholder and
        // error.
        String t = StringUtils.isEmpty(item.getImgStr())?"":item.getImgStr().split(",")[0];
        //图片--使用Glide缓存框架
        Glide.with(mContext).load(t)
                .error(R.drawable.temp_item)
                .placeholder(R.drawable.temp_item).into(ratioimageview);
        coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(item.getIsColl())){
                    // indexOf searches by equals and returns the first match; the item's current
                    // flag decides whether to delete or add.
                    homeActivity.setDelCollectionRequest(item.getId(), "3", refresh, list.indexOf(item), -1);
                }else{
                    homeActivity.setCollectionRequest(item.getId(), "3", refresh, list.indexOf(item), -1);
                }
            }
        });
    }

    /**
     * 收藏刷新监听
     */
    BaseActivity.RefreshCollectListener refresh = new BaseActivity.RefreshCollectListener() {
        @Override
        public void refreshView(String coll,int indexP,int indexC) {
            // indexP is the list position given at click time; indexC is ignored here, and
            // notifyDataSetChanged redraws all rows with the new flag.
            list.get(indexP).setIsColl(coll);
            notifyDataSetChanged();
        }
    };
}
