package com.garteno.ybb.app;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.callback.TitleBarCallBack;
import com.garteno.ybb.view.CustomSpinner;

import java.util.List;

/**
 * 标题栏: one custom view in the activity's AppCompat action bar holding every control (back image,
 * title, spinner, two tabs, right text, right image); each show... method shows the controls of one
 * kind of bar and hides the rest. Every control calls the activity's {@link TitleBarCallBack}:
 * back image → clickBarleft, right text → clickBarRight, right image → clickImageRight,
 * spinner row → clickBarSpinner(pos), left / right tab → clickTwoTableft / clickTwoTabright.
 */
public class TitleBarManager {
    private TitleBarCallBack callBack;
    private ImageView iv_title_left;
    private TextView tv_title;
    private CustomSpinner cs_titlebar_spinner;
    private View ll_title_twotab;
    private View rl_twotab_left;
    private View rl_twotab_right;
    private ImageView iv_title_right;
    /**
     * 右侧文字 (shown by showTitleTextBar and showTwoTabTitleBar)
     */
    public TextView tv_title_right;
    private CustomSpinner.OnSnipperClickListener snipperClickListener;

    /**
     * Puts the title bar into actionBar; the activity must implement TitleBarCallBack.
     */
    public void init(Activity activity, ActionBar actionBar) {
        callBack = (TitleBarCallBack) activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.titlebar, null);
        iv_title_left = (ImageView) view.findViewById(R.id.iv_title_left);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        cs_titlebar_spinner = (CustomSpinner) view.findViewById(R.id.cs_titlebar_spinner);
        ll_title_twotab = view.findViewById(R.id.ll_title_twotab);
        rl_twotab_left = view.findViewById(R.id.rl_twotab_left);
        rl_twotab_right = view.findViewById(R.id.rl_twotab_right);
        iv_title_right = (ImageView) view.findViewById(R.id.iv_title_right);
        tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.clickBarleft();
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.clickBarRight();
            }
        });
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.clickImageRight();
            }
        });
        cs_titlebar_spinner.setSnipperClickListener(new CustomSpinner.OnSnipperClickListener() {
            @Override
            public void OnSnipperClick(int position) {
                callBack.clickBarSpinner(position);
                if (snipperClickListener != null) {
                    snipperClickListener.OnSnipperClick(position);
                }
            }
        });
        rl_twotab_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTwoTab(true);
                callBack.clickTwoTableft();
            }
        });
        rl_twotab_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTwoTab(false);
                callBack.clickTwoTabright();
            }
        });

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 普通标题栏: title and, when showLeft, the left image.
     */
    public void showCommonTitleBar(int titleStr, int leftDrawable, boolean showLeft) {
        showOnly(tv_title);
        tv_title.setText(titleStr);
        iv_title_left.setImageResource(leftDrawable);
        iv_title_left.setVisibility(showLeft ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题 + 左图 + 右侧文字
     */
    public void showTitleTextBar(int titleStr, int leftDrawable, int rightStr) {
        showOnly(tv_title, iv_title_left, tv_title_right);
        tv_title.setText(titleStr);
        iv_title_left.setImageResource(leftDrawable);
        tv_title_right.setText(rightStr);
    }

    /**
     * 标题 + 左图 + 右侧图片
     */
    public void showTitleRightImageBar(int titleStr, int leftDrawable, int rightDrawable) {
        showOnly(tv_title, iv_title_left, iv_title_right);
        tv_title.setText(titleStr);
        iv_title_left.setImageResource(leftDrawable);
        iv_title_right.setImageResource(rightDrawable);
    }

    /**
     * 下拉标题栏: the spinner in place of the title, its rows = items (values too), first row chosen.
     */
    public void showSpinnerTitlerBar(List<String> items, int leftDrawable) {
        showOnly(cs_titlebar_spinner, iv_title_left);
        iv_title_left.setImageResource(leftDrawable);
        cs_titlebar_spinner.setDatas(items);
        cs_titlebar_spinner.setValues(items);
        cs_titlebar_spinner.setSpinnerText();
    }

    /**
     * 两个标签的标题栏 (no left image): left tab chosen; the right text is shown unless rightStr is 0.
     */
    public void showTwoTabTitleBar(int leftTabStr, int rightTabStr, int rightStr) {
        showOnly(ll_title_twotab);
        ((TextView) ((ViewGroup) rl_twotab_left).getChildAt(0)).setText(leftTabStr);
        ((TextView) ((ViewGroup) rl_twotab_right).getChildAt(0)).setText(rightTabStr);
        selectTwoTab(true);
        if (rightStr != 0) {
            tv_title_right.setText(rightStr);
            tv_title_right.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(int rightStr) {
        tv_title_right.setText(rightStr);
    }

    public CustomSpinner getCs_titlebar_spinner() {
        return cs_titlebar_spinner;
    }

    /**
     * Heard after the activity's clickBarSpinner when a spinner row is chosen.
     */
    public void setSnipperClickListener(CustomSpinner.OnSnipperClickListener snipperClickListener) {
        this.snipperClickListener = snipperClickListener;
    }

    /**
     * @return the left tab, a RelativeLayout whose child 0 is its TextView
     */
    public View getTwoTabLeftView() {
        return rl_twotab_left;
    }

    /**
     * @return the right tab, a RelativeLayout whose child 0 is its TextView
     */
    public View getTwoTabRightView() {
        return rl_twotab_right;
    }

    private void selectTwoTab(boolean left) {
        rl_twotab_left.setSelected(left);
        rl_twotab_right.setSelected(!left);
    }

    /**
     * Shows the given controls and hides the others.
     */
    private void showOnly(View... shown) {
        View[] all = {iv_title_left, tv_title, cs_titlebar_spinner, ll_title_twotab, tv_title_right, iv_title_right};
        for (View v : all) {
            v.setVisibility(View.GONE);
        }
        for (View v : shown) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
