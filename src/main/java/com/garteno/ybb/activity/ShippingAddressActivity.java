/*
 * Shows the current user's shipping address, formatted by role: for role_bh the province, city and
 * district joined by spaces, for role_yh the province, city and detailed address. initRequest
 * returns the first load request, and its listener fills the name, phone and address views and
 * keeps the loaded bean and an address string in fields. onClick later passes those fields to an
 * editing screen picked by role. For role_bh the title bar's right button opens
 * MipcaActivityCapture. A result whose "ok" extra equals "ok" calls request(), which reloads the
 * same data, posts the request itself and then runs a BackGroundTask.
 */
package com.garteno.ybb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.BackGroundTask;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.ShippingAddressBean;
import com.garteno.ybb.network.request.ShippingAddressRequest;
import com.garteno.ybb.network.response.ShippingAddressResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 发货地址(患者端) 发货地址(医护端)
 */

public class ShippingAddressActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request code given to startActivityForResult in clickBarRight and matched again in
     * onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private RelativeLayout modificationAddress;
    /**
     * Bean from the last response with status 0; it stays null until such a response arrives and
     * is sent to the editing screen as the "bean" extra.
     */
    private ShippingAddressBean data;
    /**
     * Sent as the "address" extra: for role_bh it is the joined region text, for role_yh only the
     * detailed address, without province and city.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        // The title bar is chosen by the user's typeId; if it matches neither role constant,
        // neither show method is called here.
        if (YbbApplication
                .role_bh
                .equals(YbbApplication.getInstance().getMyUserInfo()
                        .getTypeId())) {
            // Only this variant has the right-hand scanning button, so clickBarRight leads to the
            // scanner for role_bh.
            titleBarManager.showTitleTextBar(R.string.shipping_address,
                    R.drawable.common_back, R.string.scanning);
        }
        if (YbbApplication
                .role_yh
                .equals(YbbApplication.getInstance().getMyUserInfo()
                        .getTypeId())) {
            titleBarManager.showCommonTitleBar(R.string.shipping_address,
                    R.drawable.common_back, true);
        }
        showLoadingPage(true);
    }

    @Override
    protected YbbHttpJsonRequest initRequest() {
        ShippingAddressRequest req = new ShippingAddressRequest(
                new Response.Listener<ShippingAddressResponse>() {
                    @Override
                    public void onResponse(ShippingAddressResponse response) {
                        Utils.closeDialog();
                        // Only status 0 counts as success; a null or failed response is just
                        // logged and the views keep their old text.
                        if(response != null && response.getStatus() == 0){
                        data = response.getData();
                        TextView nickname = (TextView) findViewById(R.id.nickname);
                        TextView telephone = (TextView) findViewById(R.id.telephone);
                        TextView address_detailed = (TextView) findViewById(R.id.address_detailed);
                        // Name and phone come from the cached user info, not from the response.
                        nickname.setText(YbbApplication.getInstance().getMyUserInfo().getNickName()+" :");
                        telephone.setText(YbbApplication.getInstance().getMyUserInfo().getUserName());
                        if (YbbApplication.role_bh.equals(YbbApplication .getInstance().getMyUserInfo().getTypeId())) {
                            // Empty parts are skipped. For example, province "Guangdong", city
                            // "Shenzhen" and district "Nanshan" give "Guangdong Shenzhen Nanshan",
                            // while an empty district leaves "Guangdong Shenzhen " with a trailing
                            // space.
                            StringBuffer bf = new StringBuffer();
                                if(StringUtils.isNotEmpty(data.getProvinceName())){
                                    bf.append(data.getProvinceName());
                                    bf.append(" ");
                                }
                                if(StringUtils.isNotEmpty(data.getCityName())){
                                    bf.append(data.getCityName());
                                    bf.append(" ");
                                }
                                if(StringUtils.isNotEmpty(data.getDistrictName())){
                                    bf.append(data.getDistrictName());
                                }
                                address = bf.toString();
                              address_detailed.setText(address);
                        }
                        if (YbbApplication.role_yh.equals(YbbApplication.getInstance().getMyUserInfo().getTypeId())) {
                            // The view shows province and city, but the field keeps only the
                            // detailed part; an empty detail appends "", so the text ends in a
                            // space.
                            address=data.getAddress();
                            address_detailed.setText(data.getProvinceName()+" "+data.getCityName()+ " "+(StringUtils.isNotEmpty(data.getAddress()) ? data.getAddress() : ""));
                        }
                        }else{
                            Log.e("error", "error");
                        }
                    }
                }, this);
        // The request is keyed by the current user's id, read again from the application's user
        // info.
        req.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        // The dialog opened here is closed by the listener on any answer.
        Utils.showProgressDialog(ShippingAddressActivity.this);
        return req;
    }

    /**
     * Reloads the address after a successful scan. Unlike initRequest, it posts directly; like
     * it, it closes the dialog before checking status, so the dialog is dismissed on any response.
     */
    private void request() {
        ShippingAddressRequest req = new ShippingAddressRequest(
                new Response.Listener<ShippingAddressResponse>() {
                    @Override
                    public void onResponse(ShippingAddressResponse response) {
                        Utils.closeDialog();
                        // Unlike initRequest there is no else branch, so a failed response only
                        // closes the dialog.
                        if(response != null && response.getStatus() == 0){
                        data = response.getData();
                        TextView nickname = (TextView) findViewById(R.id.nickname);
                        TextView telephone = (TextView) findViewById(R.id.telephone);
                        TextView address_detailed = (TextView) findViewById(R.id.address_detailed);
                        nickname.setText(YbbApplication.getInstance().getMyUserInfo().getNickName()+" :");
                        telephone.setText(YbbApplication.getInstance().getMyUserInfo().getUserName());
                        if (YbbApplication.role_bh.equals(YbbApplication .getInstance().getMyUserInfo().getTypeId())) {
                            StringBuffer bf = new StringBuffer();
                                if(StringUtils.isNotEmpty(data.getProvinceName())){
                                    bf.append(data.getProvinceName());
                                    bf.append(" ");
                                }
                                if(StringUtils.isNotEmpty(data.getCityName())){
                                    bf.append(data.getCityName());
                                    bf.append(" ");
                                }
                                if(StringUtils.isNotEmpty(data.getDistrictName())){
                                    bf.append(data.getDistrictName());
                                }
                                address = bf.toString();
                              address_detailed.setText(address);
                        }
                        if (YbbApplication.role_yh.equals(YbbApplication.getInstance().getMyUserInfo().getTypeId())) {
                            address=data.getAddress();
                            // Both branches give the same text as the ternary in initRequest.
                            if(StringUtils.isNotEmpty(data.getAddress())){
                            address_detailed.setText(data.getProvinceName()+" "+data.getCityName()+ " "+data.getAddress());
                            }else{
                                address_detailed.setText(data.getProvinceName()+" "+data.getCityName()+ " ");
                            }
                        }
                            // A BackGroundTask is created and executed only after a successful
                            // reload has updated the views.
                            BackGroundTask backGroundTask=new BackGroundTask();
                            backGroundTask.execute();
                        }
                    }
                }, this);
        req.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        // The dialog is shown before the post, so it is already up when the listener closes it.
        Utils.showProgressDialog(ShippingAddressActivity.this);
        WebUtils.doPost(req);
    }

    @Override
    protected void initBaseData() {

    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and its root view is returned as this screen's
        // content.
        View successView = inflater.inflate(R.layout.activity_shipping_address,
                null);
        modificationAddress = (RelativeLayout) successView
                .findViewById(R.id.modificationAddress);
        // The modification row is the only view given a click listener here, so onClick needs only
        // its id.
        modificationAddress.setOnClickListener(this);
        return successView;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Reports success at once; the address itself arrives later through the request listener.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void clickBarleft() {
        finish();
    }

    @Override
    public void clickBarRight() {
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        // CLEAR_TOP removes any activities above an existing scanner instance instead of stacking
        // a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case SCANNIN_GREQUEST_CODE:
            if (resultCode == Activity.RESULT_OK) {
                // The parameter named data hides the bean field. A reload happens only for
                // RESULT_OK with the extra "ok" equal to "ok"; every other result is ignored.
                Bundle bundle = data.getExtras();
                if ("ok".equals(bundle.getString("ok"))) {
                    request();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.modificationAddress:
            Intent intent = new Intent();
            // The bean and address come from the last successful load; before one arrives they are
            // null.
            intent.putExtra("from", "login_register");
            intent.putExtra("address", address);
            intent.putExtra("bean", data);
            // role_bh opens the patient editing screen and role_yh the medical one, using the same
            // extras.
            if (YbbApplication.role_bh.equals(YbbApplication.getInstance().getMyUserInfo().getTypeId())) {
                intent.setClass(ShippingAddressActivity.this,ModificationAddressPatientActivity.class);
            }
            if (YbbApplication.role_yh.equals(YbbApplication.getInstance()
                    .getMyUserInfo().getTypeId())) {
                intent.setClass(ShippingAddressActivity.this,ModificationAddressMedicalActivity.class);
            }
            startActivity(intent);
            break;
        }
    }
}
