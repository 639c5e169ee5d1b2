package com.garteno.ybb.app;

import android.app.Application;

import com.garteno.ybb.db.entity.UserInfo;
import com.garteno.ybb.network.model.ParamModel;

import java.util.HashMap;
import java.util.List;

/**
 * 应用: the app-wide session. It holds the logged-in user, the server params (ParamModel and the
 * lists and map derived from it), the canteen of the user's address, the cart count and amount,
 * the cart rows chosen for an order, the points and the address list's page time.
 * It is also the app's Context for toasts outside a screen.
 */
public class YbbApplication extends Application {

    /**
     * 角色: 普通用户 (patient) and 医护人员 (medical staff), as UserInfo.typeId
     */
    public static final String role_bh = "bh";
    public static final String role_yh = "yh";
    public static final String role_bh_name = "普通用户";
    public static final String role_yh_name = "医护人员";

    private static YbbApplication instance;

    /**
     * 登录用户
     */
    private UserInfo myUserInfo;
    /**
     * 默认参数 and what is derived from it by setParamModel
     */
    private ParamModel paramModel = new ParamModel();
    private List<ParamModel.ProductAttributeEntity> productAttributeInfoList;
    private HashMap<String, ParamModel.ProductAttributeEntity> attributeEntityHashMap =
            new HashMap<String, ParamModel.ProductAttributeEntity>();
    private List<ParamModel.MealRule> backMealRuleList;
    /**
     * 食堂id
     */
    private String canteenId;
    /**
     * 购物车数量 and 金额 (decimal text, "0" when empty)
     */
    private int cartCounts;
    private String cartAmount = "0";
    /**
     * 购物车中选中去结算的商品 (ShopCartResponse.ShopCartData.ShopCartDTo rows; typed by the caller so
     * that the session does not depend on the cart classes)
     */
    private List<?> selectDataList;
    /**
     * 积分
     */
    private String integral;
    /**
     * 地址列表最后一页数据的时间戳
     */
    private String pageTimeString;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static YbbApplication getInstance() {
        return instance;
    }

    public UserInfo getMyUserInfo() {
        return myUserInfo;
    }

    public void setMyUserInfo(UserInfo myUserInfo) {
        this.myUserInfo = myUserInfo;
    }

    /**
     * 登录手机号 (the user's userName); null before login
     */
    public String getUserPhone() {
        return myUserInfo == null ? null : myUserInfo.getUserName();
    }

    public ParamModel getParamModel() {
        return paramModel;
    }

    /**
     * Keeps the params and derives the attribute list, the attribute map keyed by attribute id and
     * the meal rule list from them.
     */
    public void setParamModel(ParamModel paramModel) {
        this.paramModel = paramModel;
        productAttributeInfoList = paramModel.getProductAttributeInfoList();
        attributeEntityHashMap = new HashMap<String, ParamModel.ProductAttributeEntity>();
        if (productAttributeInfoList != null) {
            for (ParamModel.ProductAttributeEntity entity : productAttributeInfoList) {
                attributeEntityHashMap.put(entity.getId(), entity);
            }
        }
        backMealRuleList = paramModel.getBackMealRuleList();
    }

    /**
     * 餐次属性 (早餐/午餐/晚餐); null before the params are loaded. Callers sort it in place.
     */
    public List<ParamModel.ProductAttributeEntity> getProductAttributeInfoList() {
        return productAttributeInfoList;
    }

    public HashMap<String, ParamModel.ProductAttributeEntity> getAttributeEntityHashMap() {
        return attributeEntityHashMap;
    }

    public List<ParamModel.MealRule> getBackMealRuleList() {
        return backMealRuleList;
    }

    public String getCanteenId() {
        return canteenId;
    }

    public void setCanteenId(String canteenId) {
        this.canteenId = canteenId;
    }

    public int getCartCounts() {
        return cartCounts;
    }

    public void setCartCounts(int cartCounts) {
        this.cartCounts = cartCounts;
    }

    public String getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(String cartAmount) {
        this.cartAmount = cartAmount;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectDataList() {
        return (List<T>) selectDataList;
    }

    public void setSelectDataList(List<?> selectDataList) {
        this.selectDataList = selectDataList;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPageTimeString() {
        return pageTimeString;
    }

    public void setPageTimeString(String pageTimeString) {
        this.pageTimeString = pageTimeString;
    }
}
