/*
 * Shows the user's points total and two tabs that switch between IntegralGoodFragment and
 * IntegralHisFragment in R.id.content. The points text comes from the "integrate" intent extra,
 * trimmed in onCreate and later put on screen by createSuccessView. setTabSelection creates each
 * fragment the first time its tab is chosen and after that only hides and shows them, tracking the
 * shown tab in currentTab. notifyIntegralChange updates both the application-wide value and the
 * label.
 */
package com.garteno.ybb.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.fragment.IntegralGoodFragment;
import com.garteno.ybb.fragment.IntegralHisFragment;
import com.garteno.ybb.network.model.IntegralBillInfo;
import com.garteno.ybb.network.model.IntegralExchangeInfo;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.view.LoadingPage;

import java.util.List;

/**
 * 积分
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_redemption;
    private CommonAdapter<IntegralExchangeInfo> adapter;
    private List<IntegralExchangeInfo> info;
    private int startHeight;
    private int targetHeight;
    private boolean flag = false;
    private TextView integrateText;
    private String integrate;
    private TitleBarManager titleBarManager;
    private TextView tab_good;
    private TextView tab_his;
    /**
     * -1 means no tab is shown yet, so the first setTabSelection(0) always builds a transaction.
     */
    private int currentTab = -1;
    /**
     * Assigned in createSuccessView just before the first setTabSelection, which needs it to begin
     * transactions.
     */
    private FragmentManager fragmentManager;
    private IntegralGoodFragment integralGoodFragment;
    private IntegralHisFragment integralHisFragment;
    private List<IntegralBillInfo> infoBill;
    private CommonAdapter<IntegralBillInfo> adapterBill;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.str_my_integral, R.drawable.common_back, true);
        // A points value ending in ".0" is shown without it, so "120.0" becomes "120". A missing
        // or empty extra is shown as "0".
        integrate = getIntent().getStringExtra("integrate");
        if (StringUtils.isNotEmpty(integrate)) {
            if (integrate.endsWith(".0")) {
                integrate = integrate.substring(0, integrate.length() - 2);
            }
        } else {
            integrate = "0";
        }
        showLoadingPage(false);
    }

    @Override
    protected void initBaseData() {

    }


    // 清除掉所有的选中状态
    private void clearSelection() {
        // Resets both tab labels to normal weight; setTabSelection then bolds the chosen one.
        tab_good.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tab_his.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    private void setTabSelection(int index) {
        // Choosing the tab that is already shown does nothing.
        if (index != currentTab) {
            clearSelection();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Hiding both fragments first leaves only the chosen one visible after the commit.
            hideFragments(transaction);
            switch (index) {
                case 0:
                    // The first selection adds the fragment, and later ones show the existing
                    // fragment, so it keeps its instance and view rather than being rebuilt.
                    if (integralGoodFragment == null) {
                        integralGoodFragment = new IntegralGoodFragment();
                        transaction.add(R.id.content, integralGoodFragment);
                    } else {
                        transaction.show(integralGoodFragment);
                    }
                    tab_good.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                    break;
                case 1:
                    if (integralHisFragment == null) {
                        integralHisFragment = new IntegralHisFragment();
                        transaction.add(R.id.content, integralHisFragment);
                    } else {
                        transaction.show(integralHisFragment);
                    }
                    tab_his.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                    break;

            }
            // commit schedules the transaction instead of running it at once, and currentTab is
            // updated straight after.
            transaction.commit();
            currentTab = index;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (integralGoodFragment != null) {
            transaction.hide(integralGoodFragment);
        }
        if (integralHisFragment != null) {
            transaction.hide(integralHisFragment);
        }
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View integralView = inflater.inflate(R.layout.activity_integral, null);
        rl_redemption = (RelativeLayout) integralView.findViewById(R.id.rl_redemption);
        tab_good = (TextView) integralView.findViewById(R.id.tab_goods);
        tab_his = (TextView) integralView.findViewById(R.id.tab_his);
        rl_redemption.setOnClickListener(this);
        tab_good.setOnClickListener(this);
        tab_his.setOnClickListener(this);
        integrateText = (TextView) integralView.findViewById(R.id.integrate);
        // Shows the label prefix followed by the trimmed value, e.g. "积分：120".
        integrateText.setText("积分：" + integrate);
        fragmentManager = getFragmentManager();
        // Opens on the goods tab.
        setTabSelection(0);
        return integralView;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_goods:
                setTabSelection(0);
                break;
            case R.id.tab_his:
                setTabSelection(1);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the new value on the application object and shows it on the label. The value is shown
     * as given, without the ".0" trimming that onCreate applies.
     */
    public void notifyIntegralChange(String integral) {
        YbbApplication.getInstance().setIntegral(integral);
        integrateText.setText("积分：" + integral);
    }
}
