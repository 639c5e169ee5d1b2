/*
 * Shows the signed-in user's shopping cart and lets them pick which lines to check out. Cart lines
 * come from the server through ShopCartRequest and are kept in dataList, which the inner
 * ShopCartAdapter renders with one date header per reservation day. Each line is checked by
 * checkPreItem against the current canteen, its reservation day and the ordering cut-off rules;
 * failing lines get a status label and are disabled. Rows can be ticked one at a time, per day or
 * all at once, and the bottom bar shows the selected unit count and money total. Edit mode,
 * toggled by the title bar's right button, shows quantity steppers and delete buttons; after edits
 * the whole cart is posted back with EditShopCartRequest, and the new count and amount are
 * broadcast.
 */
package com.garteno.ybb.activity;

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
import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.eventbus.CollectedRefresh;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.EditShopCarDto;
import com.garteno.ybb.network.model.EditShopCarModel;
import com.garteno.ybb.network.model.ParamModel;
import com.garteno.ybb.network.request.EditShopCartRequest;
import com.garteno.ybb.network.request.ShopCartRequest;
import com.garteno.ybb.network.response.CommonResponse;
import com.garteno.ybb.network.response.ShopCartResponse;
import com.garteno.ybb.network.response.ShopCartResponse.ShopCartData.ShopCartDTo;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.util.YbbUtils;
import com.garteno.ybb.view.LoadingPage;
import com.garteno.ybb.view.RatioImageView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class ShopCarActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_settlement,tv_total_money,tv_text;
    private CheckBox iv_shop_select;
    private ShopCartAdapter adapter;
    private List<ShopCartDTo> dataList = new ArrayList<ShopCartDTo>();
    private PercentRelativeLayout count_lay;
    private TitleBarManager titleBarManager;
    private ImageView gap_line;
    private RelativeLayout rl_shop;

    /**
     * Edit mode, flipped by clickBarRight; the adapter reads it on every bind to show either the
     * plain count or the stepper and delete button.
     */
    private boolean isShowEdit = false;
    private boolean isClick = false;
    private boolean isAllSelect = false;
    private boolean isSingleClick = false;
    private HashSet<Long> selectedItems = new HashSet<Long>();
    /**
     * Money total of the selected lines, rounded up to two decimals by getTotalPrice.
     */
    private BigDecimal totalAmount;
    /**
     * Selected lines gathered at settlement and handed to the application object for the order
     * screen.
     */
    private List<ShopCartDTo> selectDataList = new ArrayList<ShopCartDTo>();
    /**
     * Sum of productNum over ticked lines, not a count of rows; settlement is refused while it is
     * 0.
     */
    private int selectedCount;
    private Map<List<ShopCartDTo>, Integer> mapSelectDataList = new HashMap<List<ShopCartDTo>, Integer>();
    private EditShopCarModel editShopCarModel;
    /**
     * Maps a row's position in dataList to the quantity text shown in that row when it was last
     * bound.
     */
    private Map<Integer, String> counts = null;
    /**
     * Position of the row whose add, minus or quantity box was last touched, or -1. The text
     * watcher writes a quantity into dataList only while this is set, and then resets it to -1.
     */
    private int currentSelection;
    /**
     * Set when a quantity is changed or a line is deleted; leaving edit mode with this set posts
     * the cart to the server. onResume clears it.
     */
    private boolean isEdited;
    /**
     * Set when settlement passes validation; onResume clears it.
     */
    private boolean isCommit;
    /**
     * Stays true until the first successful load from initRequest; until then onResume does not
     * start a refresh.
     */
    private boolean firstInit = true;
    private ShopCartRequest request;
    /**
     * Total over every cart line, selected or not, as the string form of a float (12.50 becomes
     * "12.5"); it is broadcast and stored in the application after a cart edit.
     */
    private String orgPrice;
    /**
     * Total units across all cart lines. onResume reads it from the application and getTotalCount
     * recomputes it before an edit is posted.
     */
    private int totalCount;
    private boolean alreadyEdit;
    private int currentPage = 0;
    /**
     * Kept in a field so checkGroup can detach it while it sets the select-all box from code and
     * reattach it afterwards.
     */
    private CompoundButton.OnCheckedChangeListener allListener;
    /**
     * Sent to subscribers in onStop inside a CollectedRefresh event.
     */
    private String isRefresh = "0";//0不需要刷新    1需要刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        //标题栏
        titleBarManager.showTitleTextBar(R.string.str_h_shopping, R.drawable.common_back, R.string.str_edit);
        // The visible page comes from createSuccessView; the cart itself is fetched by the request
        // that initRequest builds.
        showLoadingPage(true);
    }

    @Override
    protected YbbHttpJsonRequest initRequest() {
        // Listener for the first cart load. A null reply or any non-zero status hides the title's
        // edit button, so an empty or failed cart cannot enter edit mode.
        request = new ShopCartRequest(new Response.Listener<ShopCartResponse>() {
            @Override
            public void onResponse(ShopCartResponse response) {
                if(response == null || response.getStatus() != 0) {
                    if (response != null) {
                        Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    titleBarManager.tv_title_right.setVisibility(View.INVISIBLE);
                    return;
                }
                // Cleared only on success, so onResume starts its own refresh only after a first
                // load has succeeded.
                firstInit = false;
                plv_refresh.onRefreshComplete();
                showListData(response.data);
                // Validates every loaded line right away, so invalid lines show their label and
                // are disabled before the user selects anything.
                checkPreData(dataList);
            }
        },this);
        request.setHandleCustomErr(false);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        // Asks for up to 100 lines on page 0 in a single request.
        request.setCurrentnum("100");//每页数量
        request.setCurrentpage("0");
        return request;
    }

    /**
     * Runs checkPreItem on each line for its side effects on enabled and preStatus, and ignores
     * the returned values.
     */
    private void checkPreData(List<ShopCartDTo> dataList) {
        if(dataList!=null && dataList.size() > 0) {
            for(ShopCartDTo item : dataList) {
                checkPreItem(item);
            }
        }
    }

    @Override
    protected void initBaseData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen, such as the order screen, starts a new session: no
        // pending commit and no unsaved edits.
        isCommit = false;
        isEdited = false;

        // Reloads the cart from page 0 on every return after the first successful load, so changes
        // made elsewhere show up.
        if(!firstInit) {
            getPage(2);
        }
        // tv_settlement is null until createSuccessView has run, and getSelectCount writes to it.
        if (tv_settlement != null) {
            getSelectCount();
        }
        totalCount = YbbApplication.getInstance().getCartCounts();
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        // Builds the cart view and wires the select-all box. The adapter is not created here;
        // showListData creates it once the first non-empty data arrives.
        editShopCarModel = new EditShopCarModel();
        counts = new HashMap<Integer, String>();
        View addShopcarView = inflater.inflate(R.layout.activity_shopcar,null);
        plv_refresh = (PullToRefreshListView) addShopcarView.findViewById(R.id.plv_refresh);
        // Multiple-choice mode on the inner ListView of the pull-to-refresh wrapper; row selection
        // itself is held in each item's selected flag.
        plv_refresh.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        iv_shop_select = (CheckBox) addShopcarView.findViewById(R.id.iv_shop_select);
        tv_settlement = (TextView) addShopcarView.findViewById(R.id.tv_settlement);
        gap_line = (ImageView) addShopcarView.findViewById(R.id.gap_line);
        rl_shop = (RelativeLayout) addShopcarView.findViewById(R.id.rl_shop);
        tv_total_money = (TextView) addShopcarView.findViewById(R.id.tv_total_money);
        tv_text = (TextView) addShopcarView.findViewById(R.id.tv_text);
        count_lay = (PercentRelativeLayout) addShopcarView.findViewById(R.id.count_lay);
        tv_settlement.setOnClickListener(this);
        // Select-all handler. It marks every line's day group as checked or unchecked, but changes
        // selected only on enabled lines, so invalid lines are never ticked by select-all.
        allListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(dataList != null && dataList.size() > 0) {
                    for(ShopCartDTo item : dataList) {
                        item.allDay = isChecked;
                        if(item.enabled) {
                            item.selected = isChecked;
                        }
                        // The redraw is requested once per item inside the loop; the adapter reads
                        // the shared dataList, so the last call shows every change.
                        adapter.notifyDataSetChanged();
                    }
                }
                // Recomputes the unit count and, through getSelectCount, the money total after the
                // bulk change.
                getSelectCount();
                getTotalPrice();
            }
        };
        iv_shop_select.setOnCheckedChangeListener(allListener);
        iv_shop_select.setEnabled(true);
        initPullToRefresh(plv_refresh);
        // Starts the button at the current selectedCount (0 on first creation) and the total at
        // zero.
        tv_settlement.setText("去结算(" + selectedCount + ")");
        tv_total_money.setText("￥0.00");
        return addShopcarView;
    }

    @Override
    protected boolean getPage(int refreshDirection) {
        // The request is sent only when the base class accepts the page direction; the method
        // still reports true in every case.
        if(super.getPage(refreshDirection)){
            connectToServer(refreshDirection);
        }
        return true;
    }
    /**
     * Direction 2 restarts from page 0 and its reply replaces the list. Direction 1 advances one
     * page.
     */
    public void connectToServer(final int pageDirection) {
        if(pageDirection==2){       //刷新
            // Refresh restarts from page 0.
            currentPage = 0;
        }else if(pageDirection==1){  //加载更多
            currentPage++;
        }
        // With nothing loaded, any direction starts at page 0. For example, a load-more on an
        // empty cart asks for page 0, not page 1.
        if (dataList.size() == 0) {
            currentPage = 0;
        }
        Utils.showProgressDialog(mContext);
        // This reply handler is separate from the one in initRequest and closes the progress
        // dialog on every path, including a null reply.
        ShopCartRequest request = new ShopCartRequest(new Response.Listener<ShopCartResponse>() {
            @Override
            public void onResponse(ShopCartResponse response) {
                Utils.closeDialog();
                plv_refresh.onRefreshComplete();
                if (response == null) {
                    return;
                }
                // Status 2 keeps the current lines and only redraws them and unticks select-all.
                if(response.getStatus()==2){
                    adapter.notifyDataSetChanged();
                    iv_shop_select.setChecked(false);
                }else if(response.getStatus()==0){
                    // A refresh clears the list here; showListData also clears it when the reply
                    // reports page "0", so a refresh never appends onto old lines.
                    if(pageDirection==2){       //刷新
                        dataList.clear();
                    }
                    showListData(response.data);
                    // Loaded lines are validated before they are shown as selectable.
                    checkPreData(dataList);
                }else{
                    // Any status other than 0 or 2 shows the server's content text.
                    Toast.makeText(mContext,response.getContent(),Toast.LENGTH_SHORT).show();
                }
            }
        },this);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setCurrentnum("100");//每页数量
        request.setCurrentpage("" + currentPage);
        request.setHandleCustomErr(false);
        WebUtils.doPost(request);
    }

    /**
     * 显示购物车列表数据
     * @param list
     */
    private void showListData(ShopCartResponse.ShopCartData list) {
        // Null or empty data leaves dataList untouched and only redraws; before the first non-empty
        // load there is no adapter yet, so nothing is redrawn.
        if(list==null){
            // With no adapter yet, nothing is drawn at all.
            if(adapter!=null) adapter.notifyDataSetChanged();
            return;
        }
        if(list.info.size()==0){  //没数据直接返回
            if(adapter!=null) adapter.notifyDataSetChanged();
            return;
        }
        // The reply's own page number decides between replacing and appending. For page "0" the
        // old lines are dropped first.
        if(list.getCurrentpage().equals("0")){//刷新
            dataList.clear();
        }
        for(ShopCartDTo lineDto:list.info) {
            dataList.add(lineDto);
        }

        //原价
        orgPrice = getTotalPriceIgnore();
        // The adapter is created once and holds the same dataList instance, so later changes to
        // dataList appear on each notifyDataSetChanged.
        if(adapter==null){
            adapter = new ShopCartAdapter(mContext,dataList,R.layout.lv__shop_item);
            plv_refresh.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the per-day checkbox. Every line sharing the reservation day of the given position
     * gets allDay set, and its enabled lines also get selected set. The count is then rebuilt over
     * the whole cart from enabled, selected lines only. For example, day A has two enabled lines
     * of 2 and 3 units and day B one ticked line of 1: ticking A gives 2 + 3 + 1 = 6.
     */
    private void getAlldayCount(int position,Boolean isChecked) {
        String daySel = dataList.get(position).reserveTime;
        int count = 0;
        for (ShopCartDTo item : dataList) {
            if(daySel.equals(item.reserveTime)){
              item.allDay = isChecked;
                if(item.enabled) {
                    item.selected = isChecked;
                    // productNum must be a number string here; unlike getTotalPrice, there is no
                    // fallback to 0 for an empty value.
                    count += Integer.valueOf(item.productNum);
                }
            } else {
                if(item.enabled && item.selected) {
                    count += Integer.valueOf(item.productNum);
                }
            }
        }
        selectedCount = count;
        tv_settlement.setText("去结算(" + selectedCount + ")");
        getTotalPrice();
    }

    /**
     * Called after a single row's checkbox changes. It first sums the units of all ticked lines,
     * then recomputes the day-group box for daySel and the select-all box.
     */
    private void checkGroup(String daySel) {
        int count = 0;
        for (ShopCartDTo item : dataList) {
            if (item.selected) {
                count += Integer.valueOf(item.productNum);
            }
      }

        // The group counts as fully ticked only if every enabled line of that day is ticked. The
        // first enabled, unticked line ends the scan with false, and a day with no enabled lines
        // also stays false.
        boolean flag = false;
        for (ShopCartDTo item : dataList) {
            if(daySel.equals(item.reserveTime)) {
                if(item.enabled) {
                    if (!item.selected) {
                        item.allDay = false;
                        flag = false;
                        break;
                    } else {
                        item.allDay = true;
                        flag = true;
                    }
                }
            }
        }
        // Copies the result to every line of that day, including disabled ones, so the header
        // checkbox drawn from any of them agrees.
        for (ShopCartDTo item : dataList) {
            if(daySel.equals(item.reserveTime)) {
               if(flag) {
                   item.allDay = true;
               } else {
                   item.allDay = false;
               }
            }
        }
        // The listener is removed first; otherwise setChecked would run allListener and tick or
        // untick every line in the cart.
        iv_shop_select.setOnCheckedChangeListener(null);
        // Select-all is shown ticked only when the ticked units equal all enabled units and at
        // least one is ticked. For example, 6 of 6 enabled units ticks it, while 0 of 0 leaves it
        // clear.
        if (dataList != null && count == getEnableCount() && count != 0) {
            iv_shop_select.setChecked(true);
        } else {
            iv_shop_select.setChecked(false);
        }
        iv_shop_select.setOnCheckedChangeListener(allListener);
    }

    /**
     * Sum of productNum over enabled lines. This is a unit count, compared with the ticked unit
     * count in checkGroup.
     */
    private int getEnableCount() {
        int count=0;
        if(dataList == null || dataList.size() == 0) {
            count = 0;
        } else {
            for(ShopCartDTo dto:dataList){
                if(dto.enabled){
                    count += Integer.valueOf(dto.productNum);
                }
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_settlement:
                // Selected lines are checked again at tap time, because a same-day cut-off may
                // have passed since the list was loaded.
                if(checkPreDate()) {
                    isCommit = true;
                    // Nothing ticked, or only lines with 0 units, stops here with a prompt.
                    if(selectedCount == 0) {
                        Utils.makeToastAndShow(mContext, "请先选择购物车中的有效物品");
                        return;
                    }
                    selectDataList.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        ShopCartDTo item = dataList.get(i);
                        if(item.selected) {
                            selectDataList.add(item);
                        }
                    }
                    // The chosen lines go to the order screen through the application object; the
                    // intent carries only a marker extra that tells it the order comes from the
                    // cart.
                    YbbApplication.getInstance().setSelectDataList(selectDataList);
                    Intent intent = new Intent(mContext, OrderMakeActivity.class);
                    intent.putExtra("FROM_SHOPCAR", "FROM_SHOPCAR");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs checkPreItem on every ticked line without stopping at the first failure, so each
     * failing line gets its label. It shows one prompt and redraws if any line failed.
     */
    private boolean checkPreDate() {
        boolean temp = true;
        for(ShopCartDTo item : dataList) {
            if(item.selected) {
                if(!checkPreItem(item)) {
                    temp = false;
                }
            }
        }
        if(!temp) {
            Utils.makeToastAndShow(getBaseContext(), "部分餐品不满足下单条件，请处理后下单");
            adapter.notifyDataSetChanged();
        }
        return temp;
    }

    /**
     * Decides whether a line can still be ordered, and records the result in item.enabled and, on
     * failure, item.preStatus. Its early successful returns leave enabled as it was, and no path
     * here clears preStatus.
     */
    private boolean checkPreItem(ShopCartDTo item) {
        boolean temp = true;
        // A line from a different canteen than the current one is invalid whatever its date. A
        // line with an empty canteenId skips this check.
        if (StringUtils.isNotEmpty(item.canteenId) && !item.canteenId.equals(YbbApplication.getInstance().getCanteenId())) {
            item.preStatus = "无效";
            temp = false;
            item.enabled = temp;
            return temp;
        }
        // reserveTime is expected as a day in yyyy-MM-dd form; only the calendar date is compared,
        // in the device time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date preDate = null;
        try {
            preDate = format.parse(item.reserveTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar pre = Calendar.getInstance();
        pre.setTime(preDate);
        Calendar current = Calendar.getInstance();
        // Same-day lines follow the cut-off rules. Past days are always invalid, and future days
        // depend on the back meal rule and max time.
        if(pre.get(Calendar.YEAR) == current.get(Calendar.YEAR)&&
                pre.get(Calendar.MONTH) == current.get(Calendar.MONTH)&&
                pre.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)	){
            // Category "2" uses the global max time from the parameter model. An empty value lets
            // the line through, and otherwise YbbUtils.isValide decides.
            if("2".equals(item.categoryId)) {
                String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                if (StringUtils.isEmpty(endTime)) {
                    return true;
                } else {
                    if(!YbbUtils.isValide(endTime)) {
                        item.preStatus = "无效";
                        temp = false;
                    }
                }
            } else {
                // Other categories use their attribute's min value, read as "H:mm", as that day's
                // base time. A missing attribute, an empty value or a value with no colon lets the
                // line through.
                HashMap<String, ParamModel.ProductAttributeEntity> map = YbbApplication.getInstance().getAttributeEntityHashMap();
                ParamModel.ProductAttributeEntity preItem = map.get(item.attributeId);
                if(preItem == null)	{
                    return true;
                } else {
                    String min = preItem.getMinValue();
                    if(StringUtils.isEmpty(min)) {
                        return true;
                    } else {
                        if(!min.contains(":")) {
                            return true;
                        } else {
                            String[] time = min.split(":");
                            int hour = Integer.parseInt(time[0]);
                            int minute = Integer.parseInt(time[1]);
                            // Moves the reservation day's calendar to the attribute's time,
                            // keeping the date.
                            pre.set(pre.get(Calendar.YEAR), pre.get(Calendar.MONTH), pre.get(Calendar.DAY_OF_MONTH), hour, minute);
                            if(StringUtils.isNotEmpty(preItem.getOrderingTimeType()) && StringUtils.isNotEmpty(preItem.getOrderingTime())) {
                                // Ordering time type "1" moves the cut-off earlier by orderingTime
                                // hours, with fractional hours turned into minutes. For example,
                                // min value "11:30" with orderingTime "1.5" gives 1 hour and
                                // (int)(0.5*60) = 30 minutes, so the cut-off is 10:00.
                                if("1".equals(preItem.getOrderingTimeType())) {
                                    Logger.e("devuser", "item--> " + pre.getTime());
                                    float orderingTime = Float.parseFloat(preItem.getOrderingTime());
                                    int orderingHour = (int) orderingTime;
                                    int orderingMinute =  (int) ((orderingTime - orderingHour) * 60);
                                    pre.add(Calendar.HOUR, -orderingHour);
                                    Logger.e("devuser", "item--> " + pre.getTime() + "  orderingTime " + orderingTime + " orderingMinute " +orderingMinute);
                                    pre.add(Calendar.MINUTE, -orderingMinute);
                                    Logger.e("devuser", "item--> " + pre.getTime());
                                }
                            }
                            // At or after the cut-off the line is invalid; only a time strictly
                            // before it passes. With a 10:00 cut-off, 09:59 passes and 10:00
                            // fails.
                            if(!current.before(pre)) {
                                temp = false;
                                Formatter formatter  = new Formatter();
                                item.preStatus = "无效";
                            }
                        }
                    }
                }
            }
        } else if(pre.before(current)) {
            Logger.e("devuser", "before");
            item.preStatus = "无效";
            temp = false;
        } else {
            Logger.e("devuser", "after");
            // A future day is checked only against the first back meal rule. When no rule exists,
            // or its ordering type or time is empty, the line passes.
            List<ParamModel.MealRule> ruleList = YbbApplication.getInstance().getBackMealRuleList();
            if (ruleList == null || ruleList.size() < 1) {
                return true;
            } else {
                ParamModel.MealRule rule  = ruleList.get(0);
                if (StringUtils.isNotEmpty(rule.getOrderingTimeType()) && StringUtils.isNotEmpty(rule.getOrderingTime())) {
                    String endTime = YbbApplication.getInstance().getParamModel().getMaxtime();
                    if (StringUtils.isNotEmpty(endTime)) {
                        // This path sets enabled and returns itself, so it does not reach the
                        // shared assignment at the end.
                        if(!YbbUtils.isValide(endTime)) {
                            item.preStatus = "无效";
                            item.enabled = false;
                            return false;
                        }
                    }
                }
            }
        }
        item.enabled = temp;
        return temp;
    }

    /**
     * Sums productNum over every ticked line, whether or not it is enabled, shows it on the
     * settlement button and then refreshes the money total.
     */
    private void getSelectCount() {
        int count=0;
        for(ShopCartDTo item : dataList) {
            if(item.selected) {
                count += Integer.valueOf(item.productNum);
            }
        }
        selectedCount = count;
        tv_settlement.setText("去结算(" + selectedCount + ")");
        getTotalPrice();
    }

    /**
     * 获取总金额
     */
    private void getTotalPrice(){
        //计算合计
	    BigDecimal total = new BigDecimal(0);
	    for (int i = 0; i <= dataList.size()-1; i++) {
            ShopCartDTo item = dataList.get(i);
            if(item.selected) {
                String tempPrice = dataList.get(i).price;
                if(StringUtils.isEmpty(tempPrice)) {
                    tempPrice = "0";
                }
                BigDecimal priceDecimal = new BigDecimal(tempPrice);
                String tempCount = dataList.get(i).productNum;
                if(StringUtils.isEmpty(tempCount)) {
                    tempCount = "0";
                }
                BigDecimal countDecimal = new BigDecimal(tempCount);
                total = total.add(priceDecimal.multiply(countDecimal));
            }
	    }
        total = total.setScale(2, BigDecimal.ROUND_UP);
        totalAmount = total;
        // The BigDecimal goes through float before Utils.twoPoint formats it, so very large totals
        // can lose precision in what is shown.
        tv_total_money.setText("￥" + Utils.twoPoint(String.valueOf(totalAmount.floatValue())));
        Logger.e("devuser", String.valueOf(totalAmount.floatValue()));

    }

    /**
     * Same sum as getTotalPrice over every line, ticked or not. It returns the float's string
     * form, so 12.50 comes back as "12.5" and 0 as "0.0".
     */
    private String getTotalPriceIgnore(){
        //计算合计
        BigDecimal total = new BigDecimal(0);
        for (int i = 0; i <= dataList.size()-1; i++) {
            ShopCartDTo to = dataList.get(i);
            String tempPrice = dataList.get(i).price;
            if(StringUtils.isEmpty(tempPrice)) {
                tempPrice = "0";
            }
            BigDecimal priceDecimal = new BigDecimal(tempPrice);
            String tempCount = dataList.get(i).productNum;
            if(StringUtils.isEmpty(tempCount)) {
                tempCount = "0";
            }
            BigDecimal countDecimal = new BigDecimal(tempCount);
            total = total.add(priceDecimal.multiply(countDecimal));
        }
        total = total.setScale(2, BigDecimal.ROUND_UP);
        Logger.e("devuser", String.valueOf(total.floatValue()));

        return String.valueOf(total.floatValue());

    }

    /**
     * Sends the whole current cart, not just the changed lines, as the new server-side cart. The
     * reply handler does not look at the reply's status: it always recomputes the full total,
     * broadcasts "cart_count" with the unit count and amount, and stores both in the application.
     */
    private void editShopCarRequest() {
        // totalCount must be up to date before the request, because the reply handler broadcasts
        // it.
        getTotalCount();

        EditShopCartRequest editShopCartRequest = new EditShopCartRequest(new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                Utils.closeDialog();
              orgPrice = getTotalPriceIgnore();
                Intent mIntent = new Intent("cart_count");
                mIntent.putExtra("count", totalCount);
                mIntent.putExtra("orgPrice",orgPrice);
                sendBroadcast(mIntent);
                YbbApplication.getInstance().setCartAmount(orgPrice);
                YbbApplication.getInstance().setCartCounts(totalCount);

            }
        }, this);
        // Only the model's info list is used from here on; the request gets the user id and type
        // set directly.
        EditShopCarModel model = new EditShopCarModel();
        model.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        model.setType("");
        ArrayList<EditShopCarDto> lists = new ArrayList<EditShopCarDto>();
        for (ShopCartDTo item: dataList) {
            // Each cart line becomes one edit record carrying its product id, units, price, day
            // and category data.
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

        WebUtils.doPost(editShopCartRequest);
        // The progress dialog is shown after the post is queued; the reply handler closes it.
        Utils.showProgressDialog(this);
    }

    @Override
    public void clickBarRight() {
        // The redraw switches every row between the plain count and the stepper and delete
        // controls.
        isShowEdit = !isShowEdit;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(isShowEdit){
            titleBarManager.setRightText(R.string.str_finish);
        }else{
            titleBarManager.setRightText(R.string.str_edit);
        }
        // Changes are posted to the server only when leaving edit mode and only if something was
        // edited. isRefresh tells listeners in onStop that the cart changed.
        if(isEdited && !isShowEdit) {
            isRefresh="1";
            getSelectCount();
           editShopCarRequest();
        }
        // Hides any keyboard opened by typing in a quantity box.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // An empty cart hides the bottom bar controls and the edit button. The null check skips
        // this before createSuccessView has built the views.
        if(dataList != null && dataList.size() == 0) {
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
     * Sum of productNum over every line, ticked or not, with empty values read as 0.
     */
    private void getTotalCount() {
        totalCount = 0;
        if (dataList == null || dataList.size()==0) {
            totalCount = 0;
        } else {
            for (ShopCartDTo item : dataList) {
                totalCount+=Integer.parseInt(StringUtils.isEmpty(item.productNum) ? "0" : item.productNum);
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving with an empty cart always reports a refresh, even when nothing was edited here.
        if(dataList != null && dataList.size() == 0) {
            isRefresh = "1";
        }
        CollectedRefresh mCollectedRefresh = new CollectedRefresh();
        mCollectedRefresh.setFlag(isRefresh);
        // Posted on every stop, so subscribers learn "0" or "1" each time this screen leaves the
        // foreground.
        EventBus.getDefault().post(mCollectedRefresh);
        Logger.e("isRefresh", "isRefresh =  " + isRefresh);
        super.onStop();
        if(!isCommit) {
          if(isEdited) {
          }
        }
    }

    @Override
    public void clickBarleft() {
        finish();
    }

    /**
     * Binds one cart line per row. The SectionIndexer methods use the hash of reserveTime as the
     * section id, so each reservation day gets a date header on its first row only.
     */
    class ShopCartAdapter extends CommonAdapter<ShopCartDTo> implements SectionIndexer {

        public ShopCartAdapter(Context context, List<ShopCartDTo> mDatas,
                               int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, final ShopCartDTo bean) {
            Logger.e("devuser","convert");
            // Any pending touch target is dropped on every bind. Quantity text set by binding
            // therefore reaches the text watchers while currentSelection is -1 and does not write
            // into dataList.
            currentSelection = -1;
            TextView tv_reserveTime = helper.getView(R.id.tv_reserveTime);
            TextView product_info = helper.getView(R.id.product_info);
            final TextView pre_status = helper.getView(R.id.pre_status);
            RelativeLayout tv_reserveTime_rl = helper.getView(R.id.tv_reserveTime_rl);
            TextView tv_num = helper.getView(R.id.tv_num);
            Button btn_del = helper.getView(R.id.btn_del);
            ImageView iv_minus = helper.getView(R.id.iv_minus);
            final TextView et_hint = helper.getView(R.id.et_hint);
            ImageView iv_add = helper.getView(R.id.iv_add);
            RelativeLayout mainLayout = helper.getView(R.id.main_rl);
            RelativeLayout wrapLayout = helper.getView(R.id.rl_wrap);
            final CheckBox iv_select = helper.getView(R.id.iv_select);
            CheckBox cb = helper.getView(R.id.allday_sel);

            if(bean.allDay) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            // The day checkbox stores its row position so the click handler can find the day to
            // toggle.
            cb.setTag(R.id.allday_sel, dataList.indexOf(bean));
            cb.setTag(R.id.tv_reserveTime, false);
            // A click listener is used instead of a change listener, so setChecked during binding
            // does not toggle the whole day.
            cb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(((CheckBox) v).isChecked()) {
                        getAlldayCount(Integer.parseInt(String.valueOf(v.getTag(R.id.allday_sel))),true);
                    } else {
                        getAlldayCount(Integer.parseInt(String.valueOf(v.getTag(R.id.allday_sel))),false);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            //增加选择
            iv_add.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(bean.enabled) {
                        Logger.e("devuser", dataList.indexOf(bean) + "-");
                        currentSelection = dataList.indexOf(bean);
                    }
                    return false;
                }
            });

            //减少选择
            iv_minus.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(bean.enabled) {
                        Logger.e("devuser", dataList.indexOf(bean) + "-");
                        currentSelection = dataList.indexOf(bean);
                    }
                    return false;
                }
            });

            //编辑框选择
            et_hint.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(bean.enabled) {
                        Logger.e("devuser", dataList.indexOf(bean) + "-");
                        currentSelection = dataList.indexOf(bean);
                    }
                    return false;
                }
            });

            // A line with a status label shows the label in place of its checkbox, so it cannot be
            // ticked from the row.
            if(StringUtils.isNotEmpty(bean.preStatus)) {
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
            //商品图片
            RatioImageView ratioimageview = helper.getView(R.id.iv_image_bg);
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) ratioimageview.getLayoutParams();
            // The image width is the device width divided by a fixed proportion, and the height
            // follows from the ratio set on the view.
            layoutParams.width = (int) (Utils.getDeviceWidth(ShopCarActivity.this)/Constants.WIDTH_PROPORTION);
            ratioimageview.setRatio(Constants.HEIGHT_PROPORTION);
            Glide.with(ShopCarActivity.this).load(bean.imgPath).error(R.drawable.temp_item).placeholder(R.drawable.temp_item).into(ratioimageview);

            // The date header is shown only on the first row of a reservation day, found by
            // matching the hash of reserveTime.
            if(getPositionForSection(bean.reserveTime.hashCode())==dataList.indexOf(bean)){
                tv_reserveTime_rl.setVisibility(View.VISIBLE);
            }else{
                tv_reserveTime_rl.setVisibility(View.GONE);
            }

            final StringBuffer bf = new StringBuffer();

            // Category "2" lines show only the category name; other lines put the attribute name
            // in front of it.
            if(!"2".equals(bean.categoryId)) {
                bf.append(bean.attributeName);
                bf.append(" ");
            }

            bf.append(YbbUtils.getCategoryById(bean.categoryId));
            tv_reserveTime.setText(bean.reserveTime);
            product_info.setText(bf.toString());

            //初始化数量
            counts.put(dataList.indexOf(bean), et_hint.getText().toString());
            tv_num.setVisibility(View.VISIBLE);
            iv_select.setTag(R.id.iv_select, dataList.indexOf(bean));
            // The listener is attached before setChecked below, so binding a reused row whose box
            // differs fires it once. That writes the same selected value back and recomputes the
            // counts.
            iv_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.selected = isChecked;
                    getSelectCount();
                    // The row's day is read through its stored position, and checkGroup then
                    // updates that day's box and the select-all box.
                    checkGroup(dataList.get(Integer.parseInt(String.valueOf(buttonView.getTag(R.id.iv_select)))).reserveTime);
                    adapter.notifyDataSetChanged();
                }
            });

            // Binding any row in edit mode clears the click flags and the selection sets.
            if(isShowEdit){//编辑
                isClick = false;
                isAllSelect = false;
                isSingleClick = false;
                selectedItems.clear();
                if(selectDataList != null) {
                    selectDataList.clear();
                }
                tv_num.setVisibility(View.GONE);
                iv_minus.setVisibility(View.VISIBLE);
                et_hint.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.VISIBLE);
                btn_del.setVisibility(View.VISIBLE);

                //删除某个item
                btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes this line by its current position, recounts the ticked units and
                        // syncs the shortened cart with the server through refreshAfterDelete.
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

            }else{
                tv_num.setVisibility(View.VISIBLE);
                iv_minus.setVisibility(View.GONE);
                et_hint.setVisibility(View.GONE);
                iv_add.setVisibility(View.GONE);
                btn_del.setVisibility(View.GONE);
            }
            if(bean.selected){
                iv_select.setChecked(true);
            }else{
                iv_select.setChecked(false);
            }

            // Each bind adds another text watcher to the reused quantity box. Only the one that
            // fires while currentSelection is set changes data.
            et_hint.setTag(new Integer(dataList.indexOf(bean)));
            et_hint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Quantity changes are ignored for disabled lines. An empty box counts as 0
                    // units.
                    if(bean.enabled) {
                        String tempNum = s.toString();
                        int num = 0;
                        if(StringUtils.isEmpty(tempNum)) {
                            num = 0;
                        } else {
                            num = Integer.parseInt(s.toString());
                        }
                        sumShopCar = num;
                        if (currentSelection != -1) {
                            // The new units go to the touched row, which may differ from this
                            // watcher's bean on a reused view. The reset to -1 makes the write
                            // happen once per touch.
                            dataList.get(currentSelection).productNum = String.valueOf(sumShopCar);
                            currentSelection = -1;
                            getTotalPrice();
                            isEdited = true;
                        }
                    }
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(bean.enabled) {
                        // An empty box counts as 0.
                        int num = StringUtils.isEmpty(et_hint.getText().toString()) ? 0 : Integer.parseInt(et_hint.getText().toString());
                        // Setting the text triggers the watcher, which writes the new count into
                        // the line because the preceding touch set currentSelection.
                        num++;
                        et_hint.setText(String.valueOf(num));
                        sumShopCar = num;
                    }
                }
            });
            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.enabled) {
                        int num = StringUtils.isEmpty(et_hint.getText().toString()) ? 0 : Integer.parseInt(et_hint.getText().toString());
                        // The minus button never goes below 1; only typing can set 0.
                        if (num > 1) {
                            num--;
                            et_hint.setText(String.valueOf(num));
                            sumShopCar = num;
                        }
                    }
                }
            });
        }

        @Override
        public Object[] getSections() {
            // No section labels are provided; only position lookups are used.
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            for(int i=0;i<dataList.size();i++){
                ShopCartDTo dto = dataList.get(i);
                if(sectionIndex == dto.reserveTime.hashCode()){
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return dataList.get(position).reserveTime.hashCode();
        }
    }

    /**
     * Last quantity produced by the stepper or the quantity box; nothing else in this class reads
     * it back.
     */
    private int sumShopCar;
    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    /**
     * After a deletion the cart is always posted to the server, without waiting for edit mode to
     * end, and the bottom bar is shown or hidden for the new size. An empty cart also hides the
     * edit button.
     */
    private void refreshAfterDelete(){
        isRefresh="1";
        getSelectCount();
        editShopCarRequest();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if(dataList.size() == 0){
           if (tv_settlement == null) {
               return;
           }
            tv_settlement.setVisibility(View.INVISIBLE);
            rl_shop.setVisibility(View.INVISIBLE);
            gap_line.setVisibility(View.INVISIBLE);
            tv_total_money.setVisibility(View.INVISIBLE);
            tv_text.setVisibility(View.INVISIBLE);
            count_lay.setBackgroundColor(getResources().getColor(R.color.common_bg));
            titleBarManager.tv_title_right.setVisibility(View.INVISIBLE);
        }else{
            if (tv_settlement == null) {
                return;
            }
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
