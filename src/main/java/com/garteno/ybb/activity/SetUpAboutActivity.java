/*
 * Shows the app name and the installed versionName, read from the package manager, with no server
 * call.
 */
package com.garteno.ybb.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.view.LoadingPage;

/**
 * 关于: the app's name and version.
 */
public class SetUpAboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.set_up_about, R.drawable.common_back, true);
	}

	@Override
	protected void initBaseData() {
		showLoadingPage(false);
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_set_up_about, null);
		((TextView) view.findViewById(R.id.tv_app_name)).setText(R.string.app_name);
		// Starts empty, so if the package lookup fails the version line is formatted with ""
		// instead of failing.
		String version = "";
		try {
			// The package's own name is looked up, so versionName is the version of this installed
			// app.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) view.findViewById(R.id.tv_version)).setText(getString(R.string.version_format, version));
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
}
