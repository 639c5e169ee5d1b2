/*
 * Shows one food product's detail screen, lets the user favorite it, and starts either an order or
 * an add-to-cart for it. The launching intent supplies the product id, category, attribute, meal
 * date and search flag. createSuccessView binds the views and posts the detail request; the
 * response handler fills the header, prices, latest review, image carousel and recommendation
 * strip, and stores the result in data. The click handlers and onActivityResult read that field,
 * so buying and adding to the cart do nothing useful until the response has arrived. Products
 * entered from search first open DialogActivity to pick options, and the chosen values come back
 * through onActivityResult. checkPreDate gates ordering by the meal date and the cutoff rules, and
 * onStop broadcasts the final favorite state.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.HorizontalAdapter;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.eventbus.CollectedRefresh;
import com.garteno.ybb.network.model.CanciAndZaobieModel;
import com.garteno.ybb.network.model.DialogActivityModel;
import com.garteno.ybb.network.model.FoodProductDetailModel;
import com.garteno.ybb.network.model.FoodProductRecommend;
import com.garteno.ybb.network.model.OrderMakeModel;
import com.garteno.ybb.network.model.ParamModel;
import com.garteno.ybb.network.request.AddToShopCartRequest;
import com.garteno.ybb.network.request.CollectionRequest;
import com.garteno.ybb.network.request.DelCollectionRequest;
import com.garteno.ybb.network.request.DialogActivityRequest;
import com.garteno.ybb.network.request.FoodProductDetailRequest;
import com.garteno.ybb.network.response.CollectionResponse;
import com.garteno.ybb.network.response.CommonResponse;
import com.garteno.ybb.network.response.DelCollectionResponse;
import com.garteno.ybb.network.response.DialogActivityResponse;
import com.garteno.ybb.network.response.FoodProductDetailResponse;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.util.GlideCircleTransform;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.util.YbbUtils;
import com.garteno.ybb.view.AutoScrollViewPager;
import com.garteno.ybb.view.ExtRecommendView;
import com.garteno.ybb.view.HorizontalListView;
import com.garteno.ybb.view.LoadingPage;
import com.garteno.ybb.view.RatioImageView;
import com.garteno.ybb.view.SwitchDotView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 * */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView price_now;
    private TextView price_old;
    private TextView time;
    private TextView title;
    private TextView breakfast;
    private TextView breakfast_below;
    private TextView tv_add_shop;
    private TextView commodity_count;
    private TextView commodity_detail_desc_val;
    private TextView commodity_detail_main_all;
    private TextView user_nickname;
    private TextView user_reviews;
    private TextView reviews_line;
    private TextView coll_count;
    private TextView more_reviews;
    private ImageView user_avatar;
    private ImageView common_back;// 回退图标
    private RequestManager glideRequest;

    private ImageView btn_coll;
    private RelativeLayout rl_collect;
    private AutoScrollViewPager autoScrollViewPager;
    private ViewpagerAdapter mAdapter;
    /**
     * Carousel pages, one per product image. The detail response rebuilds this list, and
     * ViewpagerAdapter reads it directly, so the adapter must be notified after each change.
     */
    private List<ImageView> mViewList = new ArrayList<ImageView>();
    private SwitchDotView switchDotView;
    private RatingBar score;
    private HorizontalListView horizontalListView;
    private HorizontalAdapter horizontalAdapter;
    /**
     * Backing list for the recommendation strip. HorizontalAdapter holds this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<FoodProductRecommend> mListData = new ArrayList<FoodProductRecommend>();
    /**
     * Height in pixels of the recommendation strip. It starts at 300 and initBaseData overwrites
     * it with 145dp converted for the screen density.
     */
    private int HorizontalHeight=300;

    private TitleBarManager titleBarManager;
    /**
     * Product id from the intent. It is sent with the detail request, both favorite requests, the
     * option dialog request and the reviews screen.
     */
    private String id;
    private String attributeId;
    private String categoryId_;//基本营养品用到
    private String reserveTime;
    private String imgPath;//商品图片
    private int sumAddShopCar;
    private String timeValue;
    private String categoryId;// 食品类型，"2"为零点餐
    private String type;// 获取数据方式
    /**
     * Null until a detail response with status 0 arrives. The buy and add-to-cart paths read
     * product name, price and category from it.
     */
    private FoodProductDetailModel data;  //商品详细信息
    private String customerPrice;//商品价格
    private String productName;// 商品名称
    private String attributeName;// 主题名称
    /**
     * Favorite count shown beside the star. It is parsed from the response and then adjusted by
     * one locally after each successful favorite or unfavorite, without refetching.
     */
    private int count;//收藏数量
    private String imagePath;//图片地址
    private String menuType;//分类别名称
    /**
     * "1" sends buy and add-to-cart through the option dialog. It is overwritten with "0" for
     * category "2" when either button is clicked, and it keeps that value for later clicks.
     */
    private String fromsearch;//是否从搜索进入

    /**
     * True while the product is favorited. It picks which request the star sends and is posted in
     * onStop.
     */
    private boolean isCollB;
    /**
     * Raw favorite flag from the server, where "1" means favorited.
     */
    private String isColl = "0";
    private ExtRecommendView extRecommendView;
    private static final String tag = "CommodityDetailActivity";
    private int currPosition;

    private List<CanciAndZaobieModel> cancilistbean = new ArrayList<CanciAndZaobieModel>();
    private List<CanciAndZaobieModel> zaobielistbean = new ArrayList<CanciAndZaobieModel>();
    private List<String> listTime = new ArrayList<String>();

    @Override
    protected void initBaseData() {
        id = getIntent().getStringExtra("id");
        imgPath = getIntent().getStringExtra("imgPath");
        sumAddShopCar = getIntent().getIntExtra("sumAddShopCar", 0);
        timeValue = getIntent().getStringExtra("timeValue");
        categoryId = getIntent().getStringExtra("categoryId");//搜索进来的商品不一定有categoryId，要取基本营养的categoryId_
        categoryId_ = getIntent().getStringExtra("categoryId_");//基本营养品的categoryId_
        attributeId = getIntent().getStringExtra("attributeId");
        Logger.e("attributeId", attributeId);
        type = getIntent().getStringExtra("type");
        menuType = getIntent().getStringExtra("menuType");
        fromsearch = getIntent().getStringExtra("fromsearch");//是否有搜索进入
        Logger.e("fromsearch",fromsearch);
        reserveTime = getIntent().getStringExtra("reserveTime");
        // Without a date from the caller, the meal date becomes today's date, so the detail query
        // and checkPreDate both treat the order as a same-day one.
        if (reserveTime==null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            reserveTime = formatter.format(new Date());
        }
        // Converted once here because createSuccessView applies this height directly to the
        // strip's layout params.
        HorizontalHeight= Utils.dip2px(CommodityDetailActivity.this, 145);
    }

    @Override
    public View createSuccessView(final LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_commodity_detail, null);
        glideRequest = Glide.with(this);
        title = (TextView) view.findViewById(R.id.title);
        breakfast = (TextView) view.findViewById(R.id.breakfast);
        breakfast_below = (TextView) view.findViewById(R.id.breakfast_below);
        price_now = (TextView) view.findViewById(R.id.price_now);
        price_old = (TextView) view.findViewById(R.id.price_old);
        // Paint.setFlags replaces the whole flag set of this TextView's paint with strike-through
        // only, which draws the old price crossed out.
        price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线设置
        time = (TextView) view.findViewById(R.id.time);
        commodity_count = (TextView) view.findViewById(R.id.commodity_count);
        user_avatar = (ImageView) view.findViewById(R.id.user_avatar);
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        reviews_line = (TextView) view.findViewById(R.id.reviews_line);
        user_reviews = (TextView) view.findViewById(R.id.user_reviews);
        more_reviews = (TextView) view.findViewById(R.id.more_reviews);
        commodity_detail_desc_val = (TextView) view.findViewById(R.id.commodity_detail_desc_val);
        commodity_detail_main_all = (TextView) view.findViewById(R.id.commodity_detail_main_all);
        score = (RatingBar) view.findViewById(R.id.score);
        coll_count = (TextView) view.findViewById(R.id.coll_count);
        btn_coll = (ImageView) view.findViewById(R.id.btn_coll);
        rl_collect = (RelativeLayout) view.findViewById(R.id.rl_collect);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontalListView);
        // Written straight into the existing layout params before the first layout pass, so no
        // setLayoutParams call is needed here.
        horizontalListView.getLayoutParams().height=HorizontalHeight;

        horizontalAdapter = new HorizontalAdapter(this, mListData);
        horizontalListView.setAdapter(horizontalAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodProductRecommend fpr = mListData.get(position);
                Intent intent = new Intent();
                intent.setClass(CommodityDetailActivity.this, CommodityDetailActivity.class);
                intent.putExtra("id", fpr.getId());
                intent.putExtra("attributeId",fpr.getAttributeId());//attributeId
                intent.putExtra("categoryId",fpr.getCombogroup_categoryId());
                // The current screen's menu name wins; the recommendation's own category name is
                // used only when menuType is null or empty.
                intent.putExtra("menuType", StringUtils.isNotEmpty(menuType) ? menuType:fpr.getCategoryName());
                intent.putExtra("reserveTime", reserveTime);
                intent.putExtra("categoryId_", categoryId_);

                startActivity(intent);
            }
        });


        switchDotView = (SwitchDotView) view.findViewById(R.id.swicth_dots);
        autoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.auto_viewpaper);
        tv_add_shop = (TextView) view.findViewById(R.id.tv_add_shop);
        tv_add_shop.setOnClickListener(this);
        autoScrollViewPager.setInterval(2000);
        autoScrollViewPager.setCycle(true);
        autoScrollViewPager.startAutoScroll();
        // The cast assumes the pager's parent in the layout is a FrameLayout; any other parent
        // type throws ClassCastException here.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) autoScrollViewPager
                .getLayoutParams(); // 取轮播控件当前的布局参数
        // The carousel height follows the screen width. For example, a 1080px-wide screen with a
        // proportion of 2 gets 540px.
        linearParams.height = (int) (Utils.getDeviceWidth(CommodityDetailActivity.this) / Constants.HEIGHT_PROPORTION); // 控件的高按屏宽比例设置
        autoScrollViewPager.setLayoutParams(linearParams); // 使设置好的布局参数应用到轮播控件
        mAdapter = new ViewpagerAdapter();
        autoScrollViewPager.setAdapter(mAdapter);
        // mViewList is still empty at this point, so no dots are drawn. They are generated again
        // once the images arrive.
        switchDotView.generateDots(mViewList.size());
        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {//position滚动后的页面
                // With a single image there is no dot row to move, so the index is only updated
                // when there are several pages.
                if (mViewList.size() != 1) {//图片不只一张进入
                    switchDotView.setCurrentIndex(position);//设置指定dot
                }
            }
        });
        view.findViewById(R.id.btn_buy_now).setOnClickListener(this);
        // Fired last so every view the response handler touches is already bound.
        NutritiousFoodDetailsRequest();
        return view;
    }

    /**
     * 获取基本营养品详情
     */
    private void NutritiousFoodDetailsRequest() {
        FoodProductDetailRequest request = new FoodProductDetailRequest(
                new Response.Listener<FoodProductDetailResponse>() {
                    @Override
                    public void onResponse(FoodProductDetailResponse response) {
                        Utils.closeDialog();
                        // Only status 0 counts as success. The favorite listener, carousel,
                        // recommendations and texts are all set inside this branch, so a failed
                        // response leaves the layout's defaults and no star listener.
                        if (response != null && response.getStatus() == 0) {
                            Logger.d(tag, "获取基本饮食详情 ok");
                            data = response.getData();
                            isColl = response.getData().getIsColl();
                            // "1"已收藏，其他为未收藏
                            if ("1".equals(isColl)) {//是否收藏
                                isCollB = true;
                                btn_coll.setBackgroundResource(R.drawable.coll);
                            } else {
                                isCollB = false;
                                btn_coll.setBackgroundResource(R.drawable.un_coll);
                            }
                            // The star only becomes clickable after a successful load, so isCollB
                            // and count always hold server values before the first toggle.
                            rl_collect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click passes only when isFastClick returns false. The
                                    // shared changed flag is set before the request is sent,
                                    // whether the request later succeeds or not.
                                    if (Utils.isFastClick() == false) {//快速点击屏蔽
                                        Constants.isChangedCollected=true;
                                        // Not yet favorited sends an add request; otherwise a
                                        // delete request. Both use collection type "3" and flip
                                        // isCollB and the count only when the server returns
                                        // status 0, so a failed call leaves the star unchanged.
                                        if (!isCollB) {//未收藏
                                            CollectionRequest request = new CollectionRequest(
                                                    new Response.Listener<CollectionResponse>() {
                                                        @Override
                                                        public void onResponse(
                                                                CollectionResponse response) {
                                                            Utils.closeDialog();
                                                            if (response != null && response.getStatus() == 0) {//"成功"
                                                                Utils.makeToastAndShow(mContext, "收藏成功");
                                                                btn_coll.setBackgroundResource(R.drawable.coll);
                                                                isCollB = !isCollB;
                                                                // Local adjustment only. For example, 12 favorites
                                                                // becomes 13 without reloading the detail.
                                                                count++;
                                                                coll_count.setText(String.valueOf(count));
                                                            } else {
                                                                Log.e("error", "error");
                                                            }
                                                        }
                                                    }, CommodityDetailActivity.this);
                                            request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());//用户id
                                            request.setCollectionId(id);
                                            request.setCollectionType("3");//商品收藏
                                            Utils.showProgressDialog(mContext);
                                            WebUtils.doPost(request);
                                        } else {//已收藏
                                            DelCollectionRequest request = new DelCollectionRequest(
                                                    new Response.Listener<DelCollectionResponse>() {
                                                        @Override
                                                        public void onResponse(
                                                                DelCollectionResponse response) {
                                                            Utils.closeDialog();
                                                            if (response != null && response.getStatus() == 0) {//"成功"
                                                                Utils.makeToastAndShow(mContext, "取消收藏");
                                                                btn_coll.setBackgroundResource(R.drawable.un_coll);
                                                                isCollB = !isCollB;
                                                                count--;
                                                                coll_count.setText(String.valueOf(count));
                                                            } else {
                                                                Log.e("error", "error");
                                                            }
                                                        }
                                                    }, CommodityDetailActivity.this);
                                            request.setUserid(YbbApplication.getInstance().getMyUserInfo().getUserId());//用户id
                                            request.setCollectionId(id);
                                            request.setCollectionType("3");//商品收藏
                                            Utils.showProgressDialog(mContext);
                                            WebUtils.doPost(request);
                                        }
                                    }
                                }
                            });
                            productName = response.getData().getProductName();
                            attributeName = response.getData().getAttributeName();
                            customerPrice = response.getData().getCustomerPrice();
                            // Keeps the first image URL when the list has at least one entry;
                            // otherwise imagePath stays as it was.
                            if (response.getData().getImgList() != null && response.getData().getImgList().size() >= 1) {
                                imagePath = response.getData().getImgList().get(0);
                            }
                            title.setText(response.getData().getProductName());
                            // categoryId可能为null
                            String categoryIdTemp;
                            if (StringUtils.isEmpty(categoryId)) {//如果categoryId为null,获取基本营养品的id
                                categoryIdTemp = response.getData().getCombogroup_categoryId();
                            } else {//categoryId不为空
                                categoryIdTemp = categoryId;
                            }
                            // Categories "1" and any other value show the attribute name and the
                            // menu or category name. "2" hides the attribute label and shows a
                            // fixed zero-order label instead.
                            if ("1".equals(categoryIdTemp)) {//categoryId=1
                                breakfast_below.setText(StringUtils.isNotEmpty(menuType) ? menuType : response.getData().getCategoryName());
                                breakfast.setText(response.getData().getAttributeName());
                            } else if ("2".equals(categoryIdTemp)) {//categoryId=2
                                breakfast.setVisibility(View.GONE);
                                breakfast_below.setText("零点餐");
                            } else {//其他类型
                                breakfast.setText(response.getData().getAttributeName());
                                breakfast_below.setText(StringUtils.isNotEmpty(menuType) ? menuType : response.getData().getCategoryName());
                            }
                            // 餐别显示/隐藏
                            if (StringUtils.isNotEmpty(breakfast_below.getText().toString()) && breakfast_below.getText().toString().contains(",")) {
                                breakfast_below.setVisibility(View.INVISIBLE);
                            } else {
                                breakfast_below.setVisibility(View.VISIBLE);
                            }
                            // 主题显示/隐藏
                            if (StringUtils.isNotEmpty(breakfast.getText().toString()) && !"null".equals(breakfast.getText().toString())) {
                                breakfast.setVisibility(View.VISIBLE);
                            } else {
                                breakfast.setVisibility(View.INVISIBLE);
                            }
                            price_now.setText("￥"+Utils.twoPoint(response.getData().getCustomerPrice()));
                            price_old.setText("￥"+Utils.twoPoint(response.getData().getSellPrice()));
                            time.setText(reserveTime);
                            // A missing sale count is shown as 0 rather than as an empty label.
                            if (StringUtils.isNotEmpty(response.getData().getSaleCount())) {
                                commodity_count.setText("月售 " + response.getData().getSaleCount());
                            } else {
                                commodity_count.setText("月售 0");
                            }
                            //最新评论
                            if (response.getData().getCommentInfoDTO() == null ||
                                    StringUtils.isEmpty(response.getData().getCommentInfoDTO().getId())) {
                                user_avatar.setVisibility(View.GONE);
                                user_nickname.setVisibility(View.GONE);
                                user_reviews.setVisibility(View.GONE);
                                reviews_line.setVisibility(View.GONE);
                                more_reviews.setText("暂无评论");
                                // The margin is changed on the existing params object; no
                                // setLayoutParams call follows here.
                                RelativeLayout.LayoutParams  params=(RelativeLayout.LayoutParams)more_reviews.getLayoutParams();
                                params.topMargin=Utils.dip2px(CommodityDetailActivity.this,10);
                            } else {
                                more_reviews.setOnClickListener(CommodityDetailActivity.this);
                            }
                            // An empty avatar URL uses the bundled head image. Otherwise Glide
                            // loads it cropped to a circle with a fallback image.
                            if (response.getData().getCommentInfoDTO() != null) {
                                if (StringUtils.isEmpty(response.getData().getCommentInfoDTO().getImg())) {
                                    user_avatar.setImageResource(R.drawable.comment_list_head);
                                } else {
                                    glideRequest.load(response.getData().getCommentInfoDTO().getImg()).error(R.drawable.mine_phote_bg).
                                            error(R.drawable.mine_phote_bg).placeholder(R.drawable.mine_phote_bg)
                                            .transform(new GlideCircleTransform(mContext)).into(user_avatar);


                                }
                                // The reviewer's name is masked: the first character is kept and
                                // each remaining character becomes an asterisk. For example,
                                // "abcd" becomes "a***". A one-character name is shown as is, and
                                // an empty name leaves the label blank.
                                String disName = "";
                                if (StringUtils.isNotEmpty(response.getData().getCommentInfoDTO().getUserName())) {
                                    if (response.getData().getCommentInfoDTO().getUserName().length() > 1) {
                                        int l = response.getData().getCommentInfoDTO().getUserName().length();
                                        StringBuffer star = new StringBuffer();
                                        for (int i = 0; i < l - 1; i++) {
                                            star.append("*");
                                        }
                                        disName = response.getData().getCommentInfoDTO().getUserName().substring(0, 1) + star;
                                    } else {
                                        disName = response.getData().getCommentInfoDTO().getUserName();
                                    }
                                }
                                user_nickname.setText(disName);
                                user_reviews.setText(response.getData().getCommentInfoDTO().getContent());
                            }
                            String temp = response.getData().getCommentStar();
                            // An empty star value is read as "0". Any other text must parse as a
                            // float or Float.parseFloat throws.
                            score.setRating(Utils.compareFloat(Float.parseFloat(StringUtils.isEmpty(temp) ? "0" : temp)));
                            // An empty collect count is read as "0". Any other text must parse as
                            // an int or Integer.parseInt throws.
                            count = Integer.parseInt(StringUtils.isEmpty(response.getData()
                                    .getCollectCount()) ? "0" : response.getData().getCollectCount());
                            coll_count.setText(String.valueOf(count));
                            // The carousel is rebuilt from scratch with one ratio image per URL
                            // loaded through Glide. An empty or missing list gets a single
                            // placeholder page, so the pager never has zero pages after a load.
                            mViewList.clear();
                            if (response.getData().getImgList() != null && response.getData().getImgList().size() >= 1) {
                                for (int i = 0; i < response.getData().getImgList().size(); i++) {
                                    RatioImageView iv1 = new RatioImageView(CommodityDetailActivity.this);//ImageView容纳每个item
                                    iv1.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(CommodityDetailActivity.this).
                                            load(response.getData().getImgList().get(i).toString()).error(R.drawable.temp_item).
                                            placeholder(R.drawable.temp_item).
                                            error(R.drawable.temp_item).into(iv1);
                                    mViewList.add(iv1);
                                }
                            }else{//图片为空
                                ImageView iv1 = new ImageView(CommodityDetailActivity.this);//ImageView容纳每个item
                                iv1.setBackgroundResource(R.drawable.temp_item);
                                iv1.setScaleType(ImageView.ScaleType.FIT_XY);
                                mViewList.add(iv1);
                            }
                            // The dots are regenerated for the new page count before the adapter
                            // is notified, so the dot row and the pages stay in step.
                            switchDotView.generateDots(mViewList.size());
                            mAdapter.notifyDataSetChanged();
                            mListData.clear();
                            // The strip is hidden entirely when there are no recommendations, and
                            // the adapter is notified in both cases because the list was cleared.
                            if (response.getData().getProduct_RecommendList() != null
                                    && response.getData().getProduct_RecommendList().size() > 0) {
                                mListData.addAll(response.getData().getProduct_RecommendList());
                                horizontalListView.setVisibility(View.VISIBLE);
                            } else {
                                horizontalListView.setVisibility(View.GONE);
                            }
                            horizontalAdapter.notifyDataSetChanged();
                            commodity_detail_main_all.setText(StringUtils.isEmpty(response.getData().getProductBurdening()) ?
                                    "" : response.getData().getProductBurdening());
                            // The description is rendered as HTML through Html.fromHtml; the
                            // ingredient text above is shown as plain text.
                            commodity_detail_desc_val.setText(Html.fromHtml(StringUtils.isEmpty(response.getData().getDescription()) ?
                                    "" : response.getData().getDescription()));
                        } else {
                            Utils.makeToastAndShow(getBaseContext(), response.getMsg());
                        }
                    }
                }, this);
        request.setHandleCustomErr(false);
        request.setLoginuserid(YbbApplication.getInstance().getMyUserInfo().getUserId()); //登录用户id
        request.setId(id);
        request.setCategory(categoryId_);
        // Only the literal string "null" is filtered out here; a Java null is still passed to the
        // setter.
        if(!"null".equals(attributeId)){
            request.setAttributeId(attributeId);
        }
        if(!"null".equals(categoryId)){
            request.setCategoryId(categoryId);//搜索进来的商品类型
        }
        request.setQueryTime(reserveTime);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(CommodityDetailActivity.this,
                getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.commodity_detail_title, R.drawable.backwithbg, true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(android.R.color.transparent)));
        showLoadingPage(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_now:// 立即购买
                // Zero-order items always skip the option dialog, because fromsearch is forced to
                // "0" before it is tested.
                if ("2".equals(categoryId)) {
                    fromsearch="0";
                }
                // Entered from search: the user's options are fetched and passed to DialogActivity
                // with request code 250 for buying. onActivityResult continues the purchase when
                // the dialog returns result code 251.
                if ("1".equals(fromsearch)) {//从搜索进入的商品
                    DialogActivityRequest request = new DialogActivityRequest(new Response.Listener<DialogActivityResponse>() {
                        @Override
                        public void onResponse(DialogActivityResponse response) {
                            Utils.closeDialog();
                            if (response != null && response.getStatus() == 0) {
                                ArrayList<DialogActivityModel> listBean = new ArrayList<DialogActivityModel>();
                                listBean.addAll(response.getData());
                                Intent intent = new Intent();
                                intent.putExtra("allData", listBean);
                                intent.setClass(CommodityDetailActivity.this, DialogActivity.class);
                                startActivityForResult(intent, 250);
                            }
                        }
                    }, CommodityDetailActivity.this);
                    request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
                    request.setCategoryId(categoryId);
                    request.setProductId(id);
                    Utils.showProgressDialog(this);
                    WebUtils.doPost(request);
                    break;
                } else {//不是从搜索进入的商品
                    // Uses data from the detail response, so nothing happens before that response
                    // has arrived.
                    if (data != null && checkPreDate()) {
                        Intent intent = new Intent();
                        intent.setClass(this, OrderMakeActivity.class);
                        OrderMakeModel model = new OrderMakeModel();
                        model.setId(data.getId());
                        model.setCategoryId(data.getCombogroup_categoryId());
                        model.setImg(imgPath);
                        model.setCount("1");
                        model.setName(data.getProductName());
                        model.setTitle(data.getProductName());
                        model.setPrice(data.getCustomerPrice());
                        model.setReserveTime(reserveTime);
                        // Zero-order items leave the category name, base category and attribute
                        // name unset on the order model.
                        if (!"2".equals(categoryId)) {
                            model.setCategoryName(StringUtils.isNotEmpty(menuType) ?
                                    menuType : data.getCategoryName());
                            // The base category from the intent is preferred; the response's
                            // category id is used only when that is empty.
                            model.setCategoryId_(StringUtils.isNotEmpty(categoryId_) ? categoryId_
                                    : data.getCategoryId());
                            model.setAttributeName(data.getAttributeName());
                        }
                        model.setAttributeId(data.getAttributeId());
                        intent.putExtra("item", model);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.tv_add_shop:// 加入购物车
                // Same forcing as for the buy button, so zero-order items never open the option
                // dialog.
                if ("2".equals(categoryId)) {
                    fromsearch = "0";
                }
                if ("1".equals(fromsearch)) {//从搜索进入的商品
                    DialogActivityRequest request = new DialogActivityRequest(new Response.Listener<DialogActivityResponse>() {
                        @Override
                        public void onResponse(DialogActivityResponse response) {
                            Utils.closeDialog();
                            if (response != null && response.getStatus() == 0) {
                                ArrayList<DialogActivityModel> listBean = new ArrayList<DialogActivityModel>();
                                listBean.addAll(response.getData());
                                Intent intent = new Intent();
                                intent.putExtra("allData", listBean);
                                intent.setClass(CommodityDetailActivity.this, DialogActivity.class);
                                // Request code 150 marks the add-to-cart path, which
                                // onActivityResult handles separately from buying.
                                startActivityForResult(intent, 150);
                            }
                        }
                    }, CommodityDetailActivity.this);
                    request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
                    request.setCategoryId(categoryId);
                    request.setProductId(id);
                    Utils.showProgressDialog(this);
                    WebUtils.doPost(request);
                    break;
                } else {//不是从搜索进入的商品
                    // Without the dialog, the item is handed to AddShopCarActivity with a quantity
                    // of one, and the date is not checked here. Nothing happens before the detail
                    // response has arrived.
                    if (data == null) {
                        break;
                    }
                    // Unlike buying, this path sends every category field whatever the category.
                    // It also repeats the attribute, time and category values as separate extras
                    // alongside the model.
                    Intent intent = new Intent(mContext,AddShopCarActivity.class);
                    final OrderMakeModel model = new OrderMakeModel();
                    model.setId(data.getId());
                    model.setCategoryId(data.getCombogroup_categoryId());
                    model.setImg(imgPath);
                    model.setCount("1");
                    model.setName(data.getProductName());
                    model.setTitle(data.getProductName());
                    model.setPrice(data.getCustomerPrice());
                    model.setReserveTime(reserveTime);
                    model.setAttributeId(data.getAttributeId());
                    model.setCategoryName(StringUtils.isNotEmpty(menuType) ? menuType : data.getCategoryName());
                    model.setCategoryId_(StringUtils.isNotEmpty(categoryId_) ? categoryId_ : data.getCategoryId());
                    intent.putExtra("item", model);
                    intent.putExtra("attributeName",attributeName);
                    intent.putExtra("time",reserveTime);
                    intent.putExtra("categoryId",categoryId);
                    intent.putExtra("attributeId",attributeId);
                    intent.putExtra("productCategoryId",StringUtils.isNotEmpty(categoryId_) ? categoryId_ : data.getCategoryId());
                    intent.putExtra("productCategoryName",StringUtils.isNotEmpty(menuType) ? menuType : data.getCategoryName());
                    startActivity(intent);
                    break;
                }

            case R.id.more_reviews: // 查看更多评论

                // The product id is the only parameter the reviews screen receives.
                Intent i = new Intent(this, ReviewsActivity.class);
                i.putExtra("id", id);
                startActivity(i);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent backdata) {
        super.onActivityResult(requestCode, resultCode, backdata);
        if (requestCode == 250 && resultCode == 251) {//立即购买
            // The chosen date and attribute are stored in the fields first, because checkPreDate
            // reads reserveTime and attributeId rather than taking parameters.
            reserveTime = backdata.getStringExtra("selectTime");
            attributeId = backdata.getStringExtra("attributeId");
            if (checkPreDate()) {
                Intent intent = new Intent();
                intent.setClass(this, OrderMakeActivity.class);
                OrderMakeModel model = new OrderMakeModel();
                model.setId(id);//商品id
                model.setCategoryId(data.getCombogroup_categoryId());//基本营养品为1和7_1  时用到
                model.setImg(imgPath);//商品图片
                model.setCount(backdata.getStringExtra("num"));//数量
                model.setName(data.getProductName());//商品名字
                model.setTitle(data.getProductName());//订单标题
                model.setPrice(data.getCustomerPrice());//商品价格
                model.setReserveTime(backdata.getStringExtra("selectTime"));//取餐时间
                if (!"2".equals(categoryId)) {//非零点餐
                    // With a menu name set, the dialog's category name is used; otherwise the
                    // response's category name.
                    model.setCategoryName(StringUtils.isNotEmpty(menuType) ?
                            backdata.getStringExtra("categoryName") : data.getCategoryName());
                    // Both arms of this ternary read the dialog's "categoryid" extra, so the
                    // result is that extra whether or not categoryId_ is set.
                    model.setCategoryId_(StringUtils.isNotEmpty(categoryId_) ? backdata.getStringExtra("categoryid")
                            : backdata.getStringExtra("categoryid"));//SO的categoryID

                    model.setAttributeName(backdata.getStringExtra("attributeName"));//SO的主题名称
                }
                model.setAttributeId(backdata.getStringExtra("attributeId"));
                intent.putExtra("item", model);
                startActivity(intent);
            }
        }else if(requestCode == 150 && resultCode == 251) {//加入购物车
            final OrderMakeModel model = new OrderMakeModel();//商品信息
            model.setId(data.getId());//商品id
            model.setCategoryId(data.getCombogroup_categoryId());//基本营养品为1和7_1  时用到
            model.setImg(imgPath);//商品图片
            model.setCount(backdata.getStringExtra("num"));//数量
            // The chosen quantity, which the response handler below reads.
            final int addCount=Integer.parseInt(backdata.getStringExtra("num"));
            model.setName(data.getProductName());//商品名字
            model.setTitle(data.getProductName());//订单标题
            model.setPrice(data.getCustomerPrice());//商品价格
            model.setReserveTime(backdata.getStringExtra("selectTime"));//取餐时间
            model.setAttributeId(backdata.getStringExtra("attributeId"));
            model.setCategoryName(StringUtils.isNotEmpty(menuType) ?
                    backdata.getStringExtra("categoryName") : data.getCategoryName());
            model.setCategoryId_(StringUtils.isNotEmpty(categoryId_) ? categoryId_ : data.getCategoryId());
            AddToShopCartRequest request = new AddToShopCartRequest(
                    new Response.Listener<CommonResponse>() {
                        @Override
                        public void onResponse(CommonResponse response) {
                            // The new cart count is the stored cart count plus the quantity chosen
                            // in the dialog.
                            int totalCount = YbbApplication.getInstance().getCartCounts() + addCount;
                            // The new amount is quantity times unit price plus the stored cart
                            // amount, rounded up to two decimals. For example, 3 at "9.99" gives
                            // 29.97, and adding a stored "10" gives 39.97. ROUND_UP rounds away
                            // from zero, so 1.005 would become 1.01.
                            BigDecimal total = new BigDecimal(model.getCount()).multiply(new BigDecimal(model.getPrice()));//本次总价
                            total = total.add(new BigDecimal(YbbApplication.getInstance().getCartAmount())).setScale(2, BigDecimal.ROUND_UP);
                            // Stored and broadcast as plain text with two decimals, such as "57.50".
                            YbbApplication.getInstance().setCartAmount(total.toPlainString());
                            Logger.e("", "详情 totalCount " + totalCount);
                            YbbApplication.getInstance().setCartCounts(totalCount);//购物车数量
                            Utils.makeToastAndShow(mContext, "加入购物车成功");
                            // Broadcast with the action "cart_count", carrying the new count and
                            // amount for any receiver that shows the cart badge.
                            Intent mIntent = new Intent("cart_count");
                            mIntent.putExtra("count", totalCount);
                            mIntent.putExtra("orgPrice", total.toPlainString());
                            sendBroadcast(mIntent);
                        }
                    }, this);
            request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
            request.setProductId(model.getId());
            request.setProductNum(backdata.getStringExtra("num"));
            request.setReserveTime(model.getReserveTime());
            request.setCategoryId(model.getCategoryId());//商品所在餐别分类
            request.setAttributeId(model.getAttributeId());
            // Both arms read the dialog's "categoryid" extra, so the product category always comes
            // from the dialog here.
            request.setProductCategoryId(StringUtils.isNotEmpty(categoryId_) ? backdata.getStringExtra("categoryid"): backdata.getStringExtra("categoryid"));
            request.setProductCategoryName(StringUtils.isNotEmpty(menuType) ? menuType : data.getCategoryName());
            WebUtils.doPost(request);
        }
    }

    /**
     * 检查日期是否合法
     */
    private boolean checkPreDate() {
        boolean temp = true;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date preDate = null;    //初始化可选的第一个日期
        try {
            preDate = format.parse(reserveTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar pre = Calendar.getInstance();//可选取的第一天
        // Calendar.setTime(null) throws, so reserveTime must parse with the yyyy-MM-dd pattern.
        pre.setTime(preDate);
        Calendar current = Calendar.getInstance();//当前系统时间
        // Only the year, month and day are compared, because the parsed date sits at midnight
        // while the current time does not.
        if (pre.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                pre.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                pre.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)) {//当前时间在可选取的第一天
            if ("2".equals(categoryId)) {//零点餐
                String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                if (StringUtils.isEmpty(endTime)) {
                    temp = true;
                } else {
                    // When the stored closing time is set and YbbUtils.isValide returns false for
                    // it, the order is refused with that time in the message. An empty closing
                    // time allows the order.
                    if (!YbbUtils.isValide(endTime)) {
                        Utils.makeToastAndShow(getBaseContext(), "请在营业截止日期前" + endTime + "下单");
                        temp = false;
                    }
                }
            } else {
                // Attribute rules are looked up by attributeId. An unknown attribute, or a minimum
                // value with no colon, allows the order.
                final HashMap<String, ParamModel.ProductAttributeEntity> map = YbbApplication.getInstance().getAttributeEntityHashMap();
                ParamModel.ProductAttributeEntity preItem = map.get(attributeId);
                if (preItem == null) {
                    temp = true;
                } else {
                    String min = preItem.getMinValue();
                    if (StringUtils.isEmpty(min) || !min.contains(":")) {
                        temp = true;
                    } else {
                        String[] hourMinute = min.split(":");
                        int hour = Integer.parseInt(hourMinute[0]);
                        int minute = Integer.parseInt(hourMinute[1]);
                        // Moves the date to that day's cutoff time. For example, a minimum of
                        // "11:30" gives 11:30 on the meal date.
                        pre.set(pre.get(Calendar.YEAR), pre.get(Calendar.MONTH), pre.get(Calendar.DAY_OF_MONTH), hour, minute);
                        // With ordering type "1", the lead time in hours is subtracted from the
                        // cutoff. For example, "1.5" splits into 1 hour and 30 minutes, moving
                        // 11:30 back to 10:00. The minute part is truncated by the int cast.
                        if (StringUtils.isNotEmpty(preItem.getOrderingTimeType()) &&
                                StringUtils.isNotEmpty(preItem.getOrderingTime()) && "1".equals(preItem.getOrderingTimeType())) {
                            float orderingTime = Float.parseFloat(preItem.getOrderingTime());
                            int orderingHour = (int) orderingTime;
                            int orderingMinute = (int) ((orderingTime - orderingHour) * 60);
                            pre.add(Calendar.HOUR, -orderingHour);
                            pre.add(Calendar.MINUTE, -orderingMinute);
                        }
                        // Rejects when the current time is equal to or after the cutoff; only a
                        // time strictly before it passes.
                        if (!current.before(pre)) {
                            temp = false;
                            // %tk prints the hour in 24-hour form without a leading zero and %tM
                            // prints two-digit minutes, so a 10:00 cutoff reads "10:00" and 9:05
                            // reads "9:05".
                            Formatter fmt = new Formatter();
                            Utils.makeToastAndShow(getBaseContext(), "请在" + fmt.format("%tk:%tM", pre, pre) + "之前下单");
                        }
                    }
                }
            }
        } else if (pre.after(current)) {//之后的日期
            // For future dates only the first meal rule is checked. A missing or empty rule list
            // allows the order, and the closing time is tested only when that rule has both an
            // ordering type and an ordering time.
            List<ParamModel.MealRule> ruleList = YbbApplication.getInstance().getBackMealRuleList();
            if (ruleList == null || ruleList.size() < 1) {
                temp = true;
            } else {
                ParamModel.MealRule rule = ruleList.get(0);
                if (StringUtils.isNotEmpty(rule.getOrderingTimeType()) && StringUtils.isNotEmpty(rule.getOrderingTime())) {
                    String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                    if (StringUtils.isNotEmpty(endTime)) {
                        if (!YbbUtils.isValide(endTime)) {
                            Utils.makeToastAndShow(getBaseContext(), "请在营业截止日期前" + endTime + "下单");
                            temp = false;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Serves the prebuilt ImageViews in mViewList as pager pages. Each page's key object is its
     * own view, so isViewFromObject is an identity check.
     */
    class ViewpagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserted at child index 0; the pager arranges pages by position, not by child order.
            container.addView(mViewList.get(position), 0);
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Uses position modulo the list size, so with 3 images a position of 4 maps to index
            // 1. The image bitmap is cleared after the view is removed.
            ImageView view = mViewList.get(position % mViewList.size());
            ((AutoScrollViewPager) container).removeView(view);
            view.setImageBitmap(null);// 清空图片
        }

    }

    @Override
    protected void onStop() {
        CollectedRefresh mCollectedRefresh = new CollectedRefresh();
        mCollectedRefresh.setId(id);
        mCollectedRefresh.setIsCollected(isCollB);
        EventBus.getDefault().post(mCollectedRefresh);
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
