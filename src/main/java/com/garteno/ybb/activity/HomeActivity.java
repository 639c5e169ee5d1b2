/*
 * Runs the four-part main screen. selectTab is the single switch: it changes the visible part,
 * marks the tab, resets the title bar and creates the cart or order fragments the first time their
 * part opens. The shared fields current and cartEditing record which part is shown and whether the
 * cart is being edited; showTwoTab and clickBarRight read them. The title bar's tab and right-text
 * callbacks come back to this activity, which sends them to the fragment pair of the current part.
 * At creation, if a user is stored in the application, it fills in the 我的 header and starts two
 * requests: hot products and the user's points.
 */
package com.garteno.ybb.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.adapter.CommodityAdapter;
import com.garteno.ybb.fragment.MineOrderGoodsFragment;
import com.garteno.ybb.fragment.MineOrderMealsFragment;
import com.garteno.ybb.fragment.ShopCarGoodsFragment;
import com.garteno.ybb.fragment.ShopCarMealsFragment;
import com.garteno.ybb.network.model.FoodProductModel;
import com.garteno.ybb.network.request.HotRecommendRequest;
import com.garteno.ybb.network.request.MyInfoRequest;
import com.garteno.ybb.network.response.HotRecommendResponse;
import com.garteno.ybb.network.response.MyInfoResponse;
import com.garteno.ybb.util.WebUtils;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.db.entity.UserInfo;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面, opened after login: a bottom bar of four parts. 首页 (rows to the ordering, 陪护, 资讯,
 * 活动 and search screens, and the hot products), 购物车 (fl_home_cart: ShopCarMealsFragment /
 * ShopCarGoodsFragment under a two-tab title whose right text toggles the cart's edit mode), 订单
 * (fl_home_order: MineOrderMealsFragment / MineOrderGoodsFragment under a two-tab title) and 我的
 * (nickname, phone and rows to the user's screens). The fragments are attached when their part is
 * first shown and borrow the title bar through getTitleBarManager(); leaving the cart saves its
 * edits, showing the orders again reloads them.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /** BasicInformationNicknameActivity answers with result 201 and the new nickname as "name". */
    private static final int REQUEST_NICKNAME = 1;
    /**
     * Only this result code together with REQUEST_NICKNAME updates the nickname; any other result,
     * cancel included, leaves it unchanged.
     */
    private static final int RESULT_NICKNAME = 201;
    /**
     * Title strings by part index, used only for parts 0 and 3; the cart and order parts build
     * their own two-tab titles.
     */
    private static final int[] TITLES = {R.string.home_tab_index, R.string.home_tab_cart,
            R.string.home_tab_order, R.string.home_tab_mine};

    private TitleBarManager titleBarManager;
    /**
     * tabs[i] and parts[i] are parallel: index i is both the tab button and the part it shows, in
     * the order 首页, 购物车, 订单, 我的.
     */
    private View[] tabs;
    private View[] parts;
    private TextView tv_mine_nickname;
    private TextView tv_mine_phone;
    /**
     * Index of the visible part. It starts at 0, so the first selectTab(0) does not save the cart.
     */
    private int current;
    /**
     * Kept across tab switches, so coming back to the cart shows 完成 or 编辑 to match the mode it was
     * left in.
     */
    private boolean cartEditing;
    private ShopCarMealsFragment shopCarMealsFragment;
    private ShopCarGoodsFragment shopCarGoodsFragment;
    private MineOrderMealsFragment mineOrderMealsFragment;
    private MineOrderGoodsFragment mineOrderGoodsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        // selectTab reads tabs and parts, so createSuccessView must have filled them before this
        // call.
        selectTab(0);
    }

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_home, null);
        tabs = new View[]{view.findViewById(R.id.tv_tab_index), view.findViewById(R.id.tv_tab_cart),
                view.findViewById(R.id.tv_tab_order), view.findViewById(R.id.tv_tab_mine)};
        parts = new View[]{view.findViewById(R.id.ll_home_index), view.findViewById(R.id.fl_home_cart),
                view.findViewById(R.id.fl_home_order), view.findViewById(R.id.ll_home_mine)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        int[] rows = {R.id.tv_home_medical_plan, R.id.tv_home_restaurant_booking, R.id.tv_home_accompany,
                R.id.tv_home_information, R.id.tv_home_activities, R.id.tv_home_search,
                R.id.tv_mine_info, R.id.tv_mine_address, R.id.tv_mine_account, R.id.tv_mine_integral,
                R.id.tv_mine_setup};
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(this);
        }
        tv_mine_nickname = (TextView) view.findViewById(R.id.tv_mine_nickname);
        tv_mine_phone = (TextView) view.findViewById(R.id.tv_mine_phone);
        UserInfo user = YbbApplication.getInstance().getMyUserInfo();
        // With no stored user, the header stays empty and neither request is sent.
        if (user != null) {
            tv_mine_nickname.setText(user.getNickName());
            tv_mine_phone.setText(user.getUserName());
            initHotProducts((ListView) view.findViewById(R.id.lv_hot), user.getUserId());
            loadMyInfo(user.getUserId());
        }
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    /** 首页's hot products (热门商品); a tap opens the product's detail. */
    private void initHotProducts(ListView lv_hot, String userId) {
        // The list is refilled in place, never replaced, so the click listener indexes the same
        // list the adapter was built with.
        final List<FoodProductModel> hotList = new ArrayList<FoodProductModel>();
        final CommodityAdapter hotAdapter = new CommodityAdapter(this, hotList, R.layout.lv__commodity_item);
        lv_hot.setAdapter(hotAdapter);
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The five extras hand the product's id, attribute, two category ids and category
                // name to the detail screen; both "categoryId" and "categoryId_" are set from
                // different fields.
                FoodProductModel item = hotList.get(position);
                Intent intent = new Intent(HomeActivity.this, CommodityDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("attributeId", item.getAttributeId());
                intent.putExtra("categoryId", item.getCombogroup_categoryId());
                intent.putExtra("categoryId_", item.getCategoryId());
                intent.putExtra("menuType", item.getCategoryName());
                startActivity(intent);
            }
        });
        HotRecommendRequest request = new HotRecommendRequest(new Response.Listener<HotRecommendResponse>() {
            @Override
            public void onResponse(HotRecommendResponse response) {
                // Clearing before adding makes each reply replace the list instead of adding to
                // it.
                hotList.clear();
                hotList.addAll(response.getData().getInfo());
                hotAdapter.notifyDataSetChanged();
            }
        }, this);
        request.setLoginuserid(userId);
        request.setCategory("1");
        WebUtils.doPost(request);
    }

    /** The user's points, which the 积分 row hands to IntegralActivity. */
    private void loadMyInfo(String userId) {
        MyInfoRequest request = new MyInfoRequest(new Response.Listener<MyInfoResponse>() {
            @Override
            public void onResponse(MyInfoResponse response) {
                // Stored in the application, not on a view, so the 积分 row reads whatever value is
                // there at tap time; a tap before this reply arrives passes the earlier value.
                YbbApplication.getInstance().setIntegral(response.getData().getIntegral());
            }
        }, this);
        request.setUserId(userId);
        WebUtils.doPost(request);
    }

    /** The title bar, which the cart and order fragments set up as a two-tab bar. */
    public TitleBarManager getTitleBarManager() {
        return titleBarManager;
    }

    /** Shows part index (0 首页, 1 购物车, 2 订单, 3 我的) and marks its tab. */
    private void selectTab(int index) {
        // Leaving the cart saves the meal cart's edits. shopCarMealsFragment is always set when
        // current is 1, because opening part 1 creates it.
        if (current == 1 && index != 1) {
            shopCarMealsFragment.notifySave();
        }
        current = index;
        // Example: selectTab(2) selects tabs[2] and shows parts[2], deselects the other three tabs
        // and sets the other three parts to GONE.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            parts[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (index == 1) {
            titleBarManager.showTwoTabTitleBar(R.string.home_cart_meals, R.string.home_cart_goods,
                    cartEditing ? R.string.str_finish : R.string.str_edit);
            // Both cart fragments are created and attached together the first time, so later
            // visits only show or hide them.
            if (shopCarMealsFragment == null) {
                shopCarMealsFragment = new ShopCarMealsFragment();
                shopCarGoodsFragment = new ShopCarGoodsFragment();
                attach(R.id.fl_home_cart, shopCarMealsFragment, shopCarGoodsFragment);
            }
            // Each visit to the cart opens on its left (meals) tab, whichever side was shown last
            // time.
            showTwoTab(true);
        } else if (index == 2) {
            // A right-text resource of 0 gives the order bar no edit action, unlike the cart.
            titleBarManager.showTwoTabTitleBar(R.string.home_order_meals, R.string.home_order_goods, 0);
            if (mineOrderMealsFragment == null) {
                mineOrderMealsFragment = new MineOrderMealsFragment();
                mineOrderGoodsFragment = new MineOrderGoodsFragment();
                attach(R.id.fl_home_order, mineOrderMealsFragment, mineOrderGoodsFragment);
            } else if (mineOrderMealsFragment.getView() != null) {
                mineOrderMealsFragment.notifyChanged();
            }
            showTwoTab(true);
        } else {
            titleBarManager.showCommonTitleBar(TITLES[index], R.drawable.common_back, false);
        }
    }

    private void attach(int container, Fragment left, Fragment right) {
        // Both fragments go into one container in one transaction; showTwoTab then hides one of
        // them.
        getFragmentManager().beginTransaction().add(container, left).add(container, right).commit();
    }

    /** Shows the left or the right fragment of the cart or order part. */
    private void showTwoTab(boolean left) {
        // Picks the pair from current: 1 is the cart, and any other value is the order pair, so
        // callers must only use this while part 1 or 2 is shown.
        Fragment[] pair = current == 1 ? new Fragment[]{shopCarMealsFragment, shopCarGoodsFragment}
                : new Fragment[]{mineOrderMealsFragment, mineOrderGoodsFragment};
        // Example: left=false on the cart shows shopCarGoodsFragment and hides
        // shopCarMealsFragment.
        getFragmentManager().beginTransaction().show(pair[left ? 0 : 1]).hide(pair[left ? 1 : 0]).commit();
        if (current == 1) {
            // The 编辑 text is shown only over the meal cart. INVISIBLE keeps its space in the bar,
            // so the title does not shift.
            titleBarManager.tv_title_right.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void clickTwoTableft() {
        showTwoTab(true);
    }

    @Override
    public void clickTwoTabright() {
        showTwoTab(false);
    }

    /** 编辑 / 完成 of the cart. */
    @Override
    public void clickBarRight() {
        cartEditing = !cartEditing;
        titleBarManager.setRightText(cartEditing ? R.string.str_finish : R.string.str_edit);
        // Only the meal cart is told about the mode change, which matches the right text being
        // shown only on the meal tab.
        shopCarMealsFragment.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_index:
                selectTab(0);
                break;
            case R.id.tv_tab_cart:
                selectTab(1);
                break;
            case R.id.tv_tab_order:
                selectTab(2);
                break;
            case R.id.tv_tab_mine:
                selectTab(3);
                break;
            case R.id.tv_mine_info:
                Intent intent = new Intent(this, BasicInformationNicknameActivity.class);
                // The nickname is taken from the header text, so it is the latest name even after
                // an earlier edit here.
                intent.putExtra("nickname", tv_mine_nickname.getText().toString());
                startActivityForResult(intent, REQUEST_NICKNAME);
                break;
            case R.id.tv_home_medical_plan:
                Utils.moveTo(this, MedicalPlanMealsActivity.class);
                break;
            case R.id.tv_home_restaurant_booking:
                Utils.moveTo(this, RestaurantBookingActivity.class);
                break;
            case R.id.tv_home_accompany:
                Utils.moveTo(this, AccomanyActivity.class);
                break;
            case R.id.tv_home_information:
                Utils.moveTo(this, InformationListActivity.class);
                break;
            case R.id.tv_home_activities:
                Utils.moveTo(this, ActivitiesRemindActivity.class);
                break;
            case R.id.tv_home_search:
                Utils.moveTo(this, HomeSearchActivity.class);
                break;
            case R.id.tv_mine_account:
                Utils.moveTo(this, MyAccountActivity.class);
                break;
            case R.id.tv_mine_integral:
                Intent integral = new Intent(this, IntegralActivity.class);
                integral.putExtra("integrate", YbbApplication.getInstance().getIntegral());
                startActivity(integral);
                break;
            case R.id.tv_mine_address:
                Utils.moveTo(this, ShippingAddressActivity.class);
                break;
            case R.id.tv_mine_setup:
                Utils.moveTo(this, SetUpActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null when the result has no Intent, so it is checked before the "name" extra
        // is read.
        if (requestCode == REQUEST_NICKNAME && resultCode == RESULT_NICKNAME && data != null) {
            tv_mine_nickname.setText(data.getStringExtra("name"));
        }
    }
}
