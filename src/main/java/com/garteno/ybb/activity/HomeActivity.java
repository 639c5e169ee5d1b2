package com.garteno.ybb.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.garteno.ybb.R;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.view.LoadingPage;

/**
 * 主界面, opened after login.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_home, null);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }
}
