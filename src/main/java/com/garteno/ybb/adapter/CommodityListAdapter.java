/*
 * Adapter for CommodityModel rows that binds none of the item's fields; it only hides each row's
 * iv_search_more view.
 */
package com.garteno.ybb.adapter;

import android.content.Context;
import android.view.View;

import com.garteno.ybb.R;
import com.garteno.ybb.network.model.CommodityModel;

import java.util.List;

public class CommodityListAdapter extends CommonAdapter<CommodityModel> {


    public CommodityListAdapter(Context context, List<CommodityModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, CommodityModel item) {
        // INVISIBLE hides the view but, unlike GONE, keeps its space in the layout.
        helper.getView(R.id.iv_search_more).setVisibility(View.INVISIBLE);
    }
}
