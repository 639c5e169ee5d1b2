package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 扫描二维码. Stands in for the camera and the QR decoder (a device): the code is typed, and 确定
 * returns RESULT_OK with the extra "ok" = "ok", as a successful scan would. Back cancels.
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {

    private EditText et_scan_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.scanning, R.drawable.common_back, true);
        showLoadingPage(false);
    }

    @Override
    protected void initBaseData() {
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_mipca_capture, null);
        et_scan_code = (EditText) view.findViewById(R.id.et_scan_code);
        view.findViewById(R.id.btn_scan_ok).setOnClickListener(this);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        // Like the decoder, the screen answers only once there is a code.
        if (StringUtils.isEmpty(et_scan_code.getText().toString())) {
            Utils.makeToastAndShow(this, getString(R.string.scan_code_empty));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ok", "ok");
        setResult(RESULT_OK, intent);
        finish();
    }
}
