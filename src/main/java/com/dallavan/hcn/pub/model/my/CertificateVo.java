package com.dallavan.hcn.pub.model.my;

import com.dallavan.hcn.pub.model.BaseVo;

/** An identity document; certificateType "01" is the ID card. */
public class CertificateVo extends BaseVo {
    public String certificateType;
    public String certificateNo;
}
