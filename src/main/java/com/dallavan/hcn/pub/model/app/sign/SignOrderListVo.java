/*
 * A sign-in order: its fee, patient, hospital and registration ids and the slot from startDt to
 * endDt, held Serializable.
 */
package com.dallavan.hcn.pub.model.app.sign;

import java.io.Serializable;

/** A sign-in / take-number order; status "0" = waiting, "1" = signed in, "2" = visited. */
public class SignOrderListVo implements Serializable {
    public String feeNo;
    public String patientId;
    public String regDeptName;
    public String doctorName;
    public String startDt;
    public String endDt;
    public String orgId;
    public String regRecordId;
    public String feeTypeCode;
    public String status;
    public String queueNo;
}
