/*
 * Lets a user choose a quantity of one product passed in the intent, then add it to the server
 * cart or go straight to ordering it. initBaseData reads the product model and extras,
 * createSuccessView binds them to the layout and routes every button to onClick, and onClick
 * re-reads the quantity from the text field on each click. Add-to-cart posts an
 * AddToShopCartRequest whose success listener updates the cart count and amount held by
 * YbbApplication, refreshes the total, and sends a "cart_count" broadcast. Buy-now runs
 * checkPreDate first, which checks the reserved date against cut-off rules kept in
 * YbbApplication's parameter data.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.model.OrderMakeModel;
import com.garteno.ybb.network.model.ParamModel;
import com.garteno.ybb.network.request.AddToShopCartRequest;
import com.garteno.ybb.network.response.CommonResponse;
import com.garteno.ybb.util.PreferencesService;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.util.YbbUtils;
import com.garteno.ybb.view.LoadingPage;
import com.garteno.ybb.view.RatioLayout;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

/**
 * 添加商品到购物车
 * 
 * @ClassName AddShopCarActivity
 */
public class AddShopCarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 初始为1,减号时，不能小于此值
	 */
	private int count = 1;

	private ImageView iv_add;
	private TextView et_hint;

	private Button btn_add_shopcar;
	private RelativeLayout rl_shop;
	private OrderMakeModel orderMakeModel;
	private TextView tv_search_item, tv_shopcar_total;
	private TextView tv_charge;
	/**
	 * Read from preferences in initBaseData and shown on the badge when the view is built;
	 * onResume replaces it on screen with the application's own count.
	 */
	private int cartCounts;
	/**
	 * Unit price as a double, used only for display; the cart total in addCartRequest is computed
	 * with BigDecimal from the model's price string instead.
	 */
	private double price;
	private ImageView iv_image_bg;
	private ImageView iv_minus;
	private RatioLayout rl_wrap_image;
	private Button shop_buy_now;
	private AddToShopCartRequest request;
	/**
	 * Intent extras: time is the reserved date in yyyy-MM-dd form parsed by checkPreDate, and
	 * categoryId and attributeId choose which cut-off rule checkPreDate applies.
	 */
	private String time, categoryId, attributeId, attributeName;
	private TitleBarManager titleBarManager;
	/**
	 * Cart total as a string from YbbApplication, re-read in onResume and createSuccessView.
	 */
	private String cartAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.str_shop_add_num,
				R.drawable.common_back, true);
		showLoadingPage(false);

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Re-reads the shared cart state so values changed while this screen was paused are shown
		// on return; tv_shopcar_total stays null until createSuccessView has inflated the layout,
		// hence the check.
		cartAmount = YbbApplication.getInstance().getCartAmount();
		
		setShopCarNum(YbbApplication.getInstance().getCartCounts(), true);
		if (tv_shopcar_total != null) {
			tv_shopcar_total.setText("￥" + cartAmount);
		}
	}

	@Override
	protected void initBaseData() {
		showLoadingPage(false);

		// The product model is required: createSuccessView, onClick, addCartRequest and the
		// request listener all dereference it.
		orderMakeModel = (OrderMakeModel) getIntent().getSerializableExtra(
				"item");

		attributeName = getIntent().getStringExtra("attributeName");
		cartCounts = PreferencesService.getInstance(mContext).getPreferencesInt("cartCounts");
		time = getIntent().getStringExtra("time");
		categoryId = getIntent().getStringExtra("categoryId");
		attributeId = getIntent().getStringExtra("attributeId");
		productCategoryId = getIntent().getStringExtra("productCategoryId");
		productCategoryName = getIntent().getStringExtra("productCategoryName");
		
		try {
			PreferencesService.getInstance(mContext).saveInt("cartCounts", cartCounts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 设置购物车中的总价格
     * @param originalPrice
     */
	public void setCarShopTotal(String originalPrice) {
		tv_shopcar_total.setText("￥" + Utils.twoPoint(originalPrice));

	}

	private String total;
	private String productCategoryId;
	private String productCategoryName;

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		cartAmount = YbbApplication.getInstance().getCartAmount();
		
		View addShopcarView = inflater
				.inflate(R.layout.activity_add_shopcar, null);
		rl_shop = (RelativeLayout) addShopcarView.findViewById(R.id.rl_shop);
		btn_add_shopcar = (Button) addShopcarView
				.findViewById(R.id.btn_add_shopcar);
		iv_add = (ImageView) addShopcarView.findViewById(R.id.iv_add);
		et_hint = (TextView) addShopcarView.findViewById(R.id.et_hint);
		// Seeds the quantity field from count; onClick reads the field back on every click, so the
		// field holds the current quantity.
		et_hint.setText(String.valueOf(count));
		tv_search_item = (TextView) addShopcarView
				.findViewById(R.id.tv_search_item);
		tv_charge = (TextView) addShopcarView.findViewById(R.id.tv_charge);
		iv_image_bg = (ImageView) addShopcarView
				.findViewById(R.id.iv_image_bg);
		iv_minus = (ImageView) addShopcarView.findViewById(R.id.iv_minus);
		tv_shopcar_total = (TextView) addShopcarView
				.findViewById(R.id.tv_shopcar_total);
		// This plain value is replaced below by setCarShopTotal, which adds the ￥ sign.
		tv_shopcar_total.setText(Utils
				.twoPoint(cartAmount));
		rl_wrap_image = (RatioLayout) addShopcarView
				.findViewById(R.id.rl_wrap_image);
		rl_wrap_image.setRatio(1.2518518f);

		rl_shop.setOnClickListener(this);

		Glide.with(this).load(orderMakeModel.getImg()) // 加载图片
				.error(R.drawable.temp_item).placeholder(R.drawable.temp_item)
				.into(iv_image_bg);
		// Category "2" shows the bare name; other categories append the attribute name from the
		// intent, so name "X" with attribute "Y" shows "X(Y)".
		if ("2".equals(orderMakeModel.getCategoryId())) {
			tv_search_item.setText(orderMakeModel.getName());
		} else {
			tv_search_item.setText(orderMakeModel.getName() + "(" + attributeName + ")");
		}
		// parseDouble throws on a null or non-numeric string, so the model's price must be a
		// number string.
		price = Double.parseDouble(orderMakeModel.getPrice());
		tv_charge.setText("￥" + Utils.twoPoint(String.valueOf(price)));
		//iv_shop_car
		shopCart = (ImageView) addShopcarView
				.findViewById(R.id.iv_shop_car);
		setCarShopTotal(cartAmount);
		setShopCarNum(cartCounts, true);
		btn_add_shopcar.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		iv_minus.setOnClickListener(this);
		shop_buy_now = (Button) addShopcarView.findViewById(R.id.shop_buy_now);
		shop_buy_now.setOnClickListener(this);
		// 获取电话线布局
		phone = (RelativeLayout) addShopcarView.findViewById(R.id.phone);
		phone.setOnClickListener(this);

		return addShopcarView;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void onClick(View v) {
		// Utils.isFastClick gates the whole handler, so a rejected click changes neither the
		// quantity nor the model.
		if (!Utils.isFastClick()) {
			Logger.e("devuser", "COUNT->> " + count);
			// Integer.valueOf throws if the field does not hold an integer.
			count = Integer.valueOf(et_hint.getText().toString());
			switch (v.getId()) {
			case R.id.iv_add:
				count += 1;
				et_hint.setText(String.valueOf(count));
				break;
			case R.id.iv_minus:
				// The quantity never goes below 1: at 1 the minus button leaves the field
				// unchanged.
				if (count != 1) {
					count -= 1;
					et_hint.setText(String.valueOf(count));
				}
				break;

			case R.id.btn_add_shopcar:
				setStartPoint(iv_add, count);
				setAnim();
				// The quantity is sent as a string, and the listener adds that same string to the
				// cart count and amount.
				addCartRequest(String.valueOf(count));
				break;

			case R.id.shop_buy_now:
				// 购买当前商品
                if (checkPreDate()) {
                    Intent intent = new Intent();
                    intent.setClass(AddShopCarActivity.this,
                            OrderMakeActivity.class);
                    intent.putExtra("item", orderMakeModel);
                    startActivity(intent);
                }
				break;

			case R.id.rl_shop:
				Utils.moveTo(mContext, ShopCarActivity.class);
				break;

			default:
				break;
			}
			// Runs after every click, including add-to-cart. The cart response is delivered later,
			// and sums the count that was sent.
			orderMakeModel.setCount(String.valueOf(count));
		}
	}

	/**
	 * 添加至购物车
	 * 
	 * @param countString
	 */
	private void addCartRequest(final String countString) {
		// Builds the request from the model, the logged-in user and the intent's product category
		// extras, then posts it; the listener updates local totals without reading the response
		// body.
		AddToShopCartRequest request = new AddToShopCartRequest(
				new Response.Listener<CommonResponse>() {

					@Override
					public void onResponse(CommonResponse response) {
						addShopCarAction(et_hint);

						// New cart count is the stored count plus the quantity sent, e.g. 3 in the
						// cart plus 2 gives 5.
						int totalCount = YbbApplication.getInstance().getCartCounts() + Integer.parseInt(countString);
						// Added cost is quantity times unit price in BigDecimal, e.g. 2 × 12.50 =
						// 25.00; the earlier cart amount is added and the sum rounded up at 2
						// decimals, so 30.001 becomes 30.01.
						BigDecimal originalPrice = new BigDecimal(
								countString).multiply(new BigDecimal(
										orderMakeModel.getPrice()));
						
						originalPrice = (originalPrice.add(new BigDecimal(YbbApplication
								.getInstance().getCartAmount()))).setScale(2, BigDecimal.ROUND_UP);
						
						YbbApplication.getInstance().setCartAmount(
								originalPrice.toPlainString());

						tv_shopcar_total.setText(Utils.twoPoint(originalPrice.toPlainString()));

						Utils.makeToastAndShow(mContext, "加入购物车成功");
						
						// Any receiver registered for "cart_count" gets the new count and amount
						// strings.
						Intent mIntent = new Intent("cart_count");
						mIntent.putExtra("count", totalCount);
						mIntent.putExtra("orgPrice", originalPrice.toPlainString());
						sendBroadcast(mIntent);

						YbbApplication.getInstance().setCartCounts(totalCount);
					}
				}, this);

		request.setUserId(YbbApplication.getInstance().getMyUserInfo()
				.getUserId());
		request.setProductId(orderMakeModel.getId());
		request.setProductNum(countString);
		request.setReserveTime(orderMakeModel.getReserveTime());
		//categoryId  区分 普通商品  特殊商品
		request.setCategoryId(orderMakeModel.getCategoryId());
		//添加属性Id
		request.setAttributeId(orderMakeModel.getAttributeId());
		// These two come from the intent extras, unlike the other fields, which come from the
		// model.
		request.setProductCategoryId(productCategoryId);
		request.setProductCategoryName(productCategoryName);
		WebUtils.doPost(request);
	}

	@Override
	public void clickBarleft() {
		finish();
	}

    /**
     * 当前时间是否满足送药时间需求
     *
     * @return true可以预订  false时间不足不可预订
     */
    private boolean checkPreDate() {
        // Starts as allowed; only the cut-off checks below turn it false, each one after showing a
        // toast.
        boolean temp = true;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date preDate = null;
        try {
            preDate = sdf.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar pre = Calendar.getInstance();
        pre.setTime(preDate);
        Calendar current = Calendar.getInstance();

        // Same calendar day as now: category "2" checks the shared maximum time, other categories
        // check their attribute's own deadline.
        if (pre.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && pre.get(Calendar.MONTH) == current.get(Calendar.MONTH)
                && pre.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)) {
            Logger.e("devuser", "same");
            //判断订餐时间  是否在这个规则中
            if ("2".equals(categoryId)) {
                String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                // An empty maximum time means no cut-off applies to category 2.
                if (StringUtils.isEmpty(endTime)) {
                    temp = true;
                }
                // 当前时间 <= 营业时间maxTime
                else if (!YbbUtils.isValide(endTime)) {
                    Utils.makeToastAndShow(getBaseContext(), "请在营业截止日期前" + endTime + "下单");
                    temp = false;
                }
            }//当前时间是否满足送药时间要求
            else {
                // A missing attribute, or a minimum value lacking ':', lets the order through.
                HashMap<String, ParamModel.ProductAttributeEntity> map = YbbApplication.getInstance().getAttributeEntityHashMap();
                ParamModel.ProductAttributeEntity preItem = map.get(attributeId);
                if (preItem == null) {
                    Logger.e("devuser", "preItem == null");
                    temp = true;
                } else {
                    String min = preItem.getMinValue();
                    if (StringUtils.isEmpty(min) || !min.contains(":")) {
                        Logger.e("devuser", "StringUtils.isEmpty(min) || !min.contains(\":\")");
                        temp = true;
                    } else {
                        // The minimum value is read as hour:minute, so "11:30" sets the deadline
                        // to 11:30 on the reserved day.
                        String[] hourMinute = min.split(":");
                        int hour = Integer.parseInt(hourMinute[0]);
                        int minute = Integer.parseInt(hourMinute[1]);
                        pre.set(pre.get(Calendar.YEAR), pre.get(Calendar.MONTH), pre
                                .get(Calendar.DAY_OF_MONTH), hour, minute);

                        if (StringUtils.isNotEmpty(preItem.getOrderingTimeType()) && StringUtils.isNotEmpty(preItem.getOrderingTime())) {
                            // Ordering time type "1" moves the deadline earlier by orderingTime
                            // hours, the fraction counted as minutes: 1.5 gives 1 h 30 min, so an
                            // 11:30 minimum becomes 10:00.
                            if ("1".equals(preItem.getOrderingTimeType())) {
                                float orderingTime = Float.parseFloat(preItem.getOrderingTime());
                                int orderingHour = ((int) (orderingTime));
                                int orderingMinute = (int) ((orderingTime - orderingHour) * 60);
                                pre.add(Calendar.HOUR, -orderingHour);
                                pre.add(Calendar.MINUTE, -orderingMinute);
                            }
                        }
                        // Ordering at or after the deadline is refused; %tk:%tM prints the
                        // deadline as 24-hour time without a leading zero on the hour, e.g.
                        // "10:00".
                        if (!current.before(pre)) {
                            temp = false;
                            Formatter fmt = new Formatter();
                            Utils.makeToastAndShow(getBaseContext(), "请在" + fmt.format("%tk:%tM", pre, pre) + "之前下单");
                        }
                    }
                }


            }
        } else if (pre.after(current)) {//预订日期是以后时间
            // A future date is checked only when the first meal rule has both ordering fields; the
            // shared maximum time then applies as for category 2.
            Logger.e("devuser", "after");
            List<ParamModel.MealRule> mealRules = YbbApplication.getInstance().getBackMealRuleList();
            if (mealRules != null && mealRules.size() >= 1) {
                ParamModel.MealRule mealRule = mealRules.get(0);
                if (StringUtils.isNotEmpty(mealRule.getOrderingTimeType()) && StringUtils.isNotEmpty(mealRule.getOrderingTime())) {
                    //已过营业截止时间
                    String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                    if (StringUtils.isNotEmpty(endTime)) {
                        //当前时间 <= 营业截止时间maxTime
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
}
