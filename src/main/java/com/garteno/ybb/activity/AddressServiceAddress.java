/*
 * Shows a form for a service location and a detailed address, prefills it from the server, and
 * saves it back. onCreate sets up the title bar with a back icon and a save action.
 * createSuccessView inflates the form and posts a ShippingAddressRequest for the current user,
 * then fills both fields from the reply. The save action checks both fields in order. Only when
 * every check passes does it post an AddAccompanyAddressRequest; a status-0 reply returns both
 * texts to the caller with result code 101 and closes the screen.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.AddAccompanyAddressRequest;
import com.garteno.ybb.network.request.ShippingAddressRequest;
import com.garteno.ybb.network.response.LoginResponse;
import com.garteno.ybb.network.response.ShippingAddressResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

public class AddressServiceAddress extends BaseActivity {
    /**
     * Assigned in createSuccessView and read later by both listeners and by clickBarRight, so the
     * view must be built before save can work.
     */
    private EditText address_ed, detail_address_ed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager manager = new TitleBarManager();
        manager.init(this, getSupportActionBar());
        manager.showTitleTextBar(R.string.add_service_address, R.drawable.common_back, R.string.information_save);
        showLoadingPage(false);

    }

    @Override
    protected void initBaseData() {
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_add_address, null);
        address_ed = (EditText) view.findViewById(R.id.address_ed);
        detail_address_ed = (EditText) view.findViewById(R.id.detail_address_ed);

        ShippingAddressRequest request = new ShippingAddressRequest(new Response.Listener<ShippingAddressResponse>() {
            @Override
            public void onResponse(ShippingAddressResponse response) {
                // Status 0 is the only reply treated as success; any other reply leaves the fields
                // empty and skips closeDialog.
                if (response != null && response.getStatus() == 0) {
                    Utils.closeDialog();
                    address_ed.setText(response.getData().getProvinceName());
                    // City and district names are joined with no separator, so "A" and "B" become
                    // "AB"; the province name goes into the service location field instead.
                    detail_address_ed.setText(response.getData().getCityName()+response.getData().getDistrictName());
                }

            }
        }, this);
        // The request is posted as soon as the view is built, using the user id cached in the
        // application's user info.
        request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);

        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void clickBarRight() {
        // The checks run in order and the first failure shows its toast and stops. Emptiness is
        // tested before length, and the limits of 50 and 200 apply to the count returned by
        // countStringCharNum.
        if (StringUtils.isEmpty(address_ed.getText().toString())) {
            Toast.makeText(this, "服务地点不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(detail_address_ed.getText().toString())) {
            Toast.makeText(this, "具体地址不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.countStringCharNum(address_ed.getText().toString()) > 50) {
            Toast.makeText(this, "服务地点不能超过50个字符", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.countStringCharNum(detail_address_ed.getText().toString()) > 200) {
            Toast.makeText(this, "具体地址不能超过200个字符", Toast.LENGTH_SHORT).show();
        } else {
            AddAccompanyAddressRequest request = new AddAccompanyAddressRequest(new Response.Listener<LoginResponse>() {
                @Override
                public void onResponse(LoginResponse response) {
                    Utils.closeDialog();
                    if (response != null && response.getStatus() == 0) {
                        //成功
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The caller reads the two texts back under the keys "service" and
                        // "address".
                        bundle.putSerializable("service", address_ed.getText().toString());
                        bundle.putSerializable("address", detail_address_ed.getText().toString());

                        intent.putExtras(bundle);
                        // The caller tells this result apart by the code 101.
                        setResult(101, intent);
                        finish();
                    } else if (response != null) {
                        // A non-zero status shows the server's content text; a null response shows
                        // nothing and leaves the screen open.
                        Utils.makeToastAndShow(AddressServiceAddress.this.getBaseContext(), response.getContent());
                    }
                }
            }, this);
            request.setHandleCustomErr(false);
            request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
            // The field values are read here when the request is sent, and read again in the
            // listener when the result is built.
            request.setChaperonageFirstAddress(address_ed.getText().toString());
            request.setChaperonageSecondAddress(detail_address_ed.getText().toString());
            WebUtils.doPost(request);
            // The progress dialog is shown after posting, and the listener closes it whatever the
            // reply.
            Utils.showProgressDialog(this);
        }
    }
}
