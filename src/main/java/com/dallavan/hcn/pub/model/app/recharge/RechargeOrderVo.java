package com.dallavan.hcn.pub.model.app.recharge;

import com.dallavan.hcn.pub.model.BaseVo;

/** A past inpatient deposit order (getRechargeHistory); status "0" unpaid, "1" paid. */
public class RechargeOrderVo extends BaseVo {
    public String orgName;
    public String amount;
    public String createDt;
    public String status;
}
