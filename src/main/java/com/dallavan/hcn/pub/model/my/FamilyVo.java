package com.dallavan.hcn.pub.model.my;

import com.dallavan.hcn.pub.model.BaseVo;

/** A family member of the signed-in patient (the patient is one too). */
public class FamilyVo extends BaseVo {
    public String mpiId;
    public String personName;
    public String avatar;
    public CertificateVo certificate;
}
