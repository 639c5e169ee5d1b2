/*
 * Runs the first step of registration: the user enters a phone number, asks for an SMS code, types
 * the code, ticks the agreement, then validates. Text watchers enable the code button only for a
 * phone number that passes `Utils.checkPhoneNum`, and show each field's clear icon only while it
 * has text. After a code is sent successfully, the `TimeCount` 60-second countdown runs on the
 * button; the countdown is cancelled in `onDestroy`. A successful validation passes the chosen
 * role and phone number to `RegisteredNextActivity` and closes this screen.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.SmsCodeRequest;
import com.garteno.ybb.network.request.SmsCodeValidateRequest;
import com.garteno.ybb.network.response.SmsCodeResponse;
import com.garteno.ybb.network.response.SmsCodeValidateResponse;
import com.garteno.ybb.network.util.SmsType;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener {

	private Button get_code;
	private Button button;
	private EditText validateCode;
	private TextView agreement;
	private CheckBox agree;
	private EditText phone;
	private TimeCount time;
	/**
	 * `userType` and `userTypeName` are always set together from the matching `YbbApplication`
	 * constants and are passed on as extras.
	 */
	private String userType;
	private String userTypeName;
	/**
	 * A snapshot of the phone field taken when a code is requested; `doValidate` reads the field
	 * again instead.
	 */
	private String currentPhone;
	private ImageView iv_clear_phone;
	private ImageView iv_clear_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ActionBar的处理
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.register,
				R.drawable.common_back, true);
		// The default role applies until one of the two role views is clicked.
		userType=YbbApplication.role_bh;
		userTypeName=YbbApplication.role_bh_name;
		showLoadingPage(false);
		// 60000 ms in total with 1000 ms ticks; the timer is created here but started only after a
		// code is sent.
		time=new TimeCount(60000, 1000);
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_registered, null);
		get_code = (Button) view.findViewById(R.id.get_code);
		get_code.setOnClickListener(this);

		button = (Button) view.findViewById(R.id.next_step);
		
		validateCode=(EditText) view.findViewById(R.id.validateCode);
		button.setOnClickListener(this);
		view.findViewById(R.id.average_user).setOnClickListener(this);
		view.findViewById(R.id.medical_staff).setOnClickListener(this);
		phone=(EditText) view.findViewById(R.id.phone);
		agreement=(TextView) view.findViewById(R.id.service_agreement);
		agreement.setOnClickListener(this);
		agree=(CheckBox) view.findViewById(R.id.agree);
		
		// Only the look is set here; `doGetCode` still checks the number itself before sending
		// anything.
		get_code.setBackgroundResource(R.drawable.verification_code_not_enable);
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// On each edit, the clear icon follows whether the field is non-empty; the button
				// follows whether the full text passes the phone check.
				if(phone.getText().toString().length()>0){
					iv_clear_phone.setVisibility(View.VISIBLE);
					// A partly typed number fails the check, so the button stays disabled until
					// the number is complete.
					if(Utils.checkPhoneNum(phone.getText().toString())){
						get_code.setEnabled(true);
						get_code.setBackgroundResource(R.drawable.verification_code_blue);
					}else{
						get_code.setEnabled(false);
						get_code
						.setBackgroundResource(R.drawable.verification_code_not_enable);
					}
				}else{
					iv_clear_phone.setVisibility(View.INVISIBLE);
					get_code.setEnabled(false);
					get_code
					.setBackgroundResource(R.drawable.verification_code_not_enable);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		iv_clear_phone=(ImageView) view.findViewById(R.id.iv_clear_phone);
		iv_clear_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher above, which hides this icon and disables
				// the code button.
				phone.setText("");
			}
		});
		iv_clear_phone.setVisibility(View.INVISIBLE);
		iv_clear_code=(ImageView) view.findViewById(R.id.iv_clear_code);
		iv_clear_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing fires the code watcher, which hides this icon again.
				validateCode.setText("");
			}
		});
		iv_clear_code.setVisibility(View.INVISIBLE);
		validateCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(validateCode.getText().toString().length()>0){
					iv_clear_code.setVisibility(View.VISIBLE);
				}else{
					iv_clear_code.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		return view;

	}
	
	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
	@Override
	public void clickBarleft() {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops `onTick`/`onFinish` from updating the button after the screen is gone.
		time.cancel();
	}
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_code.setText("重新验证");
			get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division gives whole seconds, e.g. 59999 ms shows "59秒".
			get_code.setClickable(false);
			get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	@Override
	protected void initBaseData() {

	}

	@Override
	public void onClick(View v) {
		// Role clicks only record the role; the network calls start from the code and next-step
		// buttons.
		switch (v.getId()) {
		case R.id.get_code:
			doGetCode();
			break;
		case R.id.average_user:
			userType=YbbApplication.role_bh;
			userTypeName=YbbApplication.role_bh_name;
			break;
		case R.id.medical_staff:
			userType=YbbApplication.role_yh;
			userTypeName=YbbApplication.role_yh_name;
			break;
		case R.id.service_agreement:
			Utils.moveTo(this, RegistrationAgreementActivity.class);
			break;
		case R.id.next_step:
			doValidate();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order (phone, code, agreement), and the first failure shows its toast and
	 * sends nothing; otherwise the phone, the `REGISTER` type and the code are posted for
	 * checking.
	 */
	private void doValidate(){
		if(StringUtils.isEmpty(phone.getText().toString())){
			Utils.makeToastAndShow(getBaseContext(), "请输入手机号码");
		}else if(StringUtils.isEmpty(validateCode.getText().toString())){
			Utils.makeToastAndShow(getBaseContext(), "请输入验证码");
		}else if(!agree.isChecked()){
			Utils.makeToastAndShow(getBaseContext(), "请同意注册协议");
		}else{
			SmsCodeValidateRequest request=new SmsCodeValidateRequest(new Response.Listener<SmsCodeValidateResponse>() {

				@Override
				public void onResponse(SmsCodeValidateResponse response) {
					Utils.closeDialog();
					// A null response or any non-zero status shows the same code-error toast and
					// stays on this screen.
					if(response!=null&&response.getStatus()==0){
						Intent i=new Intent();
						i.putExtra("userType", userType);
						i.putExtra("userTypeName", userTypeName);
						// The phone is read from the field at response time, not from
						// `currentPhone`.
						i.putExtra("registerPhone", phone.getText().toString());
						i.setClass(RegisteredActivity.this, RegisteredNextActivity.class);
						startActivity(i);
						// Finishing means that going back from the next step skips this screen.
						finish();
					}else{
						Utils.makeToastAndShow(getBaseContext(), "验证码错误");
					}
					
				}
			}, this);
			// The dialog is closed by `Utils.closeDialog()` in the listener when the response
			// arrives.
			Utils.showProgressDialog(this);
			request.setCellphone(phone.getText().toString());
			request.setType(SmsType.REGISTER);
			request.setValidationCode(validateCode.getText().toString());
			WebUtils.doPost(request);
		}
	}
	
	/**
	 * Empty or invalid numbers show a toast and return; a valid number posts a `REGISTER` SMS
	 * request for `currentPhone`.
	 */
	private void doGetCode(){
		 currentPhone = phone.getText().toString();
		if (StringUtils.isEmpty(currentPhone)) {
			Utils.makeToastAndShow(getBaseContext(), "手机号不能为空");
			return;
		} else {
			if (Utils.checkPhoneNum(currentPhone)) {
				final SmsCodeRequest request=new SmsCodeRequest(new Response.Listener<SmsCodeResponse>() {

					@Override
					public void onResponse(SmsCodeResponse response) {
						Utils.closeDialog();
						// A null response only closes the dialog, with no toast, and leaves the
						// countdown idle.
						if(response!=null){
							if(response.getStatus()==0){
								// The countdown starts only after the server confirms, so a failed
								// send leaves the button available to try again.
								time.start();
								Utils.makeToastAndShow(getBaseContext(), "验证码已发送");
							}else{
								Utils.makeToastAndShow(getBaseContext(), response.getMsg());
							}
						}
					}
				}, this);
				request.setType(SmsType.REGISTER);
				request.setCellphone(currentPhone);
				Utils.showProgressDialog(this);
				WebUtils.doPost(request);
			} else {
				Utils.makeToastAndShow(getBaseContext(), "手机号不合法");
				return;
			}

		}
	}
}
