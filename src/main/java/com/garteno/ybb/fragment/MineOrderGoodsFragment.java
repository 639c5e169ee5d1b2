/*
 * Shows a plain TextView with a coming-soon notice and reports an immediate successful load, with
 * the loading page switched off.
 */
package com.garteno.ybb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.view.LoadingPage;

import java.util.List;

public class MineOrderGoodsFragment extends BaseFragment {
	private CommonAdapter<String> adapter;
	private List<String> dataList;
	private ImageView iv_shop_select;
	private boolean isShowEdit = false;
	private boolean isClick = false;
	private boolean isSingleClick = false;

	@Override
	public void initData(Bundle savedInstanceState) {
		//指示是否显示LoadPage
		isShowLoadPage = false;
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		TextView tip = new TextView(mContext);
		tip.setText("敬请期待~");
		return tip;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

}
