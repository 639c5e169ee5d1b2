/*
 * Binds a bill record to its row: time as received, a type name looked up from the type code, and
 * the amount with two decimals.
 */
package com.garteno.ybb.adapter;

import android.content.Context;

import com.garteno.ybb.R;
import com.garteno.ybb.network.model.RecordItem;
import com.garteno.ybb.util.Utils;

import java.util.List;

/**
 * 账单明细的一行: time, type name and amount of a RecordItem.
 */
public class RecordAdapter extends CommonAdapter<RecordItem> {

    public RecordAdapter(Context context, List<RecordItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, RecordItem item) {
        helper.setText(R.id.tv_record_time, item.getRechargeTime());
        helper.setText(R.id.tv_record_type, getType(item.getRechargeType()));
        // The amount goes through twoPoint and gets a "¥ " prefix with a space.
        helper.setText(R.id.tv_record_amount, "¥ " + Utils.twoPoint(item.getRechargeAmount()));
    }

    /**
     * Type codes "1" to "4"; any other value gives "".
     */
    private static String getType(String type) {
        // Example: "2" gives 充值 and "4" gives 提现; a null or unknown code such as "5" leaves the
        // type cell blank.
        return "1".equals(type) ? "注册充值" :
                "2".equals(type) ? "充值" :
                        "3".equals(type) ? "补欠" :
                                "4".equals(type) ? "提现" : "";
    }
}
