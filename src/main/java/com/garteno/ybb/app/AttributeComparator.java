package com.garteno.ybb.app;

import com.garteno.ybb.network.model.ParamModel;

import java.util.Comparator;

public class AttributeComparator implements Comparator<ParamModel.ProductAttributeEntity> {

    @Override
    public int compare(ParamModel.ProductAttributeEntity lhs, ParamModel.ProductAttributeEntity rhs) {
        // Order 早, then 中/午, then 晚: a name containing 晚 sorts after a 早, 中 or 午 one; a name
        // with 中 or 午 sorts after one containing 早 and before one containing 晚; a 早 name sorts
        // before the others. Every other pair counts as equal.
        String r = rhs.getAttributeName();
        if (lhs.getAttributeName().contains("晚")) {
            return r.contains("早") || r.contains("中") || r.contains("午") ? 1 : 0;
        } else if (lhs.getAttributeName().contains("中")) {
            if (rhs.getAttributeName().contains("早")) {
                return 1;
            } else {
                return r.contains("晚") ? -1 : 0;
            }

        } else if (lhs.getAttributeName().contains("午")) {
            if (rhs.getAttributeName().contains("早")) {
                return 1;
            } else {
                return r.contains("晚") ? -1 : 0;
            }
        } else if (lhs.getAttributeName().contains("早")) {
            return r.contains("中") || r.contains("午") || r.contains("晚") ? -1 : 0;
        } else {
            return 0;
        }
    }
}
