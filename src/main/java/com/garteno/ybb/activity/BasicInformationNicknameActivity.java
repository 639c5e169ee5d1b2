/*
 * Edits the current user's nickname. The value passed in the launching intent under "nickname"
 * prefills the field, and the title bar's save action checks it and posts it. A status-0 reply
 * stores the new name in the application's cached user info. It also returns the name to the
 * caller under "name" with result code 201 and closes the screen. The back action closes the
 * screen without setting a result.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.BasicInformationNicknameRequest;
import com.garteno.ybb.network.response.BasicInformationNicknameResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 修改昵称
 */

public class BasicInformationNicknameActivity extends BaseActivity {
    private EditText nickname_edit;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager manager = new TitleBarManager();
        manager.init(this, getSupportActionBar());
        manager.showTitleTextBar(R.string.basic_information, R.drawable.common_back, R.string.information_save);
        // Read in onCreate so that it is ready when createSuccessView fills the field.
        nickname = getIntent().getStringExtra("nickname");
        showLoadingPage(false);

    }

    @Override
    protected void initBaseData() {
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_basic_information_nickname, null);
        nickname_edit = (EditText) view.findViewById(R.id.nickname_edit);
        nickname_edit.setText(nickname);

        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void clickBarleft() {
        this.finish();
    }

    @Override
    public void clickBarRight() {
        Request();

    }

    private void Request() {
        // An empty name is rejected before Utils.checkNickname runs. The toast gives a 4-26 range,
        // but the rule actually applied is whatever checkNickname accepts.
        if (StringUtils.isEmpty(nickname_edit.getText().toString())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkNickname(nickname_edit.getText().toString())) {
            Toast.makeText(this, "姓名长度在4-26个字符之间", Toast.LENGTH_SHORT).show();
        } else {
            BasicInformationNicknameRequest request = new BasicInformationNicknameRequest(new Response.Listener<BasicInformationNicknameResponse>() {
                @Override
                public void onResponse(BasicInformationNicknameResponse response) {
                    Utils.closeDialog();

                    if (response != null && response.getStatus() == 0) {
                        //返回数据到页面
                        Intent intent = getIntent();
                        intent.putExtra("name", nickname_edit.getText().toString());
                        // Updating the cached user info lets other screens see the new name
                        // without fetching it again.
                        YbbApplication.getInstance().getMyUserInfo().setNickName(nickname_edit.getText().toString());
                        setResult(201, intent);
                        finish();
                        // The toast is shown through mContext after finish is called.
                        Toast.makeText(mContext, R.string.Modify_success, Toast.LENGTH_SHORT).show();
                    } else {
                        // On failure the reply is only logged; the dialog is already closed, no
                        // message is shown, and the screen stays open.
                        Log.e("error", "error");
                    }


                }
            }, this);
            request.setNickName(nickname_edit.getText().toString());
            request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
            // The dialog is shown before posting, and the listener closes it on any reply.
            Utils.showProgressDialog(this);
            WebUtils.doPost(request);
        }
    }

}
