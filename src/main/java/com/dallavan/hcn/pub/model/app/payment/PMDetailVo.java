package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

/** One fee detail line of a receipt. */
public class PMDetailVo extends BaseVo {
    public String itemName;
    public String amount;
    public String quantity;
    public String price;
}
