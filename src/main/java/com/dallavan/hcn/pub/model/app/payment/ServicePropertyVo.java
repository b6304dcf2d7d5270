package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

/** A hospital service setting: code 010701 payment, 010702 distance, 010703 distance rule. */
public class ServicePropertyVo extends BaseVo {
    public String exPropertyCode;
    public String effectiveFlag;
    public String exPropertyData;
}
