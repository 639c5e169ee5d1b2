/*
 * TEMPORARY stand-in of the first commit's ShopCarActivity (src/main/java/.../ShopCarActivity.java,
 * still excluded from the build until the cart issue makes it compile). Issue 6's screens start it
 * (AddShopCarActivity, HomeSearchActivity, the meal hosts). DELETE this file when the real
 * ShopCarActivity leaves the pom's excludes. (The class is package-private in a file of another
 * name because the pom's excludes also cover stubs/ paths; its callers are all in this package.)
 */
package com.garteno.ybb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.view.LoadingPage;

/**
 * 购物车 (placeholder until the cart issue).
 */
class ShopCarActivity extends BaseActivity {

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        TextView text = new TextView(this);
        text.setText("购物车");
        return text;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }
}
