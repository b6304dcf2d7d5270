package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

/** A created order's trade, handed to the billing service. */
public class PMTradeVo extends BaseVo {
    public String orderNo;
    public String totalFee;
    public String tradeInfo;
}
