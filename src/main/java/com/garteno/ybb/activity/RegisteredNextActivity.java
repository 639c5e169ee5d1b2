/*
 * Reads the phone, role code and role name passed in, shows the phone and role name, and on tap
 * sends phone, password and role code as a registration. A non-empty password is the only local
 * check; a successful response closes the screen.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.RegisterRequest;
import com.garteno.ybb.network.response.LoginResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

/**
 * Registration step two: the phone and role come from RegisteredActivity ("registerPhone",
 * "userType", "userTypeName"); the user sets a password and registers, then returns to the login
 * screen below.
 */
public class RegisteredNextActivity extends BaseActivity implements View.OnClickListener {

	private String registerPhone;
	private String userType;
	private String userTypeName;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.register, R.drawable.common_back, true);
	}

	@Override
	protected void initBaseData() {
		// These extras are read here and used both by createSuccessView, for display, and by the
		// registration request.
		registerPhone = getIntent().getStringExtra("registerPhone");
		userType = getIntent().getStringExtra("userType");
		// Only shown on screen; the request sends userType, the code, not this name.
		userTypeName = getIntent().getStringExtra("userTypeName");
		showLoadingPage(false);
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_registered_next, null);
		((TextView) view.findViewById(R.id.tv_register_phone)).setText(registerPhone);
		((TextView) view.findViewById(R.id.tv_register_type)).setText(userTypeName);
		et_password = (EditText) view.findViewById(R.id.et_password);
		view.findViewById(R.id.btn_register).setOnClickListener(this);
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void onClick(View v) {
		// Not trimmed, so a password of spaces only passes the empty check.
		String password = et_password.getText().toString();
		if (StringUtils.isEmpty(password)) {
			Utils.makeToastAndShow(this, getString(R.string.password_empty));
			return;
		}
		RegisterRequest request = new RegisterRequest(new Response.Listener<LoginResponse>() {
			@Override
			public void onResponse(LoginResponse response) {
				// A refused registration (phone taken) has a non-zero status, which the base request shows.
				Utils.closeDialog();
				// The application context is used, so the toast still shows after finish closes
				// this activity.
				Utils.makeToastAndShow(getApplicationContext(), getString(R.string.register_success));
				finish();
			}
		}, this);
		request.setPhone(registerPhone);
		request.setPassword(password);
		request.setUserType(userType);
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}
}
