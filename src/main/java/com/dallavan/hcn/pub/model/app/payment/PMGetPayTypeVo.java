package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

/** A pay channel a hospital offers: "02" Alipay, "03" WeChat, "04" UnionPay. */
public class PMGetPayTypeVo extends BaseVo {
    public String payType;
}
