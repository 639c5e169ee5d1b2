package com.garteno.ybb.app;

import com.garteno.ybb.network.model.ParamModel;

import java.util.Comparator;

public class AttributeComparator implements Comparator<ParamModel.ProductAttributeEntity> {

    @Override
    public int compare(ParamModel.ProductAttributeEntity lhs, ParamModel.ProductAttributeEntity rhs) {
        // A left name containing 晚 always sorts after rhs. A name with 中 or 午 sorts after one
        // containing 早. Every other pair counts as equal.
        if (lhs.getAttributeName().contains("晚")) {
            return 1;
        } else if (lhs.getAttributeName().contains("中")) {
            if (rhs.getAttributeName().contains("早")) {
                return 1;
            } else {
                return 0;
            }

        } else if (lhs.getAttributeName().contains("午")) {
            if (rhs.getAttributeName().contains("早")) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
