/*
 * Builds the order in initBaseData from one of two sources and keeps each item twice: lists feeds
 * the submit request, while lines feeds the item views, the total and the cart update. initRequest
 * fetches the delivery address into address. The single button then moves through states held in
 * fields: no address yet, ready to submit, and, once the submit response sets orderId, checking
 * payment. After a cart order is accepted, leaveCart takes the ordered items off the application's
 * cart figures and broadcasts the new ones.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.EditShopCarDto;
import com.garteno.ybb.network.model.OrderMakeModel;
import com.garteno.ybb.network.model.ShippingAddressBean;
import com.garteno.ybb.network.request.OrderMakeRequest;
import com.garteno.ybb.network.request.OrderPayRequest;
import com.garteno.ybb.network.request.ShippingAddressRequest;
import com.garteno.ybb.network.response.ShippingAddressResponse;
import com.garteno.ybb.network.response.ShopCartResponse.ShopCartData.ShopCartDTo;
import com.garteno.ybb.network.response.WxOrderResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单: shows the items — the cart rows chosen for checkout (extra "FROM_SHOPCAR", the rows in
 * YbbApplication's selectDataList) or the single "item" of buy now (OrderMakeModel) — their total
 * (rounded up to cents) and the delivery address, and submits the order. The server keeps it as
 * 待付款 (and takes cart rows out of the cart); 去支付 then asks its payment state.
 */
public class OrderMakeActivity extends BaseActivity implements View.OnClickListener {

    /** The items as sent: id, count, price, reserveTime, ids of the meal and kitchen. */
    private final List<EditShopCarDto> lists = new ArrayList<EditShopCarDto>();
    /** The items as shown: name (with the meal), count, price, day. */
    private final List<String[]> lines = new ArrayList<String[]>();
    /**
     * True when the items came from the cart; it picks the source in initBaseData, is sent as "1"
     * or "0" on submit, and decides whether leaveCart runs.
     */
    private boolean fromShopCar;
    private TextView tv_order_address;
    private TextView tv_order_state;
    private Button btn_order_submit;
    /**
     * Stays null until the address response has a province, and onClick refuses to submit while it
     * is null.
     */
    private String address;
    /**
     * Set by the submit response; from then on the button checks payment instead of submitting
     * again.
     */
    private String orderId;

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
        // Only the presence of the extra matters, not its value.
        fromShopCar = getIntent().getStringExtra("FROM_SHOPCAR") != null;
        if (fromShopCar) {
            List<ShopCartDTo> rows = YbbApplication.getInstance().getSelectDataList();
            for (ShopCartDTo row : rows) {
                addItem(row.productId, row.productName, row.attributeName, row.productNum, row.price, row.reserveTime,
                        row.categoryId, row.attributeId, row.productCategoryId, row.productCategoryName);
            }
        } else {
            // Buy now passes exactly one item, so this branch adds a single row.
            OrderMakeModel item = (OrderMakeModel) getIntent().getSerializableExtra("item");
            addItem(item.getId(), item.getName(), item.getAttributeName(), item.getCount(), item.getPrice(),
                    item.getReserveTime(), item.getCategoryId(), item.getAttributeId(), item.getCategoryId_(),
                    item.getCategoryName());
        }
    }

    /**
     * Both lists grow together, so index i of lists and index i of lines describe the same item.
     */
    private void addItem(String id, String name, String attributeName, String count, String price, String reserveTime,
                         String categoryId, String attributeId, String productCategoryId, String productCategoryName) {
        EditShopCarDto dto = new EditShopCarDto();
        dto.setId(id);
        dto.setCount(count);
        dto.setPrice(price);
        dto.setReserveTime(reserveTime);
        dto.setCategoryId(categoryId);
        dto.setAttributeId(attributeId);
        dto.setProductCategoryId(productCategoryId);
        dto.setProductCategoryName(productCategoryName);
        lists.add(dto);
        // The meal name is appended in brackets, e.g. name "Rice" with attributeName "Lunch" shows
        // as "Rice(Lunch)"; an empty attributeName leaves the name unchanged.
        if (StringUtils.isNotEmpty(attributeName)) {
            name = name + "(" + attributeName + ")";
        }
        // Order of the array is fixed: [0] name, [1] count, [2] price, [3] reserveTime;
        // createSuccessView and leaveCart both read it by these indexes.
        lines.add(new String[]{name, count, price, reserveTime});
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_order_make, null);
        LinearLayout ll_order_items = (LinearLayout) view.findViewById(R.id.ll_order_items);
        BigDecimal total = BigDecimal.ZERO;
        for (String[] line : lines) {
            addLine(ll_order_items, line[0]);
            addLine(ll_order_items, "数量: " + line[1]);
            addLine(ll_order_items, "单价: ￥" + Utils.twoPoint(line[2]));
            addLine(ll_order_items, "取餐日期: " + line[3]);
            // Price times count, added exactly; rounding happens only once, on the total, and
            // upward, e.g. a price of 3.333 with count 1 gives 3.34, and 12.345 with count 2 gives
            // 24.690, shown as 24.69.
            total = total.add(new BigDecimal(line[2]).multiply(new BigDecimal(line[1])));
        }
        ((TextView) view.findViewById(R.id.tv_order_total)).setText(
                "合计: ￥" + total.setScale(2, BigDecimal.ROUND_UP).toPlainString());
        tv_order_address = (TextView) view.findViewById(R.id.tv_order_address);
        tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        btn_order_submit = (Button) view.findViewById(R.id.btn_order_submit);
        btn_order_submit.setOnClickListener(this);
        return view;
    }

    private void addLine(LinearLayout view, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        view.addView(line);
    }

    /** The delivery address (医院 科室 床位 详细地址). */
    @Override
    protected YbbHttpJsonRequest initRequest() {
        ShippingAddressRequest request = new ShippingAddressRequest(new Response.Listener<ShippingAddressResponse>() {
            @Override
            public void onResponse(ShippingAddressResponse response) {
                ShippingAddressBean bean = response.getData();
                // With no province the address is treated as unset, so the text stays as it is and
                // submitting stays blocked.
                if (StringUtils.isNotEmpty(bean.getProvinceName())) {
                    // Empty parts leave runs of spaces, which collapse to one, and the ends are
                    // trimmed, e.g. "A", "", "", "B" gives "A   B" and then "A B".
                    address = (bean.getProvinceName() + " " + bean.getCityName() + " " + bean.getDistrictName() + " "
                            + bean.getAddress()).replaceAll(" +", " ").trim();
                    tv_order_address.setText("收货地址: " + address);
                }
            }
        }, this);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        return request;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        // Checking orderId first means that after a successful submit the same button only asks
        // about payment and never sends the order again.
        if (orderId != null) {
            pay();
        } else if (address == null) {
            Utils.makeToastAndShow(this, "请先设置收货地址");
        } else {
            submit();
        }
    }

    private void submit() {
        OrderMakeRequest request = new OrderMakeRequest(new Response.Listener<WxOrderResponse>() {
            @Override
            public void onResponse(WxOrderResponse response) {
                Utils.closeDialog();
                // The order id from this response is what pay later sends.
                orderId = response.getData().getOrderId();
                tv_order_state.setText("订单 " + orderId + ": 待付款");
                btn_order_submit.setText("去支付");
                // Only a cart order changes the local cart figures; a buy-now item was never
                // counted in them.
                if (fromShopCar) {
                    leaveCart();
                }
            }
        }, this);
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        request.setAddress(address);
        request.setFromShopCar(fromShopCar ? "1" : "0");
        request.setLists(lists);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    /** The ordered rows have left the server's cart: the cart bars' count and amount follow. */
    private void leaveCart() {
        YbbApplication app = YbbApplication.getInstance();
        int count = app.getCartCounts();
        // An empty stored amount counts as zero, so the subtraction always has a number to start
        // from.
        BigDecimal amount = new BigDecimal(StringUtils.isEmpty(app.getCartAmount()) ? "0" : app.getCartAmount());
        for (String[] line : lines) {
            // Example: a cart of count 5 and amount "50.00" with one line of count 2 at price 10
            // leaves count 3 and amount 30.00.
            count -= Integer.parseInt(line[1]);
            amount = amount.subtract(new BigDecimal(line[2]).multiply(new BigDecimal(line[1])));
        }
        // Both figures are clamped at zero, so a cart already out of step with this order never
        // shows a negative count or amount.
        app.setCartCounts(Math.max(count, 0));
        app.setCartAmount(amount.max(BigDecimal.ZERO).toPlainString());
        // The broadcast carries the new count and amount, under "count" and "orgPrice", to
        // whichever screens listen for "cart_count".
        Intent intent = new Intent("cart_count");
        intent.putExtra("count", app.getCartCounts());
        intent.putExtra("orgPrice", app.getCartAmount());
        sendBroadcast(intent);
    }

    /** Payment is done outside the app; this asks whether the order is paid. */
    private void pay() {
        OrderPayRequest request = new OrderPayRequest(new Response.Listener<WxOrderResponse>() {
            @Override
            public void onResponse(WxOrderResponse response) {
                Utils.closeDialog();
                // Only a status of "1" counts as paid and closes the screen; any other value keeps
                // it open so the user can tap again.
                if ("1".equals(response.getData().getPayStatus())) {
                    Utils.makeToastAndShow(mContext, "支付成功");
                    finish();
                } else {
                    Utils.makeToastAndShow(mContext, "订单尚未支付");
                }
            }
        }, this);
        request.setOrderId(orderId);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }
}
