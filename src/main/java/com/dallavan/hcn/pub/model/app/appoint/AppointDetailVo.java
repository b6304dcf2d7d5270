/*
 * Appointment detail: the registration record, with its doctor, department and evaluation ids and
 * a boolean flag, held Serializable.
 */
package com.dallavan.hcn.pub.model.app.appoint;

import java.io.Serializable;

/**
 * Answer of hcn.registration/getRegprepareDetail.
 */
public class AppointDetailVo implements Serializable {
    public AppointChildDetailVo odsRegprepare;
    public String doctorName;
    public String doctorId;
    public String deptId;
    public String evaluationId;
    public boolean addFlag;
}
