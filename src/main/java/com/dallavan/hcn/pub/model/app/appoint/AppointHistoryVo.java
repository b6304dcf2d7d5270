/*
 * One row of the patient's appointment list, held Serializable; its status and flag fields stay as
 * the server's code strings.
 */
package com.dallavan.hcn.pub.model.app.appoint;

import java.io.Serializable;

/**
 * One row of the signed-in patient's appointment list (hcn.registration/getMyAppointments).
 */
public class AppointHistoryVo implements Serializable {
    /**
     * The appointment id, which EvaluateListVo.businessId points back to.
     */
    public String id;
    public String organizationName;
    public String regDeptName;
    public String doctorName;
    public String startDt;
    public String status;
    public String clinicFlag;
    public String failFlag;
    public String regRecordId;
    public boolean evaluationFlag;
}
