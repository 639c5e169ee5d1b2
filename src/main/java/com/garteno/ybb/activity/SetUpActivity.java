/*
 * Settings screen with links to the service center, feedback and about pages, plus a cache clear
 * and logout. All five rows share one click handler that branches on the view id. Clearing the
 * cache deletes the current user's stored messages, matched by phone, and every stored
 * MessageFoods and Usernames row from the default database. Logout stops the push service, opens
 * the login screen and then calls finishAll.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.ybb.R;
import com.garteno.ybb.app.DbManager;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.db.entity.Message;
import com.garteno.ybb.db.entity.MessageFoods;
import com.garteno.ybb.db.entity.Usernames;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 设置
 *
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout feedback, clear_cache, service_center, set_up_about;// 意见反馈
																				// //清除缓存
																				// //服务中心//关于
	private TextView exit;// 退出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager mTitleBarManager = new TitleBarManager();
		mTitleBarManager.init(this, getSupportActionBar());
		mTitleBarManager.showCommonTitleBar(R.string.set_up,
				R.drawable.common_back, true);
		showLoadingPage(false);
	}

	@Override
	protected void initBaseData() {
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		// 主布局
		View view = inflater.inflate(R.layout.activity_set_up, null);
		// 意见反馈
		feedback = (RelativeLayout) view.findViewById(R.id.feedback);
		// 清除缓存
		clear_cache = (RelativeLayout) view.findViewById(R.id.clear_cache);
		// 服务中心
		service_center = (RelativeLayout) view.findViewById(R.id.service_center);
		// 关于
		set_up_about = (RelativeLayout) view.findViewById(R.id.set_up_about);
		// 退出登录
		exit = (TextView) view.findViewById(R.id.exit);

		// The activity handles every row's click itself, so each id registered here needs a
		// matching case in onClick.
		feedback.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		service_center.setOnClickListener(this);
		set_up_about.setOnClickListener(this);
		exit.setOnClickListener(this);
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	// 点击返回键返回
	@Override
	public void clickBarleft() {
		finish();
	}

	// 点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_center:// 中心页
			Utils.moveTo(SetUpActivity.this, ServiceCenterActivity.class);
			break;
		case R.id.feedback:// 反馈页
			Utils.moveTo(SetUpActivity.this, FeedbackActivity.class);
			break;
		case R.id.set_up_about:// 关于页
			Utils.moveTo(SetUpActivity.this, SetUpAboutActivity.class);
			break;
		case R.id.clear_cache:
			// Each query result is deleted as a list. A DbException at any step skips the
			// remaining deletes and the success toast, and is only printed.
			DbUtils db = DbManager.getInstance(mContext).getDefaultDbUtils();
			try {
				// Only messages whose phone equals the logged-in user's phone are removed; the
				// other two tables are emptied entirely.
				List<Message> msgs = db
						.findAll(Selector
								.from(Message.class)
								.where("phone", "=",
										YbbApplication.getInstance()
												.getUserPhone()));
				db.deleteAll(msgs);
				List<MessageFoods> foodses = db
						.findAll(Selector.from(MessageFoods.class));
				db.deleteAll(foodses);
				List<Usernames> usernames = db.findAll(Selector
						.from(Usernames.class));
				db.deleteAll(usernames);
				Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.exit:// 退出登录
			// The push service is stopped first, and the login screen is started before finishAll
			// runs.
			PushManager.getInstance().stopService(SetUpActivity.this);
			Utils.moveTo(SetUpActivity.this, LoginActivity.class);
			finishAll();
			break;
		}
	}
}
