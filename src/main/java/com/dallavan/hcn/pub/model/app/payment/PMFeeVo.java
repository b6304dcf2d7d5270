package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

/** A chosen receipt, sent for pre-settlement and in the order. */
public class PMFeeVo extends BaseVo {
    public String feeNo;
    public String feeTypeCode;
    public String feeType;
    public String totalFee;
    public String socPay;
    public String personPay;
}
