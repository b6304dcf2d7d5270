package com.dallavan.hcn.pub.model.app.recharge;

import com.dallavan.hcn.pub.model.BaseVo;

/** An inpatient to pay a deposit for; validFlag "1" = verified by the hospital. */
public class InPatientVo extends BaseVo {
    public String patientName;
    public String idCard;
    public String inHospitalNo;
    public String orgId;
    public String orgName;
    public String validFlag;
}
