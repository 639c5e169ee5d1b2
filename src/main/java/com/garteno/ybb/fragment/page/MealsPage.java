/*
 * Shows a meals list in the same shopping-cart layout: four fixed placeholder rows in a
 * pull-to-refresh list, with a tick on each row and a select-all tick in the header. The adapter's
 * convert takes each row's tick from the page-level isClick flag and the visibility of its edit
 * controls from isShowEdit. Clicking iv_shop_select flips isClick and redraws, which resets every
 * bound row's tick to the new value. Nothing is loaded: initData is empty and load() returns null.
 */
package com.garteno.ybb.fragment.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.fragment.BaseFragment;
import com.garteno.ybb.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MealsPage extends BasePage implements View.OnClickListener {
    private List<String> dataList;
    private CommonAdapter<String> adapter;
    /**
     * No code in this class sets it to true, so the minus, quantity, plus and delete controls stay
     * gone on every row.
     */
    private boolean isShowEdit = false;
    private ImageView iv_shop_select;
    /**
     * The select-all flag. convert writes it into each row's tick on every bind, so it replaces
     * individual row toggles as soon as a row is rebound.
     */
    private boolean isClick = false;

    public MealsPage(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View addShopcarView = inflater.inflate(R.layout.activity_shopcar,null);
        dataList = new ArrayList<>();
        plv_refresh = (PullToRefreshListView) addShopcarView.findViewById(R.id.plv_refresh);
        iv_shop_select = (ImageView) addShopcarView.findViewById(R.id.iv_shop_select);
        iv_shop_select.setOnClickListener(this);
        initPullToRefresh(plv_refresh);
        // Adds four placeholder strings, "ddd0" to "ddd3". The adapter ignores their text and
        // leaves tv_num unset.
        for (int i = 0; i < 4; i++) {
            dataList.add("ddd" + i);
        }
        adapter = new CommonAdapter<String>(pageContext, dataList, R.layout.lv__shop_item) {
            @Override
            public void convert(ViewHolder helper, String bean) {
                TextView view = helper.getView(R.id.tv_num);
                Button btn_del = helper.getView(R.id.btn_del);
                ImageView iv_minus = helper.getView(R.id.iv_minus);
                EditText et_hint = helper.getView(R.id.et_hint);
                ImageView iv_add = helper.getView(R.id.iv_add);
                ImageView iv_select = helper.getView(R.id.iv_select);
                // Each row keeps its own tick in its view's selected state.
                iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            iv_select.setImageResource(R.drawable.shop_select);
                        } else {
                            iv_select.setImageResource(R.drawable.shop_unselect);
                        }
                    }
                });
                if (isShowEdit) {
                    iv_minus.setVisibility(View.VISIBLE);
                    et_hint.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                    btn_del.setVisibility(View.VISIBLE);
                } else {
                    iv_minus.setVisibility(View.GONE);
                    et_hint.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                    btn_del.setVisibility(View.GONE);
                }
                // Setting the selected state together with the image keeps the row's click handler
                // in step, since that handler toggles the selected state last set here.
                iv_select.setSelected(isClick);
                if (isClick) {
                    iv_select.setImageResource(R.drawable.shop_select);
                } else {
                    iv_select.setImageResource(R.drawable.shop_unselect);
                }
            }
        };
        plv_refresh.setAdapter(adapter);
        return addShopcarView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_select:

                // Flipping the flag alone does not change the rows; the notifyDataSetChanged calls
                // below make convert apply it to each bound row.
                isClick = !isClick;
                if (isClick) {
                    iv_shop_select.setImageResource(R.drawable.shop_select);
                    adapter.notifyDataSetChanged();
                } else {
                    iv_shop_select.setImageResource(R.drawable.shop_unselect);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }
}
