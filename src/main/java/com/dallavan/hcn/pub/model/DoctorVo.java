/*
 * Doctor nested in DeptModelVo.doctor; ModelCache.getDoctorTitleStr turns its level code into
 * text.
 */
package com.dallavan.hcn.pub.model;

public class DoctorVo extends BaseVo {
    public String doctorId;
    public String name;
    public String sex;
    public String level;
    public String avatarFileId;
}
