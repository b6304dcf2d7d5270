package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

/** One line of the amount split shown on the pay screen. */
public class PMItemsVo extends BaseVo {
    public String displayName;
    public String value;
}
