/*
 * Lets the user pick the weekdays an alarm repeats on, keeping one flag per day in selectArray,
 * indexed in the same order as the week1..week7 rows. loadByData seeds the flags from the caller's
 * "alarm" string array when one is present, then shows or hides each row's check mark. doSelect
 * toggles a single day when it is tapped. The finish button in the title bar returns the flags
 * under "week" with result code 100.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class MyAlarmWeekActivity extends BaseActivity {
	
	private static final String tag = "MyAlarmWeekActivity";

	private RelativeLayout week1, week2, week3, week4, week5, week6, week7;
	/**
	 * Index 0 is week1 and index 6 is week7; all days start unselected unless an alarm array is
	 * passed in.
	 */
	private boolean[] selectArray = { false, false, false, false, false,
			false, false };
	private List<RelativeLayout> lists = new ArrayList<RelativeLayout>();
	private TitleBarManager titleBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingPage(false);
		titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showTitleTextBar(R.string.my_account_alarm_repeat, R.drawable.common_back,
				R.string.str_finish);
	}
	
	@Override
	public void clickBarRight() {
		Logger.d(tag, "你单击了完成");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBooleanArray("week", selectArray);
		intent.putExtras(bundle);
		// Result code 100 is used instead of RESULT_OK, so the caller must check for this value.
		this.setResult(100, intent);
		finish();
	}

	@Override
	protected void initBaseData() {

	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View repeatWeek = inflater.inflate(R.layout.activity_my_alarm_week,
				null);
		loadByData(repeatWeek);
		return repeatWeek;
	}

	private void loadByData(View rwView) {
		
		Intent intent = getIntent();
		// Only an existing alarm carries this array; a new alarm keeps every flag false.
		if(intent.getExtras().getStringArray("alarm")!=null){
			//不是第一次添加闹铃时点击进入此页面时，就需要初始化此页面的状态
			String[] alarm = intent.getExtras().getStringArray("alarm");
			// Day flags sit at alarm positions 2 through 8, so flag i reads alarm[i + 2] and the
			// array needs at least nine entries; "1" means selected and anything else means not.
			for (int i = 0; i < selectArray.length; i++) {
				Logger.d(tag, (i+2)+" = "+alarm[i+2]);
				if("1".equals(alarm[i+2])){
					selectArray[i] = true;
				}else{
					selectArray[i] = false;
				}
			}
		}

		week1 = (RelativeLayout) rwView.findViewById(R.id.week1);
		week2 = (RelativeLayout) rwView.findViewById(R.id.week2);
		week3 = (RelativeLayout) rwView.findViewById(R.id.week3);
		week4 = (RelativeLayout) rwView.findViewById(R.id.week4);
		week5 = (RelativeLayout) rwView.findViewById(R.id.week5);
		week6 = (RelativeLayout) rwView.findViewById(R.id.week6);
		week7 = (RelativeLayout) rwView.findViewById(R.id.week7);
		// The order here must match selectArray, since the loop below pairs the two by index.
		lists.add(week1);
		lists.add(week2);
		lists.add(week3);
		lists.add(week4);
		lists.add(week5);
		lists.add(week6);
		lists.add(week7);
		
		//跟随数组状态更换相应的"对号"状态
		for (int i = 0; i < selectArray.length; i++) {
			if(selectArray[i]){
				// Each row must contain a child tagged "status", the check mark shown for a
				// selected day.
				lists.get(i).findViewWithTag("status").setVisibility(View.VISIBLE);
			}else{
				lists.get(i).findViewWithTag("status").setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	/*
	 * 根据是否选中状态设置"对号"图片显示的状态
	 */
	public void doSelect(View view) {
		String tag = (String) view.getTag();
		// Row tags are 1-based day numbers: a tag of "3" toggles selectArray[2], and a tag that is
		// not numeric or falls outside 1 to 7 throws.
		int j = Integer.parseInt(tag)-1;
		selectArray[j] = !selectArray[j];
		if (selectArray[j]) {
			// The check mark is looked up inside the tapped row, so only that day's mark changes.
			view.findViewWithTag("status").setVisibility(View.VISIBLE);
		} else {
			view.findViewWithTag("status").setVisibility(View.GONE);
		}
	}
}
