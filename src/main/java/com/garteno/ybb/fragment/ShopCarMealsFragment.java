/*
 * Shows the user's cart rows in a pull-to-refresh list, where rows can be selected one at a time,
 * by reserve date, or all at once, and where edit mode adds quantity controls and delete buttons.
 * Replies from ShopCartRequest go through showListData into dataList. checkPreData then marks rows
 * invalid or expired by canteen, reserve date and ordering cut-off times. Each selection change
 * recomputes the checkout count and the money total, and checkGroup keeps the whole-day and
 * select-all checkboxes in step. Quantity edits and deletions set isEdited, and the whole list is
 * then sent by editShopCarRequest unless checkout has begun (isCommit). The save reply broadcasts
 * the new cart count and amount.
 */
package com.garteno.ybb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.activity.HomeActivity;
import com.garteno.ybb.activity.OrderMakeActivity;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.EditShopCarDto;
import com.garteno.ybb.network.model.EditShopCarModel;
import com.garteno.ybb.network.model.ParamModel;
import com.garteno.ybb.network.request.EditShopCartRequest;
import com.garteno.ybb.network.request.ShopCartRequest;
import com.garteno.ybb.network.response.CommonResponse;
import com.garteno.ybb.network.response.ShopCartResponse;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.util.YbbUtils;
import com.garteno.ybb.view.LoadingPage;
import com.garteno.ybb.view.RatioImageView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarMealsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Checkout button labelled "去结算(n)" with n = selectedCount. It is also the marker that the
     * view exists: onResume, notifyDataSetChanged and refreshAfterDelete touch the bottom bar only
     * when it is non-null.
     */
    public TextView tv_settlement;

    //总金额
    private TextView tv_total_money;

    /**
     * Backing list of cart rows. The adapter is built over this same list, so in-place changes
     * appear after notifyDataSetChanged. Row positions from dataList.indexOf are used as view tags
     * and as currentSelection.
     */
    private List<ShopCartResponse.ShopCartData.ShopCartDTo> dataList = new ArrayList<>();
    /**
     * Filled with the selected rows at checkout and handed to YbbApplication. It is also cleared
     * every time a row is bound in edit mode.
     */
    private List<ShopCartResponse.ShopCartData.ShopCartDTo> selectDataList = new ArrayList<>();

    /**
     * Toggled by notifyDataSetChanged. When true, convert shows the minus/field/plus controls and
     * the delete button instead of the plain quantity text.
     */
    private boolean isShowEdit = false;

    //选中商品数量
    private int selectedCount;

    //选中的商品
    private Map<List<ShopCartResponse.ShopCartData.ShopCartDTo>, Integer> mapSelectDataList = new HashMap<>();

    //选中商品金额
    private double totalMoney;

    /**
     * Request used for the first load, built by initRequest. connectToServer builds its own local
     * request for each reload.
     */
    private ShopCartRequest request;

    private ShopCartAdapter adapter;

    /**
     * Last quantity read from a row's field or set by the plus/minus buttons. afterTextChanged
     * copies it into the row at currentSelection.
     */
    private int sumShopCar;

    /**
     * Index of the row whose quantity control was touched last, or -1 for none. The touch
     * listeners set it before a tap or typing changes the field, so the following text change
     * writes to that row. convert resets it to -1, so text set while binding changes no row's
     * quantity.
     */
    private int currentSelection;

    /**
     * Row position to the quantity text shown for that row, refreshed on each bind. Created in
     * createSuccessView.
     */
    private Map<Integer, String> counts = null;

    /**
     * Set once checkout passes validation. It blocks the saves in notifySave and
     * notifyDataSetChanged until onResume clears it.
     */
    private boolean isCommit;

    /**
     * Stays true until the first successful reply to the initRequest request. Until then onResume
     * does not reload.
     */
    private boolean firstInit = true;

    /**
     * Page index sent as currentpage. It is reset to 0 for a full reload or when the list is
     * empty, and advanced by one for a next-page load.
     */
    private int currentPage = 0;

    private PercentRelativeLayout count_lay;

    /**
     * Left tab of the title bar; tv_left is its first child view.
     */
    private RelativeLayout leftView;

    private TextView tv_left;
    private RelativeLayout rl_shop;
    private TextView tv_text;
    private ImageView gap_line;

    /**
     * Stores the host as a BaseActivity and takes the title bar manager from HomeActivity. Both
     * casts throw ClassCastException if the fragment is attached to any other activity type.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.baseActivity = (BaseActivity) activity;
        titleBarManager = ((HomeActivity) getActivity()).getTitleBarManager();
    }

    /**
     * Set by quantity text changes and by row deletions. notifySave and notifyDataSetChanged send
     * the cart only when it is true.
     */
    private boolean isEdited;

    /**
     * Clears isCommit and isEdited so that returning from the order screen allows saving again. It
     * reloads from page 0 (type 2) only after the first load has succeeded, recounts the selection
     * once the view exists, and takes totalCount from the app-wide cart counter.
     */
    @Override
    public void onResume() {
        super.onResume();
        isCommit = false;
        isEdited = false;
        if (!firstInit) {
            getPage(2);
        }
        if (tv_settlement != null) {
            getSelectCount();
        }
        totalCount = YbbApplication.getInstance().getCartCounts();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Sums productNum over all rows, treating an empty value as 0. For example, quantities "2", ""
     * and "3" give 5. editShopCarRequest runs it before saving so the broadcast carries the new
     * count.
     */
    private void getTotalCount() {
        totalCount = 0;
        if (dataList != null && dataList.size() != 0) {
            for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
                totalCount += Integer.parseInt(StringUtils.isEmpty(item.productNum) ? "0" : item.productNum);
            }

        } else {
            totalCount = 0;
        }
    }

    /**
     * First-load request asking for page "0" with up to 100 rows. On status 0 it clears firstInit,
     * ends the refresh animation, fills the list and validates the rows. Otherwise it shows the
     * reply's message, if there is a reply, and hides the title bar's right button.
     */
    @Override
    protected YbbHttpJsonRequest initRequest() {
        request = new ShopCartRequest(new Response.Listener<ShopCartResponse>() {
            @Override
            public void onResponse(ShopCartResponse response) {
                if (response != null && response.getStatus() == 0) {
                    firstInit = false;
                    plv_refresh.onRefreshComplete();
                    showListData(response.data);
                    checkPreData(dataList);
                } else {
                    if (response != null) {
                        Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    titleBarManager.tv_title_right.setVisibility(View.INVISIBLE);
                }
            }
        }, baseActivity);
        request.setHandleCustomErr(false);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("100");
        request.setCurrentpage("0");

        return request;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Runs checkPreItem on each row for its side effects on preStatus and enabled. The per-row
     * results are not kept here.
     */
    private void checkPreData(List<ShopCartResponse.ShopCartData.ShopCartDTo> lists) {
        if (lists != null && lists.size() > 0) {
            for (ShopCartResponse.ShopCartData.ShopCartDTo item : lists) {
                checkPreItem(item);
            }
        }
    }

    //按预定日期排序
    private class SortByTime implements Comparator<ShopCartResponse.ShopCartData.ShopCartDTo> {
        /**
         * Orders rows by reserve date parsed as yyyy-MM-dd. The lhs null check comes first, so a
         * null lhs date sorts first even when rhs is also null. A date that fails to parse makes
         * the pair compare as equal.
         */
        @Override
        public int compare(ShopCartResponse.ShopCartData.ShopCartDTo lhs, ShopCartResponse.ShopCartData.ShopCartDTo rhs) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            int i;
            try{
                if(lhs.reserveTime==null){
                    return -1;
                }else if(rhs.reserveTime==null){
                    return 1;
                }else{
                    Date date1 = simpleDateFormat.parse(lhs.reserveTime);
                    Date date2 = simpleDateFormat.parse(rhs.reserveTime);
                    i = date1.compareTo(date2);
                }
            }catch (ParseException e){
                e.printStackTrace();
                i =0;
            }
            return i;
        }
    }

    /**
     * Inflates the cart layout, binds the bottom-bar views and installs the select-all listener.
     * It also creates counts and editShopCarModel, which convert and the save path use later.
     */
    @Override
    public View createSuccessView(LayoutInflater inflater) {

        leftView = (RelativeLayout) titleBarManager.getTwoTabLeftView();
        tv_left = (TextView) leftView.getChildAt(0);
        editShopCarModel = new EditShopCarModel();
        counts = new HashMap<>();
        View addShopcarView = inflater.inflate(R.layout.activity_shopcar, null);

        plv_refresh = (PullToRefreshListView) addShopcarView.findViewById(R.id.plv_refresh);

        // Multiple-choice mode on the inner ListView. Row selection itself is tracked in each
        // row's selected flag.
        plv_refresh.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        iv_shop_select = (CheckBox) addShopcarView.findViewById(R.id.iv_shop_select);
        tv_settlement = (TextView) addShopcarView.findViewById(R.id.tv_settlement);
        tv_total_money = (TextView) addShopcarView.findViewById(R.id.tv_total_money);
        tv_text = (TextView) addShopcarView.findViewById(R.id.tv_text);
        rl_shop = (RelativeLayout) addShopcarView.findViewById(R.id.rl_shop);
        count_lay = (PercentRelativeLayout) addShopcarView.findViewById(R.id.count_lay);
        gap_line = (ImageView) addShopcarView.findViewById(R.id.gap_line);

        tv_settlement.setOnClickListener(this);
        // Select-all listener. It sets allDay on every row to the new state, but sets selected
        // only on enabled rows, so invalid rows never become selected this way. It then recomputes
        // the count and the total.
        allListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dataList != null && dataList.size() > 0) {
                    for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
                        item.allDay=isChecked;
                        if(item.enabled)
                        item.selected = isChecked;
                        adapter.notifyDataSetChanged();
                    }
                }
                getSelectCount();
                getTotalPrice();
            }
        };

        // checkGroup detaches this listener while it sets the box, so that its own setChecked does
        // not re-run this all-rows loop.
        iv_shop_select.setOnCheckedChangeListener(allListener);
        iv_shop_select.setEnabled(true);

        initPullToRefresh(plv_refresh);

        // Starts the bottom bar at zero until a selection is made.
        tv_settlement.setText("去结算(" + selectedCount + ")");
        tv_total_money.setText("￥0.00");

        return addShopcarView;
    }

    /**
     * The base class decides whether a load may start, and only then is the request sent. The
     * method returns true in either case.
     */
    @Override
    protected boolean getPage(int type) {
        if (super.getPage(type)) {
            connectToServer(type);
        }

        return true;
    }

    /**
     * Type 2 reloads from page 0 and its reply replaces the list. Type 1 asks for the next page. An
     * empty list always restarts at page 0.
     */
    public void connectToServer(final int type) {
        if (type == 2) {
            currentPage = 0;
        } else if (type == 1) {
            currentPage += 1;
        }
        // An empty list forces page 0 even for a next-page request. For example, type 1 with
        // currentPage 2 normally asks for page 3, but asks for page 0 if dataList is empty.
        if (dataList.size() == 0) {
            currentPage = 0;
        }

        // The dialog is closed first thing in the reply listener, including when the reply is
        // null.
        Utils.showProgressDialog(mContext);
        final ShopCartRequest request = new ShopCartRequest(new Response.Listener<ShopCartResponse>() {
            @Override
            public void onResponse(ShopCartResponse response) {
                Utils.closeDialog();
                plv_refresh.onRefreshComplete();
                if (response == null) {
                    return;
                }
                // Status 2 changes no data. It only redraws and unchecks select-all.
                if (response.getStatus() == 2) {
                    adapter.notifyDataSetChanged();
                    iv_shop_select.setChecked(false);
                } else if (response.getStatus() == 0) {
                    // A full reload clears the list here because showListData keeps the old list
                    // when the reply is empty. This way an empty reload reply really empties the
                    // cart.
                    if (type == 2) {
                        dataList.clear();
                    }
                    showListData(response.data);
                    checkPreData(dataList);
                } else {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();
                }
            }
        }, baseActivity);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("100");
        request.setCurrentpage(currentPage + "");
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }

    /**
     * Sends the whole cart only when something was edited and checkout has not started.
     */
    public void notifySave() {
        if (!isCommit)
            if (isEdited) {
                editShopCarRequest();
            }
    }

    /**
     * A null or empty result leaves dataList as it was (and redraws only once the adapter exists,
     * i.e. after the first non-empty load). Page "0" replaces the list and later pages append to
     * it. The adapter is created once over dataList itself, so later changes show after
     * notifyDataSetChanged.
     */
    private void showListData(ShopCartResponse.ShopCartData list) {
        if (list == null) {
            if (adapter != null) adapter.notifyDataSetChanged();
            return;
        }
        if (list.info.size() == 0) {
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            if (list.getCurrentpage().equals("0")) {
                dataList.clear();
            }
            for (ShopCartResponse.ShopCartData.ShopCartDTo lineDto : list.info) {
                dataList.add(lineDto);
            }
            // Price of every row, selected or not, kept as orgPrice for the cart-amount broadcast.
            orgPrice = getTotalPriceIgnore();

            if (adapter == null) {
                adapter = new ShopCartAdapter(mContext, dataList, R.layout.lv__shop_item);
                plv_refresh.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Total of all rows as a float string. Recomputed after each load and each save, and sent in
     * the "cart_count" broadcast.
     */
    private String orgPrice;
    private EditShopCarModel editShopCarModel;
    private CheckBox iv_shop_select;
    /**
     * Total of the selected rows, rounded up to two decimals by getTotalPrice.
     */
    private BigDecimal totalAmount;
    /**
     * Quantity sum of all rows. Set by getTotalCount before saving, and from the app counter in
     * onResume.
     */
    private int totalCount;
    private CompoundButton.OnCheckedChangeListener allListener;
    private BaseActivity baseActivity;
    private TitleBarManager titleBarManager;

    /**
     * Runs after a single row toggle. The first loop sums the quantities of the selected rows,
     * disabled ones included. The second loop sets flag only if every enabled row on daySel is
     * selected, breaking at the first unselected one; a date with no enabled rows leaves flag
     * false. The third loop copies flag into allDay for every row on that date. For example,
     * enabled rows A (selected) and B (unselected) give flag false, so the date's whole-day box
     * clears.
     */
    private void checkGroup(String daySel) {
        int count = 0;
        for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
            if (item.selected) {
                count += Integer.valueOf(item.productNum);
            }
        }
        boolean flag = false;
        for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
            if (daySel.equals(item.reserveTime) && item.enabled) {
                if (item.selected) {
                    flag = true;
                    item.allDay=true;
                } else {
                    item.allDay=false;
                    flag = false;
                    break;
                }

            }
        }
        for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
            if (daySel.equals(item.reserveTime)) {
                if (flag) {
                    item.allDay=true;
                } else {
                    item.allDay=false;
                }
            }
        }
            // The listener is detached so that setChecked does not fire allListener and overwrite
            // every row's selection.
            iv_shop_select.setOnCheckedChangeListener(null);
            // Select-all is checked only when the selected quantity equals the enabled quantity
            // and is non-zero. Quantities are compared, not row counts: selected rows with 1 and 2
            // against enabled totals of 3 counts as all selected.
            if (dataList != null && count == getEnableCount() && count != 0) {
                iv_shop_select.setChecked(true);
            } else {
                iv_shop_select.setChecked(false);
            }
            iv_shop_select.setOnCheckedChangeListener(allListener);
        }


    /**
     * Sums productNum over enabled rows only. Unlike getTotalCount, an empty productNum is not
     * mapped to 0 here, so Integer.valueOf needs a numeric string.
     */
    private int getEnableCount() {
        int count;
        if (dataList == null || dataList.size() == 0) {
            count = 0;
        } else {
            count = 0;
            for (ShopCartResponse.ShopCartData.ShopCartDTo dto : dataList) {
                if (dto.enabled) {
                    count += Integer.valueOf(dto.productNum);
                }
            }
        }
        return count;
    }


    /**
     * Row adapter. Its SectionIndexer sections are the hashCodes of the reserve date strings, and
     * convert uses them to show each date's header only once.
     */
    class ShopCartAdapter extends CommonAdapter<ShopCartResponse.ShopCartData.ShopCartDTo> implements SectionIndexer {

        public ShopCartAdapter(Context context, List<ShopCartResponse.ShopCartData.ShopCartDTo> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }


        /**
         * Binds one row and installs fresh listeners on its views each time, since views are
         * reused.
         */
        @Override
        public void convert(final ViewHolder helper, final ShopCartResponse.ShopCartData.ShopCartDTo bean) {
            currentSelection = -1;
            TextView tv_reserveTime = helper.getView(R.id.tv_reserveTime);
            TextView pre_status = helper.getView(R.id.pre_status);
            TextView product_info = helper.getView(R.id.product_info);
            TextView tv_num = helper.getView(R.id.tv_num);
            Button btn_del = helper.getView(R.id.btn_del);
            final ImageView iv_minus = helper.getView(R.id.iv_minus);
            final TextView et_hint = helper.getView(R.id.et_hint);
            final ImageView iv_add = helper.getView(R.id.iv_add);
            final RelativeLayout mainLayout = helper.getView(R.id.main_rl);
            final RelativeLayout wrapLayout = helper.getView(R.id.rl_wrap);
            final CheckBox iv_select = helper.getView(R.id.iv_select);
            final RelativeLayout tv_reserveTime_rl = helper.getView(R.id.tv_reserveTime_rl);
            final CheckBox allday_sel = helper.getView(R.id.allday_sel);
            // The whole-day box mirrors bean.allDay, which checkGroup, getAlldayCount and
            // select-all maintain.
            if (bean.allDay) {
                allday_sel.setChecked(true);
            }else{
                allday_sel.setChecked(false);
            }
            // The row position is stored as a tag, and the click handler reads it back to find the
            // reserve date.
            allday_sel.setTag(R.id.allday_sel, dataList.indexOf(bean));
            allday_sel.setTag(R.id.tv_reserveTime,false);
            // A click listener is used rather than a checked-change listener, so the setChecked
            // calls during binding do not trigger it. isChecked already holds the state after the
            // tap.
            allday_sel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked=((CheckBox)v).isChecked();
                    if(isChecked){
                        getAlldayCount(Integer.parseInt(String.valueOf(v.getTag(R.id.allday_sel))),true);
                    }else{
                        getAlldayCount(Integer.parseInt(String.valueOf(v.getTag(R.id.allday_sel))),false);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // These touch listeners record the row before the click or typing changes the field.
            // They return false, so the click and focus handling still run.
            iv_add.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (bean.enabled)
                        currentSelection = dataList.indexOf(bean);
                    return false;
                }
            });
            iv_minus.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (bean.enabled)
                        currentSelection = dataList.indexOf(bean);
                    return false;
                }
            });
            et_hint.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (bean.enabled)
                        currentSelection = dataList.indexOf(bean);
                    return false;
                }
            });
            // A non-empty preStatus, set by checkPreItem for invalid or expired rows, hides the
            // selection box and shows the status text instead.
            if (StringUtils.isNotEmpty(bean.preStatus)) {
                pre_status.setVisibility(View.VISIBLE);
                pre_status.setText(bean.preStatus);
                iv_select.setVisibility(View.INVISIBLE);
            } else {
                pre_status.setVisibility(View.GONE);
                iv_select.setVisibility(View.VISIBLE);
            }
            tv_num.setText(bean.productNum);
            helper.setText(R.id.et_hint, bean.productNum);
            helper.setText(R.id.tv_charge, "￥" + Utils.twoPoint(bean.price));
            helper.setText(R.id.tv_search_item, bean.productName);

            RatioImageView ratioimageview = helper.getView(R.id.iv_image_bg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratioimageview.getLayoutParams();
            // Image width is the device width divided by WIDTH_PROPORTION, and setRatio then
            // derives the height from HEIGHT_PROPORTION.
            layoutParams.width = (int) (Utils.getDeviceWidth() / Constants.WIDTH_PROPORTION);

            ratioimageview.setLayoutParams(layoutParams);
            ratioimageview.setRatio(Constants.HEIGHT_PROPORTION);

            Glide.with(mContext).load(bean.imgPath).error(R.drawable.temp_item).placeholder(R.drawable.lv_item_image_bg).into(ratioimageview);
            StringBuffer bf = new StringBuffer();
            // Category "2" shows only the category name. Other categories prefix it with the
            // attribute name and a space.
            if (!"2".equals(bean.categoryId)) {
                bf.append(bean.attributeName);
                bf.append(" ");
            }
            bf.append(YbbUtils.getCategoryById(bean.categoryId));

            tv_reserveTime.setText(bean.reserveTime);
            product_info.setText(bf.toString());
            // Records the quantity text just bound for this row position.
            counts.put(dataList.indexOf(bean), et_hint.getText().toString());
            tv_num.setVisibility(View.VISIBLE);

            iv_select.setTag(R.id.iv_select, dataList.indexOf(bean));

            // Row checkbox. It updates this row's selected flag, recounts, syncs the whole-day and
            // select-all boxes for the row's date through the position tag, and redraws.
            iv_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.selected = isChecked;
                    getSelectCount();

                    checkGroup(dataList.get(Integer.parseInt(String.valueOf(buttonView.getTag(R.id.iv_select)))).reserveTime);
                    adapter.notifyDataSetChanged();
                }
            });


            // Edit mode swaps the plain quantity text for the minus/field/plus controls and shows
            // the delete button.
            if (isShowEdit) {
                if (selectDataList != null) {
                    selectDataList.clear();
                }
                tv_num.setVisibility(View.GONE);
                iv_minus.setVisibility(View.VISIBLE);
                et_hint.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.VISIBLE);
                btn_del.setVisibility(View.VISIBLE);
                btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the adapter call with this row's index, the checkout count is
                        // refreshed, and select-all is cleared when the adapter reports no rows.
                        // refreshAfterDelete then saves the list at once.
                        adapter.removeDates(dataList.indexOf(bean));
                        getSelectCount();
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == 0) {
                            iv_shop_select.setChecked(false);
                        }
                        isEdited = true;
                        refreshAfterDelete();


                    }

                });
                totalMoney = 0;//金额

            } else {
                tv_num.setVisibility(View.VISIBLE);
                iv_minus.setVisibility(View.GONE);
                et_hint.setVisibility(View.GONE);
                iv_add.setVisibility(View.GONE);
                btn_del.setVisibility(View.GONE);
            }
            // 每个预定日期只在第一项显示日期标题
            if (this.getPositionForSection(bean.reserveTime.hashCode()) == dataList.indexOf(bean)) {
                tv_reserveTime_rl.setVisibility(View.VISIBLE);
            } else {
                tv_reserveTime_rl.setVisibility(View.GONE);
            }

            if (bean.selected) {
                iv_select.setChecked(true);
            } else {
                iv_select.setChecked(false);
            }

            // Tags the field with its row position.
            et_hint.setTag(new Integer(dataList.indexOf(bean)));

            // Turns typed or button-set text into the row quantity, with empty text counting as 0.
            // For example, tapping plus on row 3 showing "2": the touch sets currentSelection to
            // 3, the click sets "3", and this watcher writes productNum "3" to row 3, resets
            // currentSelection, recomputes the total and marks the cart edited. The checkout count
            // is not recomputed here.
            et_hint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bean.enabled) {
                        int num;
                        String tempNum = s.toString();
                        if (StringUtils.isEmpty(tempNum)) {
                            num = 0;
                        }else{
                            num=Integer.parseInt(s.toString());
                        }
                        sumShopCar = num;
                        if (currentSelection != -1) {
                            (dataList.get(currentSelection)).productNum = String.valueOf(sumShopCar);
                            currentSelection = -1;
                            getTotalPrice();
                            isEdited = true;
                        }
                    }
                }
            });


            // Plus has no upper bound. The new text goes through the text watcher, which stores it
            // in the row.
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.enabled) {
                        // An empty field counts as 0.
                        int num = StringUtils.isEmpty(et_hint.getText().toString()) ? 0 : Integer.parseInt((et_hint.getText().toString()));
                        num++;
                        et_hint.setText(String.valueOf(num));
                        sumShopCar = num;
                    }

                }
            });

            // Minus only acts above 1, so the button cannot take a quantity below 1. A field
            // showing "1", or an empty one (read as 0), stays as it is.
            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.enabled) {
                        int num = StringUtils.isEmpty(et_hint.getText().toString()) ? 0 : Integer.parseInt((et_hint.getText().toString()));
                        if (num > 1) {
                            num--;
                            et_hint.setText(String.valueOf(num));
                            sumShopCar = num;
                        }
                    }
                }
            });

        }


        //按预定日期的hashCode分组
        @Override
        public Object[] getSections() {
            // No section labels are provided; only the position/section mapping below is used.
            return null;
        }

        /**
         * Returns the first row index whose reserve date hashCode equals sectionIndex, or -1 if
         * none matches. Because convert shows a date header only where this equals the row's own
         * index, only the first row of each date gets one.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < dataList.size(); i++) {
                ShopCartResponse.ShopCartData.ShopCartDTo dto = dataList.get(i);
                if (sectionIndex == dto.reserveTime.hashCode()) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * The section of a row is its reserve date's hashCode; reserveTime must be non-null here.
         */
        @Override
        public int getSectionForPosition(int position) {
            return dataList.get(position).reserveTime.hashCode();
        }
    }

    /**
     * Handles the checkout button. All selected rows must pass checkPreDate, and at least one
     * quantity must be selected. The selected rows are then stored in YbbApplication and
     * OrderMakeActivity is opened with the FROM_SHOPCAR extra.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_settlement:

                if(checkPreDate()){
                    // Set before navigating, so that leaving edit mode does not save the cart
                    // until onResume clears the flag.
                    isCommit = true;

                    if (selectedCount != 0) {
                        selectDataList.clear();
                        for (int i = 0; i < dataList.size(); i++) {
                            ShopCartResponse.ShopCartData.ShopCartDTo item = dataList.get(i);
                            if (item.selected) {
                                selectDataList.add(item);
                            }
                        }
                        YbbApplication.getInstance().setSelectDataList(selectDataList);
                        Intent intent = new Intent(mContext, OrderMakeActivity.class);
                        intent.putExtra("FROM_SHOPCAR", "FROM_SHOPCAR");
                        startActivity(intent);
                    } else {
                        Utils.makeToastAndShow(mContext, "请先选择购物车中的有效物品");
                    }
                }
                break;

        }

    }

    /**
     * Checks every selected row without stopping at the first failure, so each failing row gets
     * its status set. If any fails, it shows one toast and redraws so the statuses appear.
     */
    private boolean checkPreDate() {
        boolean temp=true;
        for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
            if(item.selected){
                if(!checkPreItem(item)){
                    temp =false;
                }
            }
        }
        if(!temp){
            Utils.makeToastAndShow(getActivity(),"部分餐品不满足下单条件，请处理后下单");
            adapter.notifyDataSetChanged();
        }
        return temp;
    }

    /**
     * Decides whether a row can still be ordered, setting preStatus and enabled when it cannot. A
     * canteenId that differs from the current canteen is invalid. For a reserve date of today, the
     * cut-off comes from the max time (category "2") or from the attribute's minimum time minus
     * its ordering lead. A past date is expired. A future date is checked against the first
     * back-meal rule and the max time. Early returns of true leave enabled as it was.
     */
    private boolean checkPreItem(ShopCartResponse.ShopCartData.ShopCartDTo item) {
        boolean temp=true;
        if(StringUtils.isNotEmpty(item.canteenId)&&!item.canteenId.equals(YbbApplication.getInstance().getCanteenId())){
            item.preStatus = "无效";
            item.enabled = false;
            temp=false;
        }else{
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date preDate = null;
            try {
                // reserveTime is parsed as yyyy-MM-dd, so pre starts at midnight of the reserve
                // day.
                preDate = format.parse(item.reserveTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar pre = Calendar.getInstance();

            pre.setTime(preDate);
            Calendar current = Calendar.getInstance();
            if (pre.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                    pre.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                    pre.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)) {
                if ("2".equals(item.categoryId)) {
                    String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                    // With no max time configured, the row passes and keeps its current enabled
                    // flag.
                    if(StringUtils.isEmpty(endTime)){
                        return true;
                    }
                    if (!YbbUtils.isValide(endTime)) {
                        item.preStatus = "无效";
                        item.enabled = false;
                        // temp is still true at this point, so this returns false.
                        return !temp;
                    }
                } else {
                    HashMap<String, ParamModel.ProductAttributeEntity> map = YbbApplication.getInstance().getAttributeEntityHashMap();
                    ParamModel.ProductAttributeEntity preItem = map.get(item.attributeId);
                    if(preItem==null){
                        return true;
                    }
                    String min = preItem.getMinValue();
                    if(StringUtils.isEmpty(min)||!min.contains(":")){
                        return true;
                    }
                    // The attribute's minimum value is read as "HH:mm". For example, "11:30" sets
                    // pre to 11:30 on the reserve day.
                    String[] time = min.split(":");
                    int hour = Integer.parseInt(time[0]);
                    int minute = Integer.parseInt(time[1]);
                    pre.set(pre.get(Calendar.YEAR), pre.get(Calendar.MONTH), pre.get(Calendar.DAY_OF_MONTH), hour, minute);
                    if (StringUtils.isNotEmpty(preItem.getOrderingTimeType()) && StringUtils.isNotEmpty(preItem.getOrderingTime())) {
                        if ("1".equals(preItem.getOrderingTimeType())) {
                            // Ordering type "1" gives the lead as decimal hours. For example, 1.5
                            // becomes 1 hour and 30 minutes, which moves an 11:30 cut-off to
                            // 10:00.
                            float orderingTime = Float.parseFloat(preItem.getOrderingTime());
                            int orderingHour = (int) orderingTime;
                            int orderingMinute = (int) ((orderingTime - orderingHour) * 60);
                            pre.add(Calendar.HOUR, -orderingHour);
                            pre.add(Calendar.MINUTE, -orderingMinute);
                        }
                    }
                    // Reaching the cut-off time exactly already counts as too late.
                    if (!current.before(pre)) {
                        temp=false;
                        new Formatter();
                        item.preStatus = "无效";
                        item.enabled = false;
                    }
                }
            } else if (pre.before(current)) {
                // Only days other than today get here, so a reserve midnight before now means an
                // earlier day.
                item.preStatus = "失效";
                item.enabled = false;
                temp=false;
            } else {
                // Future days: without a back-meal rule, the row passes unchanged.
                List<ParamModel.MealRule> ruleList = YbbApplication.getInstance().getBackMealRuleList();

                if(ruleList==null||ruleList.size()<1){
                    return true;
                }

                ParamModel.MealRule rule = ruleList.get(0);
                // The max time is checked only when the first rule has both an ordering type and
                // an ordering time.
                if (StringUtils.isNotEmpty(rule.getOrderingTimeType()) && StringUtils.isNotEmpty(rule.getOrderingTime())) {
                    if(StringUtils.isNotEmpty(YbbApplication.getInstance().getParamModel().getMaxtime())){
                        String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                        if (!YbbUtils.isValide(endTime)) {
                            item.preStatus = "无效";
                            item.enabled = false;
                            return !temp;
                        }
                    }
                }
            }
            // On paths that reach here, enabled follows the result, so a row that passes is
            // enabled again.
            item.enabled=temp;
        }
        return temp;
    }

    /**
     * Every row sharing the reserve date of the row at position takes the new whole-day state, and
     * enabled ones take the new selection. Unlike getSelectCount, only enabled selected rows are
     * counted here.
     */
    private void getAlldayCount(int position, Boolean isChecked) {

        // position is the tag of the whole-day box that was clicked.
        String daySel = dataList.get(position).reserveTime;
        int count=0;
        for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
            if (daySel.equals(item.reserveTime)) {
                item.allDay=isChecked;
                if(item.enabled){
                    item.selected =isChecked;
                    count += Integer.valueOf(item.productNum);
                }
            } else {
                if (item.enabled &&item.selected) {
                    count += Integer.valueOf(item.productNum);
                }
            }
        }
        selectedCount = count;
        tv_settlement.setText("去结算(" + selectedCount + ")");
        getTotalPrice();
    }


    //底部选中项目
    public void getSelectCount() {
        // Counts the quantities of the selected rows, disabled ones included. For example,
        // selected rows with 2 and 3 give "去结算(5)". productNum must be numeric here.
        int count = 0;
        for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
            if (item.selected) {
                count += Integer.valueOf(item.productNum);
            }
        }
        selectedCount = count;
        tv_settlement.setText("去结算(" + selectedCount + ")");
        getTotalPrice();
    }

    /**
     * Sums price × quantity over the selected rows, with an empty price or quantity taken as 0.
     * The sum is rounded up to two decimals (12.341 becomes 12.35) and is shown through a float
     * via Utils.twoPoint.
     */
    private void getTotalPrice() {
        BigDecimal total = new BigDecimal(0);
        for (int i = 0; i <= dataList.size() - 1; i++) {
            ShopCartResponse.ShopCartData.ShopCartDTo item =dataList.get(i);
            if (item.selected) {
                String tempPrice =dataList.get(i).price;
                if(StringUtils.isEmpty(tempPrice)){
                    tempPrice = "0";
                }
                BigDecimal priceDecimal = new BigDecimal(tempPrice);
                String tempCount = dataList.get(i).productNum;
                if(StringUtils.isEmpty(tempCount)){
                    tempCount = "0";
                }
                BigDecimal countDecimal = new BigDecimal(tempCount);
                total = total.add(priceDecimal.multiply(countDecimal));
            }
        }
        total = total.setScale(2, RoundingMode.UP);
        totalAmount = total;
        tv_total_money.setText("￥" + Utils.twoPoint(String.valueOf(totalAmount.floatValue())));

    }
    /**
     * Same sum over every row regardless of selection, returned as the string of its float value.
     */
    private String getTotalPriceIgnore() {
        BigDecimal total = new BigDecimal(0);
        for (int i = 0; i <= dataList.size() - 1; i++) {
            ShopCartResponse.ShopCartData.ShopCartDTo to = dataList.get(i);
            String tempPrice =dataList.get(i).price;
            if(StringUtils.isEmpty(tempPrice)){
                tempPrice = "0";
            }
            BigDecimal priceDecimal = new BigDecimal(tempPrice);
            String tempCount = dataList.get(i).productNum;
            if(StringUtils.isEmpty(tempCount)){
                tempCount = "0";
            }
            BigDecimal countDecimal = new BigDecimal(tempCount);
            total = total.add(priceDecimal.multiply(countDecimal));

        }
        total = total.setScale(2, RoundingMode.UP);
        return String.valueOf(total.floatValue());
    }

    /**
     * Recomputes totalCount, then sends every row with its quantity, price, date, category and
     * attribute ids, with type "". Whatever reply arrives closes the dialog, recomputes orgPrice,
     * broadcasts "cart_count" with the count and amount, and stores both in YbbApplication; the
     * reply's status is not checked.
     */
    private void editShopCarRequest() {
        getTotalCount();

        EditShopCartRequest editShopCartRequest = new EditShopCartRequest(new Response.Listener<CommonResponse>() {

            @Override
            public void onResponse(CommonResponse response) {
                Utils.closeDialog();
                orgPrice = getTotalPriceIgnore();

                Intent mIntent = new Intent("cart_count");
                mIntent.putExtra("count", totalCount);
                mIntent.putExtra("orgPrice", orgPrice);
                YbbApplication.getInstance().sendBroadcast(mIntent);
                YbbApplication.getInstance().setCartAmount(orgPrice);
                YbbApplication.getInstance().setCartCounts(totalCount);

            }
        }, baseActivity);
        // The model only serves as the holder of the row list passed to setLists.
        EditShopCarModel model = new EditShopCarModel();

        model.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        model.setType("");

        ArrayList<EditShopCarDto> lists = new ArrayList<>();
        for (ShopCartResponse.ShopCartData.ShopCartDTo item : dataList) {
            EditShopCarDto dao = new EditShopCarDto();
            dao.setId(item.productId);
            dao.setCount(item.productNum);
            dao.setPrice(item.price);
            dao.setReserveTime(item.reserveTime);
            dao.setCategoryId(item.categoryId);
            dao.setAttributeId(item.attributeId);
            dao.setProductCategoryId(item.productCategoryId);
            dao.setProductCategoryName(item.productCategoryName);
            lists.add(dao);
        }
        model.getInfo().addAll(lists);
        editShopCartRequest.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        editShopCartRequest.setType("");
        editShopCartRequest.setLists(model.getInfo());
        Utils.showProgressDialog(getActivity());
        WebUtils.doPost(editShopCartRequest);
        // Hides the keyboard that may still be open from a quantity field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reports success at once; the cart itself arrives through the network requests.
     */
    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }


    /**
     * Toggles edit mode and redraws. On leaving edit mode it saves when the cart was edited and
     * checkout has not begun. It then hides or shows the bottom bar and the title bar's right
     * button, depending on whether the list is empty.
     */
    public void notifyDataSetChanged() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);
        }

        isShowEdit = !isShowEdit;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (!isShowEdit)//接口的调用是在adapter刷新之后
            if (!isCommit)
                if (isEdited) {
                    editShopCarRequest();
                }

        // With an empty cart the bottom bar is hidden and given the common background, and the
        // title bar's right button is hidden too.
        if (dataList != null && dataList.size() == 0) {

            if (tv_settlement != null) {
                tv_settlement.setVisibility(View.INVISIBLE);
                rl_shop.setVisibility(View.INVISIBLE);
                gap_line.setVisibility(View.INVISIBLE);
                tv_total_money.setVisibility(View.INVISIBLE);
                tv_text.setVisibility(View.INVISIBLE);
                count_lay.setBackgroundColor(getResources().getColor(R.color.common_bg));
                titleBarManager.tv_title_right.setVisibility(View.INVISIBLE);
            }

        } else {
            if (tv_settlement != null) {
                titleBarManager.tv_title_right.setVisibility(View.VISIBLE);
                count_lay.setBackgroundResource(R.drawable.shop_bottom_bar_settlemen);
                gap_line.setVisibility(View.VISIBLE);
                tv_settlement.setVisibility(View.VISIBLE);
                rl_shop.setVisibility(View.VISIBLE);
                tv_total_money.setVisibility(View.VISIBLE);

                tv_text.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Saves the list straight after a deletion, hides the keyboard, and then applies the same
     * empty-or-not bottom-bar visibility as notifyDataSetChanged.
     */
    private void refreshAfterDelete() {
        editShopCarRequest();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);
        }
        if (dataList != null && dataList.size() == 0) {
            if (tv_settlement != null) {
                tv_settlement.setVisibility(View.INVISIBLE);
                rl_shop.setVisibility(View.INVISIBLE);
                gap_line.setVisibility(View.INVISIBLE);
                tv_total_money.setVisibility(View.INVISIBLE);
                tv_text.setVisibility(View.INVISIBLE);
                count_lay.setBackgroundColor(getResources().getColor(R.color.common_bg));
                titleBarManager.tv_title_right.setVisibility(View.INVISIBLE);
            }

        } else {
            if (tv_settlement != null) {
                titleBarManager.tv_title_right.setVisibility(View.VISIBLE);
                count_lay.setBackgroundResource(R.drawable.shop_bottom_bar_settlemen);
                gap_line.setVisibility(View.VISIBLE);
                tv_settlement.setVisibility(View.VISIBLE);
                rl_shop.setVisibility(View.VISIBLE);
                tv_total_money.setVisibility(View.VISIBLE);

                tv_text.setVisibility(View.VISIBLE);
            }
        }
    }
}
