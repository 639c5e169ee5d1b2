/*
 * Shows a two-level account history in which timestamp groups contain item rows, and fills it with
 * fixed sample data built in createSuccessView: three groups, each with three children. The title
 * bar shows a spinner with two entries. AllHisAdapter reads the shared groups and childs lists,
 * where childs.get(i) holds the rows of groups.get(i). Every group is expanded once the adapter is
 * attached, and group clicks are consumed so the groups stay open. Child rows switch between two
 * arrangements of their price, score and coupon views depending on whether the row position is
 * even or odd.
 */
package com.garteno.ybb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户收支二级历史记录页面
 * 
 */
public class AccountAllHisActivity extends BaseActivity {
    /**
     * groups and childs are parallel lists. Each group index needs a matching entry in childs,
     * because getChildrenCount and getChild index childs by groupPosition.
     */
    private List<TempGroup> groups = new ArrayList<TempGroup>();
    private List<List<TempChild>> childs = new ArrayList<List<TempChild>>();
    private AllHisAdapter mAdapter;
    private ExpandableListView listView;
    /**
     * These labels become the entries of the title-bar spinner.
     */
    private List<String> spinners = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingPage(false);
        TitleBarManager titleManager = new TitleBarManager();
        titleManager.init(this, getSupportActionBar());
        spinners.add("餐品");
        spinners.add("商品");
        titleManager.showSpinnerTitlerBar(spinners, R.drawable.common_back);
        // The spinner label text is recolored white once the spinner title bar has been shown.
        titleManager.getCs_titlebar_spinner().getTv_label().setTextColor(Color.WHITE);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_account_all_his, null);
        listView = (ExpandableListView) v.findViewById(R.id.all_his);
        // Groups are appended to the field list rather than replacing its contents.
        groups.add(new TempGroup("2015/07-12 12:50"));
        groups.add(new TempGroup("2015/07-13 12:50"));
        groups.add(new TempGroup("2015/07-14 12:50"));
        // The outer loop runs 3 times, once for each group added above, so childs ends with three
        // lists of three children titled title1 to title3.
        for (int i = 0; i < 3; i++) {
            List<TempChild> children = new ArrayList<TempChild>();
            for (int k = 1; k <= 3; k++) {
                children.add(new TempChild("title" + k));
            }
            childs.add(children);
        }

        mAdapter = new AllHisAdapter();
        listView.setAdapter(mAdapter);
        // Expansion happens after setAdapter, because getGroupCount reads the groups list through
        // the attached adapter.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // Returning true marks the click as handled, so the default expand/collapse toggle never
        // runs and the groups stay expanded. The second registration below replaces this listener
        // with one that behaves the same way.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {

                return true;
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                return true;
            }
        });
        return v;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    protected void initBaseData() {

    }

    class AllHisAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childs.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childs.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            // A new TextView is built on every call and convertView is ignored. Its padding is
            // 10dp on the sides and 15dp at the top and bottom, converted to pixels by
            // Utils.dip2px.
            TextView tv = new TextView(getBaseContext());
            tv.setPadding(Utils.dip2px(getBaseContext(), 10), Utils.dip2px(getBaseContext(), 15),
                    Utils.dip2px(getBaseContext(), 10), Utils.dip2px(getBaseContext(), 15));
            tv.setTextAppearance(getBaseContext(), R.style.text_13_sp);
            // The color is set after setTextAppearance so that it overrides any text color the
            // style supplies.
            tv.setTextColor(getResources().getColor(R.color.common_gray));
            tv.setText(groups.get(groupPosition).time);
            return tv;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            // A fresh row is inflated each time. The LayoutParams casts below need each of these
            // views to sit directly inside a RelativeLayout in this layout.
            View v = LayoutInflater.from(AccountAllHisActivity.this).inflate(
                    R.layout.adapter_account_al_his, parent, false);
            ImageView item_img = (ImageView) v.findViewById(R.id.item_img);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView price = (TextView) v.findViewById(R.id.price);
            TextView score = (TextView) v.findViewById(R.id.score);
            TextView score_label = (TextView) v.findViewById(R.id.score_label);
            TextView count = (TextView) v.findViewById(R.id.count);
            TextView coupon = (TextView) v.findViewById(R.id.coupon);
            // Even positions (0, 2) keep the coupon aligned to the image bottom and center price,
            // score and score_label vertically. Odd positions (1) hide the coupon and take the
            // else branch instead.
            if (childPosition % 2 == 0) {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) coupon
                        .getLayoutParams();
                lp1.addRule(RelativeLayout.ALIGN_BOTTOM, item_img.getId());
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) price
                        .getLayoutParams();
                lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) score
                        .getLayoutParams();
                lp3.addRule(RelativeLayout.CENTER_VERTICAL);
                RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) score_label
                        .getLayoutParams();
                lp4.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                coupon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) price
                        .getLayoutParams();
                // With the coupon gone, the price is bottom-aligned to the image with a 10dp
                // bottom margin.
                lp2.addRule(RelativeLayout.ALIGN_BOTTOM, item_img.getId());
                lp2.bottomMargin = Utils.dip2px(AccountAllHisActivity.this, 10);
                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) score
                        .getLayoutParams();
                // This CENTER_VERTICAL rule, like the one for score_label, is cleared at the end
                // of the branch, because addRule with 0 removes the verb. That leaves score and
                // score_label with only their 10dp bottom margins, while price keeps ALIGN_BOTTOM.
                lp3.addRule(RelativeLayout.CENTER_VERTICAL, item_img.getId());
                lp3.bottomMargin = Utils.dip2px(AccountAllHisActivity.this, 10);
                RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) score_label
                        .getLayoutParams();
                lp4.addRule(RelativeLayout.CENTER_VERTICAL, item_img.getId());
                lp4.bottomMargin = Utils.dip2px(AccountAllHisActivity.this, 10);
                ((RelativeLayout.LayoutParams) price.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                ((RelativeLayout.LayoutParams) score.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                ((RelativeLayout.LayoutParams) score_label.getLayoutParams())
                        .addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false makes every child row non-selectable.
            return false;
        }
    }

    class TempGroup {
        public TempGroup(String time) {
            this.time = time;
        }

        /**
         * Timestamp text that getGroupView shows as the group header.
         */
        String time;
    }

    class TempChild {
        public TempChild(String title) {
            this.title = title;
        }

        String title;
    }

}
