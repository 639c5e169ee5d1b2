/*
 * Fetches one server text and shows it in a single TextView; subclasses change only titleRes and
 * textType, e.g. ServiceCenterActivity for the service centre text.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.request.RegisterDealAndServiceCenterRequest;
import com.garteno.ybb.network.response.RegisterDealAndServiceCenterResponse;
import com.garteno.ybb.view.LoadingPage;

/**
 * 注册协议: the agreement text from the server.
 */
public class RegistrationAgreementActivity extends BaseActivity {

	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		// titleRes is a hook, so a subclass's title is used here with no other change.
		titleBarManager.showCommonTitleBar(titleRes(), R.drawable.common_back, true);
	}

	@Override
	protected void initBaseData() {
		showLoadingPage(true);
	}

	@Override
	protected YbbHttpJsonRequest initRequest() {
		RegisterDealAndServiceCenterRequest request = new RegisterDealAndServiceCenterRequest(
				new Response.Listener<RegisterDealAndServiceCenterResponse>() {
					@Override
					public void onResponse(RegisterDealAndServiceCenterResponse response) {
						// tv_content is set in createSuccessView; the response puts the server's
						// content into it.
						tv_content.setText(response.getData().getContent());
					}
				}, this);
		// The type chosen by textType decides which text the server returns.
		request.setType(textType());
		return request;
	}

	/**
	 * Title resource used by onCreate; subclasses override it.
	 */
	protected int titleRes() {
		return R.string.registration_agreement;
	}

	/** Which text the server answers with. */
	protected String textType() {
		return RegisterDealAndServiceCenterRequest.TYPE_REGISTER_DEAL;
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		// A generic text layout shared by this screen and its subclasses.
		View view = inflater.inflate(R.layout.activity_text_content, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
}
