package com.dallavan.hcn.pub.model;

/** A department (or a doctor's schedule in one), as the department and queue lists send it. */
public class DeptModelVo extends BaseVo {
    public String localDeptId;
    public String regDeptName;
    public String doctSpeciality;
    public int signSoure;
    public DoctorVo doctor;
    public String queueFlag; // queue: "0" = no queue today
    public String doctorName; // queue: doctor on duty
    public String currentNo; // queue: number being called
    public int waitCount; // queue: people waiting
}
