package com.garteno.ybb.activity;

import com.garteno.ybb.R;
import com.garteno.ybb.network.request.RegisterDealAndServiceCenterRequest;

/**
 * 服务中心: the service centre text from the server, shown as RegistrationAgreementActivity shows
 * the agreement.
 */
public class ServiceCenterActivity extends RegistrationAgreementActivity {

	@Override
	protected int titleRes() {
		return R.string.service_center;
	}

	@Override
	protected String textType() {
		return RegisterDealAndServiceCenterRequest.TYPE_SERVICE_CENTER;
	}
}
