/*
 * Lets the user edit a contact phone number that arrives in the "tel" intent extra, then returns
 * the checked number to the caller. createSuccessView builds the field and its clear button.
 * clickBarRight, the title bar's right action, validates the text and returns it, so the view must
 * be built before that action can run.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.LoadingPage;

public class AccomanyAddTelActivity extends BaseActivity{

	/**
	 * Clear button, visible only while the field holds text.
	 */
	private ImageView clear;
	private EditText tel;
	private String telStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager=new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showTitleTextBar(R.string.add_accompany_tel,R.drawable.common_back, R.string.information_save);
		showLoadingPage(false);
	}
	@Override
	protected void initBaseData() {
	}
	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view= inflater.inflate(R.layout.activity_accompany_addtel, null);
		clear=(ImageView) view.findViewById(R.id.clear);
		// Hidden at first; the text watcher below shows it once text appears.
		clear.setVisibility(View.INVISIBLE);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tel.setText("");
			}
		});
		tel=(EditText) view.findViewById(R.id.tel);
		tel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged runs on every edit, including setText calls, so the button state
				// always follows the field.
				if(tel.getText().toString().length()>0){
					clear.setVisibility(View.VISIBLE);
				}else{
				clear.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// The watcher is attached before this prefill, so a passed-in number makes the clear
		// button visible at once.
		telStr= getIntent().getStringExtra("tel");
		tel.setText(telStr);
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
	@Override
	public void clickBarRight() {
		// An empty field, or a number rejected by Utils.checkPhoneNum, shows a toast and keeps the
		// screen open; only a passing number is returned.
		if(StringUtils.isEmpty(tel.getText().toString())){
			Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
		}else if(!Utils.checkPhoneNum(tel.getText().toString())){
			Toast.makeText(this, "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("tel", tel.getText().toString());
			intent.putExtras(bundle);
			// The caller receives result code 2, with the number stored as a Serializable string
			// under the "tel" key.
			setResult(2, intent);
			finish();
		}
		
	}
}
