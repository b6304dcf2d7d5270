package com.dallavan.hcn.pub.model.healthrecord;

import java.io.Serializable;

/**
 * One outpatient, inpatient or checkup record; passed between screens as extra "data".
 */
public class RecordSubItemVo implements Serializable {
    public String orgName;
    public String title;
    public String deptName;
    public String doctorName;
    public String optDate;
    public String inDate;
    public String outDate;
    public String checkupDate;
    public String alwaysCheckDate;
    public String dicd;
}
