package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

/** One receipt of a bill; required "1" cannot be left out. */
public class PMReceiptVo extends BaseVo {
    public String feeNo;
    public String feeTypeCode;
    public String feeType;
    public String totalFee;
    public String required;
}
